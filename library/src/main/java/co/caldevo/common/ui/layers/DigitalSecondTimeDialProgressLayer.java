/*
 * Sets a round progress arc on each draw from the calendar's current minute, so minute 15 gives
 * 0.25 and minute 59 about 0.98.
 */
package co.caldevo.common.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.RoundProgressLayer;

import java.util.Calendar;

public class DigitalSecondTimeDialProgressLayer extends RoundProgressLayer {
    @Override
    protected void preDraw(WatchFace watchFace, Canvas canvas) {
        super.preDraw(watchFace, canvas);
        int minutes = watchFace.getCalendar().get(Calendar.MINUTE);
        setProgress(minutes / 60f);
    }
}
