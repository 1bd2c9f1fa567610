package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;

import java.util.Calendar;

/**
 * The day of the month of the face's time, as the formatter writes it (plain digits without one).
 */
public class DayOfMonthLayer extends TextLayer {

    public interface DayOfMonthFormatter {
        String formatDayOfMonth(int dayOfMonth);
    }

    private DayOfMonthFormatter mFormatter;

    public void setDayOfMonthFormatter(DayOfMonthFormatter formatter) {
        mFormatter = formatter;
    }

    @Override
    protected void preDraw(WatchFace watchFace, Canvas canvas) {
        super.preDraw(watchFace, canvas);
        int day = watchFace.getCalendar().get(Calendar.DAY_OF_MONTH);
        setText(mFormatter == null ? String.valueOf(day) : mFormatter.formatDayOfMonth(day));
    }
}
