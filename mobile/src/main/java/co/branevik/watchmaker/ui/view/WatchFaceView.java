/*
 * Renders a watch face preview by rebuilding a layer stack on the inherited WatchFace whenever a
 * setting or a data store changes. Every setter, the size callback, attaching and the store
 * listeners all end in updateLayout. It clears every layer, adds a background layer, applies the
 * indicator design, then adds one group of layers for each occupied dial slot. addDial picks a
 * builder from the dial's type, and each builder sizes its drawables and text by mScale; all
 * builders except the text one also tint their drawables with the highlight hue. Store values such
 * as battery levels, weather and time offsets are read only while layers are built, so they change
 * on screen only after a rebuild.
 */
package co.branevik.watchmaker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;

import co.branevik.watchmaker.PhoneWatchmakerApplication;
import co.branevik.watchmaker.R;
import co.branevik.watchmaker.model.Indicators;
import co.branevik.watchmaker.model.dials.AbstractDial;
import co.branevik.watchmaker.model.dials.DialFactory.Types;
import co.branevik.watchmaker.model.dials.TextDial;
import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.model.enums.DateOptions;
import co.caldevo.common.model.enums.DialPosition;
import co.caldevo.common.model.enums.HighlightColors;
import co.caldevo.common.ui.design.DesignConfig;
import co.caldevo.common.ui.layers.AnalogBatteryLayer;
import co.caldevo.common.ui.layers.DigitalSecondTimeDialProgressLayer;
import co.caldevo.common.ui.layers.SuffixedTextLayer;
import co.caldevo.common.ui.layers.WeatherIconLayer;
import co.caldevo.common.utils.DialUtils;
import co.caldevo.library.model.WeatherIcon;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.model.datastores.DataItemStore;
import co.caldevo.library.model.datastores.WeatherStore;
import co.caldevo.library.ui.CaldeVoView;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.BasicLayer;
import co.caldevo.library.ui.layers.CompassLayer;
import co.caldevo.library.ui.layers.DayOfMonthLayer;
import co.caldevo.library.ui.layers.DayOfWeekLayer;
import co.caldevo.library.ui.layers.DigitalClockLayer;
import co.caldevo.library.ui.layers.DrawableLayer;
import co.caldevo.library.ui.layers.HourHandLayer;
import co.caldevo.library.ui.layers.MinuteHandLayer;
import co.caldevo.library.ui.layers.MonthOfYearLayer;
import co.caldevo.library.ui.layers.RoundProgressLayer;
import co.caldevo.library.ui.layers.TemperatureLayer;
import co.caldevo.library.ui.layers.TextLayer;

import java.util.HashMap;

public class WatchFaceView extends CaldeVoView {

    private static final String TAG = "WatchFaceView";
    private PhoneWatchmakerApplication mApplication;
    private WeatherStore mWeatherStore;
    private BatteryStore mBatteryStore;
    /**
     * Supplies the date display option and the second-time offset that the date and second-time
     * builders read.
     */
    private SettingsStore mSettingsStore;
    /**
     * Each slot holds at most one dial; null means the slot is empty, and updateLayout adds
     * nothing for it.
     */
    private AbstractDial mLeftDial = null;
    private AbstractDial mRightDial = null;
    private AbstractDial mBottomDial = null;
    private AbstractDial mTopDial = null;
    /**
     * Multiplier for every drawable and text size; it stays 0.5 until the first size change, then
     * becomes the shorter side divided by 640.
     */
    private float mScale = 0.5f;
    /**
     * Can become null through setHighlightColor; every hued dial builder then falls back to the
     * COLOR1 hue.
     */
    private HighlightColors mHighlightColor = HighlightColors.COLOR1;
    /**
     * Fill color that BgLayer paints over the background bounds; in Android color ints, 0 has zero
     * alpha, so by default nothing visible is painted over the background.
     */
    private int mBaseColor = 0;
    private int mBackgroundRes = R.drawable.bg_1;
    private boolean mIsRound = false;
    /**
     * setIndicator stores DesignConfig.EMPTY instead of null, so updateLayout can always call
     * applyDesignFromResources without a null check.
     */
    private DesignConfig mIndicatorConfig = Indicators.IND1.getDesignConfig();

