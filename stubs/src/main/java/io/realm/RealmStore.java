// Part of the Realm stand-in (io.realm): the data of one realm file, shared by every Realm opened
// on it in this process. Stored as JSON: {"version": n, "tables": {"<ClassSimpleName>":
// {"columns": [...], "rows": [{field: value}, ...]}}}. Model objects are read from the rows with Gson
// (their declared fields) when a class is first used, kept as the same live objects afterwards,
// and all written back on each commit.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Gson GSON = new Gson();

    private final File mFile;
    private long mVersion;
    private boolean mWritten;
    private final JsonObject mTables;
    private final Map<Class<?>, List<RealmObject>> mObjects = new LinkedHashMap<>();
    private final List<ListenerEntry> mListeners = new CopyOnWriteArrayList<>();
    private final ReentrantLock mWriteLock = new ReentrantLock();

    private RealmStore(File file, long version, JsonObject tables) {
        mFile = file;
        mVersion = version;
        mTables = tables;
    }

    /** The store of the configured file; a stored older schema version is migrated first. */
    static synchronized RealmStore open(RealmConfiguration config) {
        String key = config.mFile.getAbsolutePath();
        RealmStore store = STORES.get(key);
        if (store == null || (store.mWritten && !config.mFile.exists())) {
            store = load(config);
            STORES.put(key, store);
        }
        if (store.mVersion != config.mSchemaVersion) {
            if (config.mMigration == null) {
                // When the stored version differs and there is no migration, this stub throws
                // IllegalStateException, whereas Realm Java throws RealmMigrationNeededException.
                throw new IllegalStateException("Realm schema version " + store.mVersion
                        + " needs a migration to " + config.mSchemaVersion);
            }
            store.mVersion = config.mMigration.execute(new Realm(store), store.mVersion);
            store.save();
        }
        return store;
    }

    private static RealmStore load(RealmConfiguration config) {
        if (!config.mFile.exists()) {
            return new RealmStore(config.mFile, config.mSchemaVersion, new JsonObject());
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(config.mFile), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            RealmStore store = new RealmStore(config.mFile, root.get("version").getAsLong(),
                    root.getAsJsonObject("tables"));
            store.mWritten = true;
            return store;
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Could not read " + config.mFile, e);
        }
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> objects(Class<E> clazz) {
        List<RealmObject> list = mObjects.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            JsonObject table = mTables.getAsJsonObject(clazz.getSimpleName());
            if (table != null) {
                for (JsonElement row : table.getAsJsonArray("rows")) {
                    E object = GSON.fromJson(row, clazz);
                    object.mStore = this;
                    list.add(object);
                }
            }
            mObjects.put(clazz, list);
        }
        return (List<E>) list;
    }

    synchronized <E extends RealmObject> E create(Class<E> clazz) {
        checkInTransaction();
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz, e);
        }
        object.mStore = this;
        objects(clazz).add(object);
        return object;
    }

    synchronized void remove(RealmObject object) {
        checkInTransaction();
        List<RealmObject> list = mObjects.get(object.getClass());
        if (list != null) {
            list.remove(object);
        }
    }

    /**
     * The stored rows of a class, to be changed in place (migration). Objects already read are
     * written into the rows first and read again afterwards.
     */
    synchronized JsonObject rawTable(Class<? extends RealmObject> clazz) {
        List<RealmObject> list = mObjects.remove(clazz);
        if (list != null) {
            mTables.add(clazz.getSimpleName(), toTable(clazz, list));
        }
        JsonObject table = mTables.getAsJsonObject(clazz.getSimpleName());
        if (table == null) {
            table = toTable(clazz, new ArrayList<RealmObject>());
            mTables.add(clazz.getSimpleName(), table);
        }
        return table;
    }

    void beginTransaction() {
        if (mWriteLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Nested transactions are not allowed");
        }
        mWriteLock.lock();
    }

    void commitTransaction() {
        checkInTransaction();
        try {
            save();
        } finally {
            mWriteLock.unlock();
        }
        notifyListeners();
    }

    void addListener(RealmChangeListener listener) {
        Looper looper = Looper.myLooper();
        mListeners.add(new ListenerEntry(listener, looper == null ? null : new Handler(looper)));
    }

    void removeListener(RealmChangeListener listener) {
        for (ListenerEntry entry : mListeners) {
            if (entry.mListener == listener) {
                mListeners.remove(entry);
            }
        }
    }

    /** Listeners of the committing thread are told at once, others on their own looper. */
    private void notifyListeners() {
        for (final ListenerEntry entry : mListeners) {
            if (entry.mHandler == null || entry.mHandler.getLooper() == Looper.myLooper()) {
                entry.mListener.onChange();
            } else {
                entry.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListeners.contains(entry)) {
                            entry.mListener.onChange();
                        }
                    }
                });
            }
        }
    }

    private void checkInTransaction() {
        if (!mWriteLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    private synchronized void save() {
        for (Map.Entry<Class<?>, List<RealmObject>> entry : mObjects.entrySet()) {
            mTables.add(entry.getKey().getSimpleName(), toTable(entry.getKey(), entry.getValue()));
        }
        JsonObject root = new JsonObject();
        root.addProperty("version", mVersion);
        root.add("tables", mTables);

        File tmp = new File(mFile.getPath() + ".tmp");
        mFile.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + mFile, e);
        }
        if (!tmp.renameTo(mFile)) {
            throw new IllegalStateException("Could not write " + mFile);
        }
        mWritten = true;
    }

    private static JsonObject toTable(Class<?> clazz, List<RealmObject> list) {
        JsonArray columns = new JsonArray();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    columns.add(field.getName());
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (RealmObject object : list) {
            rows.add(GSON.toJsonTree(object));
        }
        JsonObject table = new JsonObject();
        table.add("columns", columns);
        table.add("rows", rows);
        return table;
    }

    private static final class ListenerEntry {
        final RealmChangeListener mListener;
        final Handler mHandler;

        ListenerEntry(RealmChangeListener listener, Handler handler) {
            mListener = listener;
            mHandler = handler;
        }
    }
}
