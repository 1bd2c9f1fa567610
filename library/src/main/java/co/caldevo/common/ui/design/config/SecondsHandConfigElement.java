/*
 * Holds the image reference for the seconds hand as Gson reads it under handImage, and passes it
 * to a SecondsHandDesignElement builder. Unlike the minute hand, it has no visibility flags.
 */
package co.caldevo.common.ui.design.config;

import co.caldevo.common.ui.design.DesignConfigElement;
import co.caldevo.common.ui.design.WatchFaceDesignElement;

import com.google.gson.annotations.SerializedName;

public class SecondsHandConfigElement extends DesignConfigElement {
  public static final String TYPE_NAME = "secondsHand";
  public static final String KEY_HAND_IMAGE = "handImage";

  @SerializedName(KEY_HAND_IMAGE)
  protected Image mHandImage;

  public SecondsHandConfigElement() {
    super(TYPE_NAME);
  }

  /**
   * The copy shares the same Image reference as the original.
   */
  public SecondsHandConfigElement(SecondsHandConfigElement other) {
    super(other);
    this.mHandImage = other.mHandImage;
  }

  public Image getHandImage() {
    return mHandImage;
  }

  public void setHandImage(Image handImage) {
    this.mHandImage = handImage;
  }

  public SecondsHandConfigElement withHandImage(Image handImage) {
    this.mHandImage = handImage;
    return this;
  }

  @Override
  public WatchFaceDesignElement createDesignElement() {
    // Only the image is given to the builder, so any other settings come from that builder's
    // defaults.
    return new SecondsHandDesignElement.Builder()
        .setHandImage(this.mHandImage)
        .create();
  }
}
