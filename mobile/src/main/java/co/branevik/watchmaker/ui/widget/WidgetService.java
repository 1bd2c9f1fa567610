/*
 * Draws a watch face into an off-screen 320x320 bitmap about once a second and pushes the image to
 * the WatchWidget home-screen widgets through RemoteViews. A Handler loop of MSG_UPDATE ticks
 * drives the redraws. Start and stop intents schedule or cancel the ticks, screen on/off
 * broadcasts resume or pause them, and the loop stops the service once no widgets remain. The view
 * begins with a default face, which is replaced on each DesignChangedEvent; the settings store
 * posts that event, while battery and weather store updates go to the loaded design. A successful
 * Wearable GoogleApiClient connection reloads all stores.
 */
package co.branevik.watchmaker.ui.widget;

import android.app.ActivityManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import co.branevik.watchmaker.PhoneWatchmakerApplication;
import co.branevik.watchmaker.R;
import co.branevik.watchmaker.WatchmakerPreferences;
import co.branevik.watchmaker.events.DesignChangedEvent;
import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.ui.design.WatchFaceDesign;
import co.caldevo.common.ui.design.WatchFaceDesignManager;
import co.caldevo.common.utils.EventBus;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.model.datastores.DataItemStore;
import co.caldevo.library.model.datastores.WeatherStore;
import co.caldevo.library.ui.layers.DrawableLayer;
import co.caldevo.library.ui.layers.HourHandLayer;
import co.caldevo.library.ui.layers.MinuteHandLayer;
import co.caldevo.library.ui.layers.SecondsHandLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.squareup.otto.Subscribe;

import java.util.Iterator;
import java.util.List;

