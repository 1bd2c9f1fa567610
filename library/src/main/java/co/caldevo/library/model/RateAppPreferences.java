/*
 * Keeps the state that controls a rate-the-app notification in a private SharedPreferences file: a
 * stop flag, a time value and a show interval. One lazily created instance, built from the
 * application context, serves every caller. Each setter writes synchronously with commit, so a
 * read right after a write sees the new value. When a key is absent the getters fall back to
 * false, 0 and 12 hours (43,200,000 ms).
 */
package co.caldevo.library.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/**
 * Manages preferences for displaying a Rate-the-app notification.
 */
public class RateAppPreferences {

    /**
     * Stored values live under these keys across launches, so changing a key makes earlier values
     * unreadable and brings back the defaults.
     */
    private static final String PREF_STOP_SHOWING_NOTIFICATION = "a";
    private static final String PREF_TIME_WORN = "b";
    private static final String PREF_NOTIFICATION_SHOW_INTERVAL = "c";

    private final SharedPreferences mPrefs;

    private static RateAppPreferences sInstance;

    private RateAppPreferences(Context context) {
        mPrefs = context.getSharedPreferences("rate_app_prefs", Context.MODE_PRIVATE);
    }

    public static RateAppPreferences getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RateAppPreferences.class) {
                if (sInstance == null) {
                    // Holding the application context rather than the caller's context keeps the
                    // long-lived instance from pinning an Activity or receiver.
                    sInstance = new RateAppPreferences(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public void setStopShowingNotification(boolean value) {
        mPrefs.edit().putBoolean(PREF_STOP_SHOWING_NOTIFICATION, value).commit();
    }

    public boolean isStopShowingNotification() {
        return mPrefs.getBoolean(PREF_STOP_SHOWING_NOTIFICATION, false);
    }

    public void setTimeWorn(long value) {
        mPrefs.edit().putLong(PREF_TIME_WORN, value).commit();
    }

    public long getTimeWorn() {
        return mPrefs.getLong(PREF_TIME_WORN, 0L);
    }

    public void setNotificationShowInterval(long value) {
        mPrefs.edit().putLong(PREF_NOTIFICATION_SHOW_INTERVAL, value).commit();
    }

    public long getNotificationShowInterval() {
        return mPrefs.getLong(PREF_NOTIFICATION_SHOW_INTERVAL, TimeUnit.HOURS.toMillis(12));
    }

}
