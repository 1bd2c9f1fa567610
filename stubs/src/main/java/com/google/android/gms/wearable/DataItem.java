// Stand-in for Google Play services (play-services-wearable): com.google.android.gms.wearable.DataItem.
package com.google.android.gms.wearable;

import android.net.Uri;

import java.util.Map;

public interface DataItem {
    Uri getUri();

    byte[] getData();

    Map<String, DataItemAsset> getAssets();
}
