/*
 * Holds the text, size and position of a name label as Gson reads them from a design config under
 * the KEY_ names, and builds a NameDesignElement from them. If a key is missing, the text stays
 * null and each float stays 0. The with-methods change this instance and return it for chaining.
 * The PointF variants copy both coordinates at once.
 */
package co.caldevo.common.ui.design.config;

import android.graphics.PointF;

import co.caldevo.common.ui.design.DesignConfigElement;
import co.caldevo.common.ui.design.WatchFaceDesignElement;

import com.google.gson.annotations.SerializedName;

public class NameConfigElement extends DesignConfigElement {
  public static final String TYPE_NAME = "nameDial";
  public static final String KEY_TEXT = "text";
  public static final String KEY_TEXT_SIZE = "textSize";
  public static final String KEY_TEXT_POSITION_X = "positionX";
  public static final String KEY_TEXT_POSITION_Y = "positionY";

  @SerializedName(KEY_TEXT)
  private String mText;

  @SerializedName(KEY_TEXT_SIZE)
  private float mTextSize;

  @SerializedName(KEY_TEXT_POSITION_X)
  private float mTextPositionX;

  @SerializedName(KEY_TEXT_POSITION_Y)
  private float mTextPositionY;

  public NameConfigElement() {
    super(TYPE_NAME);
  }

  public String getText() {
    return mText;
  }

  public void setText(String text) {
    this.mText = text;
  }

  /**
   * The parameter named mText hides the field, which is why the assignment needs the this prefix.
   */
  public NameConfigElement withText(String mText) {
    this.mText = mText;
    return this;
  }

  public float getTextSize() {
    return mTextSize;
  }

  public void setTextSize(float textSize) {
    this.mTextSize = textSize;
  }

  public NameConfigElement withTextSize(float textSize) {
    this.mTextSize = textSize;
    return this;
  }

  public float getTextPositionX() {
    return mTextPositionX;
  }

  public void setTextPositionX(float positionX) {
    this.mTextPositionX = positionX;
  }

  public NameConfigElement withTextPositionX(float positionX) {
    this.mTextPositionX = positionX;
    return this;
  }

  public float getTextPositionY() {
    return mTextPositionY;
  }

  public void setTextPositionY(float positionY) {
    this.mTextPositionY = positionY;
  }

  public NameConfigElement withTextPositionY(float positionY) {
    this.mTextPositionY = positionY;
    return this;
  }

  /**
   * Both coordinates come from a single point. A null position throws a NullPointerException
   * before either field changes.
   */
  public NameConfigElement withTextPosition(PointF position) {
    this.mTextPositionY = position.y;
    this.mTextPositionX = position.x;
    return this;
  }

  public void setTextPosition(PointF position) {
    this.mTextPositionY = position.y;
    this.mTextPositionX = position.x;
  }

  /**
   * All four values go to the builder unchanged, so no check on their range happens here.
   */
  @Override
  public WatchFaceDesignElement createDesignElement() {
    return new NameDesignElement.Builder()
        .setText(this.mText)
        .setTextSize(this.mTextSize)
        .setPositionX(this.mTextPositionX)
        .setPositionY(this.mTextPositionY)
        .create();
  }

  @Override
  public String toString() {
    // The output lists every stored field and is meant for logging.
    return "NameConfigElement{" +
        "mText='" + mText + '\'' +
        ", mTextSize=" + mTextSize +
        ", mTextPositionX=" + mTextPositionX +
        ", mTextPositionY=" + mTextPositionY +
        '}';
  }
}
