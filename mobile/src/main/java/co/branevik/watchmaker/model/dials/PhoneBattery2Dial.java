/*
 * Its save and load hooks are empty, so the type code alone restores this dial. Export writes
 * three half-scale images into cacheDir: the shared dial background without tint, plus a progress
 * background and a progress image that are both tinted with the highlight hue. It then records
 * their file names and the dial's point in the config element.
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
import co.caldevo.common.ui.design.config.DigitalPhoneBatteryConfigElement;
import co.caldevo.common.ui.design.config.Image;
import co.caldevo.common.utils.DialUtils;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Digital phone battery dial. Its TYPE_NAME "e" must match DialFactory.Types.DIGITAL_PHONE_BATTERY, and
 * it exports a DigitalPhoneBatteryConfigElement.
 */
public class PhoneBattery2Dial extends AbstractDial {
    /**
     * DialFactory compares saved codes against its own Types constant, not this field, so changing
     * only this value would make saved dials of this kind fail to reload.
     */
    public static final String TYPE_NAME = "e";

    public static final int ICON_RES = R.drawable.toolbar_dial_phone_battery_digital;

    public PhoneBattery2Dial() {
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
        // A null highlight colour gives hue 0, which is applied to both progress layers.
        int hue = (highlightColor == null) ? 0 : highlightColor.getHsl().getHue();

        Drawable dialBackground = scaledDrawable.getScaledDrawable(
                R.drawable.dial_background, 0.5f);
        File dialBackgroundFile = new File(cacheDir, "digital_phone_battery_dial_bg.png");
        ExportUtils.saveDrawable(dialBackgroundFile, dialBackground, Bitmap.CompressFormat.PNG);

        Drawable progressBg = scaledDrawable.getScaledDrawableWithHue(
                R.drawable.dial_phone_battery_digital_bg, hue, 0.5f);
        // The digital_phone_battery_ prefix keeps these files apart from the watch-battery dial's
        // files, which follow the same three-layer layout in the same cacheDir.
        File progressBgFile = new File(cacheDir, "digital_phone_battery_progress_bg.png");
        ExportUtils.saveDrawable(progressBgFile, progressBg, Bitmap.CompressFormat.PNG);

        Drawable progress = scaledDrawable.getScaledDrawableWithHue(
                R.drawable.dial_second_time_digital_indicator, hue, 0.5f);
        File progressFile = new File(cacheDir, "digital_phone_battery_dial_progress.png");
        ExportUtils.saveDrawable(progressFile, progress, Bitmap.CompressFormat.PNG);

        // The element is added only after every write succeeds; a FileNotFoundException from any
        // write propagates before config changes.
        config.addElement(new DigitalPhoneBatteryConfigElement()
                .withPhoneBatteryBg(new Image().withFileName(progressBgFile.getName()))
                .withPhoneBatteryProgress(new Image().withFileName(progressFile.getName()))
                .withDialBackground(new Image().withFileName(dialBackgroundFile.getName()))
                .withDialPosition(DialUtils.getDialPoint(dialPosition))
        );
    }
}
