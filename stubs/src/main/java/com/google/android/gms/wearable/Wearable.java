// Stand-in for Google Play services (play-services-wearable): com.google.android.gms.wearable.Wearable.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/**
 * Entry point of the Wearable API; every call works on the one data layer of this process
 * (InProcessDataLayer).
 */
public class Wearable {

    public static final class WearableOptions implements Api.ApiOptions.NotRequiredOptions {
    }

    public static final Api<WearableOptions> API = new Api<>();

    public static final DataApi DataApi = InProcessDataLayer.DATA_API;

    public static final MessageApi MessageApi = InProcessDataLayer.MESSAGE_API;

    public static final NodeApi NodeApi = InProcessDataLayer.NODE_API;

    private Wearable() {
    }
}
