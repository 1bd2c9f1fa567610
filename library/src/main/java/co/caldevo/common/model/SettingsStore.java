/*
 * Typed getters and setters over the data map of the store at PATH, one map key per setting. Enum
 * settings are saved as their constant names through putEnum and read back through getEnum, which
 * falls back to each getter's default. Number and flag settings go straight into the map with a
 * default on read. The setters only write the map and send nothing themselves.
 */
package co.caldevo.common.model;

import android.content.Context;

import co.caldevo.common.model.enums.AlertPosition;
import co.caldevo.common.model.enums.DateOptions;
import co.caldevo.common.model.enums.InteractiveModeLength;
import co.caldevo.common.model.enums.InteractivityOptions;
import co.caldevo.common.model.enums.PeekCardsBg;
import co.caldevo.common.model.enums.PeekCardsSize;
import co.caldevo.library.model.datastores.DataItemStore;

/**
 * The face settings chosen on the phone (and the app picked on the watch), shared by both
 * devices. Each getter has the default the face uses before any settings arrived.
 */
public class SettingsStore extends DataItemStore {
    /**
     * The constructor binds the store to this path, so every SettingsStore instance reads and
     * writes the same map.
     */
    public static final String PATH = "/settings";

    /**
     * These strings are the stored key names, so renaming one makes saved values for that setting
     * read back as the getter's default.
     */
    private static final String KEY_DATE_OPTIONS = "date_options";
    private static final String KEY_SECOND_TIME_OFFSET = "second_time_offset";
    private static final String KEY_DISCRETE_SECONDS = "discrete_seconds";
    private static final String KEY_DISABLE_AMBIENT_MODE = "disable_ambient_mode";
    private static final String KEY_INTERACTIVE_MODE_LENGTH = "interactive_mode_length";
    private static final String KEY_ALERTS_POSITION = "alerts_position";
    private static final String KEY_OK_GOOGLE_POSITION = "ok_google_position";
    private static final String KEY_PEEK_CARDS_SIZE = "peek_cards_size";
    private static final String KEY_PEEK_CARDS_BG = "peek_cards_bg";
    private static final String KEY_INTERACTIVITY = "interactivity";
    private static final String KEY_SELECTED_APP_PACKAGE = "selected_app_package";
    private static final String KEY_SELECTED_APP_CLASS = "selected_app_class";

    public SettingsStore(Context context) {
        super(context, PATH);
    }

    /**
     * Any stored name that matches no DateOptions constant, or no stored value at all, reads as
     * MONTH.
     */
    public DateOptions getDateOptions() {
        return getEnum(KEY_DATE_OPTIONS, DateOptions.values(), DateOptions.MONTH);
    }

    /**
     * Passing null stores "", which matches no constant and so reads back as MONTH.
     */
    public void setDateOptions(DateOptions dateOptions) {
        putEnum(KEY_DATE_OPTIONS, dateOptions);
    }

    /** Milliseconds added to the current time for the second time zone dials; 0 by default. */
    public long getSecondTimeOffset() {
        // An absent key gives 0, so the second dials show the same time as the main time.
        return getDataMap().getLong(KEY_SECOND_TIME_OFFSET, 0);
    }

    public void setSecondTimeOffset(long offset) {
        getDataMap().putLong(KEY_SECOND_TIME_OFFSET, offset);
    }

    /** Whether the seconds hand ticks instead of sweeping; off by default. */
    public boolean isDiscreteSeconds() {
        return getDataMap().getBoolean(KEY_DISCRETE_SECONDS, false);
    }

    public void setDiscreteSeconds(boolean discreteSeconds) {
        getDataMap().putBoolean(KEY_DISCRETE_SECONDS, discreteSeconds);
    }

    /** Whether the face keeps its full look in ambient mode; off by default. */
    public boolean isDisableAmbientMode() {
        return getDataMap().getBoolean(KEY_DISABLE_AMBIENT_MODE, false);
    }

