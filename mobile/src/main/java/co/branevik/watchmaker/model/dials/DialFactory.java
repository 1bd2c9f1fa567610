/*
 * Converts between dial objects and their SavedDial form. Saving delegates to the dial's own
 * saveDial. Loading reads type_name, builds a fresh instance through createInstanceByType, then
 * passes the SavedDial to that instance's loadData. The one-letter codes in Types drive the lookup
 * and must equal each dial class's TYPE_NAME. A null dial, a null SavedDial, a missing code or an
 * unknown code each give null rather than an exception.
 */
package co.branevik.watchmaker.model.dials;

import android.text.TextUtils;

import co.branevik.watchmaker.model.SavedDial;

public final class DialFactory {

    /**
     * Save dial in model object.
     */
    public static SavedDial saveDial(AbstractDial abstractDial) {
        return abstractDial == null ? null : abstractDial.saveDial();
    }

    /**
     * Restore dial from model.
     */
    public static AbstractDial loadDial(SavedDial savedDial) {
        if (savedDial == null) {
            return null;
        }

        // loadData runs only for a recognised code; with an unknown code this returns null and the
        // saved fields are ignored.
        AbstractDial abstractDial = createInstanceByType(savedDial.type_name);
        if (abstractDial != null) {
            abstractDial.loadData(savedDial);
        }

        return abstractDial;
    }

    public static AbstractDial createInstanceByType(String typeName) {
        // A null or zero-length code returns null before any comparison is made.
        if (TextUtils.isEmpty(typeName)) {
            return null;
        }

        AbstractDial abstractDial = null;
        // Matching is exact and case-sensitive, so "A" matches nothing and gives null; each call
        // creates a new instance, so callers never share a dial.
        if (Types.COMPASS.equals(typeName)) {
            abstractDial = new CompasDial();
        } else if (Types.DATE.equals(typeName)) {
            abstractDial = new DateDial();
        } else if (Types.DIGITAL_SECOND_TIME.equals(typeName)) {
            abstractDial = new DigitalSecondTimeDial();
        } else if (Types.DIGITAL_WATCH_BATTERY.equals(typeName)) {
            abstractDial = new DigitalWatchBatteryDial();
        } else if (Types.DIGITAL_PHONE_BATTERY.equals(typeName)) {
            abstractDial = new PhoneBattery2Dial();
        } else if (Types.PHONE_BATTERY.equals(typeName)) {
            abstractDial = new PhoneBatteryDial();
        } else if (Types.SECOND_TIME.equals(typeName)) {
            abstractDial = new SecondTimeDial();
        } else if (Types.TEXT.equals(typeName)) {
            abstractDial = new TextDial();
        } else if (Types.WATCH_BATTERY.equals(typeName)) {
            abstractDial = new WatchBatteryDial();
        } else if (Types.WEATHER.equals(typeName)) {
            abstractDial = new WeatherDial();
        }
        return abstractDial;
    }

    /**
     * These codes are stored in saved dials, so changing one orphans dials saved under the old
     * value; each must stay unique so that it maps to exactly one class.
     */
    public static final class Types {
        public static final String COMPASS = "a";
        public static final String DATE = "b";
        public static final String DIGITAL_SECOND_TIME = "c";
        public static final String DIGITAL_WATCH_BATTERY = "d";
        public static final String DIGITAL_PHONE_BATTERY = "e";
        public static final String PHONE_BATTERY = "f";
        public static final String SECOND_TIME = "g";
        public static final String TEXT = "h";
        public static final String WATCH_BATTERY = "i";
        public static final String WEATHER = "j";
    }
}
