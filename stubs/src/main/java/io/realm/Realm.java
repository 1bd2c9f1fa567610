// Stand-in for io.realm.Realm (Realm Java, whose native library cannot run on the JVM): one open
// realm file. Objects created in a transaction are written to the file (JSON, see RealmStore) on
// commit; every Realm on the same file shares the same objects and change listeners.
package io.realm;

import io.realm.internal.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Realm {
    private final RealmStore mStore;

    Realm(RealmStore store) {
        mStore = store;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(RealmStore.open(configuration));
    }

    public void beginTransaction() {
        mStore.beginTransaction();
    }

    public void commitTransaction() {
        mStore.commitTransaction();
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return mStore.create(clazz);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(mStore, clazz);
    }

    /** All stored objects of a class, ordered by the named field (a stable sort). */
    public <E extends RealmObject> RealmResults<E> allObjectsSorted(Class<E> clazz, String fieldName,
                                                                    boolean sortAscending) {
        final Field field = findField(clazz, fieldName);
        List<E> sorted = new ArrayList<>(mStore.objects(clazz));
        Comparator<E> comparator = new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                try {
                    Comparable va = (Comparable) field.get(a);
                    Comparable vb = (Comparable) field.get(b);
                    if (va == null || vb == null) {
                        return va == vb ? 0 : (va == null ? -1 : 1);
                    }
                    return va.compareTo(vb);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        Collections.sort(sorted, sortAscending ? comparator : Collections.reverseOrder(comparator));
        return new RealmResults<>(sorted);
    }

    public void addChangeListener(RealmChangeListener listener) {
        mStore.addListener(listener);
    }

    public void removeChangeListener(RealmChangeListener listener) {
        mStore.removeListener(listener);
    }

    /** The stored rows of a class, for migrations. */
    public Table getTable(Class<? extends RealmObject> clazz) {
        return new Table(mStore.rawTable(clazz));
    }

    private static Field findField(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + clazz.getSimpleName());
    }
}
