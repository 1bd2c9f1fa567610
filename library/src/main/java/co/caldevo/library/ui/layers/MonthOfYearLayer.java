package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The short name of the month of the face's time, in capitals ("JAN").
 */
public class MonthOfYearLayer extends TextLayer {

    @Override
    protected void preDraw(WatchFace watchFace, Canvas canvas) {
        super.preDraw(watchFace, canvas);
        SimpleDateFormat format = new SimpleDateFormat("MMM", Locale.getDefault());
        format.setTimeZone(watchFace.getCalendar().getTimeZone());
        setText(format.format(watchFace.getCalendar().getTime()).toUpperCase(Locale.getDefault()));
    }
}
