/*
 * An analog phone-battery dial with no saved settings. Export writes four half-scale PNGs into
 * cacheDir: the shared dial background and the hand without tint, and the indicators and progress
 * tinted with the highlight hue. It then adds an AnalogPhoneBatteryConfigElement that names all
 * four files and carries the dial's point. The analog_ prefix keeps these files apart from the
 * digital phone-battery dial's files in the same directory.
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
import co.caldevo.common.ui.design.config.AnalogPhoneBatteryConfigElement;
import co.caldevo.common.ui.design.config.Image;
import co.caldevo.common.utils.DialUtils;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.io.File;
import java.io.FileNotFoundException;

public class PhoneBatteryDial extends AbstractDial {
    /**
     * Equals DialFactory.Types.PHONE_BATTERY, the analog variant; the digital phone-battery dial
     * uses the code "e".
     */
    public static final String TYPE_NAME = "f";

    public static final int ICON_RES = R.drawable.toolbar_dial_phone_battery_analog;

    public PhoneBatteryDial() {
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
        // A null highlight colour gives hue 0, which is used only by the indicators and progress
        // layers.
        int hue = (highlightColor == null) ? 0 : highlightColor.getHsl().getHue();

        Drawable dialBackground = scaledDrawable.getScaledDrawable(
                R.drawable.dial_background, 0.5f);
        File dialBackgroundFile = new File(cacheDir, "analog_phone_battery_dial_bg.png");
        ExportUtils.saveDrawable(dialBackgroundFile, dialBackground, Bitmap.CompressFormat.PNG);

        Drawable indicators = scaledDrawable.getScaledDrawableWithHue(
                R.drawable.dial_phone_battery_indicators, hue, 0.5f);
        File indicatorsFile = new File(cacheDir, "analog_phone_battery_dial_indicators.png");
        ExportUtils.saveDrawable(indicatorsFile, indicators, Bitmap.CompressFormat.PNG);

        Drawable progress = scaledDrawable.getScaledDrawableWithHue(
                R.drawable.dial_phone_battery_progress, hue, 0.5f);
        File progressFile = new File(cacheDir, "analog_phone_battery_dial_progress.png");
        ExportUtils.saveDrawable(progressFile, progress, Bitmap.CompressFormat.PNG);

        // The hand stays untinted whatever the highlight colour.
        Drawable hand = scaledDrawable.getScaledDrawable(
                R.drawable.dial_phone_battery_hand, 0.5f);
        File handFile = new File(cacheDir, "analog_phone_battery_dial_hand.png");
        ExportUtils.saveDrawable(handFile, hand, Bitmap.CompressFormat.PNG);

        // This runs only after all four files are saved; a FileNotFoundException from any write
        // propagates before config is touched.
        config.addElement(new AnalogPhoneBatteryConfigElement()
                .withPhoneBatteryIndicators(new Image().withFileName(indicatorsFile.getName()))
                .withPhoneBatteryProgress(new Image().withFileName(progressFile.getName()))
                .withPhoneBatteryHand(new Image().withFileName(handFile.getName()))
                .withDialBackground(new Image().withFileName(dialBackgroundFile.getName()))
                .withDialPosition(DialUtils.getDialPoint(dialPosition))
        );
    }
}
