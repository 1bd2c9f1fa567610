/*
 * Exports a second time dial by rendering four layers at half scale, saving each as a PNG in the
 * target directory, and then adding one SecondTimeConfigElement that names those files. Only the
 * indicator layer is tinted with the highlight hue. The dial has no fields, so saveData and
 * loadData add nothing to the recipe.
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
import co.caldevo.common.ui.design.config.SecondTimeConfigElement;
import co.caldevo.common.utils.DialUtils;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.io.File;
import java.io.FileNotFoundException;

public class SecondTimeDial extends AbstractDial {

    /**
     * Type key passed to the superclass constructor; distinct from the other dial keys shown here
     * (h, i, j).
     */
    public static final String TYPE_NAME = "g";
    public static final int ICON_RES = R.drawable.toolbar_dial_second_time;

    /**
     * Scale passed to the drawable provider for every exported layer.
     */
    private static final float EXPORT_SCALE = 0.5f;

    public SecondTimeDial() {
        super(TYPE_NAME);
    }

    @Override
    public int getIconRes() {
        return ICON_RES;
    }

    @Override
    public void exportDial(DesignConfig config, ScaledDrawable scaledResourcesProvider, File targetDir, DialPosition position, HighlightColors color) throws FileNotFoundException {
        // A null color still goes through the tinting path, using hue 0 for the indicators.
        int hue = color == null ? 0 : color.getHsl().getHue();

        // All layers are saved before the config element is built, so a FileNotFoundException
        // leaves the config unchanged.
        Drawable dialBackground = scaledResourcesProvider.getScaledDrawable(R.drawable.dial_background, EXPORT_SCALE);
        File bgFile = new File(targetDir, "second_time_dial_bg.png");
        ExportUtils.saveDrawable(bgFile, dialBackground, Bitmap.CompressFormat.PNG);

        Drawable indicators = scaledResourcesProvider.getScaledDrawableWithHue(R.drawable.dial_second_time_indicators, hue, EXPORT_SCALE);
        File indicatorsFile = new File(targetDir, "second_time_dial_indicators.png");
        ExportUtils.saveDrawable(indicatorsFile, indicators, Bitmap.CompressFormat.PNG);

        Drawable hour = scaledResourcesProvider.getScaledDrawable(R.drawable.dial_second_time_hour, EXPORT_SCALE);
        File hourFile = new File(targetDir, "second_time_dial_hour.png");
        ExportUtils.saveDrawable(hourFile, hour, Bitmap.CompressFormat.PNG);

        Drawable min = scaledResourcesProvider.getScaledDrawable(R.drawable.dial_second_time_minute, EXPORT_SCALE);
        File minFile = new File(targetDir, "second_time_dial_minute.png");
        ExportUtils.saveDrawable(minFile, min, Bitmap.CompressFormat.PNG);

        // The config stores bare file names, so it resolves only next to the PNGs written above in
        // targetDir.
        config.addElement(new SecondTimeConfigElement()
                        .withSecondTimeIndicators(new Image().withFileName(indicatorsFile.getName()))
                        .withSecondTimeHour(new Image().withFileName(hourFile.getName()))
                        .withSecondTimeMinute(new Image().withFileName(minFile.getName()))
                        .withDialBackground(new Image().withFileName(bgFile.getName()))
                        .withDialPosition(DialUtils.getDialPoint(position))
        );
    }



    /**
     * If this dial gains a field, write it here and read it back in loadData in the same form.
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
