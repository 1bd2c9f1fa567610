// Stand-in for Google Play services (play-services-wearable): com.google.android.gms.wearable.MessageApi.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface MessageApi {
    /**
     * Unlike the library's SendMessageResult, this result carries only a status and no request id.
     */
    interface SendMessageResult extends Result {
    }

    PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data);
}
