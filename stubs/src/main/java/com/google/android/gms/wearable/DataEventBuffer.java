// Stand-in for Google Play services (play-services-wearable): com.google.android.gms.wearable.DataEventBuffer.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The data events handed to WearableListenerService.onDataChanged; build one with
 * InProcessDataLayer.changedEvents.
 */
public class DataEventBuffer implements Result, Iterable<DataEvent> {
    private final List<DataEvent> mEvents;
    private final Status mStatus;

    DataEventBuffer(List<DataEvent> events, Status status) {
        mEvents = new ArrayList<>(events);
        mStatus = status;
    }

    public int getCount() {
        return mEvents.size();
    }

    public DataEvent get(int position) {
        return mEvents.get(position);
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return mEvents.iterator();
    }

    public void release() {
        mEvents.clear();
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }
}
