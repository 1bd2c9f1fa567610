/*
 * Lists the weather conditions that have icons, each with a readable label.
 */
package co.caldevo.library.model;

/**
 * Weather conditions the faces have icons for.
 */
public enum WeatherIcon {
    /**
     * WeatherStore stores and matches these by name(), so renaming a constant makes stored items
     * fall back to the default icon.
     */
    CLEAR_SKY("Clear sky"),
    FEW_CLOUDS("Few clouds"),
    SCATTERED_CLOUDS("Scattered clouds"),
    BROKEN_CLOUDS("Broken clouds"),
    SHOWER_RAIN("Shower rain"),
    RAIN("Rain"),
    THUNDERSTORM("Thunderstorm"),
    SNOW("Snow"),
    MIST("Mist");

    private final String mLabel;

    WeatherIcon(String label) {
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }
}
