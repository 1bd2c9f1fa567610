/*
 * Wraps a reversed round progress layer and, on each draw, sets its progress from the current
 * second plus a fixed angle offset, so the arc advances one 6-degree step per second.
 */
package co.caldevo.common.ui.layers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.RoundProgressLayer;
import co.caldevo.library.ui.layers.WrapperLayer;

import java.util.Calendar;

public class AnimatedSecondsLayer extends WrapperLayer {
    /**
     * Degrees per second: 60 steps of 6 make one 360-degree turn.
     */
    private static final float STEP_SIZE = 6f;

    private final RoundProgressLayer mProgressLayer = new RoundProgressLayer();

    private float mAngleShift;

    @Override
    protected void init(WatchFace watchFace) {
        super.init(watchFace);
        mProgressLayer.setReversedDirection(true);
        setWrappedLayer(watchFace, mProgressLayer);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setDrawable(Drawable drawable) {
        mProgressLayer.setProgressDrawable(drawable);
    }

    public void setDrawableActive(Drawable drawable) {
        mProgressLayer.setActiveProgressDrawable(drawable);
    }

    public void setDrawableDimmed(Drawable drawable) {
        mProgressLayer.setDimmedProgressDrawable(drawable);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setAngleShift(float angleShift) {
        mAngleShift = angleShift;
    }

    @Override
    protected void preDraw(WatchFace watchFace, Canvas canvas) {
        super.preDraw(watchFace, canvas);
        int seconds = watchFace.getCalendar().get(Calendar.SECOND);
        seconds = (seconds + 60) % 60;
        // Progress is a fraction of a turn: second 15 with a 90-degree shift gives 0.25 + 0.25 =
        // 0.5.
        float currentStep = STEP_SIZE * seconds / 360f + mAngleShift / 360f;
        // Values above 1 lose one turn: second 45 with a 180-degree shift gives 1.25, then 0.25.
        if (currentStep > 1) {
            currentStep -= 1;
        }
        mProgressLayer.setProgress(currentStep);
    }

}
