/*
 * Pairs each menu label with the WatchFaceStyle peek opacity constant passed to the style builder.
 * getLabels and getByIndex share declaration order, so a chosen list position turns straight into
 * a constant.
 */
package co.caldevo.common.model.enums;

import android.support.wearable.watchface.WatchFaceStyle;

/**
 * Whether a peeking notification card hides the face behind it.
 */
public enum PeekCardsBg {
    /**
     * Settings save the constant's name, so renaming these breaks saved choices, while adding or
     * reordering does not.
     */
    OPAQUE("Opaque", WatchFaceStyle.PEEK_OPACITY_MODE_OPAQUE),
    TRANSLUCENT("Translucent", WatchFaceStyle.PEEK_OPACITY_MODE_TRANSLUCENT);

    private final String mLabel;
    private final int mStyleConstant;

    PeekCardsBg(String label, int styleConstant) {
        mLabel = label;
        mStyleConstant = styleConstant;
    }

    public String getLabel() {
        return mLabel;
    }

    /** For WatchFaceStyle.Builder.setPeekOpacityMode. */
    public int getStyleConstant() {
        return mStyleConstant;
    }

    /** Labels in declaration order, matching {@link #getByIndex}. */
    public static String[] getLabels() {
        PeekCardsBg[] values = values();
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = values[i].mLabel;
        }
        return labels;
    }

    /**
     * An index other than 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    public static PeekCardsBg getByIndex(int index) {
        return values()[index];
    }
}
