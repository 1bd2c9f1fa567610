// Stand-in for io.realm.RealmMigration (Realm Java): upgrades stored data from an older schema
// version; returns the version reached.
package io.realm;

public interface RealmMigration {
    long execute(Realm realm, long version);
}
