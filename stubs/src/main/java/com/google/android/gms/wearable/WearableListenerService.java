// Stand-in for Google Play services (play-services-wearable): com.google.android.gms.wearable.WearableListenerService.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A plain Service whose callbacks the host (a test, or whatever starts the app) calls with the
 * events of the data layer, e.g. InProcessDataLayer.changedEvents or messageEvent.
 */
public abstract class WearableListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onPeerConnected(Node peer) {
    }
}
