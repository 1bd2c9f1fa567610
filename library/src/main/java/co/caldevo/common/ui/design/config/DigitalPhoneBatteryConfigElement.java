/*
 * Config entry of type digitalPhoneBatteryDial. It adds an icon image and a progress image, stored
 * under iconImage and progressImage, to the inherited dial background and position.
 * createDesignElement hands all four values to a DigitalPhoneBatteryDesignElement builder.
 */
package co.caldevo.common.ui.design.config;

import co.caldevo.common.ui.design.WatchFaceDesignElement;

import com.google.gson.annotations.SerializedName;

public class DigitalPhoneBatteryConfigElement extends DialConfigElement {

    public static final String TYPE_NAME = "digitalPhoneBatteryDial";
    public static final String KEY_PHONE_BATTERY_BG = "iconImage";
    public static final String KEY_PHONE_BATTERY_PROGRESS = "progressImage";

    /**
     * Null when its key is absent from the config; passed on as is.
     */
    @SerializedName(KEY_PHONE_BATTERY_BG)
    private Image mPhoneBatteryBg;

    @SerializedName(KEY_PHONE_BATTERY_PROGRESS)
    private Image mPhoneBatteryProgress;

    public DigitalPhoneBatteryConfigElement() {
        super(TYPE_NAME);
    }

    public Image getPhoneBatteryBg() {
        return mPhoneBatteryBg;
    }

    public void setPhoneBatteryBg(Image phoneBatteryBg) {
        mPhoneBatteryBg = phoneBatteryBg;
    }

    /**
     * The with-variants return this for chaining.
     */
    public DigitalPhoneBatteryConfigElement withPhoneBatteryBg(Image phoneBatteryBg) {
        mPhoneBatteryBg = phoneBatteryBg;
        return this;
    }

    public Image getPhoneBatteryProgress() {
        return mPhoneBatteryProgress;
    }

    public void setPhoneBatteryProgress(Image phoneBatteryProgress) {
        mPhoneBatteryProgress = phoneBatteryProgress;
    }

    public DigitalPhoneBatteryConfigElement withPhoneBatteryProgress(Image phoneBatteryProgress) {
        mPhoneBatteryProgress = phoneBatteryProgress;
        return this;
    }

    @Override
    public WatchFaceDesignElement createDesignElement() {
        // The icon image becomes the design element's phone battery background, decoded there into
        // the drawable layered over the dial background; the progress image feeds its round
        // progress layer.
        return new DigitalPhoneBatteryDesignElement.Builder()
                .setDialBgImage(getDialBackground())
                .setDialPosition(getDialPosition())
                .setPhoneBatteryBgImage(mPhoneBatteryBg)
                .setPhoneBatteryProgressImage(mPhoneBatteryProgress)
                .create();
    }

    @Override
    public String toString() {
        return "DigitalPhoneBatteryConfigElement{" +
                "mPhoneBatteryBg='" + mPhoneBatteryBg + '\'' +
                ", mPhoneBatteryProgress='" + mPhoneBatteryProgress + '\'' +
                '}';
    }
}
