package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;

import java.util.Calendar;

/**
 * A hand drawn pointing to 12 o'clock, turned to the hour of the face's time plus an offset.
 */
public class HourHandLayer extends DrawableLayer {

    private final Calendar mCalendar = Calendar.getInstance();
    private long mTimeOffset = 0;

    /**
     * Milliseconds added to the face's time.
     */
    public void setTimeOffset(long timeOffset) {
        mTimeOffset = timeOffset;
    }

    @Override
    protected void preDraw(WatchFace watchFace, Canvas canvas) {
        super.preDraw(watchFace, canvas);
        Calendar time = offsetTime(watchFace, mCalendar, mTimeOffset);
        float hours = time.get(Calendar.HOUR) + time.get(Calendar.MINUTE) / 60f
                + time.get(Calendar.SECOND) / 3600f;
        setRotation(hours * 30f);
    }
}
