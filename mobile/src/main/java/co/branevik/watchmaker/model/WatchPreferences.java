/*
 * Keeps one app-wide flag, whether the watch is round, in a private SharedPreferences file. A
 * single instance is created on the first getPreferences call and reused, so any Context passed
 * later is ignored.
 */
package co.branevik.watchmaker.model;

import android.content.Context;
import android.content.SharedPreferences;

public class WatchPreferences {

    private static final String PREFERENCES_NAME = "WatchPreferences";
    private static final String KEY_IS_WATCH_ROUND = "isRound";

    private static WatchPreferences sWatchPreferences;

    private SharedPreferences mPrefs;

    private WatchPreferences(Context context) {
        mPrefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static WatchPreferences getPreferences(Context context) {
        if (sWatchPreferences == null) {
            sWatchPreferences = new WatchPreferences(context);
        }
        return sWatchPreferences;
    }

    public void setIsWatchRound(boolean isRound) {
        // commit() writes synchronously on the calling thread.
        mPrefs.edit().putBoolean(KEY_IS_WATCH_ROUND, isRound).commit();
    }

    public boolean isWatchRound() {
        // Until setIsWatchRound is called, this reports true.
        return mPrefs.getBoolean(KEY_IS_WATCH_ROUND, true);
    }
}
