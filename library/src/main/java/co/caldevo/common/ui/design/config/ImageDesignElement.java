/*
 * Turns up to three image references (a shared one, a round-screen one and a rectangular-screen
 * one) into drawables and adds a single drawable layer to a watch face. loadDirectoryData decodes
 * every reference from the design directory at the given scale and stores the results in fields.
 * applyDesign reads only those fields, so it must run after loading; otherwise all three drawables
 * are still null. The two visibility flags pass unchanged from the builder, through the
 * constructor, onto the layer, and the element reports RefreshRate.NEVER.
 */
package co.caldevo.common.ui.design.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.ui.design.BasicWatchFaceDesignElement;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.DrawableLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;
import co.caldevo.library.utils.RefreshRate;

import java.io.File;

/**
 * Draws one static image layer. The round or rectangular variant for the screen's shape wins over
 * the single shared image, which is used only when that variant is not set.
 */
public class ImageDesignElement extends BasicWatchFaceDesignElement {
  private final Image mImage;
  private final Image mRoundImage;
  private final Image mRectImage;
  private final boolean mIsVisibleWhenActive;
  private final boolean mIsVisibleWhenDimmed;

  /**
   * These decoded drawables stay null until loadDirectoryData runs. They are the only state that
   * changes after construction.
   */
  private Drawable mDrawable;
  private Drawable mRoundDrawable;
  private Drawable mRectDrawable;

  public ImageDesignElement(Image image, Image roundImage, Image rectImage,
                            boolean isVisibleWhenActive, boolean isVisibleWhenDimmed) {
    this.mImage = image;
    this.mRoundImage = roundImage;
    this.mRectImage = rectImage;
    this.mIsVisibleWhenActive = isVisibleWhenActive;
    this.mIsVisibleWhenDimmed = isVisibleWhenDimmed;
  }

  @Override
  public void loadDirectoryData(Context context, float scale, File designDirectory) {
    // One ScaledDrawable instance is fetched once and reused for all three decodes, each at the
    // same scale.
    ScaledDrawable scaledDrawable = ScaledDrawable.getInstance(context);
    mRoundDrawable = decodeDrawable(scaledDrawable, designDirectory, mRoundImage, scale);
    mRectDrawable = decodeDrawable(scaledDrawable, designDirectory, mRectImage, scale);
    mDrawable = decodeDrawable(scaledDrawable, designDirectory, mImage, scale);
  }

  public void applyDesign(WatchFace watchFace, SettingsStore settingsStore) {
    // A new layer is built on each call, so calling applyDesign twice adds two layers to the face.
    DrawableLayer drawableLayer = new DrawableLayer();
    // The shared image is drawn only when no variant for the screen shape was decoded. If it is
    // also null, setDrawable receives null.
    Drawable shapeDrawable = watchFace.isRound() ? mRoundDrawable : mRectDrawable;
    if (shapeDrawable != null) {
      drawableLayer.setDrawable(shapeDrawable);
    } else {
      drawableLayer.setDrawable(mDrawable);
    }
    drawableLayer.setVisibleWhenDimmed(mIsVisibleWhenDimmed);
    drawableLayer.setVisibleWhenActive(mIsVisibleWhenActive);
    watchFace.addLayer(drawableLayer);
  }

  /**
   * The picture never changes over time, so the element never asks for a timed redraw.
   */
  public RefreshRate getRequestedRefreshRate(SettingsStore settingsStore) {
    return RefreshRate.NEVER;
  }

  /**
   * Any image that is not set stays null, and either flag that is not set stays false and reaches
   * the layer as false.
   */
  public static class Builder {
    private Image mImage;
    private Image mRoundImage;
    private Image mRectImage;
    private boolean mIsVisibleWhenActive;
    private boolean mIsVisibleWhenDimmed;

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

    public Builder setIsVisibleWhenActive(boolean isVisibleWhenActive) {
      this.mIsVisibleWhenActive = isVisibleWhenActive;
      return this;
    }

    public Builder setIsVisibleWhenDimmed(boolean isVisibleWhenDimmed) {
      this.mIsVisibleWhenDimmed = isVisibleWhenDimmed;
      return this;
    }

    /**
     * Each call builds a new element from the builder's current values. The builder can be reused
     * or changed afterwards without affecting elements it has already created.
     */
    public ImageDesignElement create() {
      return new ImageDesignElement(mImage, mRoundImage, mRectImage, mIsVisibleWhenActive,
          mIsVisibleWhenDimmed);
    }
  }

}
