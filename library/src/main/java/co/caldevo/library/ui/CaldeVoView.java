/*
 * Hosts a frame-based watch face inside an ordinary Android view. Attaching registers the
 * time-zone receiver, connects the client and switches the frame to ON, which starts the redraw
 * chain in onDraw. Detaching undoes these steps. Each draw passes the view's size to Frame.draw,
 * which stamps the current time and draws the root layer.
 */
package co.caldevo.library.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.TimeZone;

/**
 * A View that is a watch face: it draws its layers on every draw and, while attached, redraws at
 * each new second. The state is ON while attached and OFF otherwise. While attached it keeps a
 * Wearable GoogleApiClient connected and is told through {@link #onConnected(Bundle)}.
 */
public class CaldeVoView extends View implements FramedWatchFace, GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = "CaldeVoView";

    private Frame mFrame;
    private GoogleApiClient mGoogleApiClient;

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
        // The frame starts OFF so that setWatchState(ON) on attach counts as a change and reaches
        // the layers; an unchanged state returns false without notifying them.
        mFrame = new Frame(getContext(), WatchState.OFF);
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
        // The receiver is only registered while attached, so a zone change made while detached is
        // picked up here.
        getCalendar().setTimeZone(TimeZone.getDefault());
        mGoogleApiClient.connect();
        // The state must be ON before invalidate, because onDraw schedules the next tick only
        // while ON.
        mFrame.setWatchState(this, WatchState.ON);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(mTimeZoneReceiver);
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        // Once the face has drawn, destroying the root layer also removes every added layer
        // (CompoundBasicLayer.onDestroy), so layers must be added again after a later attach; the
        // OFF change then reaches an empty root.
        mFrame.destroy(this);
        mFrame.setWatchState(this, WatchState.OFF);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forwards to the two-argument hook that subclasses override.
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
        long now = mFrame.draw(this, canvas, getWidth() > 0 ? getWidth() : canvas.getWidth(),
                getHeight() > 0 ? getHeight() : canvas.getHeight());
        if (getWatchState() == WatchState.ON) {
            // Waits until the next whole second: a time ending in 250 ms gives 750; one ending
            // exactly on 000 gives 1000.
            postInvalidateDelayed(1000 - now % 1000);
        }
    }

    private final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Receivers registered without a handler run on the main thread, so a plain invalidate
            // is enough.
            getCalendar().setTimeZone(TimeZone.getDefault());
            invalidate();
        }
    };

    @Override
    public Frame getFrame() {
        return mFrame;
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
    public boolean isRound() {
        // The view is always reported as square.
        return false;
    }
}
