// Stand-in for Google Play services (play-services-wearable): com.google.android.gms.wearable.DataItemAsset.
package com.google.android.gms.wearable;

public interface DataItemAsset {
    String getId();
}
