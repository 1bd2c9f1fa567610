package co.caldevo.library.model.datastores;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.WearableListenerService;

/**
 * Hands every changed data item to the store container, so the stores of this device take the
 * values the other device committed.
 */
public class DataItemListenerService extends WearableListenerService {

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);
        DataItemStoreContainer container = DataItemStoreContainer.getInstance();
        for (DataEvent event : dataEvents) {
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                container.onDataItemChanged(event.getDataItem());
            }
        }
    }
}
