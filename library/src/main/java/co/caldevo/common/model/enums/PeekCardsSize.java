/*
 * Pairs each menu label with the WatchFaceStyle card peek mode constant for the style builder.
 * getLabels and getByIndex share declaration order, so a picker position maps straight to a
 * constant.
 */
package co.caldevo.common.model.enums;

import android.support.wearable.watchface.WatchFaceStyle;

/**
 * How far notification cards peek over the watch face.
 */
public enum PeekCardsSize {
    /**
     * Settings save the constant's name, so renaming these breaks saved choices, while reordering
     * does not.
     */
    SHORT("Short", WatchFaceStyle.PEEK_MODE_SHORT),
    VARIABLE("Variable", WatchFaceStyle.PEEK_MODE_VARIABLE);

    private final String mLabel;
    private final int mStyleConstant;

    PeekCardsSize(String label, int styleConstant) {
        mLabel = label;
        mStyleConstant = styleConstant;
    }

    public String getLabel() {
        return mLabel;
    }

    /** For WatchFaceStyle.Builder.setCardPeekMode. */
    public int getStyleConstant() {
        return mStyleConstant;
    }

    /** Labels in declaration order, matching {@link #getByIndex}. */
    public static String[] getLabels() {
        PeekCardsSize[] values = values();
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = values[i].mLabel;
        }
        return labels;
    }

    /**
     * An index other than 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    public static PeekCardsSize getByIndex(int index) {
        return values()[index];
    }
}
