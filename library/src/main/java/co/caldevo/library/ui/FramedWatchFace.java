package co.caldevo.library.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import co.caldevo.library.ui.layers.CompoundBasicLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.util.Calendar;

/**
 * A watch face that keeps its time, size, state and layers in a {@link Frame}. The members that
 * only read those are written here once, for {@link CaldeVoView} and the engine of the watch face
 * service; each adds how it redraws and whether it is round.
 */
public interface FramedWatchFace extends WatchFace {

    Frame getFrame();

    @Override
    default ScaledDrawable getScaledDrawable() {
        return getFrame().mScaledDrawable;
    }

    @Override
    default WatchState getWatchState() {
        return getFrame().mWatchState;
    }

    @Override
    default PointF getWatchFaceCenter() {
        return getFrame().mWatchCenter;
    }

    @Override
    default float getWatchFaceWidth() {
        return getFrame().mWidth;
    }

    @Override
    default float getWatchFaceHeight() {
        return getFrame().mHeight;
    }

    @Override
    default Calendar getCalendar() {
        return getFrame().mCalendar;
    }

    @Override
    default long getCurrentTime() {
        return getFrame().mCalendar.getTimeInMillis();
    }

    @Override
    default void addLayer(WatchFaceLayer layer) {
        getFrame().mRootLayer.addLayer(layer);
    }

    @Override
    default void removeAllLayers() {
        getFrame().mRootLayer.removeAllLayers(this);
    }

    /**
     * The time, size, state and layers of one face.
     */
    final class Frame {
        private final Calendar mCalendar = Calendar.getInstance();
        private final PointF mWatchCenter = new PointF();
        private final CompoundBasicLayer mRootLayer = new CompoundBasicLayer();
        private final ScaledDrawable mScaledDrawable;
        private WatchState mWatchState;
        private float mWidth;
        private float mHeight;

        public Frame(Context context, WatchState watchState) {
            mScaledDrawable = ScaledDrawable.getInstance(context);
            mWatchState = watchState;
        }

        /**
         * Draws the layers of the face at the current time and this size; returns that time.
         */
        public long draw(FramedWatchFace face, Canvas canvas, float width, float height) {
            mWidth = width;
            mHeight = height;
            mWatchCenter.set(width / 2, height / 2);
            long now = System.currentTimeMillis();
            mCalendar.setTimeInMillis(now);
            mRootLayer.draw(face, canvas);
            return now;
        }

        /**
         * Tells the layers of a new state; false when the face already was in it.
         */
        public boolean setWatchState(FramedWatchFace face, WatchState state) {
            if (state == mWatchState) {
                return false;
            }
            mWatchState = state;
            mRootLayer.onWatchStateChanged(face, state);
            return true;
        }

        public void destroy(FramedWatchFace face) {
            mRootLayer.destroy(face);
        }
    }
}
