package co.caldevo.library.mobile;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The phone's own preferences for the watch services.
 */
public class SmartWatchPreferences {
    private static final String KEY_LAST_WATCH_AWAKE = "last_watch_awake";
    private static final String KEY_PHONE_BATTERY_CHECKING = "phone_battery_checking";

    private final SharedPreferences mPreferences;

    public SmartWatchPreferences(Context context) {
        mPreferences = context.getSharedPreferences("smart_watch_preferences", Context.MODE_PRIVATE);
    }

    /** When the phone last heard from the watch, in ms since the epoch; 0 if never. */
    public void setLastWatchAwakeReceivedDate(long time) {
        mPreferences.edit().putLong(KEY_LAST_WATCH_AWAKE, time).apply();
    }

    /** Whether the phone's battery level is sent to the watch; on unless turned off. */
    public boolean isPhoneBatteryCheckingOn() {
        return mPreferences.getBoolean(KEY_PHONE_BATTERY_CHECKING, true);
    }
}
