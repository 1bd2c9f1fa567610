/*
 * Holds the Gson-mapped config for one static image, with optional round and rectangular variants
 * and separate visibility flags for ambient and active modes. The image can be added directly
 * through applyDesignFromDirectory or applyDesignFromResources. Both pick the shape-specific
 * image, fall back to the generic one when that yields a null drawable, and finish in the private
 * applyDesign. Alternatively, createDesignElement passes the same fields on to an
 * ImageDesignElement.
 */
package co.caldevo.common.ui.design.config;

import android.graphics.drawable.Drawable;

import co.caldevo.common.model.enums.HighlightColors;
import co.caldevo.common.ui.design.DesignConfigElement;
import co.caldevo.common.ui.design.WatchFaceDesignElement;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.DrawableLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import com.google.gson.annotations.SerializedName;

import java.io.File;

public class ImageConfigElement extends DesignConfigElement {
	public static final String TYPE_NAME = "image";
	public static final String KEY_IMAGE = "image";
	public static final String KEY_ROUND_IMAGE = "roundImage";
	public static final String KEY_RECT_IMAGE = "rectImage";
	public static final String KEY_VISIBLE_WHEN_AMBIENT = "visibleWhenAmbient";
	public static final String KEY_VISIBLE_WHEN_ACTIVE = "visibleWhenActive";

	/**
	 * Both flags default to true. Because a no-arg constructor exists, Gson keeps these initial
	 * values when the JSON omits the keys, so the image then shows in both modes.
	 */
	@SerializedName(KEY_VISIBLE_WHEN_AMBIENT)
	protected boolean mVisibleWhenAmbient = true;

	@SerializedName(KEY_VISIBLE_WHEN_ACTIVE)
	protected boolean mVisibleWhenActive = true;

	@SerializedName(KEY_IMAGE)
	protected Image mImage;

	@SerializedName(KEY_ROUND_IMAGE)
	protected Image mRoundImage;

	@SerializedName(KEY_RECT_IMAGE)
	protected Image mRectImage;

	public ImageConfigElement() {
		super(TYPE_NAME);
	}

	/**
	 * Image references are shared, not copied; the boolean flags are copied by value.
	 */
	public ImageConfigElement(ImageConfigElement other) {
		super(other);
		this.mImage = other.mImage;
		this.mRoundImage = other.mRoundImage;
		this.mRectImage = other.mRectImage;
		mVisibleWhenActive = other.mVisibleWhenActive;
		mVisibleWhenAmbient = other.mVisibleWhenAmbient;
	}

	public Image getImage() {
		return mImage;
	}

	public void setImage(Image image) {
		mImage = image;
	}

	public ImageConfigElement withImage(Image image) {
		mImage = image;
		return this;
	}

	public Image getRoundImage() {
		return mRoundImage;
	}

	public void setRoundImage(Image roundImage) {
		mRoundImage = roundImage;
	}

	public ImageConfigElement withRoundImage(Image roundImage) {
		mRoundImage = roundImage;
		return this;
	}

	public Image getRectImage() {
		return mRectImage;
	}

	public void setRectImage(Image rectImage) {
		mRectImage = rectImage;
	}

	public ImageConfigElement withRectImage(Image rectImage) {
		mRectImage = rectImage;
		return this;
	}

	public boolean isVisibleWhenAmbient() {
		return mVisibleWhenAmbient;
	}

	public void setVisibleWhenAmbient(boolean visibleWhenAmbient) {
		mVisibleWhenAmbient = visibleWhenAmbient;
	}

	public ImageConfigElement withVisibleWhenAmbient(boolean visibleWhenAmbient) {
		mVisibleWhenAmbient = visibleWhenAmbient;
		return this;
	}

	public boolean isVisibleWhenActive() {
		return mVisibleWhenActive;
	}

	public void setVisibleWhenActive(boolean visibleWhenActive) {
		mVisibleWhenActive = visibleWhenActive;
	}

	public ImageConfigElement withVisibleWhenActive(boolean visibleWhenActive) {
		mVisibleWhenActive = visibleWhenActive;
		return this;
	}

	/**
	 * Chooses the shape-specific image when it is set and the generic one otherwise. For example,
	 * isRound true with no round image returns mImage. The apply methods below do not call this;
	 * they fall back when the drawable is null instead of checking the Image.
	 */
	public Image getBestImage(boolean isRound) {
		return isRound ?
				(mRoundImage == null ? mImage : mRoundImage) :
				(mRectImage == null ? mImage : mRectImage);
	}

	@Override
	public void applyDesignFromDirectory(WatchFace wf, float scale, boolean isRound, HighlightColors colorScheme, File directory) {
		super.applyDesignFromDirectory(wf, scale, isRound, colorScheme, directory);

		// The ScaledDrawable comes from the watch face here, while the design elements get theirs
		// from a Context.
		ScaledDrawable sd = wf.getScaledDrawable();

		Drawable drawable;

		if(isRound) {
			drawable = decodeDrawable(sd, directory, getRoundImage(), scale);
		} else {
			drawable = decodeDrawable(sd, directory, getRectImage(), scale);
		}

		// This covers a shape image that is absent and any other case where decodeDrawable returns
		// null. If the generic image also yields null, a layer is still added with that drawable.
		if(drawable == null)
			drawable = decodeDrawable(sd, directory, getImage(), scale);

		applyDesign(wf, drawable);
	}

	@Override
	public void applyDesignFromResources(WatchFace wf, float scale, boolean isRound, HighlightColors colorScheme) {
		super.applyDesignFromResources(wf, scale, isRound, colorScheme);

		ScaledDrawable sd = wf.getScaledDrawable();

		// Without a colour scheme the hue is 0. Otherwise it is the hue of the scheme's HSL value,
		// applied to whichever image is chosen.
		int hue = colorScheme == null ? 0 : colorScheme.getHsl().getHue();
		Drawable drawable;

		if(isRound) {
			drawable = getDrawableWithHue(sd, getRoundImage(), hue, scale);
		} else {
			drawable = getDrawableWithHue(sd, getRectImage(), hue, scale);
		}

		if(drawable == null)
			drawable = getDrawableWithHue(sd, getImage(), hue, scale);

		applyDesign(wf, drawable);
	}

	/**
	 * Shared final step of both apply paths: one DrawableLayer whose dimmed and active visibility
	 * come straight from the two flags.
	 */
	private void applyDesign(WatchFace wf, Drawable drawable) {
		DrawableLayer layer = new DrawableLayer();
		layer.setDrawable(drawable);
		layer.setVisibleWhenDimmed(isVisibleWhenAmbient());
		layer.setVisibleWhenActive(isVisibleWhenActive());
		wf.addLayer(layer);
	}

	@Override
	public WatchFaceDesignElement createDesignElement() {
		// All three images go to the builder unchosen, so ImageDesignElement decides between
		// round, rect and generic. The ambient flag feeds setIsVisibleWhenDimmed.
		return new ImageDesignElement.Builder()
				.setRectImage(mRectImage)
				.setRoundImage(mRoundImage)
				.setImage(mImage)
				.setIsVisibleWhenActive(mVisibleWhenActive)
				.setIsVisibleWhenDimmed(mVisibleWhenAmbient)
				.create();
	}

	@Override
	public String toString() {
		return "ImageConfigElement{" +
				"mImage='" + mImage + '\'' +
				", mRoundImage='" + mRoundImage + '\'' +
				", mRectImage='" + mRectImage + '\'' +
				", mVisibleWhenAmbient=" + mVisibleWhenAmbient +
				", mVisibleWhenActive=" + mVisibleWhenActive +
				'}';
	}

}
