/*
 * Builds a battery dial and keeps it current. loadDirectoryData decodes three scaled images.
 * applyDesign stacks a background, an indicator image, a round progress layer and a percentage
 * text layer. onBatteryUpdate rewrites the progress and text from BatteryStore. The progress and
 * text layers are kept in fields so updates can reach them, which means onBatteryUpdate relies on
 * applyDesign having run first; before that both fields are null. No periodic refresh is
 * requested, so within this class the shown values change only through onBatteryUpdate.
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

public class DigitalWatchBatteryDesignElement extends BasicWatchFaceDesignElement {
	private final PointF mDialPosition;
	private final Image mDialBgImage;
	private final Image mWatchBatteryBgImage;
	private final Image mWatchBatteryProgressImage;

	/**
	 * Set by loadDirectoryData and used by applyDesign to scale the 12-unit text size, so a scale
	 * of 2 gives 24.
	 */
	private float mScale;
	private Drawable mBgDrawable;
	private Drawable mIndicatorsDrawable;
	private Drawable mProgressDrawable;
	/**
	 * Replaced on every applyDesign call, so battery updates reach only the most recently added
	 * progress and text layers.
	 */
	private RoundProgressLayer mBatteryLayer;
	private TextLayer mPercentTextLayer;

	public DigitalWatchBatteryDesignElement(
			Image dialBgImage,
			Image watchBatteryBgImage,
			Image watchBatteryProgressImage,
			PointF dialPosition) {
		mDialBgImage = dialBgImage;
		mWatchBatteryBgImage = watchBatteryBgImage;
		mWatchBatteryProgressImage = watchBatteryProgressImage;
		mDialPosition = dialPosition;
	}

	@Override
	public void loadDirectoryData(Context context, float scale, File directory) {
		mScale = scale;
		ScaledDrawable sd = ScaledDrawable.getInstance(context);
		mBgDrawable = decodeDrawable(sd, directory, mDialBgImage, scale);
		mIndicatorsDrawable = decodeDrawable(sd, directory, mWatchBatteryBgImage, scale);
		mProgressDrawable = decodeDrawable(sd, directory, mWatchBatteryProgressImage, scale);
	}

	@Override
	public void applyDesign(WatchFace watchFace, SettingsStore settings) {
		boolean disableAmbient = settings.isDisableAmbientMode();

		DrawableLayer bgLayer = new DrawableLayer();
		bgLayer.setDrawable(mBgDrawable);
		bgLayer.setPosition(mDialPosition);
		bgLayer.setVisibleWhenDimmed(disableAmbient);
		watchFace.addLayer(bgLayer);

		DrawableLayer indicatorsLayer = new DrawableLayer();
		indicatorsLayer.setDrawable(mIndicatorsDrawable);
		indicatorsLayer.setPosition(mDialPosition);
		indicatorsLayer.setVisibleWhenDimmed(disableAmbient);
		watchFace.addLayer(indicatorsLayer);

		mBatteryLayer = new RoundProgressLayer();
		mBatteryLayer.setProgressDrawable(mProgressDrawable);
		mBatteryLayer.setPosition(mDialPosition);
		mBatteryLayer.setReversedDirection(true);
		// Starts full, matching the "100%" text below, until the first battery update arrives.
		mBatteryLayer.setProgress(1.0f);
		mBatteryLayer.setVisibleWhenDimmed(disableAmbient);
		watchFace.addLayer(mBatteryLayer);

		// A SuffixedTextLayer is stored as a plain TextLayer. onBatteryUpdate needs only setText.
		mPercentTextLayer = new SuffixedTextLayer();
		mPercentTextLayer.setTextSize(12 * mScale);
		mPercentTextLayer.setTextColor(Color.rgb(204, 204, 204));
		mPercentTextLayer.setAnchorY(0.0f);
		// x stays on the dial position; y is moved by +0.015625 from it, with the text anchored at
		// Y 0.0.
		mPercentTextLayer.setPosition(mDialPosition.x, mDialPosition.y + 0.015625f);
		mPercentTextLayer.setText("100%");
		mPercentTextLayer.setVisibleWhenDimmed(disableAmbient);
		watchFace.addLayer(mPercentTextLayer);
	}

	@Override
	public void onBatteryUpdate(WatchFace watchFace, BatteryStore batteryStore) {
		// The base handling runs first, before this dial's layers are updated.
		super.onBatteryUpdate(watchFace, batteryStore);

		// The returned level is treated as a 0–1 fraction. For example, 0.857 becomes 85.7 after *
		// 100, and the int cast truncates it to 85, giving "85%".
		float progress = batteryStore.getWatchBatteryLevel(1.0f);
		mBatteryLayer.setProgress(progress);
		mPercentTextLayer.setText(((int)(progress*100.0f))+"%");
	}

	@Override
	public RefreshRate getRequestedRefreshRate(SettingsStore settings) {
		// No timed refresh; onBatteryUpdate drives the changes.
		return RefreshRate.NEVER;
	}

	/**
	 * Unset fields stay null and pass straight to the constructor.
	 */
	public static class Builder {
		private PointF mDialPosition;
		private Image mDialBgImage;
		private Image mWatchBatteryBgImage;
		private Image mWatchBatteryProgressImage;

		public Builder setDialBgImage(Image dialBgImage) {
			mDialBgImage = dialBgImage;
			return this;
		}

		public Builder setWatchBatteryBgImage(Image watchBatteryBgImage) {
			mWatchBatteryBgImage = watchBatteryBgImage;
			return this;
		}

		public Builder setWatchBatteryProgressImage(Image watchBatteryProgressImage) {
			mWatchBatteryProgressImage = watchBatteryProgressImage;
			return this;
		}

		public Builder setDialPosition(PointF dialPosition) {
			mDialPosition = dialPosition;
			return this;
		}

		public DigitalWatchBatteryDesignElement create() {
			return new DigitalWatchBatteryDesignElement(
					mDialBgImage, mWatchBatteryBgImage, mWatchBatteryProgressImage,
					mDialPosition
			);
		}
	}
}
