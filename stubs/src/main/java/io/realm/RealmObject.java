// Stand-in for io.realm.RealmObject (Realm Java): base of stored model classes. The model's own
// fields are the stored columns; this base only knows the store the object lives in.
package io.realm;

public abstract class RealmObject {
    transient RealmStore mStore;

    public void removeFromRealm() {
        if (mStore == null) {
            throw new IllegalStateException("Object is not stored in a Realm");
        }
        mStore.remove(this);
        mStore = null;
    }
}
