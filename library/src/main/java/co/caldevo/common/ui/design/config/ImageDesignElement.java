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
 * Draws one static image layer. A single shared image wins over the round and rectangular
 * variants, which are used only when no shared image is set.
 */
public class ImageDesignElement extends BasicWatchFaceDesignElement {
  private final Image mImage;
  private final Image mRoundImage;
  private final Image mRectImage;
  private final boolean mIsVisibleWhenActive;
  private final boolean mIsVisibleWhenDimmed;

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
    ScaledDrawable scaledDrawable = ScaledDrawable.getInstance(context);
    mRoundDrawable = decodeDrawable(scaledDrawable, designDirectory, mRoundImage, scale);
    mRectDrawable = decodeDrawable(scaledDrawable, designDirectory, mRectImage, scale);
    mDrawable = decodeDrawable(scaledDrawable, designDirectory, mImage, scale);
  }

  public void applyDesign(WatchFace watchFace, SettingsStore settingsStore) {
    DrawableLayer drawableLayer = new DrawableLayer();
    // The screen shape matters only when no shared image was decoded. If the chosen shape variant
    // is also null, setDrawable receives null.
    if (mDrawable != null) {
      drawableLayer.setDrawable(mDrawable);
    } else {
      drawableLayer.setDrawable(watchFace.isRound() ? mRoundDrawable : mRectDrawable);
    }
    drawableLayer.setVisibleWhenDimmed(mIsVisibleWhenDimmed);
    drawableLayer.setVisibleWhenActive(mIsVisibleWhenActive);
    watchFace.addLayer(drawableLayer);
  }

  /**
   * The image never changes, so no periodic redraw is requested.
   */
  public RefreshRate getRequestedRefreshRate(SettingsStore settingsStore) {
    return RefreshRate.NEVER;
  }

  /**
   * Unset images stay null. Unset visibility flags stay false, which hides the layer in both modes
   * unless it is set explicitly.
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

    public ImageDesignElement create() {
      return new ImageDesignElement(mImage, mRoundImage, mRectImage, mIsVisibleWhenActive,
          mIsVisibleWhenDimmed);
    }
  }

}
