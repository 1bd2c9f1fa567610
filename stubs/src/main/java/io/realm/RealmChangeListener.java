// Stand-in for io.realm.RealmChangeListener (Realm Java): told after each committed write.
package io.realm;

public interface RealmChangeListener {
    void onChange();
}
