/*
 * The hour hand angle is (hour of day + minute / 60) / 12 × 360 degrees, so 14:30 gives 435, which
 * draws the same as 75.
 */
package co.branevik.watchmaker.ui.view;

import android.content.Context;

import java.util.Calendar;

public class HourHandView extends HandView {
    public HourHandView(final Context context) {
        super(context);
    }

    @Override
    protected float getTime() {
        return (getCalendar().get(Calendar.HOUR_OF_DAY) + (float) getCalendar().get(Calendar.MINUTE) / 60) / 12f * 360f;
    }
}
