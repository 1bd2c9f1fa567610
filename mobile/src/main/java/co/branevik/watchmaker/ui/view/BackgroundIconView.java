/*
 * Shows a menu icon whose drawable is scaled and bounded on a looper thread shared by all
 * instances, then drawn directly on the canvas. setIcon posts the load and stores the result in
 * mDrawable. Until that result lands, onMeasure and onDraw fall back to ImageView's own behaviour,
 * with quarter-size padding.
 */
package co.branevik.watchmaker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.utils.BottomMenuUtils;
import co.caldevo.library.ui.scaling.ScaledDrawable;

/**
 * Icon whose drawable is scaled and bounded on a shared HandlerThread, then drawn directly in
 * onDraw.
 */
public class BackgroundIconView extends android.widget.ImageView {

	private Drawable mDrawable;
	private ScaledDrawable mScaledDrawable;
	private int mViewSize;
	/**
	 * Id of the last requested icon. It starts at 0, so setIcon(0) on a fresh view returns at once
	 * without loading the delete icon.
	 */
	private int mLastResId = 0;
	private Handler mNewThreadHandler;
	/** The looper thread that loads the icons of every instance. */
	private static Handler sNewThreadHandler;

	public BackgroundIconView(final Context context) {
		super(context);

		init();
	}

	public BackgroundIconView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The first instance starts the looper thread for loading icons; the others share it.
		if (sNewThreadHandler == null) {
			HandlerThread ht = new HandlerThread("BottomIconMenuAdapter");
			ht.start();
			sNewThreadHandler = new Handler(ht.getLooper());
		}
		mNewThreadHandler = sNewThreadHandler;
		mViewSize = BottomMenuUtils.getInstance(getContext()).getIconSize();
		mScaledDrawable = ScaledDrawable.getInstance(getContext());
	}

	public void setIcon(final int resId) {
		if (resId == mLastResId)
			return;

		invalidate();
		mLastResId = resId;
		mNewThreadHandler.post(new Runnable() {
			@Override
			public void run ()
			{

				final Drawable drawable;
				if (resId == 0) {
					drawable = mScaledDrawable.getScaledDrawable(R.drawable.ic_delete, 1);
					// Id 0 draws the delete icon inset by 10% on each side; an mViewSize of 100
					// gives bounds 10 to 90 on both axes.
					drawable.setBounds(
							(int)(mViewSize * 0.1f),
							(int)(mViewSize * 0.1f),
							(int)(mViewSize * 0.9f),
							(int)(mViewSize * 0.9f));
				} else {
					// Other icons are scaled by mViewSize * 3 / 640, and their bounds start a
					// third of their height above the top: an intrinsic height of 90 gives top -30
					// and bottom 60.
					drawable = mScaledDrawable.getScaledDrawable(resId, mViewSize * 3f / 640f);
					drawable.setBounds(
							0,
							(int)(-drawable.getIntrinsicHeight() * 1f / 3f),
							drawable.getIntrinsicWidth(),
							(int)(drawable.getIntrinsicHeight() * 2f / 3f));
				}
				mDrawable = drawable;
				// This runs on the looper thread, so the redraw is requested with postInvalidate,
				// which may be called off the UI thread.
				postInvalidate();
			}
		});
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

		// Once a drawable is loaded the view is a square of the icon size; before that, ImageView
		// measures it from the specs.
		if (this.mDrawable != null)
			setMeasuredDimension(mViewSize, mViewSize);
		else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {

		if (mDrawable != null)
			mDrawable.draw(canvas);
		else {
			setPadding(
					mViewSize /4,
					mViewSize /4,
					mViewSize /4,
					mViewSize /4
					);
			super.onDraw(canvas);
		}
	}

}
