package co.caldevo.common.model.enums;

/**
 * What the date dial shows beside the day of the month.
 */
public enum DateOptions {
    MONTH("Day and month"),
    DAY_OF_WEEK("Day and day of week");

    private final String mLabel;

    DateOptions(String label) {
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }

    /** Labels in declaration order, matching {@link #getByIndex}. */
    public static String[] getLabels() {
        DateOptions[] values = values();
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = values[i].mLabel;
        }
        return labels;
    }

    public static DateOptions getByIndex(int index) {
        return values()[index];
    }
}
