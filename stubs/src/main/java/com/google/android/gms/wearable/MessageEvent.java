// Stand-in for Google Play services (play-services-wearable): com.google.android.gms.wearable.MessageEvent.
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();

    byte[] getData();
}
