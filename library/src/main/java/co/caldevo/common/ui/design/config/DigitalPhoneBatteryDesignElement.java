/*
 * Shows the phone battery on a dial: a background, an icon image over it, a round progress layer,
 * and a percentage text, all placed at the dial position. loadDirectoryData decodes the three
 * images and keeps the scale. applyDesign builds and adds the layers, starting at full charge, and
 * onBatteryUpdate then moves the progress and the text to the level reported by the BatteryStore.
 * The calls must come in that order, because the drawables and the two updated layers stay null
 * until the earlier steps set them.
 */
package co.caldevo.common.ui.design.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.ui.design.BasicWatchFaceDesignElement;
import co.caldevo.common.ui.layers.SuffixedTextLayer;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.DrawableLayer;
import co.caldevo.library.ui.layers.RoundProgressLayer;
import co.caldevo.library.ui.layers.TextLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;
import co.caldevo.library.utils.RefreshRate;

import java.io.File;

public class DigitalPhoneBatteryDesignElement extends BasicWatchFaceDesignElement {

    private final Image mDialBgImage;
    private final Image mPhoneBatteryBgImage;
    private final Image mPhoneBatteryProgressImage;
    private final PointF mDialPosition;
    private Drawable mBgDrawable;
    /**
     * Decoded from the phone battery background image.
     */
    private Drawable mIndicatorsDrawable;
    private Drawable mProgressDrawableActive;
    /**
     * Kept from applyDesign so onBatteryUpdate can change them; each applyDesign call replaces
     * them, so updates reach only the latest layers.
     */
    private RoundProgressLayer mBatteryLayer;
    private TextLayer mPercentTextLayer;
    /**
     * Scale from loadDirectoryData; the percent text size is 12 times this, e.g. 18 at a scale of
     * 1.5.
     */
    private float mScale;

    private DigitalPhoneBatteryDesignElement(Image dialBgImage,
                                             Image phoneBatteryBgImage,
                                             Image phoneBatteryProgressImage,
                                             PointF dialPosition) {
        mDialBgImage = dialBgImage;
        mPhoneBatteryBgImage = phoneBatteryBgImage;
        mPhoneBatteryProgressImage = phoneBatteryProgressImage;
        mDialPosition = dialPosition;
    }

    @Override
    public void loadDirectoryData(Context context, float scale, File directory) {
        mScale = scale;
        ScaledDrawable sd = ScaledDrawable.getInstance(context);

        // Decode drawables
        mBgDrawable = decodeDrawable(sd, directory, mDialBgImage, scale);
        mIndicatorsDrawable = decodeDrawable(sd, directory, mPhoneBatteryBgImage, scale);
        mProgressDrawableActive = decodeDrawable(sd, directory, mPhoneBatteryProgressImage, scale);
    }

    @Override
    public void applyDesign(WatchFace watchFace, SettingsStore store) {

        boolean disableAmbient = store.isDisableAmbientMode();

        DrawableLayer dialLayer = new DrawableLayer();
        dialLayer.setDrawable(mBgDrawable);
        dialLayer.setPosition(mDialPosition);
        dialLayer.setVisibleWhenDimmed(disableAmbient);
        watchFace.addLayer(dialLayer);

        DrawableLayer indicatorsLayer = new DrawableLayer();
        indicatorsLayer.setDrawable(mIndicatorsDrawable);
        indicatorsLayer.setPosition(mDialPosition);
        indicatorsLayer.setVisibleWhenDimmed(disableAmbient);
        watchFace.addLayer(indicatorsLayer);

        mBatteryLayer = new RoundProgressLayer();
        mBatteryLayer.setProgressDrawable(mProgressDrawableActive);
        mBatteryLayer.setPosition(mDialPosition);
        // The progress direction is reversed, and the layer starts full with a 100% label until
        // the first battery update.
        mBatteryLayer.setReversedDirection(true);
        mBatteryLayer.setProgress(1f);
        mBatteryLayer.setVisibleWhenDimmed(disableAmbient);
        watchFace.addLayer(mBatteryLayer);

        mPercentTextLayer = new SuffixedTextLayer();
        mPercentTextLayer.setTextSize(12 * mScale);
        // Light grey text, RGB 204, 204, 204.
        mPercentTextLayer.setTextColor(Color.rgb(204, 204, 204));
        mPercentTextLayer.setAnchorY(0);
        // AnchorY is 0 and y is shifted by 0.015625, i.e. 1/64 in the position's units, from the
        // dial position.
        mPercentTextLayer.setPosition(mDialPosition.x, mDialPosition.y + 0.015625f);
        mPercentTextLayer.setText("100%");
        mPercentTextLayer.setVisibleWhenDimmed(disableAmbient);
        watchFace.addLayer(mPercentTextLayer);

    }

    @Override
    public void onBatteryUpdate(WatchFace watchFace, BatteryStore store) {
        super.onBatteryUpdate(watchFace, store);

        // The level is used as a 0 to 1 fraction: the text shows level times 100, truncated by the
        // int cast, so 0.456 shows 45%.
        float phoneBatteryLevel = store.getPhoneBatteryLevel(1f);
        mBatteryLayer.setProgress(phoneBatteryLevel);
        mPercentTextLayer.setText((int) (phoneBatteryLevel * 100) + "%");
    }

    @Override
    public RefreshRate getRequestedRefreshRate(SettingsStore store) {
        // NEVER whatever the settings hold; the battery layers are changed through
        // onBatteryUpdate.
        return RefreshRate.NEVER;
    }

    /**
     * No checks; unset values reach the element as null.
     */
    public static class Builder {

        private Image mDialBgImage;
        private Image mPhoneBatteryBgImage;
        private Image mPhoneBatteryProgressImage;
        private PointF mDialPosition;

        public Builder setDialBgImage(Image dialBgImage) {
            this.mDialBgImage = dialBgImage;
            return this;
        }

        public Builder setPhoneBatteryBgImage(Image phoneBatteryBgImage) {
            this.mPhoneBatteryBgImage = phoneBatteryBgImage;
            return this;
        }

        public Builder setPhoneBatteryProgressImage(Image phoneBatteryProgressImage) {
            this.mPhoneBatteryProgressImage = phoneBatteryProgressImage;
            return this;
        }

        public Builder setDialPosition(PointF dialPosition) {
            this.mDialPosition = dialPosition;
            return this;
        }

        public DigitalPhoneBatteryDesignElement create() {
            return new DigitalPhoneBatteryDesignElement(mDialBgImage, mPhoneBatteryBgImage, mPhoneBatteryProgressImage,
                    mDialPosition);
        }

    }

}
