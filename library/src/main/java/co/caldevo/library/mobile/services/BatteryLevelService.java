package co.caldevo.library.mobile.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.SystemClock;

import co.caldevo.library.mobile.SmartWatchMobileApplication;
import co.caldevo.library.model.datastores.BatteryStore;

/**
 * Reads the phone's battery level into the BatteryStore and commits it, so the watch gets it.
 * Runs once per start command: periodically from the alarm set by startUpdates, or at once with
 * createUpdateNowIntent.
 */
public class BatteryLevelService extends Service {

  private static final long UPDATE_INTERVAL_MS = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

  /** Sets a repeating alarm that starts this service; the first run is right away. */
  public static void startUpdates(Context context) {
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent pendingIntent = PendingIntent.getService(context, 0, createUpdateNowIntent(context),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
        UPDATE_INTERVAL_MS, pendingIntent);
  }

  /** An intent that, passed to startService, sends the current level at once. */
  public static Intent createUpdateNowIntent(Context context) {
    return new Intent(context, BatteryLevelService.class);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The sticky ACTION_BATTERY_CHANGED broadcast holds the last known level; no receiver needed.
    Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (battery != null) {
      int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
      int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
      if (level >= 0 && scale > 0) {
        BatteryStore store = SmartWatchMobileApplication.getInstance().getBatteryStore();
        store.setPhoneBatteryLevel(level / (float) scale);
        store.commit(null);
      }
    }
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
