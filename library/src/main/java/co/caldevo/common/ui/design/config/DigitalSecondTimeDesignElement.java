/*
 * Builds a dial that shows the time in a second time zone. loadDirectoryData decodes and scales
 * three images once and stores the scale factor. applyDesign then stacks four layers on one dial
 * position: the dial background, a progress background, a reversed progress layer and digital
 * clock text shifted by the configured second-time offset. loadDirectoryData must run before
 * applyDesign, because applyDesign reads the drawables and mScale that it fills; before that
 * mScale is 0, so the text size would be 20 * 0 = 0. The Builder collects the three images and the
 * position for the constructor.
 */
package co.caldevo.common.ui.design.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.ui.design.BasicWatchFaceDesignElement;
import co.caldevo.common.ui.layers.DigitalSecondTimeDialProgressLayer;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.DigitalClockLayer;
import co.caldevo.library.ui.layers.DrawableLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;
import co.caldevo.library.utils.RefreshRate;

import java.io.File;

public class DigitalSecondTimeDesignElement extends BasicWatchFaceDesignElement {
	private final PointF mDialPosition;
	private final Image mDialBgImage;
	private final Image mSecondTimeBgImage;
	private final Image mProgressImage;

	/**
	 * Scale from the last loadDirectoryData call. applyDesign multiplies the base text size by it,
	 * so a scale of 1.5 gives 20 * 1.5 = 30.
	 */
	private float mScale;
	private Drawable mBgDrawable;
	private Drawable mProgressBgDrawable;
	private Drawable mProgressDrawable;

	public DigitalSecondTimeDesignElement(Image dialBgImage, Image secondTimeBgImage, Image progressImage, PointF dialPosition) {
		mDialBgImage = dialBgImage;
		mSecondTimeBgImage = secondTimeBgImage;
		mProgressImage = progressImage;
		mDialPosition = dialPosition;
	}

	@Override
	public void loadDirectoryData(Context context, float scale, File directory) {
		mScale = scale;
		ScaledDrawable sd = ScaledDrawable.getInstance(context);
		// Each stored Image maps to one drawable field. All three decode from the same directory
		// at the same scale through one ScaledDrawable obtained from the context.
		mBgDrawable = decodeDrawable(sd, directory, mDialBgImage, scale);
		mProgressBgDrawable = decodeDrawable(sd, directory, mSecondTimeBgImage, scale);
		mProgressDrawable = decodeDrawable(sd, directory, mProgressImage, scale);
	}

	@Override
	public void applyDesign(WatchFace watchFace, SettingsStore settings) {
		// Read once and passed to setVisibleWhenDimmed on all four layers, so the whole dial
		// follows one ambient setting.
		boolean disableAmbient = settings.isDisableAmbientMode();

		// Layers are added in this order, so the background goes in before the progress and text
		// layers that share its position.
		DrawableLayer bgLayer = new DrawableLayer();
		bgLayer.setDrawable(mBgDrawable);
		bgLayer.setPosition(mDialPosition);
		bgLayer.setVisibleWhenDimmed(disableAmbient);
		watchFace.addLayer(bgLayer);

		DrawableLayer digitalClockBgLayer = new DrawableLayer();
		digitalClockBgLayer.setDrawable(mProgressBgDrawable);
		digitalClockBgLayer.setPosition(mDialPosition);
		digitalClockBgLayer.setVisibleWhenDimmed(disableAmbient);
		watchFace.addLayer(digitalClockBgLayer);

		DigitalSecondTimeDialProgressLayer digitalProgressLayer = new DigitalSecondTimeDialProgressLayer();
		digitalProgressLayer.setProgressDrawable(mProgressDrawable);
		// Progress runs in the reversed direction, the same setting the battery dial gives its
		// RoundProgressLayer.
		digitalProgressLayer.setReversedDirection(true);
		digitalProgressLayer.setPosition(mDialPosition);
		digitalProgressLayer.setVisibleWhenDimmed(disableAmbient);
		watchFace.addLayer(digitalProgressLayer);

		DigitalClockLayer digitalClockLayer = new DigitalClockLayer();
		digitalClockLayer.setPosition(mDialPosition);
		digitalClockLayer.setTextSize(20 * mScale);
		digitalClockLayer.setTextColor(Color.rgb(204, 204, 204));
		// The offset is copied from settings at apply time. A later change to the setting reaches
		// this layer only when applyDesign runs again.
		digitalClockLayer.setTimeOffset(settings.getSecondTimeOffset());
		digitalClockLayer.setVisibleWhenDimmed(disableAmbient);
		watchFace.addLayer(digitalClockLayer);
	}

	@Override
	public RefreshRate getRequestedRefreshRate(SettingsStore settings) {
		// Requests a once-per-minute refresh whatever the settings hold.
		return RefreshRate.ONCE_PER_MINUTE;
	}

	/**
	 * Unset fields stay null and pass unchanged to the constructor, because create does no checks.
	 */
	public static class Builder {
		private PointF mDialPosition;
		private Image mDialBgImage;
		private Image mSecondTimeBgImage;
		private Image mProgressImage;

		public Builder setDialBgImage(Image dialBgImage) {
			mDialBgImage = dialBgImage;
			return this;
		}

		public Builder setSecondTimeBgImage(Image secondTimeBgImage) {
			mSecondTimeBgImage = secondTimeBgImage;
			return this;
		}

		public Builder setProgressImage(Image progressImage) {
			mProgressImage = progressImage;
			return this;
		}

		public Builder setDialPosition(PointF dialPosition) {
			mDialPosition = dialPosition;
			return this;
		}

		public DigitalSecondTimeDesignElement create() {
			return new DigitalSecondTimeDesignElement(
					mDialBgImage, mSecondTimeBgImage, mProgressImage,
					mDialPosition
			);
		}
	}
}
