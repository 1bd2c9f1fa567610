/*
 * A digital second-time dial whose empty save and load hooks mean its type code alone restores it.
 * Export renders three half-scale images into cacheDir: the shared dial background, a hue-tinted
 * indicator and an untinted time background. It then registers a DigitalSecondTimeConfigElement
 * that names the three files and carries the dial's point.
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
import co.caldevo.common.ui.design.config.DigitalSecondTimeConfigElement;
import co.caldevo.common.ui.design.config.Image;
import co.caldevo.common.utils.DialUtils;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.io.File;
import java.io.FileNotFoundException;

public class DigitalSecondTimeDial extends AbstractDial {
    /**
     * Equals DialFactory.Types.DIGITAL_SECOND_TIME; keep the two in step so saved dials reload as
     * this class.
     */
    public static final String TYPE_NAME = "c";

    public static final int ICON_RES = R.drawable.toolbar_dial_second_time_digital;

    public DigitalSecondTimeDial() {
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
        // A null highlight colour gives hue 0; only the indicator image is tinted with it.
        int hue = (highlightColor == null) ? 0 : highlightColor.getHsl()
                .getHue();
        Drawable dialBackground = scaledDrawable.getScaledDrawable(
                R.drawable.dial_background, 0.5f);
        // The prefix is fixed per dial type, so exports of different dial types into one cacheDir
        // keep separate files, while a repeat export of this type replaces its own.
        File dialBackgroundFile = new File(cacheDir, "digital_second_time_dial_bg.png");
        ExportUtils.saveDrawable(dialBackgroundFile, dialBackground, Bitmap.CompressFormat.PNG);

        Drawable indicators = scaledDrawable.getScaledDrawableWithHue(
                R.drawable.dial_second_time_digital_indicator, hue, 0.5f);
        File indicatorsFile = new File(cacheDir, "digital_second_time_dial_indicators.png");
        ExportUtils.saveDrawable(indicatorsFile, indicators, Bitmap.CompressFormat.PNG);

        Drawable timeBg = scaledDrawable.getScaledDrawable(
                R.drawable.dial_second_time_digital_bg, 0.5f);
        File timeBgFile = new File(cacheDir, "digital_second_time_dial_time_bg.png");
        ExportUtils.saveDrawable(timeBgFile, timeBg, Bitmap.CompressFormat.PNG);

        // The hue-tinted indicator file is what the element receives as its progress image; each
        // Image holds only a file name, not a path.
        config.addElement(new DigitalSecondTimeConfigElement()
                .withDigitalSecondTimeBg(new Image().withFileName(timeBgFile.getName()))
                .withDigitalSecondTimeProgress(new Image().withFileName(indicatorsFile.getName()))
                .withDialBackground(new Image().withFileName(dialBackgroundFile.getName()))
                .withDialPosition(DialUtils.getDialPoint(dialPosition))
        );

    }
}
