/*
 * Builds an indicator from the images listed in a DesignConfig by stacking one scaled drawable per
 * element, all centered on the same point. The drawables are drawn in config order. reload
 * rebuilds the stack and is called by the constructor and by every setter, so a change to the
 * config, shape or center takes effect at once. The first element's height sets the square
 * intrinsic size.
 */
package co.branevik.watchmaker.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import co.caldevo.common.ui.design.DesignConfig;
import co.caldevo.common.ui.design.DesignConfigElement;
import co.caldevo.common.ui.design.config.AnimatedSecondsConfigElement;
import co.caldevo.common.ui.design.config.ImageConfigElement;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.util.ArrayList;
import java.util.List;

public class IndicatorDrawable extends Drawable {

    /**
     * Drawn in list order, so later config elements paint over earlier ones.
     */
    private List<Drawable> mElements;
    private DesignConfig mDesignConfig;
    /**
     * The center shared by every element; it is null until setCenter or the first reload that has
     * elements.
     */
    private float[] mCenter;
    private float mIndicatorSize;
    private Context mContext;
    private final ScaledDrawable mScaledDrawable;
    private float mScale;
    private boolean mIsRound;

    public IndicatorDrawable(Context context, DesignConfig designConfig, float scale, boolean isRound) {
        mScaledDrawable = ScaledDrawable.getInstance(context);
        mContext = context;
        mElements = new ArrayList<>();
        mDesignConfig = designConfig;
        mScale = scale;
        mIsRound = isRound;
        reload();
    }

    public void setDesignConfig(DesignConfig designConfig) {
        mDesignConfig = designConfig;
        reload();
    }

    public void setIsRound(boolean isRound) {
        mIsRound = isRound;
        reload();
    }

    public void reload() {
        // With no config, the current elements, size and center are kept.
        if (mDesignConfig != null) {
            // Elements go into a fresh list that is swapped in at the end, so an unknown element
            // that throws partway leaves the old list in place.
            ArrayList<Drawable> newElements = new ArrayList<>();
            for(DesignConfigElement designConfigElement : mDesignConfig.getElements()) {
                String fileName;

                // Prefer the shape-specific image, fall back to the generic one
                if (designConfigElement instanceof ImageConfigElement) {
                    ImageConfigElement imageConfigElement = (ImageConfigElement) designConfigElement;
                    // A round screen tries the round image and any other screen tries the rect
                    // image. A missing image object gives a null name, and a null or empty name
                    // falls back to the generic image.
                    fileName = mIsRound ? imageConfigElement.getRoundImage() == null ? null :
                                              imageConfigElement.getRoundImage().getFileName() :
                                              imageConfigElement.getRectImage() == null ? null :
                                                      imageConfigElement.getRectImage().getFileName();
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = imageConfigElement.getImage() == null ? null :
                                   imageConfigElement.getImage().getFileName();
                    }

                } else if (designConfigElement instanceof AnimatedSecondsConfigElement) {
                    AnimatedSecondsConfigElement animatedElement = (AnimatedSecondsConfigElement) designConfigElement;
                    fileName = mIsRound ? animatedElement.getRoundImage() == null ? null :
                                              animatedElement.getRoundImage().getFileName() :
                                              animatedElement.getRectImage() == null ? null :
                                                      animatedElement.getRectImage().getFileName();
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = animatedElement.getImage() == null ? null :
                                   animatedElement.getImage().getFileName();
                    }
                } else {
                    // Any other element type aborts the whole reload.
                    throw new IllegalStateException("Unknown config element: " + designConfigElement);
                }

                Drawable element = mScaledDrawable.getScaledDrawable(fileName, mScale);

                float elementIntrinsicHeight = element.getIntrinsicHeight();
                float elementIntrinsicWidth = element.getIntrinsicWidth();

                // The first element defines the indicator size and default center
                if (newElements.isEmpty()) {
                    mIndicatorSize = elementIntrinsicHeight;
                    // The default is made only when no center exists, so a point from setCenter,
                    // or a default from an earlier reload, survives later reloads. A first element
                    // 40 high gives size 40 and center (20, 20).
                    if (mCenter == null) {
                        mCenter = new float[]{mIndicatorSize / 2, mIndicatorSize / 2};
                    }
                }
                // Bounds are truncated to int: a 30 by 10 element centered at (20, 20) gets left
                // 5, top 15, right 35 and bottom 25.
                element.setBounds((int)(mCenter[0] - elementIntrinsicWidth / 2),
                                  (int)(mCenter[1] - elementIntrinsicHeight / 2),
                                  (int)(mCenter[0] + elementIntrinsicWidth / 2),
                                  (int)(mCenter[1] + elementIntrinsicHeight / 2)
                );
                newElements.add(element);
            }
            mElements = newElements;
        }
    }

    public void setCenter(float x, float y) {
        // Reload is rerun so that every element's bounds move to the new point.
        mCenter = new float[] {x, y};
        reload();
    }

    @Override
    public int getIntrinsicHeight() {
        // Width and height both return the first element's height truncated to int, so the
        // reported box is square.
        return (int) mIndicatorSize;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int)mIndicatorSize;
    }

    @Override
    public void draw(Canvas canvas) {
        for(Drawable drawable : mElements) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
