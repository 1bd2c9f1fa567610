// Stand-in for Google Play services (play-services-wearable): the data layer itself. Not a class of
// the real library: it holds the data items, assets, messages and connected nodes of this process
// behind Wearable.DataApi, Wearable.MessageApi and Wearable.NodeApi, and gives tests and starts
// (which play the other device and the host of WearableListenerService) static hooks.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class InProcessDataLayer {

    /** Node id of this device: the authority of the URIs of the data items put here. */
    private static final String LOCAL_NODE_ID = "local";

    // Status codes of the real library (CommonStatusCodes, WearableStatusCodes).
    private static final int INTERNAL_ERROR = 8;
    private static final int API_NOT_CONNECTED = 17;
    private static final int TARGET_NODE_NOT_CONNECTED = 4000;
    private static final int ASSET_UNAVAILABLE = 4005;

    private static final Status SUCCESS = new Status(0);
    private static final Status NOT_CONNECTED = new Status(API_NOT_CONNECTED, "GoogleApiClient is not connected");

    static final DataApi DATA_API = new DataApiImpl();
    static final MessageApi MESSAGE_API = new MessageApiImpl();
    static final NodeApi NODE_API = new NodeApiImpl();

    private static final Object LOCK = new Object();
    private static final Map<String, Node> sNodes = new LinkedHashMap<>();
    private static final Map<String, DataItem> sDataItems = new LinkedHashMap<>();
    private static final Map<String, byte[]> sAssets = new LinkedHashMap<>();
    private static final List<SentMessage> sSentMessages = new ArrayList<>();
    private static volatile boolean sApiAvailable = true;

    private InProcessDataLayer() {
    }

    /** A message that was sent to a connected node. */
    public static final class SentMessage {
        private final String mNodeId;
        private final String mPath;
        private final byte[] mData;

        SentMessage(String nodeId, String path, byte[] data) {
            mNodeId = nodeId;
            mPath = path;
            mData = data;
        }

        public String getNodeId() {
            return mNodeId;
        }

        public String getPath() {
            return mPath;
        }

        public byte[] getData() {
            return mData;
        }
    }

    // ---- static hooks for tests and starts ----

    /** Connects a peer: it is listed by NodeApi.getConnectedNodes and can be sent messages. */
    public static Node addConnectedNode(String id) {
        final Node node = new NodeImpl(id);
        synchronized (LOCK) {
            sNodes.put(id, node);
        }
        return node;
    }

    /** Messages sent to connected nodes, oldest first. */
    public static List<SentMessage> getSentMessages() {
        synchronized (LOCK) {
            return new ArrayList<>(sSentMessages);
        }
    }

    /** The data item last put on this path, or null. */
    public static DataItem getDataItem(String path) {
        synchronized (LOCK) {
            return sDataItems.get(path);
        }
    }

    /** TYPE_CHANGED events for the data items kept on these paths, for onDataChanged. */
    public static DataEventBuffer changedEvents(String... paths) {
        final List<DataEvent> events = new ArrayList<>();
        synchronized (LOCK) {
            for (String path : paths) {
                final DataItem item = sDataItems.get(path);
                if (item == null) {
                    throw new IllegalArgumentException("No data item on " + path);
                }
                events.add(new DataEventImpl(DataEvent.TYPE_CHANGED, item));
            }
        }
        return new DataEventBuffer(events);
    }

    /** A message as a peer sends it, for onMessageReceived. */
    public static MessageEvent messageEvent(String path, byte[] data) {
        return new MessageEventImpl(path, data);
    }

    /** With false, clients that add Wearable.API fail to connect with API_UNAVAILABLE. */
    public static void setApiAvailable(boolean available) {
        sApiAvailable = available;
    }

    public static boolean isApiAvailable() {
        return sApiAvailable;
    }

    /** Forgets nodes, data items, assets and messages, and makes the API available again. */
    public static void reset() {
        synchronized (LOCK) {
            sNodes.clear();
            sDataItems.clear();
            sAssets.clear();
            sSentMessages.clear();
        }
        sApiAvailable = true;
    }

    // ---- the APIs ----

    private static boolean isConnected(GoogleApiClient client) {
        return client != null && client.isConnected();
    }

    private static final class DataApiImpl implements DataApi {

        @Override
        public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
            if (!isConnected(client)) {
                return done(new DataItemResultImpl(NOT_CONNECTED, null));
            }
            final Map<String, byte[]> assetBytes = new LinkedHashMap<>();
            try {
                for (Map.Entry<String, Asset> entry : request.mAssets.entrySet()) {
                    assetBytes.put(entry.getKey(), entry.getValue().readBytes());
                }
            } catch (IOException e) {
                return done(new DataItemResultImpl(new Status(INTERNAL_ERROR, "Unable to read asset: " + e), null));
            }
            final Map<String, DataItemAsset> assets = new LinkedHashMap<>();
            final DataItem item;
            synchronized (LOCK) {
                for (Map.Entry<String, byte[]> entry : assetBytes.entrySet()) {
                    final String digest = digest(entry.getValue());
                    sAssets.put(digest, entry.getValue());
                    assets.put(entry.getKey(), new DataItemAssetImpl(digest));
                }
                // The authority is always the fixed id local, whereas the library puts the id of
                // the node that wrote the item there.
                final Uri uri = new Uri.Builder().scheme("wear").authority(LOCAL_NODE_ID).path(request.mPath).build();
                final byte[] data = request.mData == null ? null : request.mData.clone();
                item = new DataItemImpl(uri, data, Collections.unmodifiableMap(assets));
                // The item is only kept in this process: no connected node receives it and no
                // onDataChanged is called, unlike the library, which syncs data items to connected
                // nodes and tells their listeners.
                sDataItems.put(request.mPath, item);
            }
            return done(new DataItemResultImpl(SUCCESS, item));
        }

        /** The node of the uri is not looked at: every node of this process shares one store. */
        @Override
        public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri) {
            if (!isConnected(client)) {
                return done(new DataItemBuffer(Collections.<DataItem>emptyList(), NOT_CONNECTED));
            }
            final List<DataItem> items = new ArrayList<>();
            synchronized (LOCK) {
                for (DataItem item : sDataItems.values()) {
                    if (item.getUri().getPath().equals(uri.getPath())) {
                        items.add(item);
                    }
                }
            }
            return done(new DataItemBuffer(items, SUCCESS));
        }

        @Override
        public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, DataItemAsset asset) {
            if (!isConnected(client)) {
                return done(new GetFdForAssetResultImpl(NOT_CONNECTED, null));
            }
            final byte[] bytes;
            synchronized (LOCK) {
                bytes = sAssets.get(asset.getId());
            }
            if (bytes == null) {
                return done(new GetFdForAssetResultImpl(new Status(ASSET_UNAVAILABLE, "Asset unavailable"), null));
            }
            // The asset's bytes come back as an in-memory stream, whereas the library serves an
            // asset through a file descriptor.
            return done(new GetFdForAssetResultImpl(SUCCESS, new ByteArrayInputStream(bytes)));
        }
    }

    private static final class MessageApiImpl implements MessageApi {
        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
            if (!isConnected(client)) {
                return done(new SendMessageResultImpl(NOT_CONNECTED));
            }
            synchronized (LOCK) {
                if (!sNodes.containsKey(nodeId)) {
                    return done(new SendMessageResultImpl(new Status(TARGET_NODE_NOT_CONNECTED, "Target node not connected: " + nodeId)));
                }
                // The message is only recorded for getSentMessages. The library delivers it to the
                // target node, whose onMessageReceived is called; here nothing reaches any
                // listener.
                sSentMessages.add(new SentMessage(nodeId, path, data == null ? null : data.clone()));
                return done(new SendMessageResultImpl(SUCCESS));
            }
        }
    }

    private static final class NodeApiImpl implements NodeApi {
        @Override
        public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            if (!isConnected(client)) {
                return done(new GetConnectedNodesResultImpl(NOT_CONNECTED, Collections.<Node>emptyList()));
            }
            synchronized (LOCK) {
                return done(new GetConnectedNodesResultImpl(SUCCESS, new ArrayList<>(sNodes.values())));
            }
        }
    }

    private static String digest(byte[] bytes) {
        try {
            final StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- results: every call has its answer at once ----

    private static <R extends Result> PendingResult<R> done(R result) {
        return new DonePendingResult<>(result);
    }

    /** Answers await at once. */
    private static final class DonePendingResult<R extends Result> extends PendingResult<R> {
        private final R mResult;

        DonePendingResult(R result) {
            mResult = result;
        }

        @Override
        public R await() {
            return mResult;
        }

        /**
         * The timeout is ignored because the result already exists, whereas the library's await
         * with a timeout can end without the call's answer.
         */
        @Override
        public R await(long time, TimeUnit units) {
            return mResult;
        }
    }

    private static class StatusResult implements Result {
        private final Status mStatus;

        StatusResult(Status status) {
            mStatus = status;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }
    }

    private static final class DataItemResultImpl extends StatusResult implements DataApi.DataItemResult {
        private final DataItem mItem;

        DataItemResultImpl(Status status, DataItem item) {
            super(status);
            mItem = item;
        }

        @Override
        public DataItem getDataItem() {
            return mItem;
        }
    }

    private static final class GetFdForAssetResultImpl extends StatusResult implements DataApi.GetFdForAssetResult {
        private final InputStream mInputStream;

        GetFdForAssetResultImpl(Status status, InputStream inputStream) {
            super(status);
            mInputStream = inputStream;
        }

        @Override
        public InputStream getInputStream() {
            return mInputStream;
        }
    }

    private static final class SendMessageResultImpl extends StatusResult implements MessageApi.SendMessageResult {
        SendMessageResultImpl(Status status) {
            super(status);
        }
    }

    private static final class GetConnectedNodesResultImpl extends StatusResult implements NodeApi.GetConnectedNodesResult {
        private final List<Node> mNodes;

        GetConnectedNodesResultImpl(Status status, List<Node> nodes) {
            super(status);
            mNodes = nodes;
        }

        @Override
        public List<Node> getNodes() {
            return mNodes;
        }
    }

    // ---- data layer objects ----

    private static final class NodeImpl implements Node {
        private final String mId;

        NodeImpl(String id) {
            mId = id;
        }

        @Override
        public String getId() {
            return mId;
        }
    }

    private static final class DataItemImpl implements DataItem {
        private final Uri mUri;
        private final byte[] mData;
        private final Map<String, DataItemAsset> mAssets;

        DataItemImpl(Uri uri, byte[] data, Map<String, DataItemAsset> assets) {
            mUri = uri;
            mData = data;
            mAssets = assets;
        }

        @Override
        public Uri getUri() {
            return mUri;
        }

        @Override
        public byte[] getData() {
            return mData;
        }

        @Override
        public Map<String, DataItemAsset> getAssets() {
            return mAssets;
        }
    }

    private static final class DataItemAssetImpl implements DataItemAsset {
        private final String mId;

        DataItemAssetImpl(String id) {
            mId = id;
        }

        @Override
        public String getId() {
            return mId;
        }
    }

    private static final class DataEventImpl implements DataEvent {
        private final int mType;
        private final DataItem mItem;

        DataEventImpl(int type, DataItem item) {
            mType = type;
            mItem = item;
        }

        @Override
        public int getType() {
            return mType;
        }

        @Override
        public DataItem getDataItem() {
            return mItem;
        }
    }

    private static final class MessageEventImpl implements MessageEvent {
        private final String mPath;
        private final byte[] mData;

        MessageEventImpl(String path, byte[] data) {
            mPath = path;
            mData = data;
        }

        @Override
        public String getPath() {
            return mPath;
        }

        @Override
        public byte[] getData() {
            return mData;
        }
    }
}
