/*
 * Draws an hour hand from an active image and a dimmed image. loadDirectoryData decodes both at
 * the given scale and must run before applyDesign, which reads the resulting drawables.
 * applyDesign adds one HourHandLayer. When ambient mode is disabled, it uses the active drawable
 * for the dimmed state too. A once-per-minute refresh is requested regardless of settings.
 */
package co.caldevo.common.ui.design.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.ui.design.BasicWatchFaceDesignElement;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.HourHandLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;
import co.caldevo.library.utils.RefreshRate;

import java.io.File;

public class HourHandDesignElement extends BasicWatchFaceDesignElement {
	private final Image mActiveHandImage;
	private final Image mDimmedHandImage;

	private Drawable mDrawableActive;
	private Drawable mDrawableDimmed;

	public HourHandDesignElement(Image activeHandImage, Image dimmedHandImage) {
		mActiveHandImage = activeHandImage;
		mDimmedHandImage = dimmedHandImage;
	}

	@Override
	public void loadDirectoryData(Context context, float scale, File directory) {
		ScaledDrawable sd = ScaledDrawable.getInstance(context);
		mDrawableActive = decodeDrawable(sd, directory, mActiveHandImage, scale);
		mDrawableDimmed = decodeDrawable(sd, directory, mDimmedHandImage, scale);
	}

	@Override
	public void applyDesign(WatchFace watchFace, SettingsStore settings) {
		boolean disableAmbient = settings.isDisableAmbientMode();
		HourHandLayer layer = new HourHandLayer();
		layer.setActiveDrawable(mDrawableActive);
		// With ambient mode disabled, the dimmed look equals the active one, so the decoded dimmed
		// drawable goes unused. Otherwise the separate dimmed image is shown.
		layer.setDimmedDrawable(disableAmbient ? mDrawableActive : mDrawableDimmed);
		watchFace.addLayer(layer);
	}

	@Override
	public RefreshRate getRequestedRefreshRate(SettingsStore settings) {
		return RefreshRate.ONCE_PER_MINUTE;
	}

	public static class Builder {
		private Image mActiveHandImage;
		private Image mDimmedHandImage;

		public Builder setActiveHandImage(Image activeHandImage) {
			mActiveHandImage = activeHandImage;
			return this;
		}

		public Builder setDimmedHandImage(Image dimmedHandImage) {
			mDimmedHandImage = dimmedHandImage;
			return this;
		}

		/**
		 * Either image may be null here; create passes them through without checks.
		 */
		public HourHandDesignElement create() {
			return new HourHandDesignElement(mActiveHandImage, mDimmedHandImage);
		}
	}
}
