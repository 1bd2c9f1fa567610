package co.caldevo.common.model.enums;

/**
 * What a tap on the watch face does.
 */
public enum InteractivityOptions {
    NONE("Nothing"),
    SHOW_ALL_INFO("Show all info"),
    OPEN_APP("Open favorite app");

    private final String mLabel;

    InteractivityOptions(String label) {
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }
}
