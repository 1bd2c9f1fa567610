/*
 * Draws a weather subdial made of a background image, an icon chosen by the current weather
 * condition and a temperature text, all placed at one dial position. loadDirectoryData must run
 * before applyDesign, because it decodes the ten images into Drawables and stores the scale that
 * applyDesign uses for sizes. applyDesign creates the three layers and keeps the icon and
 * temperature layers in fields, so onWeatherUpdate, which swaps in real data, needs applyDesign to
 * have run first. Until that update, the layers show a fixed thunderstorm icon and a 23 °C
 * preview.
 */
package co.caldevo.common.ui.design.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.ui.design.BasicWatchFaceDesignElement;
import co.caldevo.common.ui.layers.DrawableWeatherIconLayer;
import co.caldevo.library.model.TemperatureFormat;
import co.caldevo.library.model.WeatherIcon;
import co.caldevo.library.model.datastores.WeatherStore;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.DrawableLayer;
import co.caldevo.library.ui.layers.TemperatureLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;
import co.caldevo.library.utils.RefreshRate;

import java.io.File;
import java.util.HashMap;

/**
 * Weather design element.
 */
public class WeatherDesignElement extends BasicWatchFaceDesignElement {
    /**
     * Image descriptions received from the Builder. loadDirectoryData decodes each one into the
     * matching Drawable field.
     */
    private final Image mDialBgImage;

    private final Image mClearSkyImage;
    private final Image mFewCloudsImage;
    private final Image mScatteredCloudsImage;
    private final Image mBrokenCloudsImage;
    private final Image mShowerRainImage;
    private final Image mRainImage;
    private final Image mThunderstormImage;
    private final Image mSnowImage;
    private final Image mMistImage;

    /**
     * Shared position of all three layers. applyDesign reads its x and y directly, so it must be
     * non-null by the time that method runs.
     */
    private final PointF mDialPosition;

    /** Drawable used for the background */
    private Drawable mBgDrawable;

    /** Drawable for weather icons */
    private Drawable mIcClearSky;
    /**
     * Decoded icons, one for each WeatherIcon condition. loadDirectoryData fills them and
     * applyDesign puts them into the icon map.
     */
    private Drawable mIcFewClouds;
    private Drawable mIcScatteredClouds;
    private Drawable mIcBrokenClouds;
    private Drawable mIcShowerRain;
    private Drawable mIcRain;
    private Drawable mIcThunderstorm;
    private Drawable mIcSnow;
    private Drawable mIcMist;

    /**
     * Kept after applyDesign so that onWeatherUpdate can change the icon and temperature shown
     * without rebuilding the face.
     */
    private DrawableWeatherIconLayer mWeatherIconLayer;
    private TemperatureLayer mTemperatureLayer;

    /**
     * Scale from the last loadDirectoryData call, reused for the icon layer scale and the text
     * size.
     */
    private float mScale;

    /** Creates a WeatherDesignElement */
    private WeatherDesignElement(
            Image dialBgImage,
            Image clearSkyImage,
            Image fewCloudsImage,
            Image scatteredCloudsImage,
            Image brokenCloudsImage,
            Image showerRainImage,
            Image rainImage,
            Image thunderstormImage,
            Image snowImage,
            Image mistImage,
            PointF dialPosition
    ) {
        mDialBgImage = dialBgImage;

        mClearSkyImage = clearSkyImage;
        mFewCloudsImage = fewCloudsImage;
        mScatteredCloudsImage = scatteredCloudsImage;
        mBrokenCloudsImage = brokenCloudsImage;
        mShowerRainImage = showerRainImage;
        mRainImage = rainImage;
        mThunderstormImage = thunderstormImage;
        mSnowImage = snowImage;
        mMistImage = mistImage;

        mDialPosition = dialPosition;
    }

