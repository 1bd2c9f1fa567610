package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.scaling.ScaledDrawable;

/**
 * Draws a drawable at its intrinsic size with its anchor (the center unless the drawable came
 * from {@link ScaledDrawable} with one) on the layer's position; one drawable while the face is
 * active, another while it is dimmed.
 */
public class DrawableLayer extends BasicLayer {

    private Drawable mActiveDrawable;
    private Drawable mDimmedDrawable;

    /**
     * The same drawable for the active and the dimmed state.
     */
    public void setDrawable(Drawable drawable) {
        mActiveDrawable = drawable;
        mDimmedDrawable = drawable;
    }

    public void setActiveDrawable(Drawable drawable) {
        mActiveDrawable = drawable;
    }

    public void setDimmedDrawable(Drawable drawable) {
        mDimmedDrawable = drawable;
    }

    @Override
    protected void onDraw(WatchFace watchFace, Canvas canvas) {
        super.onDraw(watchFace, canvas);
        Drawable drawable = WatchFace.WatchState.ON == watchFace.getWatchState()
                ? mActiveDrawable : mDimmedDrawable;
        drawAt(drawable, canvas, getPixelX(watchFace), getPixelY(watchFace));
    }

    static void drawAt(Drawable drawable, Canvas canvas, float x, float y) {
        if (drawable == null) {
            return;
        }
        float anchorX = 0.5f;
        float anchorY = 0.5f;
        if (drawable instanceof ScaledDrawable.AnchoredDrawable) {
            anchorX = ((ScaledDrawable.AnchoredDrawable) drawable).getAnchor().x;
            anchorY = ((ScaledDrawable.AnchoredDrawable) drawable).getAnchor().y;
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 0);
        int height = Math.max(drawable.getIntrinsicHeight(), 0);
        int left = Math.round(x - width * anchorX);
        int top = Math.round(y - height * anchorY);
        drawable.setBounds(left, top, left + width, top + height);
        drawable.draw(canvas);
    }
}
