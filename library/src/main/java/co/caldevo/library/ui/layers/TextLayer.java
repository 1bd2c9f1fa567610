package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import co.caldevo.library.ui.WatchFace;

/**
 * Draws a line of text on the layer's position. The measured text box is centered horizontally;
 * vertically its anchor (0 top, 0.5 middle, 1 bottom) sits on the position.
 */
public class TextLayer extends BasicLayer {

    private static final float ANCHOR_X = 0.5f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private String mText;
    private float mAnchorY = 0.5f;

    public TextLayer() {
        mPaint.setColor(Color.WHITE);
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTextSize(float textSize) {
        mPaint.setTextSize(textSize);
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
    }

    public void setAnchorY(float anchorY) {
        mAnchorY = anchorY;
    }

    /**
     * Measures the box that is placed by the anchor: its bounds relative to the start of the
     * baseline.
     */
    protected void onMeasureText(String text, Rect outBounds) {
        if (text == null) {
            outBounds.setEmpty();
        } else {
            mPaint.getTextBounds(text, 0, text.length(), outBounds);
        }
    }

    @Override
    protected void onDraw(WatchFace watchFace, Canvas canvas) {
        super.onDraw(watchFace, canvas);
        if (mText == null || mText.isEmpty()) {
            return;
        }
        onMeasureText(mText, mTextBounds);
        float x = getPixelX(watchFace) - mTextBounds.width() * ANCHOR_X - mTextBounds.left;
        float y = getPixelY(watchFace) - mTextBounds.height() * mAnchorY - mTextBounds.top;
        canvas.drawText(mText, x, y, mPaint);
    }
}
