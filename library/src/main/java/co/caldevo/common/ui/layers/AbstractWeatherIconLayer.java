/*
 * Shows an icon chosen by a key of type K, with separate key-to-value maps for the active and
 * dimmed modes. Setters store the key, color mask or maps and raise a refresh flag; preDraw then
 * looks the key up in each map and hands the found value, mask and scale to the subclass's
 * getIcon, building both drawables once per change.
 */
package co.caldevo.common.ui.layers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.DrawableLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractWeatherIconLayer<K, V> extends DrawableLayer {

    /**
     * Shared empty fallback so lookups never meet a null map; a lookup in it yields null.
     */
    private final Map<K, V> EMPTY_MAP = Collections.unmodifiableMap(new HashMap<K, V>(0));

    /**
     * setScale does not raise the refresh flag, so a new scale is used only when the icon, mask or
     * a map next changes.
     */
    public float mScale;
    private K mIconKey = null;
    private boolean mNeedsRefresh = false;
    private Integer mColorMask = null;
    private Map<K, V> mIconKeyToValueActive = EMPTY_MAP;
    private Map<K, V> mIconKeyToValueDimmed = EMPTY_MAP;

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setIcon(K icon) {
        mIconKey = icon;
        mNeedsRefresh = true;
    }

    public void setColorMask(Integer colorMask) {
        mColorMask = colorMask;
        mNeedsRefresh = true;
    }

    public void setIconKeyToValueMapActive(HashMap<K, V> map) {
        if (map == null) {
            mIconKeyToValueActive = EMPTY_MAP;
        } else {
            // The caller's map is held, not copied, so later edits to it are seen at the next
            // refresh.
            mIconKeyToValueActive = map;
        }
        mNeedsRefresh = true;
    }

    public void setIconKeyToValueMapDimmed(HashMap<K, V> map) {
        if (map == null) {
            mIconKeyToValueDimmed = EMPTY_MAP;
        } else {
            mIconKeyToValueDimmed = map;
        }
        mNeedsRefresh = true;
    }

    public void setIconKeyToValueMap(HashMap<K, V> map) {
        setIconKeyToValueMapActive(map);
        setIconKeyToValueMapDimmed(map);
    }

    protected abstract Drawable getIcon(
            ScaledDrawable sd,
            V iconValue,
            Integer colorMask,
            float scale);

    @Override
    protected void preDraw(WatchFace watchFace, Canvas canvas) {
        super.preDraw(watchFace, canvas);
        // A key with no entry in a map passes null as the value to getIcon for that mode.
        if (mNeedsRefresh) {
            setActiveDrawable(getIcon(
                    watchFace.getScaledDrawable(),
                    mIconKeyToValueActive.get(mIconKey),
                    mColorMask,
                    mScale));
            setDimmedDrawable(getIcon(
                    watchFace.getScaledDrawable(),
                    mIconKeyToValueDimmed.get(mIconKey),
                    mColorMask,
                    mScale));
            mNeedsRefresh = false;
        }
    }
}
