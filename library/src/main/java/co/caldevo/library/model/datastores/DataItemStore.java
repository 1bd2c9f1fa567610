package co.caldevo.library.model.datastores;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Values kept in one data item at this store's own path. Subclasses read and write their values
 * in {@link #getDataMap()}; {@link #commit} puts the item through the Wearable DataApi so the
 * other device gets it, {@link #reload} reads it back, and an item that arrives from the other
 * device is handed in by {@link DataItemStoreContainer}. Listeners hear of every change, on the
 * main thread.
 */
public abstract class DataItemStore {
    private static final String TAG = "DataItemStore";

    /** Commit time of the values, so the newest item wins when both devices wrote one. */
    private static final String KEY_UPDATED = "_updated";

    private static final long TIMEOUT_SECONDS = 15;

    /** One worker for all stores, so commits and reloads run in the order they were asked for. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    public interface DataItemStoreListener {
        /**
         * @param hasData true when the values come from a data item (committed here or received),
         *                false when no item exists yet and the values are the defaults or local ones
         */
        void onDataItemStoreUpdated(boolean hasData);
    }

    /** Told on the main thread when a commit or reload has finished. */
    public interface Callback {
        void onComplete(boolean success);
    }

    private final Context mContext;
    private final String mPath;
    private final List<DataItemStoreListener> mListeners = new CopyOnWriteArrayList<>();
    private DataMap mDataMap = new DataMap();

    protected DataItemStore(Context context, String path) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    /** The values; subclasses read them with defaults and write them before a commit. */
    protected DataMap getDataMap() {
        return mDataMap;
    }

    public void registerListener(DataItemStoreListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(DataItemStoreListener listener) {
        mListeners.remove(listener);
    }

    /** Puts the values through a client of its own. */
    public void commit(Callback callback) {
        commit(null, callback);
    }

    /**
     * Puts the values as this store's data item. A connected client is used as it is; without one
     * the store connects a client of its own. Local listeners hear of the change at once.
     */
    public void commit(final GoogleApiClient googleApiClient, final Callback callback) {
        mDataMap.putLong(KEY_UPDATED, System.currentTimeMillis());
        final PutDataMapRequest request = PutDataMapRequest.create(mPath);
        request.getDataMap().putAll(mDataMap);
        notifyListeners(true);

        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                GoogleApiClient client = obtainClient(googleApiClient);
                if (client != null) {
                    try {
                        DataApi.DataItemResult result = Wearable.DataApi
                                .putDataItem(client, request.asPutDataRequest())
                                .await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                        success = result.getStatus().isSuccess();
                    } finally {
                        releaseClient(client, googleApiClient);
                    }
                }
                Log.d(TAG, "Commit of " + mPath + (success ? " done." : " failed."));
                finish(callback, success);
            }
        });
    }

    /**
     * Reads this store's data item back (the newest, if both devices wrote one) and tells the
     * listeners. Without an item the current values stay.
     */
    public void reload(final Callback callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                DataMap newest = null;
                GoogleApiClient client = obtainClient(null);
                if (client != null) {
                    try {
                        Uri uri = new Uri.Builder().scheme("wear").path(mPath).build();
                        DataItemBuffer items = Wearable.DataApi.getDataItems(client, uri)
                                .await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                        success = items.getStatus().isSuccess();
                        if (success) {
                            for (int i = 0; i < items.getCount(); i++) {
                                DataMap map = DataMapItem.fromDataItem(items.get(i)).getDataMap();
                                if (newest == null
                                        || map.getLong(KEY_UPDATED, 0) > newest.getLong(KEY_UPDATED, 0)) {
                                    newest = map;
                                }
                            }
                        }
                        items.release();
                    } finally {
                        releaseClient(client, null);
                    }
                }
                final DataMap loaded = newest;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            mDataMap = loaded;
                        }
                        notifyListeners(loaded != null);
                    }
                });
                finish(callback, success);
            }
        });
    }

    /**
     * Takes the values of an item that arrived at this store's path. The values are read at once
     * (the item is only valid during the data layer's callback) and applied on the main thread.
     */
    void onDataItemReceived(DataItem dataItem) {
        final DataMap received = DataMapItem.fromDataItem(dataItem).getDataMap();
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mDataMap = received;
                notifyListeners(true);
            }
        });
    }

    private void notifyListeners(final boolean hasData) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (DataItemStoreListener listener : mListeners) {
                    listener.onDataItemStoreUpdated(hasData);
                }
            }
        });
    }

    private GoogleApiClient obtainClient(GoogleApiClient given) {
        if (given != null && given.isConnected()) {
            return given;
        }
        GoogleApiClient client = new GoogleApiClient.Builder(mContext).addApi(Wearable.API).build();
        ConnectionResult result = client.blockingConnect(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (!result.isSuccess()) {
            Log.w(TAG, "Could not connect to the data layer for " + mPath + ".");
            return null;
        }
        return client;
    }

    /** Disconnects only a client this store connected itself. */
    private static void releaseClient(GoogleApiClient client, GoogleApiClient given) {
        if (client != given) {
            client.disconnect();
        }
    }

    private static void finish(final Callback callback, final boolean success) {
        if (callback != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(success);
                }
            });
        }
    }

    static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
