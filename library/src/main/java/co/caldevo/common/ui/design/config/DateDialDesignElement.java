/*
 * Builds a date dial from one background image: a background layer, a zero-padded day-of-month
 * text, and beside it either the weekday or the month, depending on the date option in the
 * settings. loadDirectoryData decodes the background and keeps the scale that applyDesign later
 * uses for text size, so it has to be called first. All layers share the dial position, with the
 * two texts shifted right and left of it. Their visibility while dimmed follows the
 * disable-ambient setting.
 */
package co.caldevo.common.ui.design.config;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.model.enums.DateOptions;
import co.caldevo.common.ui.design.BasicWatchFaceDesignElement;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.DayOfMonthLayer;
import co.caldevo.library.ui.layers.DayOfWeekLayer;
import co.caldevo.library.ui.layers.DrawableLayer;
import co.caldevo.library.ui.layers.MonthOfYearLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;
import co.caldevo.library.utils.RefreshRate;

import java.io.File;

public class DateDialDesignElement extends BasicWatchFaceDesignElement {

    private final Image mDialBgImage;
    private final PointF mDialPosition;

    private Drawable mBgDrawable;
    /**
     * Scale from the last loadDirectoryData call; the text size is 18 times this, e.g. 27 at a
     * scale of 1.5.
     */
    private float mScale;

    private DateDialDesignElement(Image dialBgImage,
                                  PointF dialPosition) {
        mDialBgImage = dialBgImage;
        mDialPosition = dialPosition;
    }

    @Override
    public void loadDirectoryData(Context context, float scale, File directory) {
        mScale = scale;
        ScaledDrawable sd = ScaledDrawable.getInstance(context);

        // Decode drawables
        mBgDrawable = decodeDrawable(sd, directory, mDialBgImage, scale);
    }

    @Override
    public void applyDesign(WatchFace watchFace, SettingsStore store) {

        boolean disableAmbient = store.isDisableAmbientMode();

        DrawableLayer dialLayer = new DrawableLayer();
        dialLayer.setActiveDrawable(mBgDrawable);
        // With ambient mode disabled the same background is drawn while dimmed too; otherwise the
        // dimmed drawable is null.
        dialLayer.setDimmedDrawable(store.isDisableAmbientMode() ? mBgDrawable
                                                                 : null);
        dialLayer.setPosition(mDialPosition);
        dialLayer.setVisibleWhenDimmed(disableAmbient);
        watchFace.addLayer(dialLayer);

        DayOfMonthLayer dayOfMonthLayer = new DayOfMonthLayer();
        // The day number sits 0.07 right of the dial position, in the position's own units, and
        // the second text sits 0.04 left of it.
        dayOfMonthLayer.setPosition(mDialPosition.x + 0.07f, mDialPosition.y);
        dayOfMonthLayer.setTextSize(18 * mScale);
        // Pads single-digit days, see DayFormatter.
        dayOfMonthLayer.setDayOfMonthFormatter(new DayFormatter());
        dayOfMonthLayer.setVisibleWhenDimmed(disableAmbient);
        watchFace.addLayer(dayOfMonthLayer);

        // The constant comes first in equals, so a null date option falls through to the month
        // layer rather than throwing.
        if (DateOptions.DAY_OF_WEEK.equals(store.getDateOptions())) {
            DayOfWeekLayer dayOfWeekLayer = new DayOfWeekLayer();
            dayOfWeekLayer.setTextSize(18 * mScale);
            dayOfWeekLayer.setPosition(mDialPosition.x - 0.04f, mDialPosition.y);
            dayOfWeekLayer.setVisibleWhenDimmed(disableAmbient);
            watchFace.addLayer(dayOfWeekLayer);
        } else {
            MonthOfYearLayer monthOfYearLayer = new MonthOfYearLayer();
            monthOfYearLayer.setTextSize(18 * mScale);
            monthOfYearLayer.setPosition(mDialPosition.x - 0.04f, mDialPosition.y);
            monthOfYearLayer.setVisibleWhenDimmed(disableAmbient);
            watchFace.addLayer(monthOfYearLayer);
        }

    }

    @Override
    public RefreshRate getRequestedRefreshRate(SettingsStore store) {
        // NEVER whatever the settings hold.
        return RefreshRate.NEVER;
    }

    /**
     * No checks: unset values reach the element as null, and a null position throws in applyDesign
     * when its x and y are read.
     */
    public static class Builder {

        private Image mDialBgImage;
        private PointF mDialPosition;

        public Builder setDialBgImage(Image dialBgImage) {
            this.mDialBgImage = dialBgImage;
            return this;
        }

        public Builder setDialPosition(PointF dialPosition) {
            this.mDialPosition = dialPosition;
            return this;
        }

        public DateDialDesignElement create() {
            return new DateDialDesignElement(mDialBgImage, mDialPosition);
        }

    }

    /**
     * Pads days below 10 with a leading zero: 7 becomes "07", while 12 stays "12".
     */
    private static class DayFormatter implements DayOfMonthLayer.DayOfMonthFormatter {
        @Override
        public String formatDayOfMonth(int dayOfMonth) {
            return dayOfMonth < 10 ? "0" + dayOfMonth
                                   : String.valueOf(dayOfMonth);
        }
    }

}
