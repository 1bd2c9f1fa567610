package co.caldevo.library.mobile.model;

import co.caldevo.library.BasicSmartWatchApplication;
import co.caldevo.library.mobile.events.WearDeviceAwakeEvent;
import co.caldevo.library.model.datastores.DataItemListenerService;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;

/**
 * The phone's listener: besides the stores, it tells the application that the watch is awake
 * whenever the watch sends a message or connects.
 */
public class PhoneDataItemListenerService extends DataItemListenerService {

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        BasicSmartWatchApplication.getEventBus().post(new WearDeviceAwakeEvent());
    }

    @Override
    public void onPeerConnected(Node peer) {
        super.onPeerConnected(peer);
        BasicSmartWatchApplication.getEventBus().post(new WearDeviceAwakeEvent());
    }
}
