/*
 * Renders square preview bitmaps of a saved watch face and keeps them in a memory-bounded cache so
 * repeated requests reuse the same bitmap. getPreview builds a key from the watch face, pixel size
 * and round flag, and only on a cache miss allocates an ARGB_8888 bitmap and paints it through
 * drawPreview. Painting runs in a fixed order (background, indicators, dials, hands), so each
 * later layer lands on top of the earlier ones. All drawables come from one shared ScaledDrawable,
 * scaled by the ratio of the requested size to 640.
 */
package co.branevik.watchmaker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.util.Log;

import co.branevik.watchmaker.model.Backgrounds;
import co.branevik.watchmaker.model.Hands;
import co.branevik.watchmaker.model.Indicators;
import co.branevik.watchmaker.model.SavedWatchface;
import co.branevik.watchmaker.model.dials.AbstractDial;
import co.branevik.watchmaker.model.dials.DialFactory;
import co.caldevo.common.model.enums.DialPosition;
import co.caldevo.common.model.enums.HighlightColors;
import co.caldevo.common.ui.design.DesignConfigElement;
import co.caldevo.common.ui.design.config.AnimatedSecondsConfigElement;
import co.caldevo.common.ui.design.config.Image;
import co.caldevo.common.ui.design.config.ImageConfigElement;
import co.caldevo.common.utils.DialUtils;
import co.caldevo.library.ui.scaling.ScaledDrawable;

public final class PreviewFactory
{
	private static final String TAG = "PreviewFactory";
	
	/**
	 * Cache key: two requests share a bitmap only when the watch face is equal and the size and
	 * shape match too.
	 */
	private static class PreviewInfo
	{
		SavedWatchface mSavedWatchface;
		int mSize;
		boolean mIsRound;
		
		public PreviewInfo(SavedWatchface savedWatchface, int size, boolean isRound)
		{
			mSavedWatchface = savedWatchface;
			mSize = size;
			mIsRound = isRound;
		}

		@Override
		public boolean equals(Object o)
		{
			if(this == o) return true;
			if(!(o instanceof PreviewInfo)) return false;
			PreviewInfo that = (PreviewInfo)o;
			return (mSize == that.mSize) && (mIsRound == that.mIsRound) && mSavedWatchface.equals(that.mSavedWatchface);
		}

		/**
		 * Built from the same three fields as equals, so equal keys always hash alike, as LruCache
		 * requires.
		 */
		@Override
		public int hashCode()
		{
			int result = mSavedWatchface.hashCode();
			result = 31 * result + mSize;
			result = 31 * result + (mIsRound ? 1 : 0);
			return result;
		}
	}
	
	private static PreviewFactory sInstance;
	
	public static PreviewFactory getInstance(Context context)
	{
		if (sInstance == null)
		{
			synchronized (PreviewFactory.class)
			{
				if (sInstance == null)
				{
					// Only the application context is handed on, so the singleton holds no
					// reference to an Activity.
					sInstance = new PreviewFactory(context.getApplicationContext());
				}
			}
		}
		
		return sInstance;
	}

	// Holds recently generated bitmaps for preview.
	private final LruCache<PreviewInfo, Bitmap> mCache;
	private final ScaledDrawable mScaledDrawable;
	
	/**
	 * Returns null for a null watch face; otherwise the returned Bitmap may be the cached instance
	 * that other callers also receive. Size must be positive, because Bitmap.createBitmap rejects
	 * a zero or negative width.
	 */
	public Bitmap getPreview(SavedWatchface sw, int size, boolean isRound)
	{
		if (sw == null)
		{
			return null;
		}

		PreviewInfo previewInfo = new PreviewInfo(sw, size, isRound);
		Bitmap preview = mCache.get(previewInfo);
		
		if (preview == null)
		{
			preview = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			drawPreview(sw, preview, size, isRound);
			// Stored only after drawing, so the cache never holds a half-painted bitmap.
			mCache.put(previewInfo, preview);
		}
		
		return preview;
	}
	
