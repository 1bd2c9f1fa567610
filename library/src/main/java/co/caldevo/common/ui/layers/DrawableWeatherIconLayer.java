/*
 * Keeps drawables directly in the weather icon maps; getIcon returns the looked-up drawable
 * unchanged, ignoring mask and scale, or null when none is mapped.
 */
package co.caldevo.common.ui.layers;

import android.graphics.drawable.Drawable;

import co.caldevo.library.model.WeatherIcon;
import co.caldevo.library.ui.scaling.ScaledDrawable;

public class DrawableWeatherIconLayer extends AbstractWeatherIconLayer<WeatherIcon, Drawable> {
    @Override
    protected Drawable getIcon(
            ScaledDrawable sd,
            Drawable iconValue,
            Integer colorMask,
            float scale) {
        return iconValue;
    }
}