public class WidgetService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "WidgetService";

    /**
     * Intent extra key that carries TYPE_START or TYPE_STOP; a missing extra or a null intent is
     * treated as TYPE_START.
     */
    private static final String ARGS_TYPE = "a";

    private static final int TYPE_START = 1;
    private static final int TYPE_STOP = 2;

    private static final int MSG_UPDATE = 1;

    /**
     * Scale handed to the design loader; it is set to 1.0 in onCreate and never changed.
     */
    private float mScale;

    /**
     * Reused drawing target for every tick; mCanvas draws into this bitmap, and its pixels are
     * what each widget update sends.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;

    private PackageManager mPackageManager;

    private ActivityManager mActivityManager;
    private ScaledDrawable mScaledDrawable;
    private WatchmakerPreferences mPreferences;
    private WatchFaceDesign mWatchFaceDesign;
    private WatchWidgetView mWatchFaceView;
    private SettingsStore mSettingsStore;
    private BatteryStore mBatteryStore;
    private WeatherStore mWeatherStore;

    private GoogleApiClient mGoogleApiClient;

    /**
     * Created with no Looper argument, so it uses the Looper of the thread that constructs the
     * service.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE:
                    // Checked before drawing so the loop ends itself after the last widget is
                    // removed; stopSelf leads to onDestroy, which drops every listener and
                    // receiver.
                    if (!hasActiveWidgets()) {
                        Log.d(TAG, "Doesn't have active widgets. Stopping updates.");
                        removeMessages(MSG_UPDATE);
                        stopSelf();
                        break;
                    }

                    updateWatch();

                    // schedule the next update at the start of the next second
                    long timeMs = System.currentTimeMillis();
                    // Aligns the next tick to the next whole second. At 12.437 s the remainder is
                    // 437 and the delay is 563 ms. At 12.950 s, 50 is raised to 100, so the tick
                    // lands near 13.050 rather than firing twice in quick succession.
                    long delayMs = Math.max(100, (1000 - (timeMs % 1000)));
                    // Removing first keeps at most one pending tick, so start commands and
                    // screen-on broadcasts never stack extra loops.
                    removeMessages(MSG_UPDATE);
                    sendEmptyMessageDelayed(MSG_UPDATE, delayMs);
                    break;
            }
        }
    };

    /**
     * Screen on redraws at once and restarts the loop. Screen off drops the pending tick, so
     * nothing redraws until the screen comes back on or a start command arrives.
     */
    private final BroadcastReceiver mScreenChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Log.i(TAG, "Screen ON");
                mHandler.sendEmptyMessage(MSG_UPDATE);
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Log.i(TAG, "Screen OFF");
                mHandler.removeMessages(MSG_UPDATE);
            }
        }
    };

    /**
     * Both helpers go through startService, so calling either one creates the service if it is not
     * running.
     */
    public static void startUpdates(Context context) {
        Log.d(TAG, "startUpdates()");
        Intent i = new Intent(context, WidgetService.class).putExtra(ARGS_TYPE, TYPE_START);
        context.startService(i);
    }

    /**
     * Only cancels pending ticks; the service itself keeps running until the loop finds no widgets
     * or the system stops it.
     */
    public static void stopUpdates(Context context) {
        Log.d(TAG, "stopUpdates()");
        Intent i = new Intent(context, WidgetService.class).putExtra(ARGS_TYPE, TYPE_STOP);
        context.startService(i);
    }

    public WidgetService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
        PhoneWatchmakerApplication app = PhoneWatchmakerApplication.getInstance();

        mPackageManager = getPackageManager();
        mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        mPreferences = WatchmakerPreferences.getInstance(this);

        mSettingsStore = PhoneWatchmakerApplication.getInstance().getSettingsStore();
        mBatteryStore = app.getBatteryStore();
        mWeatherStore = app.getWeatherStore();

        mScale = 1.0f;
        mScaledDrawable = ScaledDrawable.getInstance(this);

        int width = 320;
        int height = 320;

        // Fixed drawing size; the view receives the same size through onSizeChanged below.
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);

        mWatchFaceView = new WatchWidgetView(this);
        // The view is never attached to a window, so its attach and size callbacks are called by
        // hand before it draws.
        mWatchFaceView.onAttachedToWindow();
        mWatchFaceView.onSizeChanged(width, height, 0, 0);

        // Shown until a design is loaded.
        setupDefaultWatchface();

        EventBus.get().register(this);
        // One receiver registered twice; the single unregisterReceiver in onDestroy removes both
        // registrations.
        registerReceiver(mScreenChangeReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        registerReceiver(mScreenChangeReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        mSettingsStore.registerListener(mSettingsStoreListener);
        mWeatherStore.registerListener(mWeatherStoreListener);
        mBatteryStore.registerListener(mBatteryStoreListener);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();
        mGoogleApiClient.connect();
    }

    private void setupDefaultWatchface() {
        // Clearing first means a repeated call replaces the layers instead of adding a second set.
        mWatchFaceView.removeAllLayers();

        DrawableLayer background = new DrawableLayer();
        background.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.default_background_square, 1.0f));
        mWatchFaceView.addLayer(background);

        HourHandLayer hourHand = new HourHandLayer();
        hourHand.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.default_hour, 1.0f));
        mWatchFaceView.addLayer(hourHand);

        MinuteHandLayer minuteHand = new MinuteHandLayer();
        minuteHand.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.default_minute, 1.0f));
        mWatchFaceView.addLayer(minuteHand);

        SecondsHandLayer secondHand = new SecondsHandLayer();
        secondHand.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.default_second, 1.0f));
        secondHand.setSweepSeconds(false);
        mWatchFaceView.addLayer(secondHand);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand()");
        // A null intent, as on a sticky restart by the system, falls back to starting the loop.
        int type = TYPE_START;
        if (intent != null) {
            type = intent.getIntExtra(ARGS_TYPE, TYPE_START);
        }

        switch (type) {
            case TYPE_START:
                onStartMessage();
                break;
            case TYPE_STOP:
                onStopMessage();
                break;
            default:
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        // Undoes each registration made in onCreate, so no callback reaches the service after it
        // is gone.
        EventBus.get().unregister(this);
        unregisterReceiver(mScreenChangeReceiver);
        mHandler.removeMessages(MSG_UPDATE);
        mSettingsStore.unregisterListener(mSettingsStoreListener);
        mWeatherStore.unregisterListener(mWeatherStoreListener);
        mBatteryStore.unregisterListener(mBatteryStoreListener);

        // A connect that is still pending is ended too, so it never reaches this service.
        if (mGoogleApiClient != null) {
            // A connect that is still in progress is ended here as well.
            mGoogleApiClient.disconnect();
        }
    }

    private DataItemStore.DataItemStoreListener mSettingsStoreListener = new DataItemStore.DataItemStoreListener() {
        @Override
        public void onDataItemStoreUpdated(boolean success) {
            // Settings changes are not applied here. Posting the event sends every design reload
            // through onDesignChangedEvent. The success flag is ignored.
            EventBus.get().post(new DesignChangedEvent());
        }
    };

    private DataItemStore.DataItemStoreListener mBatteryStoreListener = new DataItemStore.DataItemStoreListener() {
        @Override
        public void onDataItemStoreUpdated(boolean success) {
            // Updates that arrive before a design loads are dropped; onDesignChangedEvent pushes
            // the current battery and weather values once a design is applied.
            if (mWatchFaceDesign != null) {
                mWatchFaceDesign.onBatteryUpdate(mWatchFaceView, mBatteryStore);
            }
        }
    };

    private DataItemStore.DataItemStoreListener mWeatherStoreListener = new DataItemStore.DataItemStoreListener() {
        @Override
        public void onDataItemStoreUpdated(boolean success) {
            if (mWatchFaceDesign != null) {
                mWatchFaceDesign.onWeatherUpdate(mWatchFaceView, mWeatherStore);
            }
        }
    };

    @Subscribe
    public void onDesignChangedEvent(DesignChangedEvent event) {
        WatchFaceDesignManager watchFaceDesignManager = WatchFaceDesignManager.getInstance();
        // If loading returns null, the field becomes null but the view keeps its current layers.
        // Battery and weather updates then stop reaching the view until a later load succeeds.
        mWatchFaceDesign = watchFaceDesignManager.loadImportedWatchfaceDesign(this, mScale);
        if (mWatchFaceDesign != null) {
            boolean isRound = mPreferences.isWidgetRound();
            mWatchFaceView.setRound(isRound);
            // Clearing before applyDesign stops layers from piling up across reloads. The battery
            // and weather calls after it fill the new face at once instead of waiting for the next
            // store update.
            mWatchFaceView.removeAllLayers();
            mWatchFaceDesign.applyDesign(mWatchFaceView, mSettingsStore);
            mWatchFaceDesign.onBatteryUpdate(mWatchFaceView, mBatteryStore);
            mWatchFaceDesign.onWeatherUpdate(mWatchFaceView, mWeatherStore);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected: " + bundle);
        // Reloads every store now that the wearable connection is up.
        PhoneWatchmakerApplication.getInstance().getStoreContainer().reloadAll(null);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended: " + i);

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed: " + connectionResult);
    }

    private void updateWatch() {
        Log.d(TAG, "updateWatch()");
        // Drawing is skipped while another app is in front, but the tick loop keeps running.
        if (showsHomeScreen()) {
            // Transparent pixels are needed because the bitmap is reused and the face may not
            // cover it fully.
            mBitmap.eraseColor(Color.TRANSPARENT);
            mWatchFaceView.draw(mCanvas);

            RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_layout);
            views.setImageViewBitmap(R.id.widget_layout_image, mBitmap);
            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            // Passing the component name sends the same image to every instance of the widget.
            manager.updateAppWidget(new ComponentName(this, WatchWidget.class), views);
        } else {
            Log.d(TAG, "Doesn't show home screen.");
        }
    }

    // true if the top task's base activity is one of the installed home screen activities
    private boolean showsHomeScreen() {
        Intent homeScreenIntent = new Intent(Intent.ACTION_MAIN);
        homeScreenIntent.addCategory(Intent.CATEGORY_HOME);
        // Asks only for the top task. Its base activity class name is compared, ignoring case,
        // with each activity that handles the home intent; package names are not compared.
        List<ActivityManager.RunningTaskInfo> taskList = mActivityManager.getRunningTasks(1);
        if (taskList.size() > 0) {
            ActivityManager.RunningTaskInfo runningTaskInfo = taskList.get(0);
            List<ResolveInfo> resolveInfos = mPackageManager.queryIntentActivities(homeScreenIntent, 0);
            Iterator<ResolveInfo> i = resolveInfos.iterator();
            while (i.hasNext()) {
                ResolveInfo info = i.next();
                if (runningTaskInfo.baseActivity.getClassName().equalsIgnoreCase(info.activityInfo.name))
                    return true;
            }
        }
        return false;
    }

    private boolean hasActiveWidgets() {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        int[] widgetIDs = manager.getAppWidgetIds(new ComponentName(this, WatchWidget.class));
        // A null array and an empty one both count as no widgets.
        return widgetIDs != null && widgetIDs.length > 0;
    }

    private void onStartMessage() {
        long timeMs = System.currentTimeMillis();
        long delayMs = Math.max(100, (1000 - (timeMs % 1000)));

        // Restarts the loop with the same next-second alignment the Handler uses.
        mHandler.removeMessages(MSG_UPDATE);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE, delayMs);
    }

    private void onStopMessage() {
        mHandler.removeMessages(MSG_UPDATE);
    }
}
