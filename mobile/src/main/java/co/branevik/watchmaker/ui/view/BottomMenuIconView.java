/*
 * Image view sized to the bottom-menu icon size, with padding on every side equal to twice the
 * menu margin.
 */
package co.branevik.watchmaker.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import co.branevik.watchmaker.utils.BottomMenuUtils;

public class BottomMenuIconView extends android.widget.ImageView {

    private int mViewSize;
    private int mPadding;

    public BottomMenuIconView(final Context context) {
        super(context);
        init();
    }

    public BottomMenuIconView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomMenuIconView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    protected void init() {
        mViewSize = BottomMenuUtils.getInstance(getContext()).getIconSize();
        mPadding = 2 * BottomMenuUtils.getInstance(getContext()).getMarginSize();
        setPadding(mPadding, mPadding, mPadding, mPadding);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Always measures as a square of the icon size, whatever the parent allows; the padding
        // set in init is taken from inside that square when the image is drawn.
        setMeasuredDimension(mViewSize, mViewSize);
    }
}
