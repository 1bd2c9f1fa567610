package co.caldevo.library.model.datastores;

import android.content.Context;

import co.caldevo.library.model.TemperatureFormat;
import co.caldevo.library.model.WeatherIcon;

/**
 * The weather the phone fetched: temperature in kelvin, icon, sunrise and sunset as local HHMM
 * (e.g. 632 for 6:32), and the temperature unit to show.
 */
public class WeatherStore extends DataItemStore {
    public static final String PATH = "/weather";

    private static final String KEY_TEMPERATURE = "temperature";
    private static final String KEY_ICON = "icon";
    private static final String KEY_SUNRISE = "sunrise";
    private static final String KEY_SUNSET = "sunset";
    private static final String KEY_TEMPERATURE_FORMAT = "temperature_format";

    public WeatherStore(Context context) {
        super(context, PATH);
    }

    /** Kelvin; -1 while no weather is known. */
    public double getTemperature() {
        return getDataMap().getDouble(KEY_TEMPERATURE, -1);
    }

    public void setTemperature(double kelvin) {
        getDataMap().putDouble(KEY_TEMPERATURE, kelvin);
    }

    public WeatherIcon getWeatherIcon(WeatherIcon defValue) {
        String name = getDataMap().getString(KEY_ICON);
        if (name != null) {
            for (WeatherIcon icon : WeatherIcon.values()) {
                if (icon.name().equals(name)) {
                    return icon;
                }
            }
        }
        return defValue;
    }

    /** A null icon clears it. */
    public void setWeatherIcon(WeatherIcon icon) {
        getDataMap().putString(KEY_ICON, icon == null ? "" : icon.name());
    }

    /** HHMM local time; 600 while unknown. */
    public int getSunrise() {
        return getDataMap().getInt(KEY_SUNRISE, 600);
    }

    public void setSunrise(int hourMinute) {
        getDataMap().putInt(KEY_SUNRISE, hourMinute);
    }

    /** HHMM local time; 1800 while unknown. */
    public int getSunset() {
        return getDataMap().getInt(KEY_SUNSET, 1800);
    }

    public void setSunset(int hourMinute) {
        getDataMap().putInt(KEY_SUNSET, hourMinute);
    }

    /** Celsius until one is chosen. */
    public TemperatureFormat getTemperatureFormat() {
        String name = getDataMap().getString(KEY_TEMPERATURE_FORMAT);
        return TemperatureFormat.FAHRENHEIT.name().equals(name)
                ? TemperatureFormat.FAHRENHEIT : TemperatureFormat.CELSIUS;
    }

    public void setTemperatureFormat(TemperatureFormat format) {
        getDataMap().putString(KEY_TEMPERATURE_FORMAT, format.name());
    }
}
