/*
 * Holds a user-written text label for the watch face. The string is persisted through the recipe's
 * text field and exported as a NameConfigElement with the text, a fixed size and the dial point;
 * no image files are written. The preview draws the same string in white, centered on the given
 * point.
 */
package co.branevik.watchmaker.model.dials;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextPaint;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.model.SavedDial;
import co.caldevo.common.model.enums.DialPosition;
import co.caldevo.common.model.enums.HighlightColors;
import co.caldevo.common.ui.design.DesignConfig;
import co.caldevo.common.ui.design.config.NameConfigElement;
import co.caldevo.common.utils.DialUtils;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.io.File;
import java.io.FileNotFoundException;

public class TextDial extends AbstractDial {

    public static final String TYPE_NAME = "h";
    public static final int ICON_RES = R.drawable.toolbar_dial_name;

    /**
     * Size written into the exported config; it is independent of PREVIEW_TEXT_SIZE, which the
     * preview multiplies by its scale.
     */
    private static final int TEXT_SIZE = 20;
    private static final int PREVIEW_TEXT_SIZE = 35;


    /**
     * Label text, set by setText, withText or loadData, and read by export and preview.
     */
    private String mText;

    public TextDial() {
        super(TYPE_NAME);
    }

    @Override
    public int getIconRes() {
        return ICON_RES;
    }

    @Override
    public void exportDial(DesignConfig config, ScaledDrawable scaledResourcesProvider, File targetDir, DialPosition position, HighlightColors color) throws FileNotFoundException {
        config.addElement(new NameConfigElement()
                        .withText(mText)
                        .withTextSize(TEXT_SIZE)
                        .withTextPosition(DialUtils.getDialPoint(position))
        );
    }

    @Override
    protected void saveData(SavedDial.Builder recipe) {
        // Stored under the recipe's text field, which loadData reads back into mText.
        recipe.text(mText);
    }

    @Override
    protected void loadData(SavedDial recipe) {
        mText = recipe.text;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    /**
     * Same as setText but returns this, so calls can be chained.
     */
    public TextDial withText(String text) {
        mText = text;
        return this;
    }

    @Override
    public void drawPreviewImage(Canvas canvas, ScaledDrawable scaledResourcesProvider, HighlightColors color, float scale, PointF position) {

        TextPaint textPaint = new TextPaint();
        // Preview size follows the canvas scale, for example scale 0.5 gives 17.5 px text.
        textPaint.setTextSize(PREVIEW_TEXT_SIZE * scale);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        float textWidth = textPaint.measureText(mText);
        float textHeight = textPaint.descent() - textPaint.ascent();
        // Centers the text horizontally: a width of 60 at x 100 gives textX 70.
        int textX = (int)(position.x - textWidth / 2);
        // drawText expects a baseline, so the negative ascent is subtracted. With ascent -28 and
        // descent 7 the height is 35, and at y 100 the baseline is 100 - 17.5 + 28 = 110.5, which
        // is truncated to 110, vertically centering the text box on y.
        int textY = (int)(position.y - textHeight / 2 - textPaint.ascent());

        canvas.drawText(mText, textX, textY, textPaint);
    }
}
