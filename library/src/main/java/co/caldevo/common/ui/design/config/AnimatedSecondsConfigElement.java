/*
 * Describes an animated seconds indicator drawn from one image, with optional round-screen and
 * rectangular-screen variants and an angle shift, and builds an AnimatedSecondsLayer from it. Two
 * paths add the layer straight to a watch face. applyDesignFromResources tints the chosen image
 * with the highlight hue, and applyDesignFromDirectory decodes it from a directory; both end in
 * the private applyDesign. createDesignElement instead produces an AnimatedSecondsDesignElement,
 * which chooses the image itself later.
 */
package co.caldevo.common.ui.design.config;

import android.graphics.drawable.Drawable;

import co.caldevo.common.model.enums.HighlightColors;
import co.caldevo.common.ui.design.DesignConfigElement;
import co.caldevo.common.ui.design.WatchFaceDesignElement;
import co.caldevo.common.ui.layers.AnimatedSecondsLayer;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import com.google.gson.annotations.SerializedName;

import java.io.File;

public class AnimatedSecondsConfigElement extends DesignConfigElement
{
	public static final String KEY_IMAGE = "image";
	public static final String KEY_ROUND_IMAGE = "roundImage";
	public static final String KEY_RECT_IMAGE = "rectImage";
	public static final String KEY_ANGLE_SHIFT = "angleShift";
	public static final String TYPE_NAME = "animatedSeconds";

	@SerializedName(KEY_IMAGE)
	protected Image mImage;
	@SerializedName(KEY_ROUND_IMAGE)
	protected Image mRoundImage;
	@SerializedName(KEY_RECT_IMAGE)
	protected Image mRectImage;

	/**
	 * The field is a float, so it stays 0 when the key is missing from the JSON.
	 */
	@SerializedName(KEY_ANGLE_SHIFT)
	protected float mAngleShift;

	public AnimatedSecondsConfigElement()
	{
		super(TYPE_NAME);
	}

	/**
	 * Copies the image references rather than the Image objects, so the copy and the original
	 * share them.
	 */
	public AnimatedSecondsConfigElement(AnimatedSecondsConfigElement other)
	{
		super(other);

		mImage = other.mImage;
		mRoundImage = other.mRoundImage;
		mRectImage = other.mRectImage;
		mAngleShift = other.mAngleShift;
	}

	public Image getImage()
	{
		return mImage;
	}

	public void setImage(Image image)
	{
		mImage = image;
	}

	public AnimatedSecondsConfigElement withImage(Image image)
	{
		mImage = image;
		return this;
	}

	public Image getRoundImage()
	{
		return mRoundImage;
	}

	public void setRoundImage(Image roundImage)
	{
		mRoundImage = roundImage;
	}

	public AnimatedSecondsConfigElement withRoundImage(Image roundImage)
	{
		mRoundImage = roundImage;
		return this;
	}

	public Image getRectImage()
	{
		return mRectImage;
	}

	public void setRectImage(Image rectImage)
	{
		mRectImage = rectImage;
	}

	public AnimatedSecondsConfigElement withRectImage(Image rectImage)
	{
		mRectImage = rectImage;
		return this;
	}

	public float getAngleShift()
	{
		return mAngleShift;
	}

	public void setAngleShift(float angleShift)
	{
		mAngleShift = angleShift;
	}

	public AnimatedSecondsConfigElement withAngleShift(float angleShift)
	{
		mAngleShift = angleShift;
		return this;
	}

	/**
	 * A missing shape-specific image falls back to the generic one: on a round screen with only
	 * image set, the result is image.
	 */
	public Image getBestImage(boolean isRound)
	{
		if (isRound)
		{
			return (mRoundImage == null) ? mImage : mRoundImage;
		}
		else
		{
			return (mRectImage == null) ? mImage : mRectImage;
		}
	}

	@Override
	public void applyDesignFromResources(WatchFace watchFace, float scale, boolean isRound, HighlightColors highlightColors)
	{
		super.applyDesignFromResources(watchFace, scale, isRound, highlightColors);

		final ScaledDrawable scaledDrawable = watchFace.getScaledDrawable();
		// Without highlight colors the hue is 0.
		final int hue = (highlightColors == null) ? 0 : highlightColors.getHsl().getHue();

		Drawable drawable;

		if (isRound)
		{
			drawable = getDrawableWithHue(scaledDrawable, getRoundImage(), hue, scale);
		}
		else
		{
			drawable = getDrawableWithHue(scaledDrawable, getRectImage(), hue, scale);
		}

		// The fallback checks the resulting drawable, not the image, so the generic image is also
		// used when a shape-specific image is set but yields no drawable.
		if (drawable == null)
		{
			drawable = getDrawableWithHue(scaledDrawable, getImage(), hue, scale);
		}

		applyDesign(watchFace, drawable);
	}

	@Override
	public void applyDesignFromDirectory(WatchFace watchFace, float scale, boolean isRound, HighlightColors highlightColors, File directory)
	{
		super.applyDesignFromDirectory(watchFace, scale, isRound, highlightColors, directory);

		final ScaledDrawable scaledDrawable = watchFace.getScaledDrawable();
		Drawable drawable;

		if (isRound)
		{
			drawable = decodeDrawable(scaledDrawable, directory, getRoundImage(), scale);
		}
		else
		{
			drawable = decodeDrawable(scaledDrawable, directory, getRectImage(), scale);
		}

		// Uses the same fallback as the resource path, but here the images are decoded from the
		// directory with no hue.
		if (drawable == null)
		{
			drawable = decodeDrawable(scaledDrawable, directory, getImage(), scale);
		}

		applyDesign(watchFace, drawable);
	}

	/**
	 * Each call adds a new layer, so applying the design twice puts two seconds layers on the
	 * watch face.
	 */
	private void applyDesign(WatchFace watchFace, Drawable drawable)
	{
		AnimatedSecondsLayer layer = new AnimatedSecondsLayer();
		layer.setAngleShift(getAngleShift());
		layer.setDrawable(drawable);
		watchFace.addLayer(layer);
	}

	/**
	 * The design element prefers the generic image over the shape-specific ones, which is the
	 * reverse of the order the apply methods above use.
	 */
	@Override
	public WatchFaceDesignElement createDesignElement()
	{
		return new AnimatedSecondsDesignElement.Builder()
			.setAngleShift(mAngleShift)
			.setImage(mImage)
			.setRectImage(mRectImage)
			.setRoundImage(mRoundImage)
			.create();
	}

	@Override
	public String toString()
	{
		return "AnimatedSecondsConfigElement{" +
			"mImage='" + mImage + '\'' +
			", mRoundImage='" + mRoundImage + '\'' +
			", mRectImage='" + mRectImage + '\'' +
			", mAngleShift=" + mAngleShift +
			'}';
	}
}
