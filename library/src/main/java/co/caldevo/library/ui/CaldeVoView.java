package co.caldevo.library.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import co.caldevo.library.ui.layers.CompoundBasicLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A View that is a watch face: it draws its layers on every draw and, while attached, redraws at
 * each new second. The state is ON while attached and OFF otherwise. While attached it keeps a
 * Wearable GoogleApiClient connected and is told through {@link #onConnected(Bundle)}.
 */
public class CaldeVoView extends View implements WatchFace, GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = "CaldeVoView";

    private final Calendar mCalendar = Calendar.getInstance();
    private final PointF mWatchCenter = new PointF();
    private final CompoundBasicLayer mRootLayer = new CompoundBasicLayer();
    private ScaledDrawable mScaledDrawable;
    private GoogleApiClient mGoogleApiClient;
    private WatchState mWatchState = WatchState.OFF;
    private float mWidth;
    private float mHeight;

    public CaldeVoView(Context context) {
        super(context);
        init();
    }

    public CaldeVoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CaldeVoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mScaledDrawable = ScaledDrawable.getInstance(getContext());
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .build();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(mTimeZoneReceiver,
                new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
        mCalendar.setTimeZone(TimeZone.getDefault());
        mGoogleApiClient.connect();
        updateWatchState(WatchState.ON);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(mTimeZoneReceiver);
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        mRootLayer.destroy(this);
        updateWatchState(WatchState.OFF);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onSizeChanged(w, h);
    }

    /**
     * Override this method to lay out the face for a new size.
     */
    protected void onSizeChanged(int w, int h) {
        // No-op
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "Called onConnected()");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "Called onConnectionSuspended(cause=" + cause + ")");
    }

    protected final WatchFace getWatchFace() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The view's size; a view that was never laid out uses the canvas.
        mWidth = getWidth() > 0 ? getWidth() : canvas.getWidth();
        mHeight = getHeight() > 0 ? getHeight() : canvas.getHeight();
        mWatchCenter.set(mWidth / 2, mHeight / 2);
        long now = System.currentTimeMillis();
        mCalendar.setTimeInMillis(now);
        mRootLayer.draw(this, canvas);
        if (mWatchState == WatchState.ON) {
            postInvalidateDelayed(1000 - now % 1000);
        }
    }

    private void updateWatchState(WatchState state) {
        if (state != mWatchState) {
            mWatchState = state;
            mRootLayer.onWatchStateChanged(this, state);
        }
    }

    private final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mCalendar.setTimeZone(TimeZone.getDefault());
            invalidate();
        }
    };

    @Override
    public ScaledDrawable getScaledDrawable() {
        return mScaledDrawable;
    }

    @Override
    public WatchState getWatchState() {
        return mWatchState;
    }

    @Override
    public PointF getWatchFaceCenter() {
        return mWatchCenter;
    }

    @Override
    public float getWatchFaceWidth() {
        return mWidth;
    }

    @Override
    public float getWatchFaceHeight() {
        return mHeight;
    }

    @Override
    public void invalidateWatchFace() {
        invalidate();
    }

    @Override
    public void postInvalidateWatchFace() {
        postInvalidate();
    }

    @Override
    public Calendar getCalendar() {
        return mCalendar;
    }

    @Override
    public long getCurrentTime() {
        return mCalendar.getTimeInMillis();
    }

    @Override
    public void addLayer(WatchFaceLayer layer) {
        mRootLayer.addLayer(layer);
    }

    @Override
    public void removeAllLayers() {
        mRootLayer.removeAllLayers(this);
    }

    @Override
    public boolean isRound() {
        return false;
    }
}
