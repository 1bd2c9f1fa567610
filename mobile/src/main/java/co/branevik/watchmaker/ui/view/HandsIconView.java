/*
 * Draws a fixed preview of one hands set: hour, minute and second hands fanned at set angles about
 * a pivot toward the lower right of the view. setParams looks up the Hands entry by numeric id and
 * builds each hand's scaled, anchored drawable through setHands. onDraw then rotates the canvas
 * cumulatively between the three lists.
 */
package co.branevik.watchmaker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import co.branevik.watchmaker.model.Hands;
import co.branevik.watchmaker.utils.BottomMenuUtils;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.util.ArrayList;
import java.util.List;

public class HandsIconView extends BasePreview {

    private static final String TAG = "HandsIconView";
    private static final int HANDS_IMAGE_SIZE = 640;


    private List<Drawable> mHours;
    private List<Drawable> mMinutes;
    private List<Drawable> mSeconds;

    private ScaledDrawable mScaledDrawable;

    /**
     * Static, so the pivot is shared by every instance, and each setParams overwrites it for all
     * of them.
     */
    private static float mHandsCenterX;
    private static float mHandsCenterY;

    private int mViewSize;

    public HandsIconView(final Context context) {
        super(context);

        init();
    }

    public HandsIconView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    @Override
    protected void init() {
        mScaledDrawable = ScaledDrawable.getInstance(getContext());

        mHours = new ArrayList<Drawable>();
        mSeconds = new ArrayList<Drawable>();
        mMinutes = new ArrayList<Drawable>();
        mViewSize = BottomMenuUtils.getInstance(getContext()).getIconSize();
    }

    @Override
    public void setParams(final float size, final String name) {
        mHours.clear();
        mMinutes.clear();
        mSeconds.clear();

        // The pivot sits at 70% of the icon size on both axes. The size argument is ignored and
        // the icon size is used instead.
        mHandsCenterY = 0.7f * mViewSize;
        mHandsCenterX = 0.7f * mViewSize;
        setSize(mViewSize);

        // The name must be a decimal integer or parseInt throws; HAND1 is passed as the fallback
        // of the lookup.
        final int id = Integer.parseInt(name);
        final Hands hand = Hands.getById(id, Hands.HAND1);

        setHands(
            hand.getHourRes(),
            hand.getHourAnchor(),
            2.5f * mViewSize,
            mHours);
        setHands(
            hand.getMinuteRes(),
            hand.getMinuteAnchor(),
            2.5f * mViewSize,
            mMinutes);
        setHands(
            hand.getSecondsRes(),
            hand.getSecondsAnchor(),
            2.5f * mViewSize,
            mSeconds);
        invalidate();
    }

    public void setHands(final int imageRes, final PointF anchor, final float handsSize, final List<Drawable> elements) {
        elements.clear();

        // Each hand image is scaled by handsSize / 640; an icon size of 96 gives 240 / 640 =
        // 0.375.
        final Drawable scaledDrawable = mScaledDrawable.getScaledDrawable(imageRes, handsSize / HANDS_IMAGE_SIZE);

        final float anchorX = anchor.x;
        final float anchorYFromBottom = 1 - anchor.y;
        final float handHeight = scaledDrawable.getIntrinsicHeight();
        final float handWidth = scaledDrawable.getIntrinsicWidth();

        // Same anchor arithmetic as HandView, placing the anchor fraction of the image on the
        // pivot.
        scaledDrawable.setBounds(
            (int) (mHandsCenterX - handWidth * anchorX),
            (int) (mHandsCenterY - handHeight + handHeight * anchorYFromBottom),
            (int) (mHandsCenterX - handWidth * anchorX + handWidth),
            (int) (mHandsCenterY + handHeight * anchorYFromBottom));
        elements.add(scaledDrawable);
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        canvas.save();
        // The rotations add up: hours at -50 degrees, minutes at -50 + 100 = 50, and seconds at 50
        // + 55 = 105; restore undoes all of them.
        canvas.rotate(-50f, mHandsCenterX, mHandsCenterY);
        for (final Drawable drawable : mHours) {
            drawable.draw(canvas);
        }
        canvas.rotate(100f, mHandsCenterX, mHandsCenterY);
        for (final Drawable drawable : mMinutes) {
            drawable.draw(canvas);
        }
        canvas.rotate(55f, mHandsCenterX, mHandsCenterY);
        for (final Drawable drawable : mSeconds) {
            drawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Always a square of the icon size.
        setMeasuredDimension(mViewSize + 0, mViewSize + 0);
    }
}
