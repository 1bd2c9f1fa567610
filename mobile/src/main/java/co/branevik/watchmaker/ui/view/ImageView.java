/*
 * Draws an optional image at 60% of its intrinsic size, centered horizontally, with its bottom
 * edge at 30% of the view size. A view size of 200 and a 100 by 50 image give bounds 70, 30, 130,
 * 60.
 */
package co.branevik.watchmaker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ImageView extends BaseWatchView {

	private static float scale = 0.6f;
	private Drawable mImage;

	public ImageView(final Context context) {
		super(context);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (mImage != null) {
			canvas.save();
			mImage.setBounds(
					(int) (getCenter() - mImage.getIntrinsicWidth() * scale / 2),
					(int) (3 * getCenter() / 5 - mImage.getIntrinsicHeight() * scale),
					(int) (getCenter() + mImage.getIntrinsicWidth() * scale / 2),
					(int) (3 * getCenter() / 5)
			);
			mImage.draw(canvas);
			canvas.restore();

		}
	}

	public void setImage(final Drawable image) {
		mImage = image;
	}
}
