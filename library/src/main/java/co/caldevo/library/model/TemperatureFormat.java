/*
 * Converts temperatures between kelvin and Celsius or Fahrenheit; each constant supplies its own
 * pair of conversions, plus a display label and unit suffix.
 */
package co.caldevo.library.model;

/**
 * Temperature units; temperatures travel in kelvin and are converted for display.
 */
public enum TemperatureFormat {
    CELSIUS("Celsius", "°C") {
        @Override
        public double convertFromKelvin(double kelvin) {
            // Example: 300 K gives 300 - 273.15 = 26.85 °C.
            return kelvin - 273.15;
        }

        @Override
        public double convertToKelvin(double celsius) {
            return celsius + 273.15;
        }
    },
    FAHRENHEIT("Fahrenheit", "°F") {
        @Override
        public double convertFromKelvin(double kelvin) {
            // Example: 300 K gives 300 * 9 / 5 - 459.67 = 80.33 °F.
            return kelvin * 9 / 5 - 459.67;
        }

        @Override
        public double convertToKelvin(double fahrenheit) {
            // Inverse of the above: (80.33 + 459.67) * 5 / 9 = 300 K.
            return (fahrenheit + 459.67) * 5 / 9;
        }
    };

    private final String mLabel;
    private final String mSuffix;

    TemperatureFormat(String label, String suffix) {
        mLabel = label;
        mSuffix = suffix;
    }

    public abstract double convertFromKelvin(double kelvin);

    public abstract double convertToKelvin(double value);

    public String getLabel() {
        return mLabel;
    }

    /** Shown after the number, e.g. "23°C". */
    public String getSuffix() {
        return mSuffix;
    }
}
