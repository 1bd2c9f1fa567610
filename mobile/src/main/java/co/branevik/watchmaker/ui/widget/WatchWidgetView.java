package co.branevik.watchmaker.ui.widget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.WatchFaceLayer;
import co.caldevo.library.ui.layers.CompoundBasicLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A View that acts as a WatchFace: it draws a root compound layer on a transparent background,
 * with the state ON while attached and OFF otherwise.
 */
@SuppressLint("WrongCall")
public class WatchWidgetView extends View implements WatchFace {

    private static final String TAG = "CaldeVoService";

    /**
     * <code>true</code> if this device is round.
     *
     */
    private boolean mIsRound = false;


    /**
     * <code>true</code> if the view is visible.
     *
     */
    private boolean mVisible = false;

    /**
     * The current state of watch face.
     *
     */
    private WatchState mWatchState = WatchState.OFF;

    /**
     * The Calendar object used to get the local device time.
     *
     */
    private final Calendar mCalendar = Calendar.getInstance();

    /**
     * The center point of the watch face.
     *
     */
    private final PointF mWatchCenter = new PointF();

    /**
     * The root compound layer.
     *
     */
    private final CompoundBasicLayer mRootLayer = new CompoundBasicLayer();

    /**
     * Width and height are set only in onDraw and stay zero until the first draw.
     */
    private float mWidth;

    private float mHeight;

    private ScaledDrawable mScaledDrawable;

    public WatchWidgetView(Context context) {
        super(context);
        init();
    }

