/*
 * Exports an analog battery dial. Four layers are rendered at half scale, saved as PNGs under
 * fixed names in the target directory, and listed by file name in one
 * AnalogWatchBatteryConfigElement added to the design config. The indicators and progress layers
 * take the highlight hue, while the background and hand keep their drawn colors. There is no
 * per-instance data, so the recipe hooks are empty.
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
import co.caldevo.common.ui.design.config.AnalogWatchBatteryConfigElement;
import co.caldevo.common.ui.design.config.Image;
import co.caldevo.common.utils.DialUtils;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.io.File;
import java.io.FileNotFoundException;

public class WatchBatteryDial extends AbstractDial {

    /**
     * Type key passed to the superclass constructor; distinct from the other dial keys shown here
     * (g, h, j).
     */
    public static final String TYPE_NAME = "i";
    public static final int ICON_RES = R.drawable.toolbar_dial_watch_battery_analog;

    /**
     * Scale handed to the drawable provider for each exported layer.
     */
    private static final float EXPORT_SCALE = 0.5f;

    public WatchBatteryDial() {
        super(TYPE_NAME);
    }

    @Override
    public int getIconRes() {
        return ICON_RES;
    }

    @Override
    public void exportDial(DesignConfig config, ScaledDrawable scaledResourcesProvider, File targetDir, DialPosition position, HighlightColors color) throws FileNotFoundException {
        // With no highlight color, both tinted layers use hue 0.
        int hue = color == null ? 0 : color.getHsl().getHue();

        // File names carry a per-dial prefix, so dials that render the same dial_background
        // drawable into one directory do not reuse each other's names.
        Drawable dialBackground = scaledResourcesProvider.getScaledDrawable(R.drawable.dial_background, EXPORT_SCALE);
        File bgFile = new File(targetDir, "analog_watch_battery_dial_bg.png");
        ExportUtils.saveDrawable(bgFile, dialBackground, Bitmap.CompressFormat.PNG);

        Drawable indicators = scaledResourcesProvider.getScaledDrawableWithHue(R.drawable.dial_watch_battery_indicators, hue, EXPORT_SCALE);
        File indicatorsFile = new File(targetDir, "analog_watch_battery_dial_indicators.png");
        ExportUtils.saveDrawable(indicatorsFile, indicators, Bitmap.CompressFormat.PNG);

        // Progress is tinted with the same hue as the indicators, so both follow the highlight
        // color.
        Drawable progress = scaledResourcesProvider.getScaledDrawableWithHue(R.drawable.dial_phone_battery_progress, hue, EXPORT_SCALE);
        File progressFile = new File(targetDir, "analog_watch_battery_dial_progress.png");
        ExportUtils.saveDrawable(progressFile, progress, Bitmap.CompressFormat.PNG);

        // The local name arrow and the file suffix hand refer to the same untinted layer.
        Drawable arrow = scaledResourcesProvider.getScaledDrawable(R.drawable.dial_phone_battery_hand, EXPORT_SCALE);
        File arrowFile = new File(targetDir, "analog_watch_battery_dial_hand.png");
        ExportUtils.saveDrawable(arrowFile, arrow, Bitmap.CompressFormat.PNG);

        // Each setter gets only a file name, so the config must be shipped alongside these PNGs
        // from targetDir. DialUtils turns the position enum into a point.
        config.addElement(new AnalogWatchBatteryConfigElement()
                        .withWatchBatteryIndicators(new Image().withFileName(indicatorsFile.getName()))
                        .withWatchBatteryProgress(new Image().withFileName(progressFile.getName()))
                        .withWatchBatteryHand(new Image().withFileName(arrowFile.getName()))
                        .withDialBackground(new Image().withFileName(bgFile.getName()))
                        .withDialPosition(DialUtils.getDialPoint(position))
        );
    }

    /**
     * If state is added, write it here and read it back in loadData in the same form.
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
