/*
 * Dial preview that insets every layer by 10% of the canvas on each side, through
 * setPaddingPercent.
 */
package co.branevik.watchmaker.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class DialIconView extends DialView {

	public DialIconView(final Context context) {
		super(context);
		setPaddingPercent(0.1f);
	}

	public DialIconView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setPaddingPercent(0.1f);
	}
}
