/*
 * Turns three decoded images into a compass dial on a watch face: a static background, a
 * CompassLayer carrying the indicator image, and an arrow image, all placed at one shared dial
 * position. The nested Builder collects the images and the position. loadDirectoryData decodes the
 * images into drawables at the given scale, and applyDesign then wraps each drawable in a layer.
 * loadDirectoryData has to run first, because until then the drawable fields are null. Every
 * layer's visibility while dimmed follows the disable-ambient setting read from the store.
 */
package co.caldevo.common.ui.design.config;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.ui.design.BasicWatchFaceDesignElement;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.CompassLayer;
import co.caldevo.library.ui.layers.DrawableLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;
import co.caldevo.library.utils.RefreshRate;

import java.io.File;

public class CompassDialDesignElement extends BasicWatchFaceDesignElement {

    /**
     * Image descriptors kept from the Builder; only loadDirectoryData reads them, turning them
     * into the drawable fields below.
     */
    private final Image mDialBgImage;
    private final Image mArrowImage;
    private final Image mIndicatorsImage;
    private final PointF mDialPosition;

    /**
     * Drawables decoded from the images above; null until loadDirectoryData runs, and replaced on
     * each later call.
     */
    private Drawable mBgDrawable;
    private Drawable mArrowDrawable;
    private Drawable mIndicatorsDrawable;

    private CompassDialDesignElement(Image dialBgImage,
                                     Image arrowImage,
                                     Image indicatorsImage,
                                     PointF dialPosition) {
        mDialBgImage = dialBgImage;
        mArrowImage = arrowImage;
        mIndicatorsImage = indicatorsImage;
        mDialPosition = dialPosition;
    }

    @Override
    public void loadDirectoryData(Context context, float scale, File directory) {

        // One ScaledDrawable instance is fetched and shared by all three decodes.
        ScaledDrawable sd = ScaledDrawable.getInstance(context);

        // Decode drawables
        mBgDrawable = decodeDrawable(sd, directory, mDialBgImage, scale);
        mArrowDrawable = decodeDrawable(sd, directory, mArrowImage, scale);
        mIndicatorsDrawable = decodeDrawable(sd, directory, mIndicatorsImage, scale);
    }

    @Override
    public void applyDesign(WatchFace watchFace, SettingsStore store) {

        // Read once so the three layers agree: true keeps every layer visible in dimmed mode,
        // false hides them.
        boolean disableAmbient = store.isDisableAmbientMode();

        DrawableLayer dialLayer = new DrawableLayer();
        dialLayer.setDrawable(mBgDrawable);
        dialLayer.setPosition(mDialPosition);
        dialLayer.setVisibleWhenDimmed(disableAmbient);
        watchFace.addLayer(dialLayer);

        // Only the indicator image goes into a CompassLayer; the background and arrow use plain
        // DrawableLayers, and the layers are added in the order background, indicators, arrow.
        CompassLayer compassLayer = new CompassLayer();
        compassLayer.setDrawable(mIndicatorsDrawable);
        compassLayer.setPosition(mDialPosition);
        compassLayer.setVisibleWhenDimmed(disableAmbient);
        watchFace.addLayer(compassLayer);

        DrawableLayer arrowLayer = new DrawableLayer();
        arrowLayer.setDrawable(mArrowDrawable);
        arrowLayer.setPosition(mDialPosition);
        arrowLayer.setVisibleWhenDimmed(disableAmbient);
        watchFace.addLayer(arrowLayer);

    }

    @Override
    public RefreshRate getRequestedRefreshRate(SettingsStore store) {
        // Fixed at 15 frames per second whatever the settings hold.
        return RefreshRate.FPS_15;
    }

    /**
     * Nothing is validated: any image or position left unset reaches the element as null.
     */
    public static class Builder {

        private Image mDialBgImage;
        private Image mArrowImage;
        private Image mIndicatorsImage;
        private PointF mDialPosition;

        public Builder setDialBgImage(Image dialBgImage) {
            this.mDialBgImage = dialBgImage;
            return this;
        }

        public Builder setArrowImage(Image arrowImage) {
            this.mArrowImage = arrowImage;
            return this;
        }

        public Builder setIndicatorsImage(Image indicatorsImage) {
            this.mIndicatorsImage = indicatorsImage;
            return this;
        }

        public Builder setDialPosition(PointF dialPosition) {
            this.mDialPosition = dialPosition;
            return this;
        }

        public CompassDialDesignElement create() {
            return new CompassDialDesignElement(mDialBgImage,
                                                mArrowImage,
                                                mIndicatorsImage,
                                                mDialPosition);
        }

    }

}
