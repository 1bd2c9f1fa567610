/*
 * Draws a second time zone as four layers that share one dial position: a background, indicators,
 * an hour hand and a minute hand. The Builder collects the images and position, and the private
 * constructor stores them. loadDirectoryData decodes all four images at the given scale into
 * fields. applyDesign then builds and adds the layers in a fixed order: background, indicators,
 * hour hand, minute hand. Both hands take the time offset from the SettingsStore, and all four
 * layers stay visible when dimmed only if the settings disable ambient mode.
 */
package co.caldevo.common.ui.design.config;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.ui.design.BasicWatchFaceDesignElement;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.DrawableLayer;
import co.caldevo.library.ui.layers.HourHandLayer;
import co.caldevo.library.ui.layers.MinuteHandLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;
import co.caldevo.library.utils.RefreshRate;

import java.io.File;

public class SecondTimeDesignElement extends BasicWatchFaceDesignElement {

  private final Image mDialBgImage;
  private final Image mIndicatorsImage;
  private final Image mHourHandImage;
  private final Image mMinuteHandImage;
  /**
   * This one point is shared by all four layers, so the dial moves as a whole.
   */
  private final PointF mDialPosition;

  /**
   * These drawables are null until loadDirectoryData fills them, and applyDesign passes them on as
   * they are.
   */
  private Drawable mBgDrawable;
  private Drawable mIndicatorsDrawable;
  private Drawable mHourDrawable;
  private Drawable mMinuteDrawable;

  public static class Builder {
    private Image mDialBgImage;
    private Image mIndicatorsImage;
    private Image mHourHandImage;
    private Image mMinuteHandImage;
    private PointF mDialPosition;

    public Builder setDialBgImage(Image dialBgImage) {
      mDialBgImage = dialBgImage;
      return this;
    }

    public Builder setIndicatorsImage(Image indicatorsImage) {
      mIndicatorsImage = indicatorsImage;
      return this;
    }

    public Builder setHourHandImage(Image hourHandImage) {
      mHourHandImage = hourHandImage;
      return this;
    }

    public Builder setMinuteHandImage(Image minuteHandImage) {
      mMinuteHandImage = minuteHandImage;
      return this;
    }

    public Builder setDialPosition(PointF dialPosition) {
      mDialPosition = dialPosition;
      return this;
    }

    public SecondTimeDesignElement create() {
      return new SecondTimeDesignElement(mDialBgImage, mIndicatorsImage, mHourHandImage,
          mMinuteHandImage, mDialPosition);
    }
  }

  /**
   * The constructor is private, so the Builder is the only way to create this element.
   */
  private SecondTimeDesignElement(Image dialBgImage, Image indicatorsImage, Image hourHandImage,
                                  Image minuteHandImage, PointF dialPosition) {
    mDialBgImage = dialBgImage;
    mIndicatorsImage = indicatorsImage;
    mHourHandImage = hourHandImage;
    mMinuteHandImage = minuteHandImage;
    mDialPosition = dialPosition;
  }

  @Override
  public void loadDirectoryData(Context context, float scale, File designDirectory) {
    ScaledDrawable scaledDrawable = ScaledDrawable.getInstance(context);

    mBgDrawable = decodeDrawable(scaledDrawable, designDirectory, mDialBgImage, scale);
    mIndicatorsDrawable =
        decodeDrawable(scaledDrawable, designDirectory, mIndicatorsImage, scale);
    mHourDrawable = decodeDrawable(scaledDrawable, designDirectory, mHourHandImage, scale);
    mMinuteDrawable = decodeDrawable(scaledDrawable, designDirectory, mMinuteHandImage, scale);
  }

  @Override
  public void applyDesign(WatchFace watchFace, SettingsStore settingsStore) {
    // If ambient mode is not disabled, none of the four layers is visible when dimmed. For
    // example, when the setting is false, setVisibleWhenDimmed(false) is applied to every layer.
    // Visibility when active is never set here, so it keeps each layer's default.
    final boolean disableAmbientMode = settingsStore.isDisableAmbientMode();

    DrawableLayer drawableLayer = new DrawableLayer();
    drawableLayer.setDrawable(mBgDrawable);
    drawableLayer.setPosition(mDialPosition);
    drawableLayer.setVisibleWhenDimmed(disableAmbientMode);
    watchFace.addLayer(drawableLayer);


    DrawableLayer indicatorsLayer = new DrawableLayer();
    indicatorsLayer.setDrawable(mIndicatorsDrawable);
    indicatorsLayer.setPosition(mDialPosition);
    indicatorsLayer.setVisibleWhenDimmed(disableAmbientMode);
    watchFace.addLayer(indicatorsLayer);

    HourHandLayer hourLayer = new HourHandLayer();
    hourLayer.setDrawable(mHourDrawable);
    hourLayer.setPosition(mDialPosition);
    // Both hands use the same offset read from the settings, so the hour and minute hands stay in
    // step. The offset is fixed into the layer when it is built.
    hourLayer.setTimeOffset(settingsStore.getSecondTimeOffset());
    hourLayer.setVisibleWhenDimmed(disableAmbientMode);
    watchFace.addLayer(hourLayer);

    MinuteHandLayer minuteLayer = new MinuteHandLayer();
    minuteLayer.setDrawable(mMinuteDrawable);
    minuteLayer.setPosition(mDialPosition);
    minuteLayer.setTimeOffset(settingsStore.getSecondTimeOffset());
    minuteLayer.setVisibleWhenDimmed(disableAmbientMode);
    watchFace.addLayer(minuteLayer);
  }

  @Override
  public RefreshRate getRequestedRefreshRate(SettingsStore settingsStore) {
    // The hands move each minute, so the element asks for a redraw once per minute.
    return RefreshRate.ONCE_PER_MINUTE;
  }
}
