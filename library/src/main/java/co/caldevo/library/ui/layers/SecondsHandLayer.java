package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;

import java.util.Calendar;

/**
 * A hand drawn pointing to 12 o'clock, turned to the seconds of the face's time: sweeping
 * smoothly, or jumping once per second.
 */
public class SecondsHandLayer extends DrawableLayer {

    private boolean mSweepSeconds = true;

    public void setSweepSeconds(boolean sweepSeconds) {
        mSweepSeconds = sweepSeconds;
    }

    @Override
    protected void preDraw(WatchFace watchFace, Canvas canvas) {
        super.preDraw(watchFace, canvas);
        Calendar time = watchFace.getCalendar();
        float seconds = time.get(Calendar.SECOND);
        if (mSweepSeconds) {
            seconds += time.get(Calendar.MILLISECOND) / 1000f;
        }
        setRotation(seconds * 6f);
    }
}
