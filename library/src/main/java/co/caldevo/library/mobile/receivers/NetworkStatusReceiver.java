/*
 * Reads the active network's state on each connectivity broadcast and posts a connected flag on
 * the application's bus. Listeners get a NetworkStatusChangedEvent only after register has been
 * called on a context.
 */
package co.caldevo.library.mobile.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import co.caldevo.library.BasicSmartWatchApplication;
import co.caldevo.library.mobile.events.NetworkStatusChangedEvent;

/**
 * Posts {@link NetworkStatusChangedEvent} on the library's event bus for each connectivity
 * change. Registered at run time, since apps targeting Android 7+ get no connectivity broadcasts
 * through the manifest.
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

    /**
     * Each call registers a new receiver instance and keeps no reference to it, so nothing here
     * unregisters it.
     */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // From Android 13, a runtime receiver must declare whether it is exported. Not exported
        // still lets system broadcasts like this one arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new NetworkStatusReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new NetworkStatusReceiver(), filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null and the event reports
        // disconnected.
        boolean connected = info != null && info.isConnected();
        BasicSmartWatchApplication.getEventBus().post(new NetworkStatusChangedEvent(connected));
    }
}
