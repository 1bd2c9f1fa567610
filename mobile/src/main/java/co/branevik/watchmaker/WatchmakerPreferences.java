/*
 * A single shared wrapper over a private SharedPreferences file. It stores the widget shape, the
 * last watchface id, a counter for new watchface ids, the initial-data flag and the
 * location-permission flag. Every setter writes with a blocking commit, and changing the widget
 * shape also posts a DesignChangedEvent.
 */
package co.branevik.watchmaker;

import android.content.Context;
import android.content.SharedPreferences;

import co.branevik.watchmaker.events.DesignChangedEvent;
import co.caldevo.common.utils.EventBus;

public class WatchmakerPreferences {

    private static final String KEY_IS_WIDGET_ROUND = "a";
    private static final String KEY_LAST_WATCHFACE_ID = "b";
    private static final String KEY_MAX_WATCHFACE_ID = "c";
    private static final String KEY_IS_INITIAL_DATA_LOADED = "d";
    private static final String KEY_LOCATION_PERMISSION_SHOWN = "e";

    private final SharedPreferences mPreferences; 

    /**
     * The first call creates the instance from the context it is given; later calls ignore their
     * context argument.
     */
    public static WatchmakerPreferences getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WatchmakerPreferences.class) {
                if (sInstance == null) {
                    sInstance = new WatchmakerPreferences(context);
                }
            }
        }
        return sInstance;
    }

    private static WatchmakerPreferences sInstance;

    private WatchmakerPreferences(Context context) {
        mPreferences = context.getSharedPreferences("watchmaker_preferences", Context.MODE_PRIVATE);
    }

    public boolean isWidgetRound() {
        // Defaults to round when no value has been stored yet.
        return mPreferences.getBoolean(KEY_IS_WIDGET_ROUND, true);
    }

    public boolean isInitialDataLoaded() {
        return mPreferences.getBoolean(KEY_IS_INITIAL_DATA_LOADED, false);
    }

    public void setInitialDataLoaded(boolean isLoaded) {
        //Always true
        mPreferences.edit().putBoolean(KEY_IS_INITIAL_DATA_LOADED, true).commit();
    }

    public void setWidgetRound(boolean isRound) {
        mPreferences.edit().putBoolean(KEY_IS_WIDGET_ROUND, isRound).commit();
        // Posted after the commit, so subscribers that read isWidgetRound get the new value.
        EventBus.get().post(new DesignChangedEvent());
    }

    public void setLastWachfaceId(long id) {
        mPreferences.edit().putLong(KEY_LAST_WATCHFACE_ID, id).commit();
    }

    public long getLastWatchfaceId(long defValue) {
        // Returns the caller's defValue when no id has been saved yet.
        return mPreferences.getLong(KEY_LAST_WATCHFACE_ID, defValue);
    }

    /**
     * Synchronized so two callers cannot read the same maximum and both return it. The counter
     * starts at 0, so the first call returns 1, the next 2, and so on, and each value is saved
     * before it is returned.
     */
    public synchronized long getNewWatchfaceId() {
        long newId = mPreferences.getLong(KEY_MAX_WATCHFACE_ID, 0) + 1;
        mPreferences.edit().putLong(KEY_MAX_WATCHFACE_ID, newId).commit();
        return newId;
    }

    public void setLocationPermissionShown(boolean shown) {
        mPreferences.edit().putBoolean(KEY_LOCATION_PERMISSION_SHOWN, shown).commit();
    }

    public boolean isLocationPermissionShown() {
        return mPreferences.getBoolean(KEY_LOCATION_PERMISSION_SHOWN, false);
    }
}
