/*
 * Draws one watch hand, rotated to the current time about the view's center. setHand and setColor
 * rebuild a single hue-tinted drawable whose anchor point sits on the center. onDraw refreshes the
 * Calendar to now, asks the subclass for an angle through getTime and rotates the canvas by that
 * angle.
 */
package co.branevik.watchmaker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import co.caldevo.common.model.enums.HighlightColors;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class HandView extends BaseWatchView {


    private Integer mImageRes;
    private float mScale;
    private PointF mAnchor;
    private List<Drawable> mElements;
    /**
     * Defaults to COLOR1, so hands are hue-tinted unless setColor(null) is called.
     */
    private HighlightColors mColor = HighlightColors.COLOR1;
    private final ScaledDrawable mScaledDrawable;

    public HandView(final Context context) {
        super(context);
        this.mScaledDrawable = ScaledDrawable.getInstance(context);
        this.mElements = new ArrayList<>();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        getCalendar().setTime(new Date(System.currentTimeMillis()));
        final float degree = getTime();
        canvas.save();
        canvas.rotate(degree, getCenter(), getCenter());

        for (final Drawable drawable : this.mElements) {
            drawable.draw(canvas);
        }

        canvas.restore();

    }

    protected abstract float getTime();

    public void setHand(final Integer imageRes, final PointF anchor, final float scale) {
        mImageRes = imageRes;
        mAnchor = anchor;
        mScale = scale;
        reload();
    }

    private void reload() {
        // Nothing is rebuilt until both the image and the anchor are set. The bounds use getCenter
        // at this moment, so setSize must be called first.
        if (mImageRes != null && mAnchor != null) {
            mElements.clear();
            Drawable scaledDrawable;
            if (mColor == null) {
                scaledDrawable = this.mScaledDrawable.getScaledDrawable(mImageRes, 1);
            } else {
                scaledDrawable = this.mScaledDrawable.getScaledDrawableWithHue(mImageRes, mColor.getHsl().getHue(), 1);
            }
            // The anchor is a fraction of the hand image. A 20 by 100 hand with anchor (0.5, 0.9)
            // and center 150 gets bounds 140, 60, 160, 160, which puts the point 90% down the
            // image on the center.
            float anchorX = mAnchor.x;
            float anchorYFromBottom = 1 - mAnchor.y;
            final float handHeight = scaledDrawable.getIntrinsicHeight() * mScale;
            final float handWidth = scaledDrawable.getIntrinsicWidth() * mScale;

            scaledDrawable.setBounds(
                    (int) (getCenter() - handWidth * anchorX),
                    (int) (getCenter() - handHeight + handHeight * anchorYFromBottom),
                    (int) (getCenter() - handWidth * anchorX + handWidth),
                    (int) (getCenter() + handHeight * anchorYFromBottom));
            mElements.add(scaledDrawable);

            invalidate();
        }
    }

    public void setColor(final HighlightColors color) {
        mColor = color;
        reload();
    }

}
