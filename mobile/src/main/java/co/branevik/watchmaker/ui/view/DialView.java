/*
 * Draws a dial preview as a stack of drawable layers listed in a CSV asset, each tinted by the hue
 * of the selected highlight color. setParams sets the size and rebuilds the layers from the asset
 * named after the given string. onDraw fits each layer inside the canvas by its scale and the
 * padding percent.
 */
package co.branevik.watchmaker.ui.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import au.com.bytecode.opencsv.CSVReader;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.utils.BottomMenuUtils;
import co.caldevo.common.model.enums.HighlightColors;
import co.caldevo.library.ui.scaling.ColorFilterGenerator;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DialView extends BasePreview {

	private List<ElementInfo> mLayers;
	private ScaledDrawable mScaledDrawable;
	private float mPaddingPercent;
	private HighlightColors mColor;
	private int mViewSize;

	/**
	 * One layer: its drawable and the fraction of the canvas width and height it covers.
	 */
	private static class ElementInfo {
		Drawable drawable;
		float scale;

		ElementInfo(final Drawable drawable, final float scale) {
			this.drawable = drawable;
			this.scale = scale;
		}
	}

	public DialView(final Context context) {
		super(context);
		init();
	}

	public DialView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setColor(final HighlightColors color) {
		mColor = color;
		updateColors();
	}

	private void updateColors() {
		// With no color set, hue 0 is used for every layer's filter.
		final int hue = mColor == null ? 0 : mColor.getHsl().getHue();
		for (final ElementInfo drawableInfo : mLayers) {
			drawableInfo.drawable.setColorFilter(ColorFilterGenerator.adjustHue(hue));
		}
	}

	protected void setPaddingPercent(final float paddingPercent) {
		mPaddingPercent = paddingPercent;
	}

	@Override
	protected void init() {
		mScaledDrawable = ScaledDrawable.getInstance(getContext());
		mLayers = new ArrayList<DialView.ElementInfo>();
		mViewSize = BottomMenuUtils.getInstance(getContext()).getIconSize();
	}

	@Override
	public void setParams(final float size, final String nr) {
		setSize(size);
		setLayouts(nr);
		invalidate();
	}

	private void setLayouts(final String name) {
		mLayers.clear();
		// An empty or null name shows only the delete icon at half scale. This branch applies no
		// hue filter until setColor runs.
		if (TextUtils.isEmpty(name)) {
			mLayers.add(new ElementInfo(this.mScaledDrawable.getScaledDrawable(R.drawable.ic_delete, 1), 0.5f));
		} else {
			try {
				final AssetManager assetManager = getContext().getAssets();
				if (assetManager != null) {
					// Reads <name>.csv from assets. Each row's first column is a drawable name,
					// loaded at scale 1 as a full-size layer.
					final CSVReader reader = new CSVReader(new InputStreamReader(assetManager.open(name + ".csv")));
					final List<String[]> dialFaces = reader.readAll();
					for (final String[] dialFace : dialFaces) {
						mLayers.add(new ElementInfo(this.mScaledDrawable.getScaledDrawable(dialFace[0], 1), 1));
					}
					reader.close();
				}
				updateColors();
			} catch (final FileNotFoundException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		setPadding(0, 0, 0, 0);
		for (final ElementInfo info : mLayers) {

			final int width = canvas.getWidth();
			final int height = canvas.getHeight();
			// Example on a 100 by 100 canvas with padding 0.1 and scale 0.5: margin 10, scaled
			// size 50 and centering offset 25 give bounds 35, 35, 65, 65.
			final int widthMargin = (int) (width * mPaddingPercent);
			final int heightMargin = (int) (height * mPaddingPercent);
			final int scaledWidth = (int) (width * info.scale);
			final int scaledHeight = (int) (height * info.scale);

			info.drawable.setBounds(
					(width - scaledWidth) / 2 + widthMargin,
					(width - scaledHeight) / 2 + heightMargin,
					canvas.getWidth() - widthMargin - (width - scaledWidth) / 2,
					canvas.getHeight() - heightMargin - (width - scaledHeight) / 2);
			info.drawable.draw(canvas);
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Square of the icon size minus one margin, regardless of the measure specs.
		final int fix = BottomMenuUtils.getInstance(getContext()).getMarginSize();
		setMeasuredDimension(mViewSize - fix, mViewSize - fix);
	}
}