    public void setDisableAmbientMode(boolean disableAmbientMode) {
        getDataMap().putBoolean(KEY_DISABLE_AMBIENT_MODE, disableAmbientMode);
    }

    /**
     * Returns SECONDS_5 until a valid name is stored.
     */
    public InteractiveModeLength getInteractiveModeLength() {
        return getEnum(KEY_INTERACTIVE_MODE_LENGTH, InteractiveModeLength.values(), InteractiveModeLength.SECONDS_5);
    }

    public void setInteractiveModeLength(InteractiveModeLength length) {
        putEnum(KEY_INTERACTIVE_MODE_LENGTH, length);
    }

    public AlertPosition getAlertsPosition() {
        return getEnum(KEY_ALERTS_POSITION, AlertPosition.values(), AlertPosition.TOP);
    }

    public void setAlertsPosition(AlertPosition position) {
        putEnum(KEY_ALERTS_POSITION, position);
    }

    /**
     * Uses the same AlertPosition constants as the alerts setting but its own key, so the two
     * positions change independently.
     */
    public AlertPosition getOkGooglePosition() {
        return getEnum(KEY_OK_GOOGLE_POSITION, AlertPosition.values(), AlertPosition.TOP);
    }

    public void setOkGooglePosition(AlertPosition position) {
        putEnum(KEY_OK_GOOGLE_POSITION, position);
    }

    public PeekCardsSize getPeekCardsSize() {
        return getEnum(KEY_PEEK_CARDS_SIZE, PeekCardsSize.values(), PeekCardsSize.SHORT);
    }

    public void setPeekCardsSize(PeekCardsSize size) {
        putEnum(KEY_PEEK_CARDS_SIZE, size);
    }

    public PeekCardsBg getPeekCardsBg() {
        return getEnum(KEY_PEEK_CARDS_BG, PeekCardsBg.values(), PeekCardsBg.OPAQUE);
    }

    public void setPeekCardsBg(PeekCardsBg bg) {
        putEnum(KEY_PEEK_CARDS_BG, bg);
    }

    public InteractivityOptions getInteractivity() {
        return getEnum(KEY_INTERACTIVITY, InteractivityOptions.values(), InteractivityOptions.SHOW_ALL_INFO);
    }

    public void setInteractivity(InteractivityOptions interactivity) {
        putEnum(KEY_INTERACTIVITY, interactivity);
    }

    /** The app a tap opens with {@link InteractivityOptions#OPEN_APP}. */
    public void setSelectedApp(String packageName, String className) {
        // Both parts are written together, but each getter reads its own key with no check that
        // the other is set.
        getDataMap().putString(KEY_SELECTED_APP_PACKAGE, packageName);
        getDataMap().putString(KEY_SELECTED_APP_CLASS, className);
    }

    /** Null until an app is picked. */
    public String getSelectedAppPackageName() {
        return getDataMap().getString(KEY_SELECTED_APP_PACKAGE);
    }

    /** Null until an app is picked. */
    public String getSelectedAppClassName() {
        return getDataMap().getString(KEY_SELECTED_APP_CLASS);
    }

    /**
     * Reads the stored string and returns the constant whose name() equals it. For example,
     * "TRANSLUCENT" under the peek background key gives PeekCardsBg.TRANSLUCENT, while an absent
     * key, "" or a renamed constant gives defValue. Reordering constants is harmless because names
     * are stored, not ordinals.
     */
    private <T extends Enum<T>> T getEnum(String key, T[] values, T defValue) {
        String name = getDataMap().getString(key);
        for (T value : values) {
            // value.name() is the receiver, so a missing (null) stored name only fails the match
            // and never throws.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return defValue;
    }

    private void putEnum(String key, Enum<?> value) {
        // Null is saved as "" and not as a missing key, and "" never equals a constant name.
        getDataMap().putString(key, value == null ? "" : value.name());
    }
}
