/*
 * Screen-on durations for the watch, each pairing a menu label with a length in milliseconds.
 * getLabels and getByIndex both follow declaration order, so a picker's position maps to its
 * constant.
 */
package co.caldevo.common.model.enums;

/**
 * How long the watch screen stays fully on after it wakes.
 */
public enum InteractiveModeLength {
    /**
     * The millisecond value is seconds times 1000, so 5 seconds is 5000.
     */
    SECONDS_5("5 seconds", 5000),
    SECONDS_10("10 seconds", 10000),
    SECONDS_30("30 seconds", 30000),
    MINUTE_1("1 minute", 60000);

    private final String mLabel;
    private final long mMilis;

    InteractiveModeLength(String label, long milis) {
        mLabel = label;
        mMilis = milis;
    }

    public String getLabel() {
        return mLabel;
    }

    public long getMilis() {
        return mMilis;
    }

    /** Labels in declaration order, matching {@link #getByIndex}. */
    public static String[] getLabels() {
        InteractiveModeLength[] values = values();
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = values[i].mLabel;
        }
        return labels;
    }

    /**
     * Indexes outside 0..3 throw ArrayIndexOutOfBoundsException.
     */
    public static InteractiveModeLength getByIndex(int index) {
        return values()[index];
    }
}