	private void drawPreview(SavedWatchface sw, Bitmap bitmap, int size, boolean isRound)
	{
		Canvas canvas = new Canvas(bitmap);
		// Clears every pixel to transparent, so the corners outside a round face stay see-through.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		// Designs are made for a 640px bitmap
		float scale = ((float)size / 640.0f);
		HighlightColors color = HighlightColors.getById(sw.indicator_color_id, HighlightColors.COLOR1);
		
		drawBackground(canvas, sw, size, scale, isRound);
		drawIndicators(canvas, sw, color, size, scale, isRound);
		drawDials(canvas, sw, color, size, scale);
		drawHands(canvas, sw, color, size, scale);
	}
	
	private void drawBackground(Canvas canvas, SavedWatchface sw, int size, float scale, boolean isRound)
	{
		// Draw background image
		Backgrounds background = Backgrounds.getById(sw.bg_id, Backgrounds.BG1);
		Drawable backgroundDrawable = mScaledDrawable.getScaledDrawable(background.getDrawableRes(), isRound, scale);
		backgroundDrawable.setBounds(0, 0, size, size);
		backgroundDrawable.draw(canvas);
	
		// Draw background color
		int baseColor = sw.bg_color;
		// bg_color is drawn over the background image with normal blending, so the image shows
		// through only as far as the color's alpha allows. A round face gets a circle of radius
		// size/2 centred in the bitmap; a square face gets the whole canvas filled.
		if (isRound)
		{
			Paint paint = new Paint();
			paint.setColor(baseColor);
			float radius = size / 2;
			canvas.drawCircle(radius, radius, radius, paint);
		}
		else
		{
			canvas.drawColor(baseColor);
		}

	}
	
	private void drawIndicators(Canvas canvas, SavedWatchface sw, HighlightColors color, int size, float scale, boolean isRound)
	{
		// Indicators (complications)
		Indicators indicator = Indicators.getById(sw.indicator_id, Indicators.EMPTY);
		
		for (DesignConfigElement element : indicator.getDesignConfig().getElements())
		{
			drawIndicator(canvas, element, sw, color, size, scale, isRound);
		}
	}
	
	/**
	 * Image and animated-seconds elements are both drawn from the best image for the face shape,
	 * hue-shifted to the highlight color and stretched to the full bitmap. An element with no
	 * image is skipped, and any other element type is only logged.
	 */
	private void drawIndicator(Canvas canvas, DesignConfigElement element, SavedWatchface sw, HighlightColors color, int size, float scale, boolean isRound)
	{
		// TODO: Handle other types
		if (element instanceof ImageConfigElement)
		{
			ImageConfigElement imageConfig = (ImageConfigElement)element;
			Image image = imageConfig.getBestImage(isRound);
			
			if (image != null)
			{	
				Drawable drawable = mScaledDrawable.getScaledDrawableWithHue(image.getFileName(), color.getHsl().getHue(), scale, image.getAnchor());
				drawable.setBounds(0, 0, size, size);
				drawable.draw(canvas);
			}
		}
		else if (element instanceof AnimatedSecondsConfigElement)
		{
			AnimatedSecondsConfigElement secondsConfig = (AnimatedSecondsConfigElement)element;
			Image secondsImage = secondsConfig.getBestImage(isRound);
			
			if (secondsImage != null)
			{
				Drawable drawable = mScaledDrawable.getScaledDrawableWithHue(secondsImage.getFileName(), color.getHsl().getHue(), scale, secondsImage.getAnchor());
				drawable.setBounds(0, 0, size, size);
				drawable.draw(canvas);
			}
		}
		else
		{
			Log.e(TAG, "Unknown config class: " + element);
		}
	}

