// Stand-in for Google Play services (play-services-wearable): com.google.android.gms.wearable.DataMapItem.
package com.google.android.gms.wearable;

/**
 * A data item read as a DataMap.
 */
public class DataMapItem {
    private final DataMap mDataMap;

    private DataMapItem(DataMap dataMap) {
        mDataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem dataItem) {
        final byte[] data = dataItem.getData();
        return new DataMapItem(data == null ? new DataMap() : DataMap.fromByteArray(data));
    }

    public DataMap getDataMap() {
        return mDataMap;
    }
}
