/*
 * Draws one line of white text, horizontally centered and placed above the middle of the view,
 * with the text size set to 5% of getSize() on each draw.
 */
package co.branevik.watchmaker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Watch view that draws a single line of text above the center.
 */
public class TextBlockView extends BaseWatchView {
    private String text = "";
    private final Rect textBounds = new Rect();

    public TextBlockView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize((int) (getSize() * 0.05));
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Subtracting the text bounds' exact centers puts the text's middle at x = getCenter() and
        // y = 0.65 × getCenter(); for example, getCenter() of 160 places it at y 104.
        canvas.drawText(text, getCenter() - textBounds.exactCenterX(), getCenter() * 0.65f - textBounds.exactCenterY(), textPaint);
    }

    public void setText(String text) {
        this.text = text;
    }
}
