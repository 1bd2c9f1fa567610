// Stand-in for Google Play services (play-services-base): com.google.android.gms.common.api.Api.
package com.google.android.gms.common.api;

/**
 * Identifies an API that a GoogleApiClient connects to.
 */
public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {
        interface NotRequiredOptions extends ApiOptions {
        }
    }
}
