package co.caldevo.library.model.datastores;

import android.content.Context;

/**
 * Battery levels of the phone and of the watch, each 0..1, and whether the watch should send its
 * own level.
 */
public class BatteryStore extends DataItemStore {
    public static final String PATH = "/phone_battery";

    private static final String KEY_PHONE_LEVEL = "phone_level";
    private static final String KEY_WATCH_LEVEL = "watch_level";
    private static final String KEY_SEND_WATCH_UPDATES = "send_watch_updates";

    public BatteryStore(Context context) {
        super(context, PATH);
    }

    /** The level 0..1, or defValue while none is known. */
    public float getPhoneBatteryLevel(float defValue) {
        return getDataMap().getFloat(KEY_PHONE_LEVEL, defValue);
    }

    public void setPhoneBatteryLevel(float level) {
        getDataMap().putFloat(KEY_PHONE_LEVEL, level);
    }

    /** The level 0..1, or defValue while none is known. */
    public float getWatchBatteryLevel(float defValue) {
        return getDataMap().getFloat(KEY_WATCH_LEVEL, defValue);
    }

    public void setWatchBatteryLevel(float level) {
        getDataMap().putFloat(KEY_WATCH_LEVEL, level);
    }

    public boolean isSendWatchBatteryUpdates() {
        return getDataMap().getBoolean(KEY_SEND_WATCH_UPDATES, false);
    }

    public void setSendWatchBatteryUpdates(boolean send) {
        getDataMap().putBoolean(KEY_SEND_WATCH_UPDATES, send);
    }
}
