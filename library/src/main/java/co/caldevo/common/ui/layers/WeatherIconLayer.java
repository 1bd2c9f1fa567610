/*
 * Shows a weather icon loaded by file name through the watch face's scaled-drawable source, with
 * separate icon-to-file-name maps for the active and dimmed modes. Setters store the icon, color
 * mask or maps and raise a refresh flag; preDraw then resolves the icon in both maps and loads
 * both drawables once per change, tinted when a mask is set.
 */
package co.caldevo.common.ui.layers;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import co.caldevo.library.model.WeatherIcon;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.DrawableLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.util.HashMap;

public class WeatherIconLayer extends DrawableLayer {

    /**
     * Empty fallback used in place of a null map; nothing here adds entries, so with it every
     * lookup gives a null drawable.
     */
    private static final HashMap<WeatherIcon, String> DEFAULT_ICON_TO_FILE_NAME =
            new HashMap<>();

    /**
     * setScale does not raise the refresh flag; a new scale applies only at the next icon, mask or
     * map change.
     */
    public float mScale;

    private HashMap<WeatherIcon, String> mIconNameToResActive = DEFAULT_ICON_TO_FILE_NAME;
    private HashMap<WeatherIcon, String> mIconNameToResDimmed = DEFAULT_ICON_TO_FILE_NAME;
    private WeatherIcon mIcon = null;
    private boolean mNeedsRefresh = false;
    private Integer mColorMask = null;

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setIcon(WeatherIcon icon) {
        mIcon = icon;
        mNeedsRefresh = true;
    }

    public void setColorMask(Integer colorMask) {
        mColorMask = colorMask;
        mNeedsRefresh = true;
    }

    public void setIconNameToDrawableResourceMapActive(HashMap<WeatherIcon, String> map) {
        if (map == null) {
            mIconNameToResActive = DEFAULT_ICON_TO_FILE_NAME;
        } else {
            // The caller's map is kept by reference, so later edits to it are seen at the next
            // refresh.
            mIconNameToResActive = map;
        }
        mNeedsRefresh = true;
    }

    public void setIconNameToDrawableResourceMapDimmed(HashMap<WeatherIcon, String> map) {
        if (map == null) {
            mIconNameToResDimmed = DEFAULT_ICON_TO_FILE_NAME;
        } else {
            mIconNameToResDimmed = map;
        }
        mNeedsRefresh = true;
    }

    public void setIconNameToDrawableResourceMap(HashMap<WeatherIcon, String> map) {
        setIconNameToDrawableResourceMapActive(map);
        setIconNameToDrawableResourceMapDimmed(map);
    }

    /**
     * Returns null for a null icon or an icon with no file name; otherwise loads the file at the
     * given scale, with the mask color applied when mask is non-null.
     */
    private static Drawable getIcon(
            ScaledDrawable sd,
            WeatherIcon iconName,
            Integer mask,
            HashMap<WeatherIcon, String> map,
            float scale) {
        BitmapDrawable drawable = null;
        if (iconName != null) {
            String fileName = map.get(iconName);
            if (fileName != null) {
                drawable =
                        mask == null
                                ? sd.getScaledDrawable(fileName, scale)
                                : sd.getScaledDrawableWithColor(fileName, mask, scale);
            }
        }
        return drawable;
    }

    @Override
    protected void preDraw(WatchFace watchFace, Canvas canvas) {
        super.preDraw(watchFace, canvas);
        if (mNeedsRefresh) {
            setActiveDrawable(getIcon(
                    watchFace.getScaledDrawable(),
                    mIcon,
                    mColorMask,
                    mIconNameToResActive,
                    mScale));
            setDimmedDrawable(getIcon(
                    watchFace.getScaledDrawable(),
                    mIcon,
                    mColorMask,
                    mIconNameToResDimmed,
                    mScale));
            mNeedsRefresh = false;
        }
    }
}
