/*
 * Runtime seconds element that can be built only through its Builder, because the constructor is
 * private. loadDirectoryData decodes images from a design directory, applyDesign picks one of them
 * for a new AnimatedSecondsLayer, and the element requests a refresh once per second. The generic
 * image takes priority: when it is set, the round and rectangular images are never decoded or
 * used.
 */
package co.caldevo.common.ui.design.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.ui.design.BasicWatchFaceDesignElement;
import co.caldevo.common.ui.layers.AnimatedSecondsLayer;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.scaling.ScaledDrawable;
import co.caldevo.library.utils.RefreshRate;

import java.io.File;

public class AnimatedSecondsDesignElement extends BasicWatchFaceDesignElement
{
	private final Image mImage;
	private final Image mRoundImage;
	private final Image mRectImage;
	private final float mAngleShift;

	/**
	 * Only one path is filled: mDrawable when the generic image exists, otherwise the round and
	 * rect drawables for whichever of those images are non-null.
	 */
	private Drawable mDrawable;
	private Drawable mRoundDrawable;
	private Drawable mRectDrawable;

	private AnimatedSecondsDesignElement(Image image, Image roundImage, Image rectImage, float angleShift)
	{
		mImage = image;
		mRoundImage = roundImage;
		mRectImage = rectImage;
		mAngleShift = angleShift;
	}

	@Override
	public void loadDirectoryData(Context context, float scale, File directory)
	{
		final ScaledDrawable scaledDrawable = ScaledDrawable.getInstance(context);

		if (mImage != null)
		{
			mDrawable = decodeDrawable(scaledDrawable, directory, mImage, scale);
		}
		else
		{
			if (mRoundImage != null)
			{
				mRoundDrawable = decodeDrawable(scaledDrawable, directory, mRoundImage, scale);
			}
			if (mRectImage != null)
			{
				mRectDrawable = decodeDrawable(scaledDrawable, directory, mRectImage, scale);
			}
		}
	}

	@Override
	public void applyDesign(WatchFace watchFace, SettingsStore settings)
	{
		final AnimatedSecondsLayer layer = new AnimatedSecondsLayer();
		layer.setAngleShift(mAngleShift);

		// With no generic drawable, the screen shape decides; if the image for that shape was
		// absent, the layer gets a null drawable.
		if (mDrawable != null)
		{
			layer.setDrawable(mDrawable);
		}
		else
		{
			final Drawable drawable = watchFace.isRound() ? mRoundDrawable : mRectDrawable;
			layer.setDrawable(drawable);
		}

		watchFace.addLayer(layer);
	}

	/**
	 * Unlike the battery dials, this element asks to be redrawn once per second.
	 */
	@Override
	public RefreshRate getRequestedRefreshRate(SettingsStore settingsStore)
	{
		return RefreshRate.ONCE_PER_SECOND;
	}

	public static class Builder
	{
		private Image mImage;
		private Image mRoundImage;
		private Image mRectImage;
		private float mAngleShift;

		public Builder setImage(Image image) {
			this.mImage = image;
			return this;
		}

		public Builder setRoundImage(Image roundImage) {
			this.mRoundImage = roundImage;
			return this;
		}

		public Builder setRectImage(Image rectImage) {
			this.mRectImage = rectImage;
			return this;
		}

		public Builder setAngleShift(float angleShift) {
			this.mAngleShift = angleShift;
			return this;
		}

		/**
		 * Unset images stay null and an unset angle shift stays 0.
		 */
		public AnimatedSecondsDesignElement create() {
			return new AnimatedSecondsDesignElement(mImage, mRoundImage, mRectImage, mAngleShift);
		}
	}
}
