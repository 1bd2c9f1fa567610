/*
 * Sets up the watch app process when it starts. onCreate publishes the instance as a static
 * singleton, creates the settings store and adds it to the shared store container, computes a
 * display scale factor, registers with the event bus and schedules an hourly step-count broadcast.
 * getInstance, getSettingsStore and getScale return null or 0 until onCreate has run.
 */
package co.branevik.wear;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.utils.EventBus;
import co.caldevo.library.model.SmartWatchWearApplication;
import co.caldevo.library.model.datastores.DataItemStoreContainer;
import co.caldevo.library.pedometer.StepCountReceiver;

public class WearWatchmakerApplication extends SmartWatchWearApplication {
    private static final String TAG = "WatchmakerApplication";

    /**
     * Null until onCreate assigns it, so callers that run earlier get null from getInstance.
     */
    private static WearWatchmakerApplication sInstance = null;

    private final DataItemStoreContainer mStoreContainer = DataItemStoreContainer.getInstance();
    private SettingsStore mSettingsStore;

    private float mScale;

    public static WearWatchmakerApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sInstance = this;

        mSettingsStore = new SettingsStore(this);

        mStoreContainer.addStore(mSettingsStore);

        // The scale uses the larger screen side over 320, so a 400×400 screen gives 400 / 320 =
        // 1.25 and a 320×290 screen gives 1.0.
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        Log.i(TAG, String.format("Screen sizes: w: %d, h: %d", dm.widthPixels, dm.heightPixels));
        // scale relative to a 320 px base size
        mScale = Math.max(dm.widthPixels, dm.heightPixels) / 320F;

        // The registration is never undone here; it lasts for the life of the process.
        EventBus.get().register(this);

        // Steps are counted while the watch runs: StepCountReceiver reads the step counter hourly.
        final PendingIntent stepCount = PendingIntent.getBroadcast(this, 0, new Intent(this, StepCountReceiver.class),
                PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, stepCount);
    }

    public SettingsStore getSettingsStore() {
        return mSettingsStore;
    }

    public float getScale() {
        return mScale;
    }
}
