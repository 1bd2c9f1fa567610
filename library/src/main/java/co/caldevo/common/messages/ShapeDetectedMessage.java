package co.caldevo.common.messages;

import com.google.android.gms.wearable.DataMap;

/**
 * The watch's screen shape, sent from the watch to the phone.
 */
public class ShapeDetectedMessage {
    private static final String KEY_ROUND = "round";

    private boolean mRound;

    public ShapeDetectedMessage withRound(boolean round) {
        mRound = round;
        return this;
    }

    public boolean isRound() {
        return mRound;
    }

    public DataMap serialize() {
        DataMap map = new DataMap();
        map.putBoolean(KEY_ROUND, mRound);
        return map;
    }

    /** A map without the flag reads as round. */
    public void deserialize(DataMap map) {
        mRound = map.getBoolean(KEY_ROUND, true);
    }
}
