/*
 * Holds the type code that tells one kind of dial from another and draws a hue-tinted icon preview
 * centred on a point. saveDial turns a dial into a SavedDial by writing that code and then letting
 * the subclass add its own fields. DialFactory reads the code back to rebuild the matching
 * subclass, so the code a subclass passes to the constructor must equal a DialFactory.Types entry.
 */
package co.branevik.watchmaker.model.dials;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import co.branevik.watchmaker.model.SavedDial;
import co.caldevo.common.model.enums.DialPosition;
import co.caldevo.common.model.enums.HighlightColors;
import co.caldevo.common.ui.design.DesignConfig;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class AbstractDial {
    public static final String KEY_TYPE = "dial_type";

    /**
     * Gson reads and writes this under the "dial_type" key, and no method shown here changes it
     * after construction.
     */
    @SerializedName(KEY_TYPE)
    private final String mType;

    protected AbstractDial(String type) {
        this.mType = type;
    }

    /**
     * Returns type of current dial. <p/> For all types
     *
     * @see {@link co.branevik.watchmaker.model.dials.DialFactory.Types}
     */
    public String getType() {
        return mType;
    }

    /**
     * Final so every subclass saves in the same order: type code first, then saveData's own
     * fields, then build. DialFactory.loadDial picks the class from type_name, so a SavedDial
     * without it could not be restored.
     */
    public final SavedDial saveDial() {
        SavedDial.Builder builder = new SavedDial.Builder();
        builder.type_name(mType);
        saveData(builder);
        return builder.build();
    }

    protected abstract void saveData(SavedDial.Builder builder);

    /**
     * Called by DialFactory.loadDial on a fresh instance made from the saved type code.
     */
    protected abstract void loadData(SavedDial data);

    public abstract int getIconRes();

    /**
     * Each implementation writes its images into cacheDir, then adds one element to config that
     * stores only the bare file names.
     */
    public abstract void exportDial(DesignConfig config, ScaledDrawable scaledDrawable,
                                    File cacheDir,
                                    DialPosition dialPosition,
                                    HighlightColors highlightColor) throws FileNotFoundException;

    public void drawPreviewImage(Canvas canvas, ScaledDrawable scaledDrawable,
                                 HighlightColors highlightColors, float scale,
                                 PointF position) {
        // The hue is read with no null check, so callers must pass a non-null highlightColors.
        int hue = highlightColors.getHsl()
                .getHue();
        Drawable drawable = scaledDrawable.getScaledDrawableWithHue(this.getIconRes(), hue,
                scale);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // Centres the icon on position using integer halves, so an odd size loses a pixel: a width
        // of 101 at x 50.0 gives left 0 and right 100.
        drawable.setBounds((int) (position.x - width / 2),
                (int) (position.y - height / 2),
                (int) (position.x + width / 2),
                (int) (position.y + height / 2));
        drawable.draw(canvas);
    }

}
