package co.caldevo.library.ui;

import android.graphics.PointF;

import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.util.Calendar;

/**
 * A surface that draws layers: a view on the phone, the engine of the watch face service on the
 * watch. Size, center and time are valid while the layers draw.
 */
public interface WatchFace {

    /**
     * ON while the face is interactive (active), OFF while it is dimmed (ambient) or not shown.
     */
    enum WatchState {
        ON,
        OFF
    }

    ScaledDrawable getScaledDrawable();

    WatchState getWatchState();

    PointF getWatchFaceCenter();

    float getWatchFaceWidth();

    float getWatchFaceHeight();

    void invalidateWatchFace();

    /**
     * May be called from any thread.
     */
    void postInvalidateWatchFace();

    Calendar getCalendar();

    long getCurrentTime();

    void addLayer(WatchFaceLayer layer);

    void removeAllLayers();

    boolean isRound();
}