	/**
	 * Each of the four slots is loaded separately and skipped when loadDial returns null. The
	 * point reused for all of them is the position from getDialPoint multiplied by size, which
	 * gives the pixel centre passed to the dial.
	 */
	private void drawDials(Canvas canvas, SavedWatchface sw, HighlightColors color, int size, float scale)
	{
		// Dials
		AbstractDial dial = DialFactory.loadDial(sw.dial_left);
		PointF pointUv = new PointF();
		PointF point = new PointF();
		
		if (dial != null)
		{
			DialUtils.getDialPoint(DialPosition.LEFT, pointUv);
			point.set(size * pointUv.x, size * pointUv.y);
			
			dial.drawPreviewImage(canvas, mScaledDrawable, color, scale, point);
		}

		dial = DialFactory.loadDial(sw.dial_right);
		
		if (dial != null)
		{
			DialUtils.getDialPoint(DialPosition.RIGHT, pointUv);
			point.set(size * pointUv.x, size * pointUv.y);
			
			dial.drawPreviewImage(canvas, mScaledDrawable, color, scale, point);
		}

		dial = DialFactory.loadDial(sw.dial_top);
		
		if (dial != null)
		{
			DialUtils.getDialPoint(DialPosition.TOP, pointUv);
			point.set(size * pointUv.x, size * pointUv.y);
			
			dial.drawPreviewImage(canvas, mScaledDrawable, color, scale, point);
		}

		dial = DialFactory.loadDial(sw.dial_bottom);

		if (dial != null)
		{
			DialUtils.getDialPoint(DialPosition.BOTTOM, pointUv);
			point.set(size * pointUv.x, size * pointUv.y);
			
			dial.drawPreviewImage(canvas, mScaledDrawable, color, scale, point);
		}
	}
	
	/**
	 * Each hand is drawn at a fixed angle, so every preview shows the same hand pose whatever the
	 * current time.
	 */
	private void drawHands(Canvas canvas, SavedWatchface sw, HighlightColors color, int size, float scale)
	{
		Hands hand = Hands.getById(sw.hands_id, Hands.HAND1);
		
		Drawable hourDrawable = mScaledDrawable.getScaledDrawableWithHue(hand.getHourRes(), color.getHsl().getHue(), scale);
		PointF hourAnchor = hand.getHourAnchor();
		drawHand(canvas, hourDrawable, hourAnchor, size, 305.0f);
		
		Drawable minuteDrawable = mScaledDrawable.getScaledDrawableWithHue(hand.getMinuteRes(), color.getHsl().getHue(), scale);
		PointF minuteAnchor = hand.getMinuteAnchor();
		drawHand(canvas, minuteDrawable, minuteAnchor, size, 60.0f);
		
		Drawable secondsDrawable = mScaledDrawable.getScaledDrawableWithHue(hand.getSecondsRes(), color.getHsl().getHue(), scale);
		PointF secondsAnchor = hand.getSecondsAnchor();
		drawHand(canvas, secondsDrawable, secondsAnchor, size, 0.0f);
	}
	
	/**
	 * The anchor is a fraction of the hand's own size that is placed on the bitmap centre before
	 * rotating. Example: size 320, width 40, anchor.x 0.5 gives sizeCenter 160 and xRel 160 - 20 =
	 * 140, so the hand spans 140 to 180. save and restore keep the rotation from reaching the next
	 * hand.
	 */
	private void drawHand(Canvas canvas, Drawable handDrawable, PointF anchor, int size, float rotation)
	{
		int sizeCenter = size / 2;
		
		canvas.save();
		canvas.rotate(rotation, sizeCenter, sizeCenter);
		int handWidth = handDrawable.getIntrinsicWidth();
		int handHeight = handDrawable.getIntrinsicHeight();
		int xRel = sizeCenter - (int)(handWidth * anchor.x);
		int yRel = sizeCenter - (int)(handHeight * anchor.y);
		handDrawable.setBounds(xRel, yRel, xRel + handWidth, yRel + handHeight);
		handDrawable.draw(canvas);
		canvas.restore();
	}
	
	private PreviewFactory(Context context)
	{
		// Get max available VM memory, exceeding this amount will throw an
		// OutOfMemory exception. Stored in kilobytes as LruCache takes an
		// int in its constructor.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = maxMemory / 8;
		
		mCache = new LruCache<PreviewInfo, Bitmap>(cacheSize)
		{
	        @Override
	        protected int sizeOf(PreviewInfo key, Bitmap bitmap)
	        {
	            // The cache size will be measured in kilobytes rather than number of items.
	            return bitmap.getByteCount() / 1024;
	        }
	    };
		
		mScaledDrawable = ScaledDrawable.getInstance(context);
	}
}
