/*
 * Draws the minute hand from two image references, one for the active state and one for the dimmed
 * state. The Builder collects the images and flags. loadDirectoryData decodes both images at the
 * given scale into fields, and applyDesign copies the drawables and flags onto a MinuteHandLayer,
 * so loading must come first. Each time applyDesign runs it also reads the ambient setting from
 * the SettingsStore.
 */
package co.caldevo.common.ui.design.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.ui.design.BasicWatchFaceDesignElement;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.MinuteHandLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;
import co.caldevo.library.utils.RefreshRate;

import java.io.File;

public class MinuteHandDesignElement extends BasicWatchFaceDesignElement {
  private final Image mActiveHandImage;
  private final Image mDimmedHandImage;
  private final boolean mVisibleWhenActive;
  private final boolean mVisibleWhenDimmed;

  /**
   * These drawables are null until loadDirectoryData decodes them.
   */
  private Drawable mDrawableActive;
  private Drawable mDrawableDimmed;

  public static class Builder {
    private Image mActiveHandImage;
    private Image mDimmedHandImage;
    private boolean mVisibleWhenActive;
    private boolean mVisibleWhenDimmed;

    public Builder setActiveHandImage(Image handImage) {
      this.mActiveHandImage = handImage;
      return this;
    }

    public Builder setDimmedHandImage(Image handImage) {
      this.mDimmedHandImage = handImage;
      return this;
    }

    public Builder setVisibleWhenDimmed(boolean visibleWhenDimmed) {
      this.mVisibleWhenDimmed = visibleWhenDimmed;
      return this;
    }

    public Builder setVisibleWhenActive(boolean visibleWhenActive) {
      this.mVisibleWhenActive = visibleWhenActive;
      return this;
    }

    /**
     * The constructor takes the dimmed flag before the active flag, the reverse of the builder's
     * field order, so the arguments here follow the constructor's order.
     */
    public MinuteHandDesignElement create() {
      return new MinuteHandDesignElement(mActiveHandImage, mDimmedHandImage, mVisibleWhenDimmed,
          mVisibleWhenActive);
    }
  }

  public MinuteHandDesignElement(Image activeHandImage, Image dimmedHandImage,
                                 boolean visibleWhenDimmed, boolean visibleWhenActive) {
    this.mActiveHandImage = activeHandImage;
    this.mDimmedHandImage = dimmedHandImage;
    this.mVisibleWhenDimmed = visibleWhenDimmed;
    this.mVisibleWhenActive = visibleWhenActive;
  }

  @Override
  public void loadDirectoryData(Context context, float scale, File designDirectory) {
    ScaledDrawable scaledDrawable = ScaledDrawable.getInstance(context);
    mDrawableActive = decodeDrawable(scaledDrawable, designDirectory, mActiveHandImage, scale);
    mDrawableDimmed = decodeDrawable(scaledDrawable, designDirectory, mDimmedHandImage, scale);
  }

  @Override
  public void applyDesign(WatchFace watchFace, SettingsStore settingsStore) {
    // When the setting disables ambient mode, the dimmed state reuses the active drawable.
    // Otherwise it uses the separately decoded dimmed drawable. For example, if the setting is
    // true, both the active and dimmed slots get mDrawableActive.
    final boolean disableAmbientMode = settingsStore.isDisableAmbientMode();
    MinuteHandLayer minuteHandLayer = new MinuteHandLayer();
    minuteHandLayer.setActiveDrawable(mDrawableActive);
    // The setting is read only when the layer is built, so a later change takes effect only after
    // applyDesign runs again.
    minuteHandLayer.setDimmedDrawable(disableAmbientMode ? mDrawableActive : mDrawableDimmed);
    minuteHandLayer.setVisibleWhenDimmed(mVisibleWhenDimmed);
    minuteHandLayer.setVisibleWhenActive(mVisibleWhenActive);
    watchFace.addLayer(minuteHandLayer);
  }

  @Override
  public RefreshRate getRequestedRefreshRate(SettingsStore settingsStore) {
    // The hand's angle depends on the current minute, so the element asks for a redraw once per
    // minute.
    return RefreshRate.ONCE_PER_MINUTE;
  }
}
