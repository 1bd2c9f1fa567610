package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;

/**
 * Fills the whole face with one colour (ARGB, so it may be translucent).
 */
public class ColorLayer extends BasicLayer {

    private int mColor;

    public void setColor(int color) {
        mColor = color;
    }

    @Override
    protected void onDraw(WatchFace watchFace, Canvas canvas) {
        super.onDraw(watchFace, canvas);
        canvas.drawColor(mColor);
    }
}
