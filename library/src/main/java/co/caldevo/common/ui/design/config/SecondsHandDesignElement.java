/*
 * Turns a configured hand image into a seconds-hand layer on the watch face. loadDirectoryData
 * decodes the image into a Drawable that applyDesign later gives to a new SecondsHandLayer, so it
 * must run first. The discrete-seconds setting chooses both how the hand moves and the refresh
 * rate.
 */
package co.caldevo.common.ui.design.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.ui.design.BasicWatchFaceDesignElement;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.SecondsHandLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;
import co.caldevo.library.utils.RefreshRate;

import java.io.File;

/**
 * Seconds hand design element.
 */
public class SecondsHandDesignElement extends BasicWatchFaceDesignElement {
    private final Image mHandImage;

    /** Drawable used for the hand */
    private Drawable mDrawable;

    /** Creates a SecondsHandDesignElement */
    public SecondsHandDesignElement(
            Image handImage
    ) {
        mHandImage = handImage;
    }

    /**
     * Decodes mHandImage against rootDir at the given scale and keeps the result for applyDesign.
     */
    @Override
    public void loadDirectoryData(Context context, float scale, File rootDir) {
        ScaledDrawable scaledDrawable = ScaledDrawable.getInstance(context);
        mDrawable = decodeDrawable(scaledDrawable, rootDir, mHandImage, scale);
    }

    @Override
    public void applyDesign(WatchFace watchFace, SettingsStore settingsStore) {
        SecondsHandLayer layer = new SecondsHandLayer();
        layer.setDrawable(mDrawable);
        // The seconds hand is hidden whenever the face is dimmed, whatever the settings say.
        layer.setVisibleWhenDimmed(false);
        // Sweeping is the inverse of the discrete-seconds setting, which matches the rate chosen
        // in getRequestedRefreshRate.
        layer.setSweepSeconds(!settingsStore.isDiscreteSeconds());
        watchFace.addLayer(layer);
    }

    /**
     * Discrete ticks need one frame per second, while a sweeping hand asks for 15 frames per
     * second.
     */
    @Override
    public RefreshRate getRequestedRefreshRate(SettingsStore settingsStore) {
        return settingsStore.isDiscreteSeconds()
                ? RefreshRate.ONCE_PER_SECOND
                : RefreshRate.FPS_15;
    }


    public static class Builder {
        private Image mHandImage;

        /** Sets the image for the watch hand. */
        public Builder setHandImage(Image handImage) {
            mHandImage = handImage;
            return this;
        }

        public SecondsHandDesignElement create() {
            return new SecondsHandDesignElement(mHandImage);
        }
    }
}
