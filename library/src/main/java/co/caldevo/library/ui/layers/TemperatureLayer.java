/*
 * Holds a kelvin value set by the caller and, before each visible draw, converts it with the
 * chosen format and sets the rounded number plus its suffix as the text.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.model.TemperatureFormat;
import co.caldevo.library.ui.WatchFace;

/**
 * A temperature given in kelvin, shown in whole degrees of the format with its suffix (Celsius
 * unless set).
 */
public class TemperatureLayer extends TextLayer {

    private double mTemperature;
    private TemperatureFormat mTemperatureFormat = TemperatureFormat.CELSIUS;

    public void setTemperature(double kelvin) {
        mTemperature = kelvin;
    }

    public void setTemperatureFormat(TemperatureFormat temperatureFormat) {
        // Null falls back to Celsius, so preDraw never has a null format.
        mTemperatureFormat = temperatureFormat == null ? TemperatureFormat.CELSIUS
                                                       : temperatureFormat;
    }

    @Override
    protected void preDraw(WatchFace watchFace, Canvas canvas) {
        super.preDraw(watchFace, canvas);
        // Math.round rounds halves up: 21.5 gives 22.
        setText(Math.round(mTemperatureFormat.convertFromKelvin(mTemperature))
                + mTemperatureFormat.getSuffix());
    }
}
