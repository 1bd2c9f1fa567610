// Stand-in for io.realm.RealmConfiguration (Realm Java): which file, schema version and migration
// a Realm opens with. The file is "default.realm" in the app's files directory.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {
    final File mFile;
    final long mSchemaVersion;
    final RealmMigration mMigration;

    private RealmConfiguration(Builder builder) {
        mFile = new File(builder.mDir, "default.realm");
        mSchemaVersion = builder.mSchemaVersion;
        mMigration = builder.mMigration;
    }

    public static class Builder {
        private final File mDir;
        private long mSchemaVersion;
        private RealmMigration mMigration;

        public Builder(Context context) {
            mDir = context.getFilesDir();
        }

        public Builder schemaVersion(long schemaVersion) {
            mSchemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            mMigration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
