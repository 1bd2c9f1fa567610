/*
 * A lazily created singleton over a private SharedPreferences file that stores whether the watch
 * screen is round. The watch face writes it from its window insets, and DataListenerService reads
 * it when a phone connects.
 */
package co.branevik.wear.model;

import android.content.Context;
import android.content.SharedPreferences;

public class WatchPreferences {

    private static final String PREFERENCES_NAME = "WatchPreferences";

    private static final String KEY_IS_WATCH_ROUND = "isRound";

    private static WatchPreferences sInstance;

    private SharedPreferences prefs;

    private WatchPreferences(final Context context) {
        prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked lazy creation; only the first caller's context is used, and later context
     * arguments are ignored.
     */
    public static WatchPreferences getPreferences(Context context) {
        if (sInstance == null) {
            synchronized (WatchPreferences.class) {
                if (sInstance == null) {
                    sInstance = new WatchPreferences(context);
                }
            }
        }

        return sInstance;
    }

    public void setIsWatchRound(final boolean isRound) {
        // commit writes synchronously, so a read straight after this call sees the new value.
        prefs.edit().putBoolean(KEY_IS_WATCH_ROUND, isRound).commit();
    }

    public boolean isWatchRound() {
        // Defaults to round until a shape has been stored.
        return prefs.getBoolean(KEY_IS_WATCH_ROUND, true);
    }

}
