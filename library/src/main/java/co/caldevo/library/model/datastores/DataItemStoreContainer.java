package co.caldevo.library.model.datastores;

import android.util.Log;

import com.google.android.gms.wearable.DataItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process's stores. An item that arrives from the data layer goes to the store of its path.
 */
public class DataItemStoreContainer {
    private static final String TAG = "DataItemStoreContainer";

    private static final DataItemStoreContainer INSTANCE = new DataItemStoreContainer();

    private final List<DataItemStore> mStores = new CopyOnWriteArrayList<>();

    public static DataItemStoreContainer getInstance() {
        return INSTANCE;
    }

    private DataItemStoreContainer() {
    }

    /** A store added again for the same path replaces the earlier one. */
    public void addStore(DataItemStore store) {
        for (DataItemStore old : mStores) {
            if (old.getPath().equals(store.getPath())) {
                mStores.remove(old);
            }
        }
        mStores.add(store);
    }

    /** Hands the item to the store of its path; items of other paths are left alone. */
    public void onDataItemChanged(DataItem dataItem) {
        String path = dataItem.getUri().getPath();
        for (DataItemStore store : mStores) {
            if (store.getPath().equals(path)) {
                Log.d(TAG, "Store data item received: " + path);
                store.onDataItemReceived(dataItem);
            }
        }
    }

    /** Reloads every store; the callback hears once all are done, successful if all were. */
    public void reloadAll(final DataItemStore.Callback callback) {
        final int count = mStores.size();
        if (count == 0) {
            if (callback != null) {
                callback.onComplete(true);
            }
            return;
        }
        DataItemStore.Callback each = new DataItemStore.Callback() {
            private int mDone = 0;
            private boolean mSuccess = true;

            @Override
            public void onComplete(boolean success) {
                mSuccess &= success;
                if (++mDone == count && callback != null) {
                    callback.onComplete(mSuccess);
                }
            }
        };
        for (DataItemStore store : mStores) {
            store.reload(each);
        }
    }
}
