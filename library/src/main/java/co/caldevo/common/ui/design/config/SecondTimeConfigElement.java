/*
 * Configures a second-time dial, a small clock with its own hour and minute hands. Gson reads the
 * three image references under the KEY_ names. The dial position and background come from the
 * inherited DialConfigElement getters. createDesignElement combines both groups into a
 * SecondTimeDesignElement. The with-methods change this instance and return it.
 */
package co.caldevo.common.ui.design.config;

import co.caldevo.common.ui.design.WatchFaceDesignElement;

import com.google.gson.annotations.SerializedName;

public class SecondTimeConfigElement extends DialConfigElement {

  /**
   * This type name is given to the superclass constructor.
   */
  public static final String TYPE_NAME = "secondTimeDial";

  /**
   * The key strings are the JSON field names that the annotations below use.
   */
  public static final String KEY_SECOND_TIME_MINUTE = "minuteHandImage";
  public static final String KEY_SECOND_TIME_HOUR = "hourHandImage";
  public static final String KEY_SECOND_TIME_INDICATORS = "indicatorsImage";

  @SerializedName(KEY_SECOND_TIME_INDICATORS)
  private Image mSecondTimeIndicators;

  @SerializedName(KEY_SECOND_TIME_HOUR)
  private Image mSecondTimeHour;

  @SerializedName(KEY_SECOND_TIME_MINUTE)
  private Image mSecondTimeMinute;

  public SecondTimeConfigElement() {
    super(TYPE_NAME);
  }

  public Image getSecondTimeIndicators() {
    return mSecondTimeIndicators;
  }

  public void setSecondTimeIndicators(Image secondTimeIndicators) {
    this.mSecondTimeIndicators = secondTimeIndicators;
  }

  public SecondTimeConfigElement withSecondTimeIndicators(Image secondTimeIndicators) {
    this.mSecondTimeIndicators = secondTimeIndicators;
    return this;
  }

  public Image getSecondTimeHour() {
    return mSecondTimeHour;
  }

  public void setSecondTimeHour(Image secondTimeHour) {
    this.mSecondTimeHour = secondTimeHour;
  }

  public SecondTimeConfigElement withSecondTimeHour(Image secondTimeHour) {
    this.mSecondTimeHour = secondTimeHour;
    return this;
  }

  public Image getSecondTimeMinute() {
    return mSecondTimeMinute;
  }

  public void setSecondTimeMinute(Image secondTimeMinute) {
    this.mSecondTimeMinute = secondTimeMinute;
  }

  public SecondTimeConfigElement withSecondTimeMinute(Image secondTimeMinute) {
    this.mSecondTimeMinute = secondTimeMinute;
    return this;
  }

  @Override
  public WatchFaceDesignElement createDesignElement() {
    // The dial position and background are read through inherited getters at call time. The three
    // images come from this class.
    return new SecondTimeDesignElement.Builder()
        .setDialPosition(getDialPosition())
        .setDialBgImage(getDialBackground())
        .setIndicatorsImage(mSecondTimeIndicators)
        .setHourHandImage(mSecondTimeHour)
        .setMinuteHandImage(mSecondTimeMinute)
        .create();
  }

  /**
   * Only the three images are printed. The inherited dial position and background are left out.
   */
  @Override
  public String toString() {
    return "SecondTimeConfigElement{" +
        "mSecondTimeIndicators='" + mSecondTimeIndicators + '\'' +
        ", mSecondTimeHour='" + mSecondTimeHour + '\'' +
        ", mSecondTimeMinute='" + mSecondTimeMinute + '\'' +
        '}';
  }
}
