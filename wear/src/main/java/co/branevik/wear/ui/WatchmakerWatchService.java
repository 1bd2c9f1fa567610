/*
 * A watch face service that shows a progress layer until a design is loaded, then draws the layers
 * that the design builds. Applying window insets stores and broadcasts the screen shape, then
 * queues a load of the imported design, or of the default design, on a background HandlerThread.
 * The loaded result is handed back to the main handler. Bus events from DataListenerService show
 * progress, swap designs or hide progress on error. Settings updates rebuild the face style and
 * reapply the current design. Taps open the configured app or the info screen, with a translucent
 * overlay while touching.
 */
package co.branevik.wear.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowInsets;

import co.branevik.wear.R;
import co.branevik.wear.WearWatchmakerApplication;
import co.branevik.wear.events.NewDesignLoadedErrorEvent;
import co.branevik.wear.events.NewDesignLoadedEvent;
import co.branevik.wear.events.NewDesignReceivedEvent;
import co.branevik.wear.model.WatchPreferences;
import co.branevik.wear.ui.activities.InfoActivity;
import co.caldevo.common.messages.ShapeDetectedMessage;
import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.model.enums.InteractivityOptions;
import co.caldevo.common.ui.design.WatchFaceDesign;
import co.caldevo.common.ui.design.WatchFaceDesignManager;
import co.caldevo.common.ui.layers.ProgressLayer;
import co.caldevo.common.utils.EventBus;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.model.datastores.DataItemStore;
import co.caldevo.library.model.datastores.WeatherStore;
import co.caldevo.library.services.CaldeVoService;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.ColorLayer;
import co.caldevo.library.ui.layers.SecondsHandLayer;
import co.caldevo.library.utils.RefreshRate;
import co.caldevo.library.utils.WearableUtils;
import co.caldevo.library.utils.rx.ObserverUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class WatchmakerWatchService extends CaldeVoService {
    private static final String TAG = "WatchmakerWatchService";
    private static final String PATH_SHAPE_DETECTED = "/watch_shape_detected";

    private final Bus mEventBus = EventBus.get();
    /**
     * Created at field initialization, so each service instance starts its own loader thread;
     * onDestroy quits it.
     */
    private final Handler mNewThreadHandler = new Handler(createNewThreadLooper());
    /**
     * A no-argument Handler binds to the looper of the constructing thread, which is the main
     * thread for a service, so design results are applied there.
     */
    private final Handler mHandler = new Handler();

    private final ProgressLayer mProgressLayer = new ProgressLayer();

    private SecondsHandLayer mDefaultSecondsHandLayer;

    private SettingsStore mSettingsStore;

    private ColorLayer mClickFeedbackLayer;
    private WatchFaceDesign mWatchFaceDesign;

    /**
     * Set last in onDestroy; onNewDesign returns early once it is set, so late load results do not
     * touch the face.
     */
    private boolean mIsDestroyed = false;
    private PowerManager.WakeLock mWakeLock;

    private static Looper createNewThreadLooper() {
        final HandlerThread ht = new HandlerThread(TAG);
        ht.start();

        return ht.getLooper();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Acquired with a timeout whenever the watch turns on, to keep the screen bright for the
        // configured interactive length.
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);

        mSettingsStore = WearWatchmakerApplication.getInstance().getSettingsStore();
        mSettingsStore.registerListener(mSettingsListener);

        mClickFeedbackLayer = new ColorLayer();
        // Alpha 63 of 255 gives roughly a 25% white overlay, which is shown only while a finger is
        // down.
        mClickFeedbackLayer.setColor(Color.argb(63, 255, 255, 255));
        mClickFeedbackLayer.setVisible(false);
        getWatchFace().addLayer(mClickFeedbackLayer);

        mProgressLayer.setDrawable(getDrawable(R.drawable.ic_progress));
        getWatchFace().addLayer(mProgressLayer);
        // Progress stays visible from creation until the first load finishes or an error event
        // arrives.
        showProgress();

        mEventBus.register(this);

        // The 30 fps rate applies only until a loaded design supplies its own rate in onNewDesign.
        setRefreshRate(RefreshRate.FPS_30);

        requestBatteryLevelUpdates();
    }

    @Override
    protected void onTapCommand(final int tapType, final int x, final int y, final long eventTime) {
        super.onTapCommand(tapType, x, y, eventTime);

        // TOUCH shows the overlay. TAP performs the configured action and hides it, and any other
        // tap type (such as a cancel) hides it.
        if (tapType == WatchFaceService.TAP_TYPE_TAP) {

            if (InteractivityOptions.OPEN_APP == mSettingsStore.getInteractivity()) {
                final String packageName = mSettingsStore.getSelectedAppPackageName();
                final String className = mSettingsStore.getSelectedAppClassName();

                // If either name is empty the tap does nothing; a stale app choice that cannot be
                // resolved is logged rather than crashing the face.
                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {

                    final Intent intent = new Intent().setClassName(packageName, className);

                    try {
                        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (final ActivityNotFoundException e) {
                        Log.w(TAG, e);
                    }
                }
            } else if (InteractivityOptions.SHOW_ALL_INFO == mSettingsStore.getInteractivity()) {
                final Intent intent = new Intent(this, InfoActivity.class)
                        .putExtra(InfoActivity.ARGS_IS_ROUND, isRound())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            mClickFeedbackLayer.setVisible(false);
        } else if (tapType == WatchFaceService.TAP_TYPE_TOUCH) {
            mClickFeedbackLayer.setVisible(true);
        } else {
            mClickFeedbackLayer.setVisible(false);
        }

        getWatchFace().invalidateWatchFace();
    }

    @Override
    protected void onWatchStateChanged(WatchFace.WatchState state) {
        super.onWatchStateChanged(state);

        if (WatchFace.WatchState.ON.equals(state)) {
            // The timeout comes from settings in milliseconds, so each turn-on keeps the screen
            // bright for that period.
            mWakeLock.acquire(mSettingsStore.getInteractiveModeLength().getMilis());
        }
    }

    @Override
    protected void onGoogleApiClientConnected(GoogleApiClient googleApiClient) {
        super.onGoogleApiClientConnected(googleApiClient);

        // Re-reads settings as soon as the Google API client connects.
        mSettingsStore.reload(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mEventBus.unregister(this);

        // Drops a load that has not started yet and ends the loader thread once it is idle. A
        // load already running still posts its result, which onNewDesign ignores once
        // mIsDestroyed is set.
        mNewThreadHandler.removeCallbacks(mLoadDesignRunnable);
        mNewThreadHandler.getLooper().quitSafely();

        mSettingsStore.unregisterListener(mSettingsListener);

        // Set after the looper quits; a load result already queued on mHandler still runs, but
        // onNewDesign returns early.
        mIsDestroyed = true;
    }

    @Subscribe
    public void onNewDesignLoaded(final NewDesignLoadedEvent event) {
        // The design is applied before progress is hidden, and the final invalidate redraws both
        // changes at once.
        onNewDesign(event.getDesign());
        hideProgress();
        getWatchFace().invalidateWatchFace();
    }

    @Subscribe
    public void onNewDesignError(final NewDesignLoadedErrorEvent event) {
        // An error only hides progress; the current design stays in place.
        hideProgress();
        getWatchFace().invalidateWatchFace();
    }

    @Subscribe
    public void onNewDesignReceived(final NewDesignReceivedEvent event) {
        showProgress();
        getWatchFace().invalidateWatchFace();
    }

    /**
     * Removes all layers, including the click-feedback and progress layers. With a null design the
     * face is left with no layers and keeps its refresh rate. With a design, its layers are built
     * and fed the current battery and weather, so they show data without waiting for the next
     * store update.
     */
    public void onNewDesign(final WatchFaceDesign design) {
        if (mIsDestroyed) {
            return;
        }

        getWatchFace().removeAllLayers();

        mWatchFaceDesign = design;

        if (design != null) {
            mWatchFaceDesign.applyDesign(getWatchFace(), mSettingsStore);
            mWatchFaceDesign.onBatteryUpdate(getWatchFace(), getBatteryStore());
            mWatchFaceDesign.onWeatherUpdate(getWatchFace(), getWeathersStore());

            // These two layers are re-added after the design's layers because removeAllLayers
            // dropped them.
            getWatchFace().addLayer(mClickFeedbackLayer);
            getWatchFace().addLayer(mProgressLayer);

            // The refresh rate depends on both the design and the settings, so reapplying after a
            // settings change can change it.
            setRefreshRate(mWatchFaceDesign.getRefreshRate(mSettingsStore));
        }
    }

    @Override
    protected void onBatteryStoreUpdated(final BatteryStore batteryStore) {
        super.onBatteryStoreUpdated(batteryStore);

        // Before the first design arrives, store updates are ignored here; onNewDesign pushes the
        // latest values when a design is applied.
        if (mWatchFaceDesign != null) {
            mWatchFaceDesign.onBatteryUpdate(getWatchFace(), batteryStore);
        }
    }

    @Override
    protected void onWeatherStoreUpdated(final WeatherStore weatherStore) {
        super.onWeatherStoreUpdated(weatherStore);

        if (mWatchFaceDesign != null) {
            mWatchFaceDesign.onWeatherUpdate(getWatchFace(), weatherStore);
        }
    }

    @Override
    protected void onApplyWindowInsets(final WindowInsets insets) {

        // The shape is saved before the load is queued, so DataListenerService can report it to
        // the phone when it connects.
        WatchPreferences.getPreferences(this).setIsWatchRound(insets.isRound());
        notifyShapeDetected(insets.isRound());

        // Every inset application queues another full load; a pending one is dropped only in
        // onDestroy.
        mNewThreadHandler.post(mLoadDesignRunnable);
    }

    private void notifyShapeDetected(final boolean isRound) {

        final ShapeDetectedMessage message = new ShapeDetectedMessage().withRound(isRound);
        final byte[] bytesArray = message.serialize().toByteArray();

        // The send result is discarded through an empty observer, so a failed broadcast is silent.
        WearableUtils.sendBroadcast(this, PATH_SHAPE_DETECTED, bytesArray).subscribe(ObserverUtils.<Boolean>empty());
    }

    /**
     * Runs on the loader thread, and the file work stays off the main thread. On a first run the
     * default face is imported so that loadImportedWatchfaceDesign has something to read.
     */
    private final Runnable mLoadDesignRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Loading watchface on startup.");

            final WatchFaceDesignManager designManager = WatchFaceDesignManager.getInstance();
            if (!designManager.hasDesignLoaded(WatchmakerWatchService.this)) {
                Log.d(TAG, "Loading default watchface.");
                designManager.importDefaultWatchface(WatchmakerWatchService.this);
            }

            final WearWatchmakerApplication application = WearWatchmakerApplication.getInstance();
            final float sizeMultiplier = application.getScale();
            final WatchFaceDesign design = designManager.loadImportedWatchfaceDesign(WatchmakerWatchService.this, sizeMultiplier);

            // Layer changes are posted to the main handler so they happen on the same thread as
            // the drawing and the tap handling.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onNewDesign(design);
                    mDefaultSecondsHandLayer = null;
                    hideProgress();
                    getWatchFace().invalidateWatchFace();
                }
            });
        }
    };

    /**
     * On each settings update, rebuilds the system face style from four settings and enables tap
     * events. It also reapplies the current design, because applyDesign and getRefreshRate both
     * read mSettingsStore.
     */
    private final DataItemStore.DataItemStoreListener mSettingsListener = new DataItemStore.DataItemStoreListener() {
        @Override
        public void onDataItemStoreUpdated(boolean hasData) {

            final WatchFaceStyle style = new WatchFaceStyle.Builder(WatchmakerWatchService.this)
                    .setHotwordIndicatorGravity(mSettingsStore.getOkGooglePosition().getGravity())
                    .setStatusBarGravity(mSettingsStore.getAlertsPosition().getGravity())
                    .setCardPeekMode(mSettingsStore.getPeekCardsSize().getStyleConstant())
                    .setPeekOpacityMode(mSettingsStore.getPeekCardsBg().getStyleConstant())
                    .setAcceptsTapEvents(true)
                    .build();

            setWatchFaceStyle(style);

            if (mWatchFaceDesign != null) {
                onNewDesign(mWatchFaceDesign);
            }
            // Only a non-null default seconds hand gets its sweep mode; it sweeps unless discrete
            // seconds are selected.
            if (mDefaultSecondsHandLayer != null) {
                mDefaultSecondsHandLayer.setSweepSeconds(!mSettingsStore.isDiscreteSeconds());
            }

            getWatchFace().invalidateWatchFace();
        }
    };

    /**
     * These methods change only the visibility; callers invalidate the face to redraw it.
     */
    public void showProgress() {
        mProgressLayer.setVisible(true);
    }

    public void hideProgress() {
        mProgressLayer.setVisible(false);
    }
}
