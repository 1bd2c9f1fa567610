/*
 * The minute hand angle is six degrees per whole minute, with seconds ignored, so minute 15 gives
 * 90.
 */
package co.branevik.watchmaker.ui.view;

import android.content.Context;

import java.util.Calendar;

public class MinutesHandView extends HandView {
    public MinutesHandView(final Context context) {
        super(context);
    }

    @Override
    protected float getTime() {
        return getCalendar().get(Calendar.MINUTE ) * 6;
    }
}
