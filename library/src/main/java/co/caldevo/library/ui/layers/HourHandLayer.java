package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;

import java.util.Calendar;

/**
 * A hand drawn pointing to 12 o'clock, turned to the hour of the face's time plus an offset.
 */
public class HourHandLayer extends DrawableLayer {

    @Override
    protected void preDraw(WatchFace watchFace, Canvas canvas) {
        super.preDraw(watchFace, canvas);
        Calendar time = offsetTime(watchFace);
        float hours = time.get(Calendar.HOUR) + time.get(Calendar.MINUTE) / 60f
                + time.get(Calendar.SECOND) / 3600f;
        setRotation(hours * 30f);
    }
}
