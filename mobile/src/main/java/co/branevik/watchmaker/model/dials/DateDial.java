/*
 * A date dial with no saved settings and no highlight tint. Export renders a single half-scale
 * background into cacheDir and registers a DateDialConfigElement that names that file and carries
 * the dial's point.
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
import co.caldevo.common.ui.design.config.DateDialConfigElement;
import co.caldevo.common.ui.design.config.Image;
import co.caldevo.common.utils.DialUtils;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.io.File;
import java.io.FileNotFoundException;

public class DateDial extends AbstractDial {
    /**
     * Equals DialFactory.Types.DATE, which the factory matches on when it reloads saved dials.
     */
    public static final String TYPE_NAME = "b";

    public static final int ICON_RES = R.drawable.toolbar_dial_date;

    public DateDial() {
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
        // This dial uses its own dial_date_background resource and never reads highlightColor, so
        // the export looks the same for every hue.
        Drawable dialBackground = scaledDrawable.getScaledDrawable(
                R.drawable.dial_date_background, 0.5f);
        File dialBackgroundFile = new File(cacheDir, "date_dial_bg.png");
        ExportUtils.saveDrawable(dialBackgroundFile, dialBackground, Bitmap.CompressFormat.PNG);
        // This is reached only if the write succeeds; a FileNotFoundException skips adding the
        // element.
        config.addElement(new DateDialConfigElement()
                .withDialBackground(new Image().withFileName(dialBackgroundFile.getName()))
                .withDialPosition(DialUtils.getDialPoint(dialPosition)));
    }
}
