// Stand-in for Google Play services (play-services-base): com.google.android.gms.common.ConnectionResult.
package com.google.android.gms.common;

/**
 * Outcome of connecting a GoogleApiClient.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int API_UNAVAILABLE = 16;

    private final int mStatusCode;

    public ConnectionResult(int statusCode) {
        mStatusCode = statusCode;
    }

    public boolean isSuccess() {
        return mStatusCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + (mStatusCode == SUCCESS ? "SUCCESS" : mStatusCode == API_UNAVAILABLE ? "API_UNAVAILABLE" : String.valueOf(mStatusCode)) + "}";
    }
}
