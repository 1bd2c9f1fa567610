package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;

import java.util.Calendar;

/**
 * A hand drawn pointing to 12 o'clock, turned to the minute of the face's time plus an offset.
 */
public class MinuteHandLayer extends DrawableLayer {

    @Override
    protected void preDraw(WatchFace watchFace, Canvas canvas) {
        super.preDraw(watchFace, canvas);
        Calendar time = offsetTime(watchFace);
        float minutes = time.get(Calendar.MINUTE) + time.get(Calendar.SECOND) / 60f;
        setRotation(minutes * 6f);
    }
}
