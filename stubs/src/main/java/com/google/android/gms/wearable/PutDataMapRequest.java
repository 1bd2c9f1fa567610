// Stand-in for Google Play services (play-services-wearable): com.google.android.gms.wearable.PutDataMapRequest.
package com.google.android.gms.wearable;

/**
 * A data item to put whose bytes are a DataMap.
 */
public class PutDataMapRequest {
    private final PutDataRequest mRequest;
    private final DataMap mDataMap = new DataMap();

    private PutDataMapRequest(PutDataRequest request) {
        mRequest = request;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(PutDataRequest.create(path));
    }

    public DataMap getDataMap() {
        return mDataMap;
    }

    public PutDataRequest asPutDataRequest() {
        return mRequest.setData(mDataMap.toByteArray());
    }
}
