// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics): com.crashlytics.android.Crashlytics.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

/**
 * Crash reporting kit that only logs on the device: logException writes to android.util.Log
 * when a Crashlytics kit was started through Fabric.with and is not disabled.
 */
public class Crashlytics extends Kit<Void> {
    private static final String TAG = "Crashlytics";

    private final boolean mDisabled;

    public static class Builder {
        private boolean mDisabled;

        public Builder disabled(boolean isDisabled) {
            mDisabled = isDisabled;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(mDisabled);
        }
    }

    public Crashlytics() {
        this(false);
    }

    private Crashlytics(boolean disabled) {
        mDisabled = disabled;
    }

    public static void logException(Throwable throwable) {
        final Crashlytics crashlytics = Fabric.getKit(Crashlytics.class);
        if (crashlytics == null) {
            Log.e(TAG, "Crashlytics must be initialized by calling Fabric.with(Context) prior to calling Crashlytics.logException()");
        } else if (!crashlytics.mDisabled) {
            Log.w(TAG, "Logged exception (kept on the device)", throwable);
        }
    }
}
