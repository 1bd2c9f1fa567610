// Stand-in for Google Play services (play-services-wearable): com.google.android.gms.wearable.DataItemBuffer.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Data items answered by DataApi.getDataItems.
 */
public class DataItemBuffer implements Result {
    private final List<DataItem> mItems;
    private final Status mStatus;

    DataItemBuffer(List<DataItem> items, Status status) {
        mItems = new ArrayList<>(items);
        mStatus = status;
    }

    public int getCount() {
        return mItems.size();
    }

    public DataItem get(int position) {
        return mItems.get(position);
    }

    public void release() {
        mItems.clear();
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }
}
