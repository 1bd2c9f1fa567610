/*
 * Before each visible draw, formats the offset time as zero-padded 24-hour text and passes it to
 * setText.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;

import java.util.Calendar;
import java.util.Locale;

/**
 * The face's time plus an offset as 24-hour "HH:mm".
 */
public class DigitalClockLayer extends TextLayer {

    @Override
    protected void preDraw(WatchFace watchFace, Canvas canvas) {
        super.preDraw(watchFace, canvas);
        Calendar time = offsetTime(watchFace);
        // Locale.US keeps ASCII digits whatever the default locale; 7:05 gives "07:05".
        setText(String.format(Locale.US, "%02d:%02d", time.get(Calendar.HOUR_OF_DAY),
                time.get(Calendar.MINUTE)));
    }
}