    @Override
    public void loadDirectoryData(Context context, float scale, File rootDir) {
        // Stored here because applyDesign takes no scale parameter.
        mScale = scale;

        ScaledDrawable scaledDrawable = ScaledDrawable.getInstance(context);

        mBgDrawable = loadDrawable(scaledDrawable, rootDir, mDialBgImage, scale);

        mIcClearSky = loadDrawable(scaledDrawable, rootDir, mClearSkyImage, scale);
        mIcFewClouds = loadDrawable(scaledDrawable, rootDir, mFewCloudsImage, scale);
        mIcScatteredClouds = loadDrawable(scaledDrawable, rootDir, mScatteredCloudsImage, scale);
        mIcBrokenClouds = loadDrawable(scaledDrawable, rootDir, mBrokenCloudsImage, scale);
        mIcShowerRain = loadDrawable(scaledDrawable, rootDir, mShowerRainImage, scale);
        mIcRain = loadDrawable(scaledDrawable, rootDir, mRainImage, scale);
        mIcThunderstorm = loadDrawable(scaledDrawable, rootDir, mThunderstormImage, scale);
        mIcSnow = loadDrawable(scaledDrawable, rootDir, mSnowImage, scale);
        mIcMist = loadDrawable(scaledDrawable, rootDir, mMistImage, scale);
    }

    /**
     * Thin wrapper that sends every image through decodeDrawable with the same scaledDrawable,
     * root directory and scale.
     */
    private Drawable loadDrawable(ScaledDrawable scaledDrawable, File rootDir, Image image, float scale) {
        return decodeDrawable(scaledDrawable, rootDir, image, scale);
    }

    @Override
    public void applyDesign(WatchFace watchFace, SettingsStore settingsStore) {
        // One setting decides, for all three layers, whether they stay visible when the face is
        // dimmed.
        boolean disableAmbientMode = settingsStore.isDisableAmbientMode();

        DrawableLayer layer = new DrawableLayer();
        layer.setDrawable(mBgDrawable);
        layer.setPosition(mDialPosition);
        layer.setVisibleWhenDimmed(disableAmbientMode);
        watchFace.addLayer(layer);

        // Gives the icon layer one Drawable for each of the nine conditions.
        HashMap<WeatherIcon, Drawable> iconToDrawableMap = new HashMap<>();
        iconToDrawableMap.put(WeatherIcon.CLEAR_SKY, mIcClearSky);
        iconToDrawableMap.put(WeatherIcon.FEW_CLOUDS, mIcFewClouds);
        iconToDrawableMap.put(WeatherIcon.SCATTERED_CLOUDS, mIcScatteredClouds);
        iconToDrawableMap.put(WeatherIcon.BROKEN_CLOUDS, mIcBrokenClouds);
        iconToDrawableMap.put(WeatherIcon.SHOWER_RAIN, mIcShowerRain);
        iconToDrawableMap.put(WeatherIcon.RAIN, mIcRain);
        iconToDrawableMap.put(WeatherIcon.THUNDERSTORM, mIcThunderstorm);
        iconToDrawableMap.put(WeatherIcon.SNOW, mIcSnow);
        iconToDrawableMap.put(WeatherIcon.MIST, mIcMist);

        mWeatherIconLayer = new DrawableWeatherIconLayer();
        mWeatherIconLayer.setPosition(mDialPosition);
        mWeatherIconLayer.setIconKeyToValueMap(iconToDrawableMap);

        // Preview icon until weather data arrives
        mWeatherIconLayer.setIcon(WeatherIcon.THUNDERSTORM);
        // Passes the scale stored at load time on to the icon layer.
        mWeatherIconLayer.setScale(mScale);
        mWeatherIconLayer.setVisibleWhenDimmed(disableAmbientMode);

        watchFace.addLayer(mWeatherIconLayer);

        mTemperatureLayer = new TemperatureLayer();
        // The text size grows with the scale; for example, a scale of 1.5 gives 18 × 1.5 = 27.
        mTemperatureLayer.setTextSize(18.0f * mScale);
        mTemperatureLayer.setTextColor(Color.rgb(204, 204, 204));
        mTemperatureLayer.setAnchorY(0.0f);
        // Uses the same x as the dial and shifts the text 0.025 in y from the position where the
        // icon is placed.
        mTemperatureLayer.setPosition(mDialPosition.x, mDialPosition.y + 0.025f);

        // Preview temperature
        mTemperatureLayer.setTemperature(TemperatureFormat.CELSIUS.convertToKelvin(23.0));
        mTemperatureLayer.setVisibleWhenDimmed(disableAmbientMode);
        watchFace.addLayer(mTemperatureLayer);
    }

