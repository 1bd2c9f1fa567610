/*
 * Config entry of type digitalSecondTimeDial. It adds a background image stored under watchBgImage
 * and a progress image under progressImage to the inherited dial background and position. All four
 * values go to a DigitalSecondTimeDesignElement builder. Each added image has a getter, a plain
 * setter and a with-variant that returns this.
 */
package co.caldevo.common.ui.design.config;

import co.caldevo.common.ui.design.WatchFaceDesignElement;

import com.google.gson.annotations.SerializedName;

public class DigitalSecondTimeConfigElement extends DialConfigElement {

    public static final String TYPE_NAME = "digitalSecondTimeDial";
    /**
     * JSON keys for the two added images; progressImage is also the key the phone battery dial
     * uses, but each class reads it into its own field.
     */
    public static final String KEY_DIGITAL_SECOND_TIME_BG = "watchBgImage";
    public static final String KEY_DIGITAL_SECOND_TIME_PROGRESS = "progressImage";

    /**
     * Null when its key is absent from the config; passed to the builder unchanged.
     */
    @SerializedName(KEY_DIGITAL_SECOND_TIME_BG)
    private Image mDigitalSecondTimeBg;

    @SerializedName(KEY_DIGITAL_SECOND_TIME_PROGRESS)
    private Image mDigitalSecondTimeProgress;

    public DigitalSecondTimeConfigElement() {
        super(TYPE_NAME);
    }

    public Image getDigitalSecondTimeBg() {
        return mDigitalSecondTimeBg;
    }

    public void setDigitalSecondTimeBg(Image digitalSecondTimeBg) {
        mDigitalSecondTimeBg = digitalSecondTimeBg;
    }

    public DigitalSecondTimeConfigElement withDigitalSecondTimeBg(Image digitalSecondTimeBg) {
        mDigitalSecondTimeBg = digitalSecondTimeBg;
        return this;
    }

    public Image getDigitalSecondTimeProgress() {
        return mDigitalSecondTimeProgress;
    }

    public void setDigitalSecondTimeProgress(Image digitalSecondTimeProgress) {
        mDigitalSecondTimeProgress = digitalSecondTimeProgress;
    }

    public DigitalSecondTimeConfigElement withDigitalSecondTimeProgress(Image digitalSecondTimeProgress) {
        mDigitalSecondTimeProgress = digitalSecondTimeProgress;
        return this;
    }

    @Override
    public WatchFaceDesignElement createDesignElement() {
        // The added background goes to setSecondTimeBgImage and the progress image to
        // setProgressImage, alongside the inherited dial background and position.
        return new DigitalSecondTimeDesignElement.Builder()
                .setDialBgImage(getDialBackground())
                .setDialPosition(getDialPosition())
                .setProgressImage(mDigitalSecondTimeProgress)
                .setSecondTimeBgImage(mDigitalSecondTimeBg)
                .create();
    }

    @Override
    public String toString() {
        // Lists only the two added images.
        return "DigitalSecondTimeConfigElement{" +
                "mDigitalSecondTimeBg='" + mDigitalSecondTimeBg + '\'' +
                ", mDigitalSecondTimeProgress='" + mDigitalSecondTimeProgress + '\'' +
                '}';
    }
}
