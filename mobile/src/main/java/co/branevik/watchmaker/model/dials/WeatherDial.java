/*
 * Exports a weather dial. A background and five condition icons are rendered at half scale and
 * saved as PNGs in the target directory, with the icons tinted by the highlight hue. One
 * WeatherConfigElement then maps nine weather conditions onto those icon files plus the
 * background, so several conditions share one image. The dial holds no state, so its recipe hooks
 * are empty.
 */
package co.branevik.watchmaker.model.dials;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.model.SavedDial;
import co.branevik.watchmaker.utils.ExportUtils;
import co.caldevo.common.model.enums.DialPosition;
import co.caldevo.common.model.enums.HighlightColors;
import co.caldevo.common.ui.design.DesignConfig;
import co.caldevo.common.ui.design.config.Image;
import co.caldevo.common.ui.design.config.WeatherConfigElement;
import co.caldevo.common.utils.DialUtils;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.io.File;
import java.io.FileNotFoundException;

public class WeatherDial extends AbstractDial {

    /**
     * Type key passed to the superclass constructor; distinct from the other dial keys shown here
     * (g, h, i).
     */
    public static final String TYPE_NAME = "j";
    public static final int ICON_RES = R.drawable.toolbar_dial_weather;

    /**
     * Scale given to the provider for the background and every icon.
     */
    private static final float EXPORT_SCALE = 0.5f;

    public WeatherDial() {
        super(TYPE_NAME);
    }

    @Override
    public int getIconRes() {
        return ICON_RES;
    }

    @Override
    public void exportDial(DesignConfig config, ScaledDrawable scaledResourcesProvider, File targetDir, DialPosition position, HighlightColors color) throws FileNotFoundException {
        // A null color falls back to hue 0 for all five icons.
        int hue = color == null ? 0 : color.getHsl().getHue();

        // The background is the only layer saved without the hue.
        Drawable dialBackground = scaledResourcesProvider.getScaledDrawable(R.drawable.dial_background, EXPORT_SCALE);
        File bgFile = new File(targetDir, "weather_dial_bg.png");
        ExportUtils.saveDrawable(bgFile, dialBackground, Bitmap.CompressFormat.PNG);

        // Each icon follows the same render, name and save steps. A failed save throws
        // FileNotFoundException before the config element is added, so this call never adds an
        // element that names an unsaved file.
        Drawable icClear = scaledResourcesProvider.getScaledDrawableWithHue(R.drawable.dial_weather_icon_clear, hue, EXPORT_SCALE);
        File icClearFile = new File(targetDir, "weather_dial_ic_clear.png");
        ExportUtils.saveDrawable(icClearFile, icClear, Bitmap.CompressFormat.PNG);

        Drawable icClouds = scaledResourcesProvider.getScaledDrawableWithHue(R.drawable.dial_weather_icon_clouds, hue, EXPORT_SCALE);
        File icCloudsFile = new File(targetDir, "weather_dial_ic_clouds.png");
        ExportUtils.saveDrawable(icCloudsFile, icClouds, Bitmap.CompressFormat.PNG);

        Drawable icRain = scaledResourcesProvider.getScaledDrawableWithHue(R.drawable.dial_weather_icon_rain, hue, EXPORT_SCALE);
        File icRainFile = new File(targetDir, "weather_dial_ic_rain.png");
        ExportUtils.saveDrawable(icRainFile, icRain, Bitmap.CompressFormat.PNG);

        Drawable icThunderstorm = scaledResourcesProvider.getScaledDrawableWithHue(R.drawable.dial_weather_icon_storm, hue, EXPORT_SCALE);
        File icThunderstormFile = new File(targetDir, "weather_dial_thunderstorm.png");
        ExportUtils.saveDrawable(icThunderstormFile, icThunderstorm, Bitmap.CompressFormat.PNG);

        Drawable icMist = scaledResourcesProvider.getScaledDrawableWithHue(R.drawable.dial_weather_icon_mist, hue, EXPORT_SCALE);
        File icMistFile = new File(targetDir, "weather_dial_ic_mist.png");
        ExportUtils.saveDrawable(icMistFile, icMist, Bitmap.CompressFormat.PNG);


        // Few, scattered and broken clouds all reference the single clouds file, and shower rain
        // reuses the rain file. A condition that needs its own image must first get its own
        // drawable, file and save step above before its setter can name it. Setter order here does
        // not affect the files.
        config.addElement(new WeatherConfigElement()
                        .withIconClearSky(new Image().withFileName(icClearFile.getName()))
                        .withIconFewClouds(new Image().withFileName(icCloudsFile.getName()))
                        .withIconScatteredClouds(new Image().withFileName(icCloudsFile.getName()))
                        .withIconBrokenClouds(new Image().withFileName(icCloudsFile.getName()))
                        .withIconShowerRain(new Image().withFileName(icRainFile.getName()))
                        .withIconRain(new Image().withFileName(icRainFile.getName()))
                        .withIconThunderstorm(new Image().withFileName(icThunderstormFile.getName()))
                        .withIconSnow(new Image().withFileName(icRainFile.getName()))
                        .withIconMist(new Image().withFileName(icMistFile.getName()))
                        .withDialBackground(new Image().withFileName(bgFile.getName()))
                        .withDialPosition(DialUtils.getDialPoint(position))
        );
    }

    /**
     * No persisted fields; if the dial gains options, add writes here and matching reads in
     * loadData.
     */
    @Override
    protected void saveData(SavedDial.Builder recipe) {
        // no data
    }

    @Override
    protected void loadData(SavedDial recipe) {
        // no data
    }

}