    public WatchFaceView(Context context) {
        super(context);
        init();
    }

    public WatchFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WatchFaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Listeners are registered in onAttachedToWindow, each time the view is attached, and
     * onDetachedFromWindow removes them.
     */
    private void init() {

        // Each constructor calls init, so the three store fields are set once for each view and
        // are then used by the listeners, the attach and detach callbacks, and the dial builders.
        mApplication = PhoneWatchmakerApplication.getInstance();
        mWeatherStore = mApplication.getWeatherStore();
        mBatteryStore = mApplication.getBatteryStore();
        mSettingsStore = mApplication.getSettingsStore();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mBatteryStore.registerListener(mBatteryListener);
        mWeatherStore.registerListener(mWeatherListener);
        mSettingsStore.registerListener(mSettingsListener);
        // Rebuilding on attach picks up any store values that changed while the view was detached
        // and had no listeners registered.
        updateLayout();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each listener registered in onAttachedToWindow is unregistered here, so store updates
        // stop starting rebuilds once the view leaves the window.
        mBatteryStore.unregisterListener(mBatteryListener);
        mWeatherStore.unregisterListener(mWeatherListener);
        mSettingsStore.unregisterListener(mSettingsListener);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onSizeChanged(int w, int h) {

        Log.d(TAG, "onSizeChanged(w=" + w + ", h=" + h + ")");
        // Scale is relative to a 640-pixel reference using the shorter side: a 320 by 400 view
        // gives 320 / 640 = 0.5, so a text dial of size 35 draws at 17.5.
        mScale = Math.min(w, h) / 640f;
        updateLayout();
    }

    public void setIndicator(Indicators ind) {

        // A null indicator maps to DesignConfig.EMPTY, so no indicator design is applied, rather
        // than the previous design staying in place.
        mIndicatorConfig = (ind == null) ? DesignConfig.EMPTY :
                                             ind.getDesignConfig();
        updateLayout();
    }

    public void setHighlightColor(HighlightColors highlightColor) {

        Log.d(TAG, "Called setHighlightColor(color=" + highlightColor + ")");
        mHighlightColor = highlightColor;
        updateLayout();
    }

    public void setBaseColor(int baseColor) {

        Log.d(TAG, "Called setBaseColor(color=" + baseColor + ")");
        mBaseColor = baseColor;
        updateLayout();
    }

    public void setDial(DialPosition position, AbstractDial dial) {

        Log.d(TAG, "Called setDial(position=" + position + ", dial=" + dial + ")");

        // The position must not be null, because a switch on a null enum throws
        // NullPointerException before any slot changes. Passing a null dial empties that slot on
        // the rebuild below.
        switch (position) {
            case LEFT:
                mLeftDial = dial;
                break;
            case RIGHT:
                mRightDial = dial;
                break;
            case BOTTOM:
                mBottomDial = dial;
                break;
            case TOP:
                mTopDial = dial;
                break;
        }

        updateLayout();
    }

    public void setBackgroundRes(int backgroundRes) {

        mBackgroundRes = backgroundRes;
        updateLayout();
    }

    @Override
    public boolean isRound() {

        // Returns the shape chosen through setRound, false until it is called; updateLayout passes
        // the same flag to the background drawable, BgLayer and the indicator design.
        return mIsRound;
    }

    public void setRound(boolean round) {

        mIsRound = round;
        updateLayout();
    }

    private void updateLayout() {

        // Every rebuild starts from an empty layer list, so repeated calls never pile up duplicate
        // layers, and removing a dial only needs its field set to null.
        getWatchFace().removeAllLayers();

        // The background layer is added first, before the indicator design and all dial layers.
        BgLayer bgLayer = new BgLayer();
        bgLayer.setBackground(getScaledDrawable(mBackgroundRes, mIsRound, mScale));
        bgLayer.setColor(mBaseColor);
        bgLayer.setRound(mIsRound);
        getWatchFace().addLayer(bgLayer);

        // Design layers are added after the background and before any dial, using the same scale
        // and shape as the background.
        mIndicatorConfig.applyDesignFromResources(getWatchFace(), mScale, mIsRound,
                                                  mHighlightColor);

        // Slots are always added in left, right, bottom, top order, whatever order the setters
        // were called in.
        addDial(this, DialPosition.LEFT, mLeftDial);
        addDial(this, DialPosition.RIGHT, mRightDial);
        addDial(this, DialPosition.BOTTOM, mBottomDial);
        addDial(this, DialPosition.TOP, mTopDial);

        // invalidate asks Android to redraw the view, so the new layer list shows on the next
        // frame.
        invalidate();
    }

    private void addDial(WatchFace wf, DialPosition position, AbstractDial dial) {

        // A null dial, or a type that matches none of the branches, adds no layers.
        if (dial != null) {

            if (Types.TEXT.equals(dial.getType())) {
                // The cast requires any dial of type TEXT to be a TextDial, or a ClassCastException
                // is thrown here.
                addText(wf, position, ((TextDial) dial).getText());

            } else if (Types.COMPASS.equals(dial.getType())) {
                addCompass(wf, position);

            } else if (Types.DATE.equals(dial.getType())) {
                addDate(wf, position);

            } else if (Types.PHONE_BATTERY.equals(dial.getType())) {
                addPhoneBattery(wf, position);

            } else if (Types.SECOND_TIME.equals(dial.getType())) {
                addSecondTime(wf, position);

            } else if (Types.DIGITAL_SECOND_TIME.equals(dial.getType())) {
                addDigitalSecondTime(wf, position);

            } else if (Types.DIGITAL_PHONE_BATTERY.equals(dial.getType())) {
                addDigitalPhoneBattery(wf, position);

            } else if (Types.WEATHER.equals(dial.getType())) {
                addWeather(wf, position);

            } else if (Types.DIGITAL_WATCH_BATTERY.equals(dial.getType())) {
                addDigitalWatchBattery(wf, position);

            } else if (Types.WATCH_BATTERY.equals(dial.getType())) {
                addWatchBattery(wf, position);

            }

        }
    }

    private void addText(WatchFace wf, DialPosition dialPosition, String text) {

        // Text dials get no background drawable and no hue, only white text 35 times mScale at the
        // dial point, which is 17.5 at scale 0.5.
        PointF position = DialUtils.getDialPoint(dialPosition);
        TextLayer layer = new TextLayer();
        layer.setText(text);
        layer.setTextSize(35f * mScale);
        layer.setTextColor(Color.WHITE);
        layer.setPosition(position);
        wf.addLayer(layer);
    }

    private void addCompass(WatchFace wf, DialPosition dialPosition) {

        if (dialPosition != null) {

            PointF position = DialUtils.getDialPoint(dialPosition);

            // The hue comes from the current highlight color, or from COLOR1 when that is null;
            // each hued dial builder below repeats this same fallback.
            int hue = (mHighlightColor == null)
                    ? HighlightColors.COLOR1.getHsl().getHue()
                    : mHighlightColor.getHsl().getHue();

            // Three layers share one center point and are added in this order: background,
            // indicator ring in a CompassLayer, then the arrow.
            Drawable bgDrawable = getScaledDrawableWithHue(R.drawable.dial_background,
                                                           hue,
                                                           mScale);
            DrawableLayer bgLayer = new DrawableLayer();
            bgLayer.setDrawable(bgDrawable);
            bgLayer.setPosition(position);
            wf.addLayer(bgLayer);

            Drawable indicatorsDrawable = getScaledDrawableWithHue(
                    R.drawable.dial_compass_indicators,
                    hue,
                    mScale);
            CompassLayer compassLayer = new CompassLayer();
            compassLayer.setDrawable(indicatorsDrawable);
            compassLayer.setPosition(position);
            wf.addLayer(compassLayer);

            Drawable arrowDrawable = getScaledDrawableWithHue(R.drawable.dial_compass_arrow,
                                                              hue,
                                                              mScale);
            DrawableLayer arrowLayer = new DrawableLayer();
            arrowLayer.setDrawable(arrowDrawable);
            arrowLayer.setPosition(position);
            wf.addLayer(arrowLayer);
        }
    }

    private void addDate(WatchFace wf, DialPosition dialPosition) {

        if (dialPosition != null) {

            PointF position = DialUtils.getDialPoint(dialPosition);

            int hue = (mHighlightColor == null)
                    ? HighlightColors.COLOR1.getHsl().getHue()
                    : mHighlightColor.getHsl().getHue();

            Drawable bgDrawable = getScaledDrawableWithHue(R.drawable.dial_date_background,
                                                           hue,
                                                           mScale);
            DrawableLayer bgLayer = new DrawableLayer();
            bgLayer.setDrawable(bgDrawable);
            bgLayer.setPosition(position);
            addLayer(bgLayer);

            DayOfMonthLayer dayOfMonthLayer = new DayOfMonthLayer();
            // The day number is placed right of the dial point and the weekday or month name left
            // of it; both use 36 times mScale, which is 18 at scale 0.5.
            dayOfMonthLayer.setPosition(position.x + 0.08f, position.y);
            dayOfMonthLayer.setTextSize(36 * mScale);
            // DayFormatter pads single digits, so the 7th shows as 07.
            dayOfMonthLayer.setDayOfMonthFormatter(new DayFormatter());
            addLayer(dayOfMonthLayer);

            // Only DAY_OF_WEEK shows the weekday; any other option, null included, shows the
            // month, because equals on the constant returns false for null.
            if (DateOptions.DAY_OF_WEEK.equals(mSettingsStore.getDateOptions())) {
                DayOfWeekLayer dayOfWeekLayer = new DayOfWeekLayer();
                dayOfWeekLayer.setTextSize(36 * mScale);
                dayOfWeekLayer.setPosition(position.x - 0.04f, position.y);
                addLayer(dayOfWeekLayer);
            } else {
                MonthOfYearLayer monthOfYearLayer = new MonthOfYearLayer();
                monthOfYearLayer.setTextSize(36 * mScale);
                monthOfYearLayer.setPosition(position.x - 0.04f, position.y);
                addLayer(monthOfYearLayer);
            }
        }
    }

    private void addPhoneBattery(WatchFace wf, DialPosition dialPosition) {

        if (dialPosition != null) {

            PointF position = DialUtils.getDialPoint(dialPosition);

            int hue = (mHighlightColor == null)
                    ? HighlightColors.COLOR1.getHsl().getHue()
                    : mHighlightColor.getHsl().getHue();
            Drawable bgDrawable = getScaledDrawableWithHue(R.drawable.dial_background, hue,
                                                           mScale);
            Drawable indicatorsDrawable = getScaledDrawableWithHue(
                    R.drawable.dial_phone_battery_indicators,
                    hue, mScale);
            Drawable progressDrawable = getScaledDrawableWithHue(
                    R.drawable.dial_phone_battery_progress,
                    hue, mScale);
            Drawable arrowDrawable = getScaledDrawableWithHue(R.drawable.dial_phone_battery_hand,
                                                              hue, mScale);

            // A single AnalogBatteryLayer receives all four gauge drawables; its progress is read
            // from the battery store at build time and is refreshed by the rebuild that each
            // battery store update starts.
            AnalogBatteryLayer batteryLayer = new AnalogBatteryLayer();
            batteryLayer.setArrowDrawable(arrowDrawable);
            batteryLayer.setBgDrawable(bgDrawable);
            batteryLayer.setIndicatorsDrawable(indicatorsDrawable);
            batteryLayer.setProgressDrawable(progressDrawable);
            batteryLayer.setPosition(position);
            batteryLayer.setProgress(mBatteryStore.getPhoneBatteryLevel(1f));
            addLayer(batteryLayer);
        }
    }

    private void addDigitalPhoneBattery(WatchFace wf, DialPosition dialPosition) {

        if (dialPosition != null) {

            PointF position = DialUtils.getDialPoint(dialPosition);

            int hue = (mHighlightColor == null)
                    ? HighlightColors.COLOR1.getHsl().getHue()
                    : mHighlightColor.getHsl().getHue();
            Drawable bgDrawable = getScaledDrawableWithHue(R.drawable.dial_background, hue,
                                                           mScale);
            Drawable progressBgDrawable = getScaledDrawableWithHue(
                    R.drawable.dial_phone_battery_digital_bg, hue, mScale);
            Drawable progressDrawable = getScaledDrawableWithHue(
                    R.drawable.dial_second_time_digital_indicator, hue, mScale);

            DrawableLayer bgLayer = new DrawableLayer();
            bgLayer.setDrawable(bgDrawable);
            bgLayer.setPosition(position);
            addLayer(bgLayer);

            DrawableLayer progressBgLayer = new DrawableLayer();
            progressBgLayer.setDrawable(progressBgDrawable);
            progressBgLayer.setPosition(position);
            addLayer(progressBgLayer);

            // The fill ring runs in reversed direction and reuses the second-time digital
            // indicator drawable, so it matches the digital second-time dial.
            RoundProgressLayer progressLayer = new RoundProgressLayer();
            progressLayer.setProgressDrawable(progressDrawable);
            progressLayer.setPosition(position);
            progressLayer.setReversedDirection(true);
            progressLayer.setProgress(mBatteryStore.getPhoneBatteryLevel(1f));
            addLayer(progressLayer);

            TextLayer percentTextLayer = new SuffixedTextLayer();
            percentTextLayer.setTextSize(24f * mScale);
            percentTextLayer.setTextColor(Color.rgb(204, 204, 204));
            percentTextLayer.setAnchorY(0);
            percentTextLayer.setPosition(position.x, position.y + 0.015625f);
            // The percentage is truncated, not rounded: a level of 0.876 gives (int) 87.6 = 87,
            // shown as 87%. The level is read again here, separately from the value given to the
            // ring.
            percentTextLayer.setText((int) (mBatteryStore.getPhoneBatteryLevel(1f) * 100) + "%");
            addLayer(percentTextLayer);
        }
    }

    private void addWatchBattery(WatchFace wf, DialPosition dialPosition) {

        if (dialPosition != null) {

            PointF position = DialUtils.getDialPoint(dialPosition);

            int hue = (mHighlightColor == null)
                    ? HighlightColors.COLOR1.getHsl().getHue()
                    : mHighlightColor.getHsl().getHue();
            Drawable bgDrawable = getScaledDrawableWithHue(R.drawable.dial_background, hue,
                                                           mScale);
            // Same gauge as addPhoneBattery except for the watch indicators drawable and the watch
            // battery level; the progress and hand drawables are the ones the phone gauge uses.
            Drawable indicatorsDrawable = getScaledDrawableWithHue(
                    R.drawable.dial_watch_battery_indicators,
                    hue, mScale);
            Drawable progressDrawable = getScaledDrawableWithHue(
                    R.drawable.dial_phone_battery_progress,
                    hue, mScale);
            Drawable arrowDrawable = getScaledDrawableWithHue(R.drawable.dial_phone_battery_hand,
                                                              hue, mScale);

            AnalogBatteryLayer batteryLayer = new AnalogBatteryLayer();
            batteryLayer.setArrowDrawable(arrowDrawable);
            batteryLayer.setBgDrawable(bgDrawable);
            batteryLayer.setIndicatorsDrawable(indicatorsDrawable);
            batteryLayer.setProgressDrawable(progressDrawable);
            batteryLayer.setPosition(position);
            batteryLayer.setProgress(mBatteryStore.getWatchBatteryLevel(1f));
            addLayer(batteryLayer);
        }
    }

    /**
     * This mirrors addDigitalPhoneBattery but reads the watch battery level and uses the watch ring
     * background.
     */
    private void addDigitalWatchBattery(WatchFace wf, DialPosition dialPosition) {

        if (dialPosition != null) {

            PointF position = DialUtils.getDialPoint(dialPosition);

            int hue = (mHighlightColor == null)
                    ? HighlightColors.COLOR1.getHsl().getHue()
                    : mHighlightColor.getHsl().getHue();
            Drawable bgDrawable = getScaledDrawableWithHue(R.drawable.dial_background, hue,
                                                           mScale);
            Drawable progressBgDrawable = getScaledDrawableWithHue(
                    R.drawable.dial_watch_battery_digital_bg, hue, mScale);
            Drawable progressDrawable = getScaledDrawableWithHue(
                    R.drawable.dial_second_time_digital_indicator, hue, mScale);

            DrawableLayer bgLayer = new DrawableLayer();
            bgLayer.setDrawable(bgDrawable);
            bgLayer.setPosition(position);
            addLayer(bgLayer);

            DrawableLayer progressBgLayer = new DrawableLayer();
            progressBgLayer.setDrawable(progressBgDrawable);
            progressBgLayer.setPosition(position);
            addLayer(progressBgLayer);

            RoundProgressLayer progressLayer = new RoundProgressLayer();
            progressLayer.setProgressDrawable(progressDrawable);
            progressLayer.setPosition(position);
            progressLayer.setReversedDirection(true);
            progressLayer.setProgress(mBatteryStore.getWatchBatteryLevel(1f));
            addLayer(progressLayer);

            TextLayer percentTextLayer = new SuffixedTextLayer();
            percentTextLayer.setTextSize(24f * mScale);
            percentTextLayer.setTextColor(Color.rgb(204, 204, 204));
            percentTextLayer.setAnchorY(0);
            percentTextLayer.setPosition(position.x, position.y + 0.015625f);
            // Same truncation as the phone version: a level of 0.999 shows 99%, and only a full
            // 1.0 shows 100%.
            percentTextLayer.setText((int) (mBatteryStore.getWatchBatteryLevel(1f) * 100) + "%");
            addLayer(percentTextLayer);
        }
    }

    private void addWeather(WatchFace wf, DialPosition dialPosition) {

        if (dialPosition != null) {

            PointF position = DialUtils.getDialPoint(dialPosition);

            int hue = (mHighlightColor == null)
                    ? HighlightColors.COLOR1.getHsl().getHue()
                    : mHighlightColor.getHsl().getHue();
            Drawable bgDrawable = getScaledDrawableWithHue(R.drawable.dial_background, hue,
                                                           mScale);

            DrawableLayer bgLayer = new DrawableLayer();
            bgLayer.setDrawable(bgDrawable);
            bgLayer.setPosition(position);
            addLayer(bgLayer);

            // The map's values are drawable names, not resource ids, and several icons share one
            // name, so for example all three cloud icons draw the same image.
            HashMap<WeatherIcon, String> iconToFileMap = new HashMap<>();
            iconToFileMap.put(WeatherIcon.CLEAR_SKY, "dial_weather_icon_clear");
            iconToFileMap.put(WeatherIcon.FEW_CLOUDS, "dial_weather_icon_clouds");
            iconToFileMap.put(WeatherIcon.SCATTERED_CLOUDS, "dial_weather_icon_clouds");
            iconToFileMap.put(WeatherIcon.BROKEN_CLOUDS, "dial_weather_icon_clouds");
            iconToFileMap.put(WeatherIcon.SHOWER_RAIN, "dial_weather_icon_rain");
            iconToFileMap.put(WeatherIcon.RAIN, "dial_weather_icon_rain");
            iconToFileMap.put(WeatherIcon.THUNDERSTORM, "dial_weather_icon_storm");
            iconToFileMap.put(WeatherIcon.SNOW, "dial_weather_icon_rain");
            iconToFileMap.put(WeatherIcon.MIST, "dial_weather_icon_mist");
            WeatherIconLayer weatherIconLayer = new WeatherIconLayer();

            weatherIconLayer.setPosition(position);
            weatherIconLayer.setIconNameToDrawableResourceMap(iconToFileMap);
            // CLEAR_SKY is passed to the store call and is itself a key of the map, so that icon
            // value always has a name to look up.
            weatherIconLayer.setIcon(mWeatherStore.getWeatherIcon(WeatherIcon.CLEAR_SKY));
            weatherIconLayer.setScale(mScale);
            addLayer(weatherIconLayer);

            TemperatureLayer temperatureLayer = new TemperatureLayer();

            temperatureLayer.setTextSize(36f * mScale);
            temperatureLayer.setTextColor(Color.rgb(204, 204, 204));
            temperatureLayer.setAnchorY(0);
            // The temperature and its format are both read from the weather store while building,
            // so a changed unit appears after the next weather or settings rebuild.
            temperatureLayer.setPosition(position.x, position.y + 0.025f);
            temperatureLayer.setTemperature(mWeatherStore.getTemperature());
            temperatureLayer.setTemperatureFormat(mWeatherStore.getTemperatureFormat());
            addLayer(temperatureLayer);
        }
    }

    private void addSecondTime(WatchFace wf, DialPosition dialPosition) {

        if (dialPosition != null) {

            PointF position = DialUtils.getDialPoint(dialPosition);

            int hue = (mHighlightColor == null)
                    ? HighlightColors.COLOR1.getHsl().getHue()
                    : mHighlightColor.getHsl().getHue();
            Drawable bgDrawable = getScaledDrawableWithHue(R.drawable.dial_background, hue,
                                                           mScale);

            DrawableLayer bgLayer = new DrawableLayer();
            bgLayer.setDrawable(bgDrawable);
            bgLayer.setPosition(position);
            addLayer(bgLayer);

            Drawable indicatorsDrawable = getScaledDrawableWithHue(
                    R.drawable.dial_second_time_indicators, hue, mScale);

            DrawableLayer indicatorsLayer = new DrawableLayer();
            indicatorsLayer.setDrawable(indicatorsDrawable);
            indicatorsLayer.setPosition(position);
            addLayer(indicatorsLayer);

            Drawable hourDrawable = getScaledDrawableWithHue(R.drawable.dial_second_time_hour, hue,
                                                             mScale);

            HourHandLayer hourHandLayer = new HourHandLayer();
            hourHandLayer.setDrawable(hourDrawable);
            hourHandLayer.setPosition(position);
            // The hour and minute hands both take the same second-time offset from settings, so
            // together they show one shifted time; a settings update rebuilds them with any new
            // offset.
            hourHandLayer.setTimeOffset(mSettingsStore.getSecondTimeOffset());
            addLayer(hourHandLayer);

            Drawable minuteDrawable = getScaledDrawableWithHue(R.drawable.dial_second_time_minute,
                                                               hue, mScale);

            MinuteHandLayer minuteLayer = new MinuteHandLayer();
            minuteLayer.setDrawable(minuteDrawable);
            minuteLayer.setPosition(position);
            minuteLayer.setTimeOffset(mSettingsStore.getSecondTimeOffset());
            addLayer(minuteLayer);
        }
    }

    private void addDigitalSecondTime(WatchFace wf, DialPosition dialPosition) {

        if (dialPosition != null) {

            PointF position = DialUtils.getDialPoint(dialPosition);

            int hue = (mHighlightColor == null)
                    ? HighlightColors.COLOR1.getHsl().getHue()
                    : mHighlightColor.getHsl().getHue();
            Drawable bgDrawable = getScaledDrawableWithHue(R.drawable.dial_background, hue,
                                                           mScale);

            DrawableLayer bgLayer = new DrawableLayer();
            bgLayer.setDrawable(bgDrawable);
            bgLayer.setPosition(position);
            addLayer(bgLayer);

            Drawable digitalClockBgDrawable = getScaledDrawableWithHue(
                    R.drawable.dial_second_time_digital_bg, hue, mScale);

            DrawableLayer digitalClockBgLayer = new DrawableLayer();
            digitalClockBgLayer.setDrawable(digitalClockBgDrawable);
            digitalClockBgLayer.setPosition(position);
            addLayer(digitalClockBgLayer);

            Drawable progressDrawable = getScaledDrawableWithHue(
                    R.drawable.dial_second_time_digital_indicator, hue, mScale);

            // The progress layer gets no time offset here, unlike the digital clock added after
            // it.
            DigitalSecondTimeDialProgressLayer progressLayer = new DigitalSecondTimeDialProgressLayer();
            progressLayer.setProgressDrawable(progressDrawable);
            progressLayer.setReversedDirection(true);
            progressLayer.setPosition(position);
            addLayer(progressLayer);

            DigitalClockLayer digitalClockLayer = new DigitalClockLayer();
            digitalClockLayer.setPosition(position);
            digitalClockLayer.setTextSize(40f * mScale);
            digitalClockLayer.setTextColor(Color.rgb(204, 204, 204));
            // The digital readout uses the same settings offset as the analog hands in
            // addSecondTime, so both styles show the same second time.
            digitalClockLayer.setTimeOffset(mSettingsStore.getSecondTimeOffset());
            addLayer(digitalClockLayer);
        }
    }

    /**
     * Both helpers wrap the inherited no-argument getScaledDrawable(); overloading keeps that call
     * apart from the three-argument private helper of the same name.
     */
    private Drawable getScaledDrawableWithHue(int resId, int hue, float scale) {

        return getScaledDrawable().getScaledDrawableWithHue(resId, hue, scale);
    }

    private Drawable getScaledDrawable(int resId, boolean round, float scale) {

        return getScaledDrawable().getScaledDrawable(resId, round, scale);
    }

    @Override
    public void onConnected(Bundle connectionHint) {

        super.onConnected(connectionHint);
        // After the superclass handles the connection, the application's store container is asked
        // to reload every store; any store update that follows reaches updateLayout through the
        // listeners below while the view is attached.
        mApplication.getStoreContainer().reloadAll(null);
    }

    /**
     * Each listener ignores the modified flag and rebuilds the whole face on every store update,
     * even when nothing changed.
     */
    private final DataItemStore.DataItemStoreListener mWeatherListener = new DataItemStore.DataItemStoreListener() {

        @Override
        public void onDataItemStoreUpdated(boolean modified) {

            updateLayout();
        }
    };

    /**
     * Battery updates matter because the battery dials read phone and watch levels only while a
     * rebuild runs.
     */
    private final DataItemStore.DataItemStoreListener mBatteryListener = new DataItemStore.DataItemStoreListener() {

        @Override
        public void onDataItemStoreUpdated(boolean modified) {

            updateLayout();
        }
    };

    /**
     * Settings updates matter because the date option and the second-time offset are read only
     * while a rebuild runs.
     */
    private final DataItemStore.DataItemStoreListener mSettingsListener = new DataItemStore.DataItemStoreListener() {

        @Override
        public void onDataItemStoreUpdated(boolean modified) {

            updateLayout();
        }
    };

    /**
     * Pads days below 10 with a leading zero for a fixed two-digit look: 7 gives 07, while 10 and
     * 31 stay as they are.
     */
    private static class DayFormatter implements DayOfMonthLayer.DayOfMonthFormatter {

        @Override
        public String formatDayOfMonth(int day) {

            return day >= 10
                   ? String.valueOf(day)
                   : "0" + day;
        }
    }

    /**
     * Draws the chosen background centered on the face at its intrinsic size, then fills an oval
     * or rectangle over the same bounds with the base color.
     */
    private static class BgLayer extends BasicLayer {

        private final RectF mMaskRect = new RectF();
        private final Paint mPaint = new Paint();
        private Drawable mBackground;
        private int mColor;
        /**
         * Defaults to round, but updateLayout always calls setRound with the view's own flag
         * before adding the layer.
         */
        private boolean mIsRound = true;

        @Override
        protected void onDraw(WatchFace watchFace, Canvas canvas) {

            super.onDraw(watchFace, canvas);

            // Without a background drawable, nothing is drawn beyond what the superclass draws.
            if (mBackground != null) {

                // Worked example: on a 400 by 400 face, a 380 by 380 drawable gets bounds 10, 10,
                // 390, 390, and the color fill then uses exactly those bounds.
                float bgWidth = mBackground.getIntrinsicWidth();
                float bgHeight = mBackground.getIntrinsicHeight();
                float bgCenterX = watchFace.getWatchFaceWidth() / 2;
                float bgCenterY = watchFace.getWatchFaceHeight() / 2;

                mBackground.setBounds((int) (bgCenterX - bgWidth * 0.5f),
                                      (int) (bgCenterY - bgHeight * 0.5f),
                                      (int) (bgCenterX + bgWidth * 0.5f),
                                      (int) (bgCenterY + bgHeight * 0.5f));
                mBackground.draw(canvas);

                mMaskRect.set(mBackground.getBounds());
                // The fill is drawn after the background, so a translucent base color tints it and
                // an opaque one covers it; the round flag picks an oval inside the same bounds
                // instead of the full rectangle.
                mPaint.setColor(mColor);

                if (mIsRound) {
                    canvas.drawOval(mMaskRect, mPaint);
                } else {
                    canvas.drawRect(mMaskRect, mPaint);
                }

                canvas.restore();
            }
        }

        public void setBackground(Drawable drawable) {

            mBackground = drawable;
        }

        public void setColor(int color) {

            mColor = color;
        }

        public void setRound(boolean isRound) {

            mIsRound = isRound;
        }
    }
}
