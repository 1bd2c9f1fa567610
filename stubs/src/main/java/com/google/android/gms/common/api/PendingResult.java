// Stand-in for Google Play services (play-services-base): com.google.android.gms.common.api.PendingResult.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

/**
 * Result of an API call, obtained by blocking.
 */
public abstract class PendingResult<R extends Result> {

    public abstract R await();

    public abstract R await(long time, TimeUnit units);
}
