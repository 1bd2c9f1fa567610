package co.caldevo.library.mobile.weather;

import android.Manifest;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import co.caldevo.library.mobile.SmartWatchMobileApplication;
import co.caldevo.library.model.WeatherIcon;
import co.caldevo.library.model.datastores.WeatherStore;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

/**
 * Asks the weather server for the weather at the phone's last known location and puts the
 * answer (temperature in kelvin, icon, sunrise and sunset as local HHMM) into the WeatherStore,
 * which is then committed to the watch. Without location permission, a location, network or a
 * server address it does nothing.
 *
 * <p>The server's base address is the system property {@value #SERVER_URL_PROPERTY}, e.g.
 * http://127.0.0.1:8089; the service asks GET {base}/weather?lat=..&lon=..
 */
public class WeatherCheckingService extends IntentService {

  private static final String TAG = "WeatherCheckingService";

  public static final String SERVER_URL_PROPERTY = "weather.server.url";

  private static final String ACTION_UPDATE = "co.caldevo.library.mobile.weather.UPDATE";
  private static final String ACTION_CHECK = "co.caldevo.library.mobile.weather.CHECK";

  private static final long UPDATE_INTERVAL_MS = AlarmManager.INTERVAL_HALF_HOUR;

  private static final String PREFS_NAME = "weather_checking";
  private static final String KEY_LAST_UPDATE = "last_update";

  public WeatherCheckingService() {
    super(TAG);
  }

  /** Sets the periodic alarm and checks the weather if the last answer is old. */
  public static void startUpdates(Context context) {
    setupAlarmIfNeeded(context);
    checkWeatherIfNeeded(context);
  }

  /** Asks for the weather at once. */
  public static void updateNow(Context context) {
    context.startService(new Intent(context, WeatherCheckingService.class).setAction(ACTION_UPDATE));
  }

  /** Asks for the weather only when the last answer is older than the update interval. */
  public static void checkWeatherIfNeeded(Context context) {
    context.startService(new Intent(context, WeatherCheckingService.class).setAction(ACTION_CHECK));
  }

  /** Sets the repeating update alarm unless it is already set. */
  public static void setupAlarmIfNeeded(Context context) {
    Intent intent = new Intent(context, WeatherCheckingService.class).setAction(ACTION_UPDATE);
    if (PendingIntent.getService(context, 0, intent,
        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null) {
      return;
    }
    PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
        SystemClock.elapsedRealtime() + UPDATE_INTERVAL_MS, UPDATE_INTERVAL_MS, pendingIntent);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    if (intent != null && ACTION_CHECK.equals(intent.getAction())
        && System.currentTimeMillis() - prefs.getLong(KEY_LAST_UPDATE, 0) < UPDATE_INTERVAL_MS) {
      return;
    }
    String serverUrl = System.getProperty(SERVER_URL_PROPERTY);
    Location location = getLastLocation();
    if (serverUrl == null || location == null || !isNetworkConnected()) {
      Log.d(TAG, "No server address, location or network; weather not checked.");
      return;
    }
    final Answer answer;
    final WeatherIcon icon;
    try {
      answer = fetch(serverUrl, location);
      icon = answer.icon == null ? null : WeatherIcon.valueOf(answer.icon);
    } catch (Exception e) {
      Log.w(TAG, "Weather request failed: " + e);
      return;
    }
    prefs.edit().putLong(KEY_LAST_UPDATE, System.currentTimeMillis()).apply();
    // Store listeners redraw views, so the store is changed on the main thread.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        WeatherStore store = SmartWatchMobileApplication.getInstance().getWeatherStore();
        store.setTemperature(answer.temp);
        store.setWeatherIcon(icon);
        store.setSunrise(toHourMinute(answer.sunrise));
        store.setSunset(toHourMinute(answer.sunset));
        store.commit(null);
      }
    });
  }

  private Location getLastLocation() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      return null;
    }
    LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    Location newest = null;
    for (String provider : locationManager.getProviders(true)) {
      Location location = locationManager.getLastKnownLocation(provider);
      if (location != null && (newest == null || location.getTime() > newest.getTime())) {
        newest = location;
      }
    }
    return newest;
  }

  private boolean isNetworkConnected() {
    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    NetworkInfo info = cm.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  private static Answer fetch(String serverUrl, Location location) throws Exception {
    URL url = new URL(serverUrl + "/weather?lat=" + location.getLatitude() + "&lon=" + location.getLongitude());
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setConnectTimeout(10000);
    connection.setReadTimeout(10000);
    try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
      Answer answer = new Gson().fromJson(reader, Answer.class);
      if (answer == null) {
        throw new IllegalStateException("empty answer");
      }
      return answer;
    } finally {
      connection.disconnect();
    }
  }

  /** Local time of day as HHMM, e.g. 6:32 gives 632. */
  private static int toHourMinute(long epochSeconds) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(epochSeconds * 1000);
    return calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
  }

  /** The server's answer: kelvin, WeatherIcon name, sunrise and sunset in epoch seconds. */
  private static class Answer {
    double temp;
    String icon;
    long sunrise;
    long sunset;
  }
}
