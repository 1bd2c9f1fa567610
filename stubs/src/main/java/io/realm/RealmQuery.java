// Stand-in for io.realm.RealmQuery (Realm Java): a query over the stored objects of one class.
package io.realm;

import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final RealmStore mStore;
    private final Class<E> mClazz;

    RealmQuery(RealmStore store, Class<E> clazz) {
        mStore = store;
        mClazz = clazz;
    }

    /** The first stored object, in insertion order, or null when there is none. */
    public E findFirst() {
        List<E> objects = mStore.objects(mClazz);
        return objects.isEmpty() ? null : objects.get(0);
    }
}
