/*
 * Measures text without its last character, so bounds cover "23" when showing "23%"; null, empty
 * or one-character text is measured whole.
 */
package co.caldevo.common.ui.layers;

import android.graphics.Rect;

import co.caldevo.library.ui.layers.TextLayer;

public class SuffixedTextLayer extends TextLayer {
    @Override
    protected void onMeasureText(String text, Rect outBounds) {
        if (text == null || text.length() <= 1) {
            super.onMeasureText(text, outBounds);
        } else {
            super.onMeasureText(text.substring(0, text.length() - 1), outBounds);
        }
    }
}
