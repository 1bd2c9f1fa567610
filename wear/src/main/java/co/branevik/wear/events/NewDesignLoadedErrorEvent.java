/*
 * A bus event that reports why a received design failed to save or import. The constructor is
 * private, so instances come only from the three factories, and each factory fixes one Cause.
 */
package co.branevik.wear.events;

public class NewDesignLoadedErrorEvent {
    private final Cause mCause;

    public static NewDesignLoadedErrorEvent createConnectionExteption() {
        return new NewDesignLoadedErrorEvent(Cause.CONNECTION_EXCEPTION);
    }

    public static NewDesignLoadedErrorEvent createFileIoExteption() {
        return new NewDesignLoadedErrorEvent(Cause.FILE_IO_EXCEPTION);
    }

    public static NewDesignLoadedErrorEvent createFileCorruptedException() {
        return new NewDesignLoadedErrorEvent(Cause.FILE_CORRUPTED_EXCEPTION);
    }

    private NewDesignLoadedErrorEvent(Cause cause) {
        mCause = cause;
    }

    public Cause getCause() {
        return mCause;
    }

    /**
     * DataListenerService uses CONNECTION_EXCEPTION for a missing asset or a failed API
     * connection, FILE_IO_EXCEPTION for a failed file write, and FILE_CORRUPTED_EXCEPTION for a
     * failed zip import.
     */
    public enum Cause {
        CONNECTION_EXCEPTION,
        FILE_IO_EXCEPTION,
        FILE_CORRUPTED_EXCEPTION
    }
}
