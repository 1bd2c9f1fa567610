/*
 * Runs the watch face. onCreate builds the single CaldeVoEngine, hooks the application's battery
 * and weather stores and a time-zone receiver, and connects a Wearable GoogleApiClient whose
 * connection reloads all stores. Store changes, battery broadcasts, refresh timers, and ambient or
 * visibility changes all end in the engine redrawing, either directly or through posts to the
 * main-thread handler. The engine forwards ambient, inset and tap events to protected hooks that
 * subclasses override, and it holds the Frame whose watch state follows ambient mode. onDestroy
 * undoes the registrations and the handler's pending posts before the frame is destroyed.
 */
package co.caldevo.library.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.view.WindowInsets;

import co.caldevo.library.model.SmartWatchWearApplication;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.model.datastores.DataItemStore;
import co.caldevo.library.model.datastores.WeatherStore;
import co.caldevo.library.ui.FramedWatchFace;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.utils.RefreshRate;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.TimeZone;

/**
 * Watch face service whose engine is the {@link WatchFace}: it draws the layers on black, at the
 * {@link RefreshRate} set while interactive and on each minute tick; the state is ON while
 * interactive and OFF in ambient mode. The service keeps a Wearable GoogleApiClient connected,
 * can report the watch battery to the {@link BatteryStore}, and is told when the battery and
 * weather stores change.
 */
public class CaldeVoService extends CanvasWatchFaceService {

    private static final String TAG = "CaldeVoService";

    /**
     * Main-thread handler shared by the refresh timer and posted invalidations; onDestroy clears
     * all of its posts at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CaldeVoEngine mEngine;
    private GoogleApiClient mGoogleApiClient;
    private BatteryStore mBatteryStore;
    private WeatherStore mWeatherStore;
    /**
     * Starts at NEVER, so nothing is scheduled until a subclass sets a rate.
     */
    private RefreshRate mRefreshRate = RefreshRate.NEVER;
    /**
     * Prevents registering the battery receiver twice, and tells onDestroy whether there is a
     * receiver to unregister.
     */
    private boolean mBatteryUpdatesRequested = false;
    /**
     * Last level written to the store; -1 lies outside 0..1, so the first real reading always
     * differs from it and is reported.
     */
    private float mReportedBatteryLevel = -1f;

    @Override
    public void onCreate() {
        super.onCreate();
        // The face exists from here on, so subclasses can add layers before the engine attaches.
        onCreateEngine();

        SmartWatchWearApplication application = SmartWatchWearApplication.getInstance();
        mBatteryStore = application.getBatteryStore();
        mWeatherStore = application.getWeatherStore();
        // Both listeners are removed in onDestroy, so the application's stores stop calling into
        // this service after it ends.
        mBatteryStore.registerListener(mBatteryListener);
        mWeatherStore.registerListener(mWeatherListener);

        registerReceiver(mTimeZoneReceiver, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));

        // Connection results come back through mConnectionCallbacks and mConnectionFailedListener;
        // only a successful connect reloads the stores.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(mConnectionCallbacks)
                .addOnConnectionFailedListener(mConnectionFailedListener)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public CanvasWatchFaceService.Engine onCreateEngine() {
        // The null check makes the framework's own later call return the engine built in onCreate
        // instead of a second one, so getWatchFace returns the engine that actually draws.
        if (mEngine == null) {
            mEngine = new CaldeVoEngine();
        }
        return mEngine;
    }

    @Override
    public void onDestroy() {
        // Drops pending refresh and invalidate posts so that none of them runs against the engine
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mBatteryStore.unregisterListener(mBatteryListener);
        mWeatherStore.unregisterListener(mWeatherListener);
        unregisterReceiver(mTimeZoneReceiver);
        // The battery receiver exists only if requestBatteryLevelUpdates ran; unregistering an
        // unregistered receiver would throw.
        if (mBatteryUpdatesRequested) {
            unregisterReceiver(mBatteryReceiver);
            mBatteryUpdatesRequested = false;
        }
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        // The frame is torn down after the listeners, receivers and handler posts that could ask
        // for another redraw are gone.
        mEngine.mFrame.destroy(mEngine);
        super.onDestroy();
    }

    public final WatchFace getWatchFace() {
        return mEngine;
    }

    public BatteryStore getBatteryStore() {
        return mBatteryStore;
    }

    public WeatherStore getWeathersStore() {
        return mWeatherStore;
    }

    /**
     * False until the engine receives its first window insets.
     */
    public boolean isRound() {
        return mEngine.mIsRound;
    }

