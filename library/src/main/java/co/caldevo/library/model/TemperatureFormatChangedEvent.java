package co.caldevo.library.model;

/**
 * Posted on the library's event bus when the watch is told to show another temperature unit.
 */
public class TemperatureFormatChangedEvent {
    private final TemperatureFormat mTemperatureFormat;

    public TemperatureFormatChangedEvent(TemperatureFormat temperatureFormat) {
        mTemperatureFormat = temperatureFormat;
    }

    public TemperatureFormat getTemperatureFormat() {
        return mTemperatureFormat;
    }
}
