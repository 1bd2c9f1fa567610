/*
 * Holds the weather-dial part of a design config: nine optional condition icons, each read from
 * its own serialized key, added to the dial position and background kept by the parent class. Each
 * icon has a getter, a setter and a chaining with-method, and all three act on the same field.
 * createDesignElement copies all of these into a WeatherDesignElement builder, and the images are
 * decoded and drawn from there.
 */
package co.caldevo.common.ui.design.config;

import co.caldevo.common.ui.design.WatchFaceDesignElement;

import com.google.gson.annotations.SerializedName;

/**
 * WeatherConfigElement is an extension of DialConfigElement that allows
 * you to define an icon for each weather condition.
 */
public class WeatherConfigElement extends DialConfigElement {
    /**
     * Type name passed to the parent constructor so this element is tagged as a weather dial.
     */
    public static final String TYPE_NAME = "weatherDial";

    public static final String KEY_ICON_CLEAR_SKY = "clearSkyImage";
    public static final String KEY_ICON_FEW_CLOUDS = "fewCloudsImage";
    public static final String KEY_ICON_SCATTERED_CLOUDS = "scatteredCloudsImage";
    public static final String KEY_ICON_BROKEN_CLOUDS = "brokenCloudsImage";
    public static final String KEY_ICON_SHOWER_RAIN = "showerRainImage";
    public static final String KEY_ICON_RAIN = "rainImage";
    public static final String KEY_ICON_THUNDERSTORM = "thunderstormImage";
    public static final String KEY_ICON_SNOW = "snowImage";
    public static final String KEY_ICON_MIST = "mistImage";

    /**
     * An icon key that is absent from the config leaves its field null, and createDesignElement
     * passes that null on unchanged.
     */
    @SerializedName(KEY_ICON_CLEAR_SKY)
    private Image mIconClearSky;

    @SerializedName(KEY_ICON_FEW_CLOUDS)
    private Image mIconFewClouds;

    @SerializedName(KEY_ICON_SCATTERED_CLOUDS)
    private Image mIconScatteredClouds;

    @SerializedName(KEY_ICON_BROKEN_CLOUDS)
    private Image mIconBrokenClouds;

    @SerializedName(KEY_ICON_SHOWER_RAIN)
    private Image mIconShowerRain;

    @SerializedName(KEY_ICON_RAIN)
    private Image mIconRain;

    @SerializedName(KEY_ICON_THUNDERSTORM)
    private Image mIconThunderstorm;

    @SerializedName(KEY_ICON_SNOW)
    private Image mIconSnow;

    @SerializedName(KEY_ICON_MIST)
    private Image mIconMist;

    /**
     * No-arg constructor that Gson can use to create instances; it always sets the type name to
     * TYPE_NAME.
     */
    public WeatherConfigElement() {
        super(TYPE_NAME);
    }

    public Image getIconClearSky() {
        return mIconClearSky;
    }

    public void setIconClearSky(Image value) {
        mIconClearSky = value;
    }

    /**
     * Makes the same assignment as setIconClearSky but returns this, so several icons can be set
     * in one chained expression; the other with-methods follow the same pattern.
     */
    public WeatherConfigElement withIconClearSky(Image value) {
        mIconClearSky = value;
        return this;
    }

    public Image getIconFewClouds() {
        return mIconFewClouds;
    }

    public void setIconFewClouds(Image value) {
        mIconFewClouds = value;
    }

    public WeatherConfigElement withIconFewClouds(Image value) {
        mIconFewClouds = value;
        return this;
    }

    public Image getIconScatteredClouds() {
        return mIconScatteredClouds;
    }

    public void setIconScatteredClouds(Image value) {
        mIconScatteredClouds = value;
    }

    public WeatherConfigElement withIconScatteredClouds(Image value) {
        mIconScatteredClouds = value;
        return this;
    }

    public Image getIconBrokenClouds() {
        return mIconBrokenClouds;
    }

    public void setIconBrokenClouds(Image value) {
        mIconBrokenClouds = value;
    }

    public WeatherConfigElement withIconBrokenClouds(Image value) {
        mIconBrokenClouds = value;
        return this;
    }

    public Image getIconShowerRain() {
        return mIconShowerRain;
    }

    public void setIconShowerRain(Image value) {
        mIconShowerRain = value;
    }

    public WeatherConfigElement withIconShowerRain(Image value) {
        mIconShowerRain = value;
        return this;
    }

    public Image getIconRain() {
        return mIconRain;
    }

    public void setIconRain(Image value) {
        mIconRain = value;
    }

    public WeatherConfigElement withIconRain(Image value) {
        mIconRain = value;
        return this;
    }

    public Image getIconThunderstorm() {
        return mIconThunderstorm;
    }

    public void setIconThunderstorm(Image value) {
        mIconThunderstorm = value;
    }

    public WeatherConfigElement withIconThunderstorm(Image value) {
        mIconThunderstorm = value;
        return this;
    }

    public Image getIconSnow() {
        return mIconSnow;
    }

    public void setIconSnow(Image value) {
        mIconSnow = value;
    }

    public WeatherConfigElement withIconSnow(Image value) {
        mIconSnow = value;
        return this;
    }

    public Image getIconMist() {
        return mIconMist;
    }

    public void setIconMist(Image value) {
        mIconMist = value;
    }

    public WeatherConfigElement withIconMist(Image value) {
        mIconMist = value;
        return this;
    }

    /**
     * Builds the runtime element from the parent's dial position and background plus all nine
     * icons. No icon is checked or given a default here, so a null image reaches the builder as it
     * is.
     */
    @Override
    public WatchFaceDesignElement createDesignElement() {
        return new WeatherDesignElement.Builder()
                .setDialPosition(getDialPosition())
                .setDialBgImage(getDialBackground())
                .setClearSkyImage(mIconClearSky)
                .setFewCloudsImage(mIconFewClouds)
                .setScatteredCloudsImage(mIconScatteredClouds)
                .setBrokenCloudsImage(mIconBrokenClouds)
                .setShowerRainImage(mIconShowerRain)
                .setRainImage(mIconRain)
                .setThunderstormImage(mIconThunderstorm)
                .setSnowImage(mIconSnow)
                .setMistImage(mIconMist)
                .create();
    }
}
