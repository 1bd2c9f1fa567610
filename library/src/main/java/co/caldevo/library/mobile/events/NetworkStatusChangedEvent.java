package co.caldevo.library.mobile.events;

/**
 * Posted on the library's event bus when the phone's connectivity changes.
 */
public class NetworkStatusChangedEvent {
    private final boolean mConnected;

    public NetworkStatusChangedEvent(boolean connected) {
        mConnected = connected;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
