package co.caldevo.common.model.enums;

import android.view.Gravity;

/**
 * Where the watch shows its status icons or the hotword; round and rectangular watches name the
 * same positions differently.
 */
public enum AlertPosition {
    TOP("Top", "Top (12 o'clock)", "Top center", Gravity.TOP | Gravity.CENTER_HORIZONTAL),
    TOP_LEFT("Top left", "Upper left (10 o'clock)", "Top left corner", Gravity.TOP | Gravity.LEFT),
    TOP_RIGHT("Top right", "Upper right (2 o'clock)", "Top right corner", Gravity.TOP | Gravity.RIGHT),
    CENTER("Center", "Center", "Center", Gravity.CENTER),
    BOTTOM("Bottom", "Bottom (6 o'clock)", "Bottom center", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

    private final String mLabel;
    private final String mRoundLabel;
    private final String mRectLabel;
    private final int mGravity;

    AlertPosition(String label, String roundLabel, String rectLabel, int gravity) {
        mLabel = label;
        mRoundLabel = roundLabel;
        mRectLabel = rectLabel;
        mGravity = gravity;
    }

    public String getLabel() {
        return mLabel;
    }

    /** For WatchFaceStyle's gravity setters. */
    public int getGravity() {
        return mGravity;
    }

    /** Labels in declaration order, matching {@link #getByIndex}. */
    public static String[] getRoundWatchLabels() {
        AlertPosition[] values = values();
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = values[i].mRoundLabel;
        }
        return labels;
    }

    /** Labels in declaration order, matching {@link #getByIndex}. */
    public static String[] getRectWatchLabels() {
        AlertPosition[] values = values();
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = values[i].mRectLabel;
        }
        return labels;
    }

    public static AlertPosition getByIndex(int index) {
        return values()[index];
    }
}
