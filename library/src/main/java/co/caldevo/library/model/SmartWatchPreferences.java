/*
 * Keeps the watch's chosen temperature unit in a private SharedPreferences file and reads it back,
 * with Celsius as the fallback.
 */
package co.caldevo.library.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The watch's own preferences.
 */
public class SmartWatchPreferences {
    private static final String KEY_TEMPERATURE_FORMAT = "temperature_format";

    private final SharedPreferences mPreferences;

    public SmartWatchPreferences(Context context) {
        mPreferences = context.getSharedPreferences("smart_watch_preferences", Context.MODE_PRIVATE);
    }

    /** Celsius until one is chosen. */
    public TemperatureFormat getTemperatureFormat() {
        String name = mPreferences.getString(KEY_TEMPERATURE_FORMAT, null);
        // Only the exact name FAHRENHEIT selects Fahrenheit; a missing, empty or unrecognised
        // value gives Celsius.
        return TemperatureFormat.FAHRENHEIT.name().equals(name)
                ? TemperatureFormat.FAHRENHEIT : TemperatureFormat.CELSIUS;
    }

    public void setTemperatureFormat(TemperatureFormat format) {
        // apply() writes in the background; format must not be null, since its name() is what gets
        // stored.
        mPreferences.edit().putString(KEY_TEMPERATURE_FORMAT, format.name()).apply();
    }
}
