// Stand-in for Google Play services (play-services-wearable): com.google.android.gms.wearable.PutDataRequest.
package com.google.android.gms.wearable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A data item to put: its path, its bytes and its assets by key.
 */
public class PutDataRequest {
    final String mPath;
    byte[] mData;
    final Map<String, Asset> mAssets = new LinkedHashMap<>();

    private PutDataRequest(String path) {
        mPath = path;
    }

    public static PutDataRequest create(String path) {
        if (path == null || !path.startsWith("/") || path.startsWith("//")) {
            throw new IllegalArgumentException("A path must start with a single / : " + path);
        }
        return new PutDataRequest(path);
    }

    public PutDataRequest setData(byte[] data) {
        mData = data;
        return this;
    }

    public PutDataRequest putAsset(String key, Asset value) {
        if (key == null || value == null) {
            throw new NullPointerException("Asset key and value cannot be null");
        }
        mAssets.put(key, value);
        return this;
    }
}