    public WatchWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WatchWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Log.d(TAG, "CaldeVoService initialization.");
        mScaledDrawable = ScaledDrawable.getInstance(getContext());
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "Called onAttachedToWindow()");
        // Attaching is treated as becoming visible.
        onVisibilityChanged(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "Called onDetachedFromWindow()");
        // Layers are destroyed before the state turns OFF, so the OFF notification reaches an
        // already destroyed root layer.
        mRootLayer.destroy(this);
        onVisibilityChanged(false);
    }

    /**
     * Returns the sticky intent or null. An IllegalArgumentException is swallowed and also gives
     * null.
     */
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Intent intent = null;
        try {
            intent = getContext().registerReceiver(receiver, filter);
        } catch (IllegalArgumentException ignored) {}
        return intent;
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException.
     * Swallowing it makes a detach without a matching register harmless.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            getContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {}
    }

    public void setRound(boolean isRound) {
        this.mIsRound = isRound;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "Called onSizeChanged(w=" + w + ", h=" + h + ")");
    }

    private void onVisibilityChanged(boolean visible) {
        Log.d(TAG, "Called onVisibilityChanged(visible=" + visible + ")");
        mVisible = visible;
        // Listeners are notified only when the state actually flips, so repeated calls with the
        // same value do nothing.
        updateWatchState(this.mVisible);
        invalidate();
        if (visible) {
            registerReceiver(this.mTimeZoneReceiver, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
            // Zone changes broadcast while detached were missed, so the zone and time are reloaded
            // on every show.
            mCalendar.setTimeZone(TimeZone.getDefault());
            mCalendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            unregisterReceiver(mTimeZoneReceiver);
        }
    }

    /**
     * Called when the watch state is changed between {@link WatchState#ON} and {@link WatchState#OFF}.
     *
     * <p>Override this method to provide custom actions on watch state changed.
     *
     * @param state
     *            The new state of the watch
     */
    protected void onWatchStateChanged(WatchState state) {
        Log.d(TAG, "Called onWatchStateChanged(state=" + state + ")");
    }

    /**
     * Override this method to provide custom actions on time tick.
     */
    protected void onTimeTick() {
        Log.d(TAG, "Called onTimeTick()");
    }

    /**
     * Gets the watch face object.
     *
     * @return This watch face object
     */
    protected final WatchFace getWatchFace() {
        return this;
    }

    /**
     * Returns whether the timer should be running. The timer should only run when the the watch state is {@link WatchState#ON}
     *
     * @return <code>true</code> if the timer should be running.
     */
    private boolean shouldTimerBeRunning() {
        return mVisible;
    }

    /**
     * A BroadcastReceiver to listen to the intent {@link Intent#ACTION_TIMEZONE_CHANGED}.
     *
     * <p>Updates the time zone and time of the watch accordingly.
     *
     */
    private final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The zone ID comes from the broadcast extra. An unknown ID makes TimeZone fall back
            // to GMT. The view is not redrawn here.
            TimeZone tz = TimeZone.getTimeZone(intent.getStringExtra(Intent.EXTRA_TIMEZONE));
            mCalendar.setTimeZone(tz);
            mCalendar.setTimeInMillis(System.currentTimeMillis());
        }
    };

    /**
     * Gets the {@link ScaledDrawable} that can be used to get a high-resolution scaled {@link Drawable}.
     *
     * @return The {@link ScaledDrawable} object.
     */
    @Override
    public ScaledDrawable getScaledDrawable() {
        return mScaledDrawable;
    }

    /**
     * Returns a scaled drawable.
     *
     * @param drawableRes
     *            The res ID of original drawable, which should be a high-resolution one to make sure scaled drawables with higher sizes always look good.
     * @param size
     *            The size of the returned drawable.
     * @return The scaled drawable.
     */
    protected Drawable getScaledDrawable(int drawableRes, float size) {
        return mScaledDrawable.getScaledDrawable(drawableRes, size);
    }

    /**
     * Returns a scaled drawable with tint color replaced.
     *
     * @param drawableRes
     *            The res ID of original drawable, which should be a high-resolution one to make sure scaled drawables with higher sizes always look good.
     * @param tintColor
     *            The target tint color of the returned drawable.
     * @param size
     *            The size of the returned drawable.
     * @return The scaled drawable.
     */
    protected Drawable getScaledDrawableWithColor(int drawableRes, int tintColor, float size) {
        return mScaledDrawable.getScaledDrawableWithColor(drawableRes, tintColor, size);
    }

    /**
     * Returns the current watch state.
     *
     * @return The current watch state
     */
    @Override
    public WatchState getWatchState() {
        return mWatchState;
    }

    /**
     * Updates the watch face size, center and time, then draws all layers.
     */
    protected @Override
    void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The face is treated as a square of the smaller canvas side; e.g. 320x290 gives 290x290
        // centered at (160,145).
        mWidth = Math.min(canvas.getWidth(), canvas.getHeight());
        mHeight = mWidth;
        mWatchCenter.set(canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        // Time is refreshed before the layers draw, so getCalendar() and getCurrentTime() reflect
        // this frame.
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        canvas.drawColor(Color.TRANSPARENT);
        mRootLayer.draw(this, canvas);
    }

    /**
     * Returns the center point of the watch face.
     *
     * <p>CAUTION: should only be called inside {@link #onDraw(Canvas)}.
     *
     * @return The center point of the watch face.
     */
    @Override
    public PointF getWatchFaceCenter() {
        // The same PointF instance is returned each time and is overwritten on every draw.
        return mWatchCenter;
    }

    /**
     * Returns the width of the watch face area.
     *
     * <p>CAUTION: should only be called inside {@link #onDraw(Canvas)}.
     *
     * @return The width of the watch face area.
     */
    @Override
    public float getWatchFaceWidth() {
        return mWidth;
    }

    /**
     * Returns the height of the watch face area.
     *
     * <p>CAUTION: should only be called inside {@link #onDraw(Canvas)}.
     *
     * @return The height of the watch face area.
     */
    @Override
    public float getWatchFaceHeight() {
        return mHeight;
    }

    /**
     * Invalidate the entire watch face.
     */
    @Override
    public void invalidateWatchFace() {
        invalidate();
    }

    /**
     * See View.postInvalidate() for more information.
     *
     * <p>This method can be called from non-UI thread.
     */
    @Override
    public void postInvalidateWatchFace() {
        postInvalidate();
    }

    /**
     * Returns the calendar object of the current local time.
     *
     * <p>CAUTION: should only be called inside {@link #onDraw(Canvas)}.
     *
     * @return The calendar object of the current local time
     */
    @Override
    public Calendar getCalendar() {
        // This shared instance is changed by onDraw, visibility changes and the time zone
        // receiver.
        return mCalendar;
    }

    /**
     * Returns the time-stamp of the current local time.
     *
     * <p>CAUTION: should only be called inside {@link #onDraw(Canvas)}.
     *
     * @return The current local time
     */
    @Override
    public long getCurrentTime() {
        return mCalendar.getTimeInMillis();
    }

    /**
     * Adds a layer to the watch face.
     *
     * @param layer
     *            The layer to be added.
     */
    @Override
    public void addLayer(WatchFaceLayer layer) {
        Log.d(TAG, "Called addLayer(layer=" + layer + ")");
        mRootLayer.addLayer(layer);
    }

    /**
     * Removes all layers from the watch face.
     */
    @Override
    public void removeAllLayers() {
        Log.d(TAG, "Called removeAllLayers()");
        mRootLayer.removeAllLayers(this);
    }

    /**
     * The root layer is notified before the overridable hook.
     */
    private void updateWatchState(boolean isVisible) {
        Log.d(TAG, "Called updateWatchState(isVisible=" + isVisible + ")");
        WatchState state = isVisible ? WatchState.ON : WatchState.OFF;
        if (state != mWatchState) {
            mWatchState = state;
            mRootLayer.onWatchStateChanged(this, mWatchState);
            onWatchStateChanged(state);
        }
    }

    @Override
    public boolean isRound() {
        return mIsRound;
    }
}