    public void setWatchFaceStyle(WatchFaceStyle style) {
        mEngine.setWatchFaceStyle(style);
    }

    /**
     * How often the face redraws while interactive.
     */
    public void setRefreshRate(RefreshRate refreshRate) {
        // A null rate falls back to NEVER; rescheduling at once makes a new rate take effect
        // without waiting for the old timer.
        mRefreshRate = refreshRate == null ? RefreshRate.NEVER : refreshRate;
        scheduleRefresh();
    }

    /**
     * Reports the watch battery level (0 to 1) to the {@link BatteryStore} now and whenever it
     * changes, until the service ends.
     */
    public void requestBatteryLevelUpdates() {
        if (!mBatteryUpdatesRequested) {
            mBatteryUpdatesRequested = true;
            // registerReceiver returns the last sticky battery broadcast; feeding it to the
            // receiver reports the current level right away instead of waiting for the next
            // change.
            Intent sticky = registerReceiver(mBatteryReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (sticky != null) {
                mBatteryReceiver.onReceive(this, sticky);
            }
        }
    }

    /**
     * Called on a change between {@link WatchFace.WatchState#ON} (interactive) and
     * {@link WatchFace.WatchState#OFF} (ambient), after the layers were told.
     */
    protected void onWatchStateChanged(WatchFace.WatchState state) {
        Log.d(TAG, "Called onWatchStateChanged(state=" + state + ")");
    }

    /**
     * Called for taps on the face, with the tap types of {@link CanvasWatchFaceService}.
     */
    protected void onTapCommand(int tapType, int x, int y, long eventTime) {
        Log.d(TAG, "Called onTapCommand(tapType=" + tapType + ")");
    }

    /**
     * Called with the window insets; {@link #isRound()} already answers from them.
     */
    protected void onApplyWindowInsets(WindowInsets insets) {
        Log.d(TAG, "Called onApplyWindowInsets(round=" + insets.isRound() + ")");
    }

    /**
     * Called once the GoogleApiClient is connected. Reloads the stores of the application.
     */
    protected void onGoogleApiClientConnected(GoogleApiClient googleApiClient) {
        // Passing null means nobody waits for the combined result, but each store's listeners
        // still hear when its own reload finishes, with or without an item.
        SmartWatchWearApplication.getInstance().getStoreContainer().reloadAll(null);
    }

    protected void onBatteryStoreUpdated(BatteryStore batteryStore) {
        Log.d(TAG, "Called onBatteryStoreUpdated()");
    }

    protected void onWeatherStoreUpdated(WeatherStore weatherStore) {
        Log.d(TAG, "Called onWeatherStoreUpdated()");
    }

    /**
     * Redraws at the next multiple of the refresh period while visible and interactive.
     */
    private void scheduleRefresh() {
        // Removing first keeps at most one refresh pending, so repeated calls from ambient and
        // visibility changes don't stack timers.
        mHandler.removeCallbacks(mRefreshRunnable);
        long period = mRefreshRate.getPeriodMillis();
        // Refreshes only while visible and interactive; otherwise the removal above leaves the
        // timer stopped, and ambient redraws come from onTimeTick.
        if (period > 0 && mEngine != null && mEngine.isVisible() && !mEngine.isInAmbientMode()) {
            // The delay aligns redraws to wall-clock multiples of the period: with a 1000 ms
            // period and the clock at ...12.250 s, the delay is 1000 - 250 = 750 ms, so the redraw
            // lands on the whole second.
            mHandler.postDelayed(mRefreshRunnable, period - System.currentTimeMillis() % period);
        }
    }

    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run redraws and then schedules the next, so the refresh chains itself until the
            // condition in scheduleRefresh fails.
            mEngine.invalidate();
            scheduleRefresh();
        }
    };

    /**
     * A single shared instance, so postInvalidateWatchFace can post it repeatedly and onDestroy's
     * clearing of the handler removes every pending copy.
     */
    private final Runnable mInvalidateRunnable = new Runnable() {
        @Override
        public void run() {
            mEngine.invalidate();
        }
    };

    private final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The engine's calendar holds its own time zone, so the new default zone must be
            // copied into it before the redraw.
            mEngine.getCalendar().setTimeZone(TimeZone.getDefault());
            mEngine.invalidate();
        }
    };

    private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras read as -1; a negative level or a scale of zero or less returns
            // without reporting, which also avoids dividing by zero.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level < 0 || scale <= 0) {
                return;
            }
            // Example: level 57 with scale 100 gives 0.57.
            float batteryLevel = level / (float) scale;
            // Battery broadcasts also come for voltage and temperature; only a new level counts.
            if (batteryLevel != mReportedBatteryLevel) {
                mReportedBatteryLevel = batteryLevel;
                mBatteryStore.setWatchBatteryLevel(batteryLevel);
                // It goes to the phone only while the phone asks for it; else only the face is
                // told, as a commit would tell it.
                if (mBatteryStore.isSendWatchBatteryUpdates()) {
                    // No callback is given; a failed commit is only logged by the store.
                    mBatteryStore.commit(null);
                } else {
                    mBatteryListener.onDataItemStoreUpdated(true);
                }
            }
        }
    };

    /**
     * Runs on the main thread for store changes, and directly from the battery receiver; hasData
     * is ignored, so the face redraws even when a reload found no item.
     */
    private final DataItemStore.DataItemStoreListener mBatteryListener =
            new DataItemStore.DataItemStoreListener() {
                @Override
                public void onDataItemStoreUpdated(boolean hasData) {
                    onBatteryStoreUpdated(mBatteryStore);
                    mEngine.postInvalidateWatchFace();
                }
            };

    /**
     * Same as the battery listener: the subclass hook first, then a posted redraw, whatever
     * hasData says.
     */
    private final DataItemStore.DataItemStoreListener mWeatherListener =
            new DataItemStore.DataItemStoreListener() {
                @Override
                public void onDataItemStoreUpdated(boolean hasData) {
                    onWeatherStoreUpdated(mWeatherStore);
                    mEngine.postInvalidateWatchFace();
                }
            };

    private final GoogleApiClient.ConnectionCallbacks mConnectionCallbacks =
            new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle connectionHint) {
                    // Hands the service's own client, connected at this point, to the subclass
                    // hook.
                    onGoogleApiClientConnected(mGoogleApiClient);
                }

                @Override
                public void onConnectionSuspended(int cause) {
                    Log.d(TAG, "GoogleApiClient connection suspended: " + cause);
                }
            };

    private final GoogleApiClient.OnConnectionFailedListener mConnectionFailedListener =
            new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult result) {
                    Log.w(TAG, "GoogleApiClient connection failed: " + result);
                }
            };

    /**
     * The engine that is the watch face.
     */
    private class CaldeVoEngine extends CanvasWatchFaceService.Engine implements FramedWatchFace {

        /**
         * Starts in ON, the interactive state, until the first ambient change.
         */
        private final Frame mFrame = new Frame(CaldeVoService.this, WatchState.ON);
        private boolean mIsRound = false;

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            // Clears to black before the frame draws, so each frame starts from an empty canvas.
            canvas.drawColor(Color.BLACK);
            mFrame.draw(this, canvas, bounds.width(), bounds.height());
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            // In ambient mode this per-minute tick is the only periodic redraw, since
            // scheduleRefresh posts nothing there.
            invalidate();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            WatchState state = inAmbientMode ? WatchState.OFF : WatchState.ON;
            // The subclass hook runs only when setWatchState reports a change, and only after the
            // frame already holds the new state.
            if (mFrame.setWatchState(this, state)) {
                CaldeVoService.this.onWatchStateChanged(state);
            }
            // Starts or stops the refresh timer to match the new mode.
            scheduleRefresh();
            invalidate();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                // Re-reads the default zone each time the face is shown, so the first frame drawn
                // uses the current zone.
                getCalendar().setTimeZone(TimeZone.getDefault());
                invalidate();
            }
            // Being hidden fails the visibility check in scheduleRefresh, which stops the timer;
            // being shown restarts it if interactive.
            scheduleRefresh();
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            // Stored before the subclass hook runs, so isRound() already answers from these insets
            // inside that hook.
            mIsRound = insets.isRound();
            CaldeVoService.this.onApplyWindowInsets(insets);
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            super.onTapCommand(tapType, x, y, eventTime);
            CaldeVoService.this.onTapCommand(tapType, x, y, eventTime);
        }

        @Override
        public Frame getFrame() {
            return mFrame;
        }

        @Override
        public void invalidateWatchFace() {
            // For callers already on the main thread; asks for a redraw without going through the
            // handler.
            invalidate();
        }

        @Override
        public void postInvalidateWatchFace() {
            // Posts through the main-thread handler, so callers off the main thread still get the
            // redraw run on it.
            mHandler.post(mInvalidateRunnable);
        }

        @Override
        public boolean isRound() {
            return mIsRound;
        }
    }
}
