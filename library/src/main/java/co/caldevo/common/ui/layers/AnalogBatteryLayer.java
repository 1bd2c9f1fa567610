/*
 * Stacks a background, an indicator drawable, a round progress arc and an arrow as children of one
 * compound layer, and drives the arc and arrow from a single progress value. Children are added in
 * init, where the layer also registers on the event bus; onDestroy unregisters it.
 */
package co.caldevo.common.ui.layers;

import android.graphics.drawable.Drawable;

import co.caldevo.common.utils.EventBus;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.CompoundBasicLayer;
import co.caldevo.library.ui.layers.DrawableLayer;
import co.caldevo.library.ui.layers.RoundProgressLayer;

public class AnalogBatteryLayer extends CompoundBasicLayer {

    private DrawableLayer mBgLayer = new DrawableLayer();
    private DrawableLayer mIndicatorsLayer = new DrawableLayer();
    private RoundProgressLayer mProgressLayer = new RoundProgressLayer();
    private DrawableLayer mArrowLayer = new DrawableLayer();

    public AnalogBatteryLayer setBgDrawable(Drawable drawable) {
        mBgLayer.setDrawable(drawable);
        return this;
    }

    public AnalogBatteryLayer setArrowDrawable(Drawable drawable) {
        mArrowLayer.setDrawable(drawable);
        return this;
    }

    public AnalogBatteryLayer setIndicatorsDrawable(Drawable drawable) {
        mIndicatorsLayer.setDrawable(drawable);
        return this;
    }

    public AnalogBatteryLayer setProgressDrawable(Drawable drawable) {
        mProgressLayer.setProgressDrawable(drawable);
        return this;
    }

    @Override
    protected void init(WatchFace watchFace) {
        super.init(watchFace);
        addLayer(mBgLayer);
        addLayer(mIndicatorsLayer);
        // The arc starts at -180 degrees and runs reversed, matching the arrow's -180 degree
        // rotation at zero progress.
        mProgressLayer.setReversedDirection(true);
        mProgressLayer.setStartAngle(-180);
        addLayer(mProgressLayer);
        addLayer(mArrowLayer);
        EventBus.get().register(this);
    }

    @Override
    public void onDestroy(WatchFace watchFace) {
        super.onDestroy(watchFace);
        EventBus.get().unregister(this);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setProgress(float progress) {
        // For progress 0 to 1 the arrow turns from -180 to 180 degrees: 0 gives -180, 0.5 gives 0,
        // 1 gives 180.
        mArrowLayer.setRotation(360f * progress - 180f);
        mProgressLayer.setProgress(progress);
    }
}
