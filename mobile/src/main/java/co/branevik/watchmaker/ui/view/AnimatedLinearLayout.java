package co.branevik.watchmaker.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that exposes its position as a fraction of its own width or height, through the
 * xFraction and yFraction getter and setter pairs.
 */
public class AnimatedLinearLayout extends LinearLayout {

    public AnimatedLinearLayout(final Context context) {
        super(context);
    }

    public AnimatedLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @see android.view.View#setX(float)
     * @return A value between 0 and 1, representing the current View#getX().
     */
    public float getXFraction() {
        final float width = getWidth();
        final float x = getX();
        // Returns 0 when x is 0, whatever the width. Otherwise x is divided by the current width,
        // e.g. x 200 and width 400 give 0.5.
        return x != 0 ? x / width : 0;
    }

    /**
     * @param xFraction A value between 0 and 1, used to calculate the new View#setX(float) value.
     * @see android.view.View#setX(float)
     */
    public void setXFraction(final float xFraction) {
        // Example: width 400 and fraction 0.5 give x 200.
        final int width = getWidth();
        // Until the view has a width, it is parked at -9999 so it sits off-screen.
        setX((width > 0) ? (xFraction * width) : -9999);
    }

    /**
     * @see android.view.View#setY(float)
     * @return A value between 0 and 1, representing the current View#getY().
     */
    public float getYFraction() {
        final float height = getHeight();
        final float y = getY();
        return y != 0 ? y / height : 0;
    }

    /**
     * @param yFraction A value between 0 and 1, used to calculate the new View#setY(float) value.
     * @see android.view.View#setY(float)
     */
    public void setYFraction(final float yFraction) {
        final float height = getHeight();
        // Until the view has a height, it is parked at -9999 so it sits off-screen.
        setY((height > 0) ? (yFraction * height) : -9999);
    }
}
