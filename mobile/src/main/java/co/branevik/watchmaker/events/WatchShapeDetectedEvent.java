/*
 * An event that carries whether the detected watch is round, fixed at construction.
 */
package co.branevik.watchmaker.events;

public class WatchShapeDetectedEvent {

    private boolean mIsRound;

    public WatchShapeDetectedEvent(boolean isRound) {
        mIsRound = isRound;
    }

    public boolean isRound() {
        return mIsRound;
    }
}
