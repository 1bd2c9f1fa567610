/*
 * Returns a dial's center as fractions of the face's width and height, kept 0.28 in from the named
 * edge; TOP gives (0.5, 0.28), RIGHT gives (0.72, 0.5). Any other position gives (0, 0).
 */
package co.caldevo.common.utils;

import android.graphics.PointF;

import co.caldevo.common.model.enums.DialPosition;

public class DialUtils {

    private static final float DIAL_MARGIN = 0.28f;

    public static PointF getDialPoint(DialPosition dialPosition, PointF outPoint) {
        switch (dialPosition) {
            default:
                outPoint.set(0, 0);
                break;
            case TOP:
                outPoint.set(0.5f, DIAL_MARGIN);
                break;
            case RIGHT:
                outPoint.set(1f - DIAL_MARGIN, 0.5f);
                break;
            case BOTTOM:
                outPoint.set(0.5f, 1f - DIAL_MARGIN);
                break;
            case LEFT:
                outPoint.set(DIAL_MARGIN, 0.5f);
                break;
        }
        return outPoint;
    }

    public static PointF getDialPoint(DialPosition dialPosition) {
        // Allocates a new point per call; the two-argument form fills the caller's point instead.
        return getDialPoint(dialPosition, new PointF());
    }
}
