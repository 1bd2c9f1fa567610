/*
 * Sends one message to all connected data-layer nodes inside an Observable. The blocking connect,
 * node lookup and sends run only when subscribed, on the io scheduler, and the Observable emits a
 * single Boolean.
 */
package co.caldevo.library.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public final class WearableUtils {
    /**
     * Bounds the connect and each await separately, so with n nodes the worst case is about 15 ×
     * (n + 2) seconds.
     */
    private static final long TIMEOUT_SECONDS = 15;

    private WearableUtils() {
    }

    /**
     * Sends a message to every connected node, on a worker thread once subscribed. Emits true when
     * every send succeeded (also when no node is connected), false when one failed or the data
     * layer could not be reached.
     */
    public static Observable<Boolean> sendBroadcast(Context context, final String path, final byte[] data) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A new client is built for each call and disconnected within this callable, so no
                // connection is shared between broadcasts.
                GoogleApiClient client = new GoogleApiClient.Builder(appContext).addApi(Wearable.API).build();
                ConnectionResult connectionResult = client.blockingConnect(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                if (!connectionResult.isSuccess()) {
                    return false;
                }
                try {
                    NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(client)
                            .await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    if (!nodes.getStatus().isSuccess()) {
                        return false;
                    }
                    boolean allSent = true;
                    for (Node node : nodes.getNodes()) {
                        MessageApi.SendMessageResult result = Wearable.MessageApi
                                .sendMessage(client, node.getId(), path, data)
                                .await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                        // A failed send does not stop the loop: the remaining nodes still get the
                        // message, and the result stays false.
                        allSent &= result.getStatus().isSuccess();
                    }
                    return allSent;
                } finally {
                    // Runs on every return inside the try, including a failed node lookup.
                    client.disconnect();
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
