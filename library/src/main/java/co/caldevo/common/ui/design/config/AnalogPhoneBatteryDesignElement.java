/*
 * Runtime counterpart of the phone battery dial config: it decodes the dial's four images from a
 * design directory, builds an AnalogBatteryLayer from them and sets that layer's progress as phone
 * battery updates arrive. The calls must come in order. loadDirectoryData fills the drawable
 * fields, applyDesign hands them to a new layer and adds it to the watch face, and onBatteryUpdate
 * then works on that layer. Instances are created through the Builder.
 */
package co.caldevo.common.ui.design.config;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.ui.design.BasicWatchFaceDesignElement;
import co.caldevo.common.ui.layers.AnalogBatteryLayer;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.scaling.ScaledDrawable;
import co.caldevo.library.utils.RefreshRate;

import java.io.File;

public class AnalogPhoneBatteryDesignElement extends BasicWatchFaceDesignElement
{
	/**
	 * Image descriptors from the config, fixed at construction; the drawable fields below stay
	 * null until loadDirectoryData decodes them.
	 */
	private final Image mDialBgImage;
	private final Image mIndicatorsImage;
	private final Image mBatteryHandImage;
	private final Image mBatteryProgressImage;
	private final PointF mDialPosition;

	private Drawable mBgDrawable;
	private Drawable mIndicatorsDrawable;
	/**
	 * Decoded from the hand image; the layer receives it as its arrow.
	 */
	private Drawable mArrowDrawable;
	private Drawable mProgressDrawable;
	/**
	 * Created in applyDesign and null until then, so onBatteryUpdate must not run before
	 * applyDesign.
	 */
	private AnalogBatteryLayer mBatteryLayer;

	public AnalogPhoneBatteryDesignElement(Image dialBgImage, Image indicatorsImage, Image batteryHandImage, Image batteryProgressImage, PointF dialPosition)
	{
		mDialBgImage = dialBgImage;
		mIndicatorsImage = indicatorsImage;
		mBatteryHandImage = batteryHandImage;
		mBatteryProgressImage = batteryProgressImage;
		mDialPosition = dialPosition;
	}

	@Override
	public void loadDirectoryData(Context context, float scale, File directory)
	{
		final ScaledDrawable scaledDrawable = ScaledDrawable.getInstance(context);

		// All four images are decoded at the same scale, so they keep their relative
		// sizes on the dial.
		mBgDrawable = decodeDrawable(scaledDrawable, directory, mDialBgImage, scale);
		mIndicatorsDrawable = decodeDrawable(scaledDrawable, directory, mIndicatorsImage, scale);
		mArrowDrawable = decodeDrawable(scaledDrawable, directory, mBatteryHandImage, scale);
		mProgressDrawable = decodeDrawable(scaledDrawable, directory, mBatteryProgressImage, scale);
	}

	@Override
	public void applyDesign(WatchFace watchFace, SettingsStore settings)
	{
		// When ambient mode is disabled in the settings, the layer stays visible while the watch
		// face is dimmed.
		final boolean disableAmbientMode = settings.isDisableAmbientMode();

		mBatteryLayer = new AnalogBatteryLayer()
			.setArrowDrawable(mArrowDrawable)
			.setBgDrawable(mBgDrawable)
			.setIndicatorsDrawable(mIndicatorsDrawable)
			.setProgressDrawable(mProgressDrawable);

		mBatteryLayer.setPosition(mDialPosition);
		mBatteryLayer.setVisibleWhenDimmed(disableAmbientMode);

		watchFace.addLayer(mBatteryLayer);
	}

	@Override
	public void onBatteryUpdate(WatchFace watchFace, BatteryStore batteryStore)
	{
		super.onBatteryUpdate(watchFace, batteryStore);

		// The phone level read from the store goes straight into the layer's progress, with no
		// scaling in this method.
		final float level = batteryStore.getPhoneBatteryLevel(1.0F);
		mBatteryLayer.setProgress(level);
	}

	/**
	 * Progress changes only in onBatteryUpdate, so the dial asks for no periodic refresh.
	 */
	@Override
	public RefreshRate getRequestedRefreshRate(SettingsStore settingsStore)
	{
		return RefreshRate.NEVER;
	}

	/**
	 * Collects the five constructor arguments in any order; a field that is never set reaches the
	 * element as null.
	 */
	public static class Builder
	{
		private Image mDialBgImage;
		private Image mIndicatorsImage;
		private Image mBatteryHandImage;
		private Image mBatteryProgressImage;
		private PointF mDialPosition;

		public Builder setDialBgImage(Image dialBgImage) {
			this.mDialBgImage = dialBgImage;
			return this;
		}

		public Builder setIndicatorsImage(Image indicatorsImage) {
			this.mIndicatorsImage = indicatorsImage;
			return this;
		}

		public Builder setBatteryHandImage(Image batteryHandImage) {
			this.mBatteryHandImage = batteryHandImage;
			return this;
		}

		public Builder setBatteryProgressImage(Image batteryProgressImage) {
			this.mBatteryProgressImage = batteryProgressImage;
			return this;
		}

		public Builder setDialPosition(PointF dialPosition) {
			this.mDialPosition = dialPosition;
			return this;
		}

		public AnalogPhoneBatteryDesignElement create() {
			return new AnalogPhoneBatteryDesignElement(mDialBgImage, mIndicatorsImage, mBatteryHandImage, mBatteryProgressImage, mDialPosition);
		}
	}
}
