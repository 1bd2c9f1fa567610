/*
 * Holds the minute-hand settings that Gson fills from a design config under the KEY_ names.
 * createDesignElement converts them into a MinuteHandDesignElement. Because a no-argument
 * constructor exists, the field initialisers apply, so a config that omits either visibility key
 * shows the hand in that mode. Each property has a getter, a setter and a chaining with-method
 * that changes this instance and returns it.
 */
package co.caldevo.common.ui.design.config;

import co.caldevo.common.ui.design.DesignConfigElement;
import co.caldevo.common.ui.design.WatchFaceDesignElement;

import com.google.gson.annotations.SerializedName;

public class MinuteHandConfigElement extends DesignConfigElement {
  /**
   * This type name is passed to the superclass, which tags the element with it.
   */
  public static final String TYPE_NAME = "minuteHand";
  public static final String KEY_VISIBLE_WHEN_AMBIENT = "visibleWhenAmbient";
  public static final String KEY_VISIBLE_WHEN_ACTIVE = "visibleWhenActive";
  public static final String KEY_HAND_IMAGE = "handImage";

  @SerializedName(KEY_VISIBLE_WHEN_AMBIENT)
  protected boolean mVisibleWhenAmbient = true;

  @SerializedName(KEY_VISIBLE_WHEN_ACTIVE)
  protected boolean mVisibleWhenActive = true;

  /**
   * This stays null if the config has no handImage key.
   */
  @SerializedName(KEY_HAND_IMAGE)
  protected Image mHandImage;

  public MinuteHandConfigElement() {
    super(TYPE_NAME);
  }

  /**
   * The copy constructor assigns the Image reference directly, so the copy and the original share
   * the same Image object.
   */
  public MinuteHandConfigElement(MinuteHandConfigElement other) {
    super(other);
    this.mHandImage = other.mHandImage;
    this.mVisibleWhenActive = other.mVisibleWhenActive;
    this.mVisibleWhenAmbient = other.mVisibleWhenAmbient;
  }

  public Image getHandImage() {
    return mHandImage;
  }

  public void setHandImage(Image handImage) {
    this.mHandImage = handImage;
  }

  public MinuteHandConfigElement withHandImage(Image handImage) {
    this.mHandImage = handImage;
    return this;
  }

  public boolean isVisibleWhenAmbient() {
    return mVisibleWhenAmbient;
  }

  public void setVisibleWhenAmbient(boolean visibleWhenAmbient) {
    this.mVisibleWhenAmbient = visibleWhenAmbient;
  }

  public MinuteHandConfigElement withVisibleWhenAmbient(boolean visibleWhenAmbient) {
    this.mVisibleWhenAmbient = visibleWhenAmbient;
    return this;
  }

  public boolean isVisibleWhenActive() {
    return mVisibleWhenActive;
  }

  public void setVisibleWhenActive(boolean visibleWhenActive) {
    this.mVisibleWhenActive = visibleWhenActive;
  }

  public MinuteHandConfigElement withVisibleWhenActive(boolean visibleWhenActive) {
    this.mVisibleWhenActive = visibleWhenActive;
    return this;
  }

  @Override
  public WatchFaceDesignElement createDesignElement() {
    // One image serves both the active and the dimmed drawable. The config's ambient flag becomes
    // the design element's dimmed visibility.
    return new MinuteHandDesignElement.Builder()
        .setActiveHandImage(this.mHandImage)
        .setDimmedHandImage(this.mHandImage)
        .setVisibleWhenActive(this.mVisibleWhenActive)
        .setVisibleWhenDimmed(this.mVisibleWhenAmbient)
        .create();
  }

}
