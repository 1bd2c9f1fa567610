package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.PointF;

import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.WatchFaceLayer;

import java.util.Calendar;

/**
 * A layer at a position given as fractions of the face (0.5, 0.5 is the center), rotated in
 * degrees clockwise around that position, shown while the face is active and/or dimmed.
 *
 * <p>On its first draw after being created or destroyed the layer calls {@link #init}; each
 * visible draw calls {@link #preDraw}, then {@link #onDraw} between a save and a restore of the
 * canvas, with the rotation applied.
 */
public class BasicLayer implements WatchFaceLayer {

    private float mPositionX = 0.5f;
    private float mPositionY = 0.5f;
    private float mRotation = 0f;
    private boolean mVisible = true;
    private boolean mVisibleWhenActive = true;
    private boolean mVisibleWhenDimmed = true;
    private boolean mInitialized = false;
    private final Calendar mOffsetCalendar = Calendar.getInstance();
    private long mTimeOffset = 0;

    /**
     * A null position puts the layer back at the center.
     */
    public void setPosition(PointF position) {
        if (position == null) {
            setPosition(0.5f, 0.5f);
        } else {
            setPosition(position.x, position.y);
        }
    }

    public void setPosition(float x, float y) {
        mPositionX = x;
        mPositionY = y;
    }

    public void setPositionY(float y) {
        mPositionY = y;
    }

    public void setRotation(float degrees) {
        mRotation = degrees;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setVisibleWhenActive(boolean visible) {
        mVisibleWhenActive = visible;
    }

    public void setVisibleWhenDimmed(boolean visible) {
        mVisibleWhenDimmed = visible;
    }

    @Override
    public void draw(WatchFace watchFace, Canvas canvas) {
        if (!mInitialized) {
            mInitialized = true;
            init(watchFace);
        }
        if (!isShown(watchFace)) {
            return;
        }
        preDraw(watchFace, canvas);
        int saveCount = canvas.save();
        if (mRotation != 0f) {
            canvas.rotate(mRotation, getPixelX(watchFace), getPixelY(watchFace));
        }
        onDraw(watchFace, canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void destroy(WatchFace watchFace) {
        if (mInitialized) {
            mInitialized = false;
            onDestroy(watchFace);
        }
    }

    @Override
    public void onWatchStateChanged(WatchFace watchFace, WatchFace.WatchState state) {
        // No-op
    }

    /**
     * Called once before the first draw (again after {@link #destroy}).
     */
    protected void init(WatchFace watchFace) {
        // No-op
    }

    /**
     * Called before each visible draw, before the rotation is applied, to update the layer from
     * the face's time or state.
     */
    protected void preDraw(WatchFace watchFace, Canvas canvas) {
        // No-op
    }

    protected void onDraw(WatchFace watchFace, Canvas canvas) {
        // No-op
    }

    public void onDestroy(WatchFace watchFace) {
        // No-op
    }

    private boolean isShown(WatchFace watchFace) {
        if (!mVisible) {
            return false;
        }
        return WatchFace.WatchState.ON == watchFace.getWatchState()
                ? mVisibleWhenActive : mVisibleWhenDimmed;
    }

    float getPositionX() {
        return mPositionX;
    }

    float getPositionY() {
        return mPositionY;
    }

    float getPixelX(WatchFace watchFace) {
        return mPositionX * watchFace.getWatchFaceWidth();
    }

    float getPixelY(WatchFace watchFace) {
        return mPositionY * watchFace.getWatchFaceHeight();
    }

    /**
     * Milliseconds added to the face's time by {@link #offsetTime}.
     */
    public void setTimeOffset(long timeOffset) {
        mTimeOffset = timeOffset;
    }

    /**
     * The face's time zone and time plus the time offset.
     */
    Calendar offsetTime(WatchFace watchFace) {
        mOffsetCalendar.setTimeZone(watchFace.getCalendar().getTimeZone());
        mOffsetCalendar.setTimeInMillis(watchFace.getCurrentTime() + mTimeOffset);
        return mOffsetCalendar;
    }
}
