package co.caldevo.library.ui.scaling;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes drawables from the app's drawable resources (by id or by name) or from image files, at
 * the pixel size of the artwork times a scale (designs are drawn for a 640 px face, so a 320 px
 * face uses 0.5), optionally hue-shifted, recoloured or cut to a round face. Every call returns a
 * new drawable, or null when the artwork cannot be found or decoded. Each drawable remembers the
 * anchor point (fractions of its size, the center unless given) that layers put at their
 * position.
 */
public class ScaledDrawable {

    private static final String TAG = "ScaledDrawable";

    /**
     * Size given to artwork without an intrinsic size (such as a plain shape): a whole design.
     */
    private static final int DESIGN_SIZE = 640;

    private static ScaledDrawable sInstance;

    private final Context mContext;

    private ScaledDrawable(Context context) {
        mContext = context;
    }

    public static synchronized ScaledDrawable getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new ScaledDrawable(appContext);
        }
        return sInstance;
    }

    public BitmapDrawable getScaledDrawable(int drawableRes, float scale) {
        return create(loadResource(drawableRes), scale, false, null, null);
    }

    /**
     * For a round face the artwork is cut to the circle inscribed in it.
     */
    public BitmapDrawable getScaledDrawable(int drawableRes, boolean round, float scale) {
        return create(loadResource(drawableRes), scale, round, null, null);
    }

    public BitmapDrawable getScaledDrawableWithHue(int drawableRes, int hue, float scale) {
        return create(loadResource(drawableRes), scale, false, hueFilter(hue), null);
    }

    /**
     * Every pixel takes the tint colour and keeps its own opacity.
     */
    public BitmapDrawable getScaledDrawableWithColor(int drawableRes, int tintColor, float scale) {
        return create(loadResource(drawableRes), scale, false, colorFilter(tintColor), null);
    }

    public BitmapDrawable getScaledDrawable(String drawableName, float scale) {
        return getScaledDrawable(findDrawableRes(drawableName), scale);
    }

    public BitmapDrawable getScaledDrawableWithHue(String drawableName, int hue, float scale) {
        return getScaledDrawableWithHue(drawableName, hue, scale, null);
    }

    public BitmapDrawable getScaledDrawableWithHue(String drawableName, int hue, float scale,
                                                   PointF anchor) {
        return create(loadResource(findDrawableRes(drawableName)), scale, false, hueFilter(hue),
                anchor);
    }

    public BitmapDrawable getScaledDrawableWithColor(String drawableName, int tintColor,
                                                     float scale) {
        return getScaledDrawableWithColor(findDrawableRes(drawableName), tintColor, scale);
    }

    public BitmapDrawable decodeScaledDrawable(File file, float scale) {
        return decodeScaledDrawable(file, scale, null);
    }

    public BitmapDrawable decodeScaledDrawable(File file, float scale, PointF anchor) {
        return create(decodeFile(file), scale, false, null, anchor);
    }

    public Bitmap decodeScaledBitmap(File file, float scale) {
        Bitmap bitmap = decodeFile(file);
        return bitmap == null ? null : scaleBitmap(bitmap, scale);
    }

    /**
     * A drawable of one of these bitmaps with the point that goes on a layer's position.
     */
    public static class AnchoredDrawable extends BitmapDrawable {
        private final PointF mAnchor;

        AnchoredDrawable(Resources res, Bitmap bitmap, PointF anchor) {
            super(res, bitmap);
            mAnchor = anchor == null ? new PointF(0.5f, 0.5f) : new PointF(anchor.x, anchor.y);
        }

        public PointF getAnchor() {
            return mAnchor;
        }
    }

    private int findDrawableRes(String drawableName) {
        if (TextUtils.isEmpty(drawableName)) {
            return 0;
        }
        return mContext.getResources()
                .getIdentifier(drawableName, "drawable", mContext.getPackageName());
    }

    /**
     * The artwork at its own pixel size, without density scaling.
     */
    private Bitmap loadResource(int drawableRes) {
        if (drawableRes == 0) {
            return null;
        }
        Resources res = mContext.getResources();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            Bitmap bitmap = BitmapFactory.decodeResource(res, drawableRes, options);
            if (bitmap != null) {
                return bitmap;
            }
            // Not an image file (a shape or other XML drawable): render it.
            Drawable drawable = res.getDrawable(drawableRes, null);
            if (drawable == null) {
                return null;
            }
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : DESIGN_SIZE;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : DESIGN_SIZE;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Resources.NotFoundException e) {
            Log.w(TAG, "No drawable " + drawableRes, e);
            return null;
        }
    }

    private static Bitmap decodeFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.w(TAG, "Cannot read " + file, e);
            return null;
        }
    }

    private static ColorFilter hueFilter(int hue) {
        return hue % 360 == 0 ? null : ColorFilterGenerator.adjustHue(hue);
    }

    private static ColorFilter colorFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = (width == bitmap.getWidth() && height == bitmap.getHeight())
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        // Drawables of this bitmap report its pixel size whatever the screen density.
        scaled.setDensity(Bitmap.DENSITY_NONE);
        return scaled;
    }

    private BitmapDrawable create(Bitmap source, float scale, boolean round, ColorFilter filter,
                                  PointF anchor) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap = scaleBitmap(source, scale);
        if (round || filter != null) {
            Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            out.setDensity(Bitmap.DENSITY_NONE);
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setColorFilter(filter);
            if (round) {
                paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP));
                canvas.drawOval(new RectF(0, 0, out.getWidth(), out.getHeight()), paint);
            } else {
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
            bitmap = out;
        }
        return new AnchoredDrawable(mContext.getResources(), bitmap, anchor);
    }
}