    @Override
    public void onWeatherUpdate(WatchFace watchFace, WeatherStore weatherStore) {
        // The base handling runs first, and then this element updates its own layers.
        super.onWeatherUpdate(watchFace, weatherStore);

        // getWeatherIcon is called with a null argument, and its result goes straight to the icon
        // layer.
        WeatherIcon weatherIcon = weatherStore.getWeatherIcon(null);
        mWeatherIconLayer.setIcon(weatherIcon);

        TemperatureFormat temperatureFormat = weatherStore.getTemperatureFormat();
        double temperature = weatherStore.getTemperature();

        // Only a positive temperature is shown, in the store's format. Zero or a negative value
        // hides the text instead; for example, 0 from the store leaves the layer invisible until a
        // later update brings a positive value.
        if (temperature > 0) {
            mTemperatureLayer.setTemperatureFormat(temperatureFormat);
            mTemperatureLayer.setTemperature(temperature);
            // This call is needed because an earlier update may have hidden the layer.
            mTemperatureLayer.setVisible(true);

        } else {
            mTemperatureLayer.setVisible(false);
        }
    }

    /**
     * Asks for no periodic redraws; this element's content changes only in applyDesign and
     * onWeatherUpdate.
     */
    @Override
    public RefreshRate getRequestedRefreshRate(SettingsStore settingsStore) {
        return RefreshRate.NEVER;
    }

    /**
     * Collects the images and the dial position. Any value not set stays null and is passed as it
     * is to the private constructor, which only this Builder calls.
     */
    public static class Builder {
        private Image mDialBgImage;

        private Image mClearSkyImage;
        private Image mFewCloudsImage;
        private Image mScatteredCloudsImage;
        private Image mBrokenCloudsImage;
        private Image mShowerRainImage;
        private Image mRainImage;
        private Image mThunderstormImage;
        private Image mSnowImage;
        private Image mMistImage;

        private PointF mDialPosition;

        /**
         * Sets the subdial background image.
         */
        public Builder setDialBgImage(Image dialBgImage) {
            mDialBgImage = dialBgImage;
            return this;
        }

        /** Sets the clear sky weather icon. */
        public Builder setClearSkyImage(Image clearSkyImage) {
            mClearSkyImage = clearSkyImage;
            return this;
        }

        /** Sets the few clouds weather icon. */
        public Builder setFewCloudsImage(Image fewCloudsImage) {
            mFewCloudsImage = fewCloudsImage;
            return this;
        }

        /** Sets the scattered clouds weather icon. */
        public Builder setScatteredCloudsImage(Image scatteredCloudsImage) {
            mScatteredCloudsImage = scatteredCloudsImage;
            return this;
        }

        /** Sets the broken clouds weather icon. */
        public Builder setBrokenCloudsImage(Image brokenCloudsImage) {
            mBrokenCloudsImage = brokenCloudsImage;
            return this;
        }

        /** Sets the shower rain weather icon. */
        public Builder setShowerRainImage(Image showerRainImage) {
            mShowerRainImage = showerRainImage;
            return this;
        }

        /** Sets the rain weather icon. */
        public Builder setRainImage(Image rainImage) {
            mRainImage = rainImage;
            return this;
        }

        /** Sets the thunderstorm weather icon. */
        public Builder setThunderstormImage(Image thunderstormImage) {
            mThunderstormImage = thunderstormImage;
            return this;
        }

        /** Sets the snow weather icon. */
        public Builder setSnowImage(Image snowImage) {
            mSnowImage = snowImage;
            return this;
        }

        /** Sets the mist weather icon. */
        public Builder setMistImage(Image mistImage) {
            mMistImage = mistImage;
            return this;
        }

        /** Sets the position of the subdial. */
        public Builder setDialPosition(PointF dialPosition) {
            mDialPosition = dialPosition;
            return this;
        }

        /**
         * Creates a new element on each call from the builder's current values; the builder is not
         * reset afterwards.
         */
        public WeatherDesignElement create() {
            return new WeatherDesignElement(
                    mDialBgImage,
                    mClearSkyImage,
                    mFewCloudsImage,
                    mScatteredCloudsImage,
                    mBrokenCloudsImage,
                    mShowerRainImage,
                    mRainImage,
                    mThunderstormImage,
                    mSnowImage,
                    mMistImage,
                    mDialPosition
            );
        }
    }
}
