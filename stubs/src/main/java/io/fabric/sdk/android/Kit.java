// Stand-in for Fabric (io.fabric.sdk.android:fabric): io.fabric.sdk.android.Kit.
package io.fabric.sdk.android;

/**
 * A feature that Fabric.with starts.
 */
public abstract class Kit<Result> {
}
