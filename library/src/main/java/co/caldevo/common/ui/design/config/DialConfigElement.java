/*
 * Base config for a dial: holds a position and a background image, both read and written by Gson
 * under the keys defined here. Subclasses hand them on as a PointF and an Image when they build
 * design elements. Each value has a getter, a plain setter, and a with-variant that returns this
 * for chaining.
 */
package co.caldevo.common.ui.design.config;

import android.graphics.PointF;

import co.caldevo.common.ui.design.DesignConfigElement;

import com.google.gson.annotations.SerializedName;

public class DialConfigElement extends DesignConfigElement {

    /**
     * JSON keys; renaming any of them changes which field a stored config fills.
     */
    public static final String KEY_POSITION_X = "positionX";
    public static final String KEY_POSITION_Y = "positionY";
    public static final String KEY_DIAL_BACKGROUND = "dialBgImage";

    /**
     * Stays 0 unless set through a setter or read from JSON.
     */
    @SerializedName(KEY_POSITION_X)
    protected float mPositionX;

    @SerializedName(KEY_POSITION_Y)
    protected float mPositionY;

    @SerializedName(KEY_DIAL_BACKGROUND)
    protected Image mDialBackground;

    public DialConfigElement(String typeName) {
        super(typeName);
    }

    /**
     * Returns a fresh PointF on each call, so changing it does not change this config.
     */
    public PointF getDialPosition() {
        return new PointF(mPositionX, mPositionY);
    }

    public void setDialPosition(float positionX,
                                float positionY) {
        mPositionX = positionX;
        mPositionY = positionY;
    }

    /**
     * Copies x and y rather than keeping the point; a null point throws NullPointerException.
     */
    public void setDialPosition(PointF dialPosition) {
        mPositionX = dialPosition.x;
        mPositionY = dialPosition.y;
    }

    public DialConfigElement withDialPosition(float positionX,
                                              float positionY) {
        mPositionX = positionX;
        mPositionY = positionY;
        return this;
    }

    public DialConfigElement withDialPosition(PointF dialPosition) {
        mPositionX = dialPosition.x;
        mPositionY = dialPosition.y;
        return this;
    }

    public Image getDialBackground() {
        return mDialBackground;
    }

    public void setDialBackground(Image dialBackground) {
        mDialBackground = dialBackground;
    }

    public DialConfigElement withDialBackground(Image dialBackground) {
        mDialBackground = dialBackground;
        return this;
    }

    @Override
    public String toString() {
        return "DialConfigElement{" +
                       "mAnchorX=" + mPositionX +
                       ", mAnchorY=" + mPositionY +
                       ", mDialBackground='" + mDialBackground + '\'' +
                       '}';
    }
}
