/*
 * A phone-side wearable listener. It records the watch shape the watch reports and greets each
 * watch that connects. A message on the shape path is read into a ShapeDetectedMessage, saved to
 * WatchPreferences, and announced as a WatchShapeDetectedEvent. When a peer connects, it connects
 * its own Google API client and sends that node a message with the empty initial path and no
 * payload.
 */
package co.branevik.watchmaker.model;

import co.branevik.watchmaker.events.WatchShapeDetectedEvent;
import co.caldevo.common.messages.ShapeDetectedMessage;
import co.caldevo.common.utils.EventBus;
import co.caldevo.library.mobile.model.PhoneDataItemListenerService;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

public class DataListenerService extends PhoneDataItemListenerService {

    private static final String PATH_WATCH_SHAPE_DETECTED = "/watch_shape_detected";
    private static final String PATH_INITIAL_MESSAGE = "";

    private GoogleApiClient mGoogleApiClient;

    @Override public void onCreate() {
        super.onCreate();
        // Built but not connected here; each peer connection opens it and closes it again.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
    }

    @Override public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        if (PATH_WATCH_SHAPE_DETECTED.equals(messageEvent.getPath())) {
            DataMap data = DataMap.fromByteArray(messageEvent.getData());
            ShapeDetectedMessage message = new ShapeDetectedMessage();
            message.deserialize(data);

            WatchPreferences preferences = WatchPreferences.getPreferences(this);
            // Acts only when the shape differs from the stored one, so repeated identical reports
            // neither write again nor post a duplicate event.
            if (message.isRound() != preferences.isWatchRound()) {
                preferences.setIsWatchRound(message.isRound());
                EventBus.get().post(new WatchShapeDetectedEvent(message.isRound()));
            }
        }
    }

    @Override public void onPeerConnected(Node node) {
        super.onPeerConnected(node);
        // Blocks the calling thread for up to 15 seconds; if the connection fails, no message is
        // sent.
        ConnectionResult result = mGoogleApiClient.blockingConnect(15, TimeUnit.SECONDS);
        if (result.isSuccess()) {
            Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(), PATH_INITIAL_MESSAGE, null);
            mGoogleApiClient.disconnect();
        }
    }
}
