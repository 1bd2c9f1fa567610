/*
 * A compass dial whose save and load hooks do nothing, so its type code alone restores it. Export
 * renders three images at half scale into cacheDir and tints only the arrow with the highlight
 * hue. It then registers a CompassDialConfigElement that names the three files and carries the
 * dial's point.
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
import co.caldevo.common.ui.design.config.CompassDialConfigElement;
import co.caldevo.common.ui.design.config.Image;
import co.caldevo.common.utils.DialUtils;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.io.File;
import java.io.FileNotFoundException;

public class CompasDial extends AbstractDial {
    /**
     * Equals DialFactory.Types.COMPASS; the factory matches saved codes against that constant, so
     * if the two drift apart, saved compass dials stop loading.
     */
    public static final String TYPE_NAME = "a";

    public static final int ICON_RES = R.drawable.toolbar_dial_compass_analog;

    public CompasDial() {
        super(TYPE_NAME);
    }

    @Override
    protected void saveData(SavedDial.Builder builder) {
    }

    @Override
    protected void loadData(SavedDial data) {
    }

    @Override
    public int getIconRes() {
        return ICON_RES;
    }

    @Override
    public void exportDial(DesignConfig config, ScaledDrawable scaledDrawable, File cacheDir,
                           DialPosition dialPosition,
                           HighlightColors highlightColor) throws FileNotFoundException {
        // A null highlight colour falls back to hue 0 instead of failing; the hue is used only for
        // the arrow.
        int hue = (highlightColor == null) ? 0 : highlightColor.getHsl()
                .getHue();
        Drawable dialBackground = scaledDrawable.getScaledDrawable(
                R.drawable.dial_background, 0.5f);
        // The file name is fixed, so a later compass export into the same cacheDir overwrites
        // these images.
        File dialBackgroundFile = new File(cacheDir, "compass_dial_bg.png");
        ExportUtils.saveDrawable(dialBackgroundFile, dialBackground, Bitmap.CompressFormat.PNG);

        Drawable arrow = scaledDrawable.getScaledDrawableWithHue(
                R.drawable.dial_compass_arrow, hue, 0.5f);
        File arrowFile = new File(cacheDir, "compass_dial_arrow.png");
        ExportUtils.saveDrawable(arrowFile, arrow, Bitmap.CompressFormat.PNG);

        Drawable indicators = scaledDrawable.getScaledDrawable(
                R.drawable.dial_compass_indicators, 0.5f);
        File indicatorsFile = new File(cacheDir, "compass_dial_indicators.png");
        ExportUtils.saveDrawable(indicatorsFile, indicators, Bitmap.CompressFormat.PNG);

        // This runs only after all three writes; a FileNotFoundException from any write propagates
        // and leaves config without this element.
        config.addElement(new CompassDialConfigElement()
                .withCompassArrow(new Image().withFileName(arrowFile.getName()))
                .withCompassIndicators(new Image().withFileName(indicatorsFile.getName()))
                .withDialBackground(new Image().withFileName(dialBackgroundFile.getName()))
                .withDialPosition(DialUtils.getDialPoint(dialPosition))
        );

    }
}
