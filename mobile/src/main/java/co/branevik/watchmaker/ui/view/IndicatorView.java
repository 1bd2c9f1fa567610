/*
 * Shows an indicator preview whose drawable is built on a worker thread shared by every instance.
 * setParams or setIndicator parses a numeric id, looks up its design config and calls reload,
 * which posts the build. The result goes into mDrawable, and a redraw is posted back to the UI
 * thread. The view tag carries the latest config name, so a build for an older name can be
 * dropped.
 */
package co.branevik.watchmaker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.model.Indicators;
import co.branevik.watchmaker.ui.drawable.IndicatorDrawable;
import co.branevik.watchmaker.utils.BottomMenuUtils;
import co.caldevo.common.model.enums.HighlightColors;
import co.caldevo.common.ui.design.DesignConfig;

public class IndicatorView extends BasePreview {

	private String mConfigName;
	private float mScale;
	private float mCenter;
	private DesignConfig mDesignConfig;
	private int mViewSize;
	private Drawable mDrawable;
	private Handler mNewThreadHandler;
	/** The worker thread that builds the drawables of every instance. */
	private static Handler sNewThreadHandler;
	private boolean mIsRound = true;

	public IndicatorView(final Context context) {
		super(context);
		init();
	}

	public IndicatorView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void init() {
		if (sNewThreadHandler == null) {
			HandlerThread ht = new HandlerThread("BottomIconMenuAdapter");
			ht.start();
			sNewThreadHandler = new Handler(ht.getLooper());
		}
		mNewThreadHandler = sNewThreadHandler;
		mViewSize = BottomMenuUtils.getInstance(getContext()).getIconSize();
	}

	@Override
	public void setParams(final float size, final String nr) {
		setSize(size);
		setIndicator(nr, true);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (mDrawable != null) {
			mDrawable.draw(canvas);
		}
	}

	public void setIndicator(final String nr, final boolean isRound) {
		mConfigName = nr;
		mIsRound = isRound;
		// The string must parse as an integer, and null is the fallback of the lookup. A null
		// config makes reload do nothing, so the previous drawable stays.
		final Indicators indicators = Indicators.getById(Integer.parseInt(nr),null);
		mDesignConfig =  indicators != null ? indicators.getDesignConfig() : null;
		reload();
	}

	private void reload() {
		final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		// The scale is a third of the display width over 640, and the center is 1.6 times
		// getCenter; a size of 100 gives 80.
		mScale = metrics.widthPixels / 3f / 640f;
		mCenter = getCenter() + getCenter() * 0.6f;

		if (mDesignConfig != null) {
			// The tag is set before posting; the worker compares the latest tag with the name
			// posted here before using its result.
			this.setTag(mConfigName);
			final String configName = mConfigName;
			final DesignConfig designConfig = mDesignConfig;
			mNewThreadHandler.post(new Runnable() {
				@Override
				public void run()
				{
					// A config with no elements shows the delete icon at a third of the view size,
					// centered, so a size of 90 gives bounds 30 to 60. This path skips the tag
					// check.
					if (designConfig.getElements().isEmpty()) {
						final Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_delete);
						final float viewSize = getSize();
						final float imageSize = viewSize / 3;
						drawable.setBounds(
								(int) ((viewSize - imageSize) / 2),
								(int) ((viewSize - imageSize) / 2),
								(int) ((viewSize + imageSize) / 2),
								(int) ((viewSize + imageSize) / 2)
						);
						mDrawable = drawable;

						IndicatorView.this.post(new Runnable() {
							@Override
							public void run() {
								invalidate();
							}
						});
					} else {
						// mScale, mCenter and mIsRound are read when the task runs, not when it
						// was posted.
						final IndicatorDrawable drawable = new IndicatorDrawable(getContext(), designConfig, mScale, mIsRound);
						final String currentName = (String) IndicatorView.this.getTag();
						// The check passes when the posted name contains the latest tag, equal
						// names included; otherwise the built drawable is discarded.
						if (configName.contains(currentName)) {
							drawable.setCenter(mCenter, mCenter);
							mDrawable = drawable;
							IndicatorView.this.post(new Runnable()
							{
								@Override
								public void run()
								{
									invalidate();
								}
							});
						}
					}
				}
			});
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int fix = BottomMenuUtils.getInstance(getContext()).getMarginSize();
		setMeasuredDimension(mViewSize - fix, mViewSize - fix);
	}

	public void setColor(final HighlightColors color) {
		// The color argument is not used; the drawable is rebuilt from the current config.
		reload();
	}
}
