/*
 * The second hand angle is second / 60 × 360, six degrees per whole second, so second 45 gives
 * 270.
 */
package co.branevik.watchmaker.ui.view;

import android.content.Context;

import java.util.Calendar;

public class SecondsHandView extends HandView {
    public SecondsHandView(final Context context) {
        super(context);
    }

    @Override
    protected float getTime() {
        return getCalendar().get(Calendar.SECOND ) / 60f * 360f;
    }
}
