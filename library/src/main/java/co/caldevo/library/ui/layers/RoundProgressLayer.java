package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import co.caldevo.library.ui.WatchFace;

/**
 * Shows the part of a ring drawable (drawn as {@link DrawableLayer} does) inside the sector that
 * starts at the start angle (degrees clockwise from 12 o'clock) and covers the progress (0 to 1)
 * of a full turn: counter-clockwise, or clockwise when the direction is reversed.
 */
public class RoundProgressLayer extends BasicLayer {

    private final Path mSector = new Path();
    private final RectF mOval = new RectF();
    private Drawable mActiveProgressDrawable;
    private Drawable mDimmedProgressDrawable;
    private float mProgress = 0f;
    private float mStartAngle = 0f;
    private boolean mReversedDirection = false;

    public void setProgressDrawable(Drawable drawable) {
        mActiveProgressDrawable = drawable;
        mDimmedProgressDrawable = drawable;
    }

    public void setActiveProgressDrawable(Drawable drawable) {
        mActiveProgressDrawable = drawable;
    }

    public void setDimmedProgressDrawable(Drawable drawable) {
        mDimmedProgressDrawable = drawable;
    }

    public void setProgress(float progress) {
        mProgress = progress;
    }

    public void setStartAngle(float startAngle) {
        mStartAngle = startAngle;
    }

    public void setReversedDirection(boolean reversedDirection) {
        mReversedDirection = reversedDirection;
    }

    @Override
    protected void onDraw(WatchFace watchFace, Canvas canvas) {
        super.onDraw(watchFace, canvas);
        Drawable drawable = WatchFace.WatchState.ON == watchFace.getWatchState()
                ? mActiveProgressDrawable : mDimmedProgressDrawable;
        if (drawable == null || mProgress <= 0f) {
            return;
        }
        float x = getPixelX(watchFace);
        float y = getPixelY(watchFace);
        if (mProgress < 1f) {
            // Large enough to hold the whole drawable whatever its anchor.
            float radius = 2f * Math.max(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight()) + 1f;
            mOval.set(x - radius, y - radius, x + radius, y + radius);
            float sweep = 360f * mProgress * (mReversedDirection ? 1f : -1f);
            mSector.reset();
            mSector.moveTo(x, y);
            // Path angles start at 3 o'clock.
            mSector.arcTo(mOval, mStartAngle - 90f, sweep);
            mSector.close();
            canvas.clipPath(mSector);
        }
        DrawableLayer.drawAt(drawable, canvas, x, y);
    }
}
