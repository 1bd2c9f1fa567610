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

    private final File file;
    private long version;
    private boolean written;
    private final JsonObject tables;
    private final Map<Class<?>, List<RealmObject>> objects = new LinkedHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final ReentrantLock writeLock = new ReentrantLock();

    private RealmStore(File file, long version, JsonObject tables) {
        this.file = file;
        this.version = version;
        this.tables = tables;
    }

    /** The store of the configured file; a stored older schema version is migrated first. */
    static synchronized RealmStore open(RealmConfiguration config) {
        String key = config.file.getAbsolutePath();
        RealmStore store = STORES.get(key);
        if (store == null || (store.written && !config.file.exists())) {
            store = load(config);
            STORES.put(key, store);
        }
        if (store.version != config.schemaVersion) {
            if (config.migration == null) {
                throw new IllegalStateException("Realm schema version " + store.version
                        + " needs a migration to " + config.schemaVersion);
            }
            store.version = config.migration.execute(new Realm(store), store.version);
            store.save();
        }
        return store;
    }

    private static RealmStore load(RealmConfiguration config) {
        if (!config.file.exists()) {
            return new RealmStore(config.file, config.schemaVersion, new JsonObject());
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(config.file), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            RealmStore store = new RealmStore(config.file, root.get("version").getAsLong(),
                    root.getAsJsonObject("tables"));
            store.written = true;
            return store;
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Could not read " + config.file, e);
        }
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> objects(Class<E> clazz) {
        List<RealmObject> list = objects.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            JsonObject table = tables.getAsJsonObject(clazz.getSimpleName());
            if (table != null) {
                for (JsonElement row : table.getAsJsonArray("rows")) {
                    E object = GSON.fromJson(row, clazz);
                    object.store = this;
                    list.add(object);
                }
            }
            objects.put(clazz, list);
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
        object.store = this;
        objects(clazz).add(object);
        return object;
    }

    synchronized void remove(RealmObject object) {
        checkInTransaction();
        List<RealmObject> list = objects.get(object.getClass());
        if (list != null) {
            list.remove(object);
        }
    }

    /**
     * The stored rows of a class, to be changed in place (migration). Objects already read are
     * written into the rows first and read again afterwards.
     */
    synchronized JsonObject rawTable(Class<? extends RealmObject> clazz) {
        List<RealmObject> list = objects.remove(clazz);
        if (list != null) {
            tables.add(clazz.getSimpleName(), toTable(clazz, list));
        }
        JsonObject table = tables.getAsJsonObject(clazz.getSimpleName());
        if (table == null) {
            table = toTable(clazz, new ArrayList<RealmObject>());
            tables.add(clazz.getSimpleName(), table);
        }
        return table;
    }

    void beginTransaction() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Nested transactions are not allowed");
        }
        writeLock.lock();
    }

    void commitTransaction() {
        checkInTransaction();
        try {
            save();
        } finally {
            writeLock.unlock();
        }
        notifyListeners();
    }

    void addListener(RealmChangeListener listener) {
        Looper looper = Looper.myLooper();
        listeners.add(new Listener(listener, looper == null ? null : new Handler(looper)));
    }

    void removeListener(RealmChangeListener listener) {
        for (Listener entry : listeners) {
            if (entry.listener == listener) {
                listeners.remove(entry);
            }
        }
    }

    /** Listeners of the committing thread are told at once, others on their own looper. */
    private void notifyListeners() {
        for (final Listener entry : listeners) {
            if (entry.handler == null || entry.handler.getLooper() == Looper.myLooper()) {
                entry.listener.onChange();
            } else {
                entry.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners.contains(entry)) {
                            entry.listener.onChange();
                        }
                    }
                });
            }
        }
    }

    private void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    private synchronized void save() {
        for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
            tables.add(entry.getKey().getSimpleName(), toTable(entry.getKey(), entry.getValue()));
        }
        JsonObject root = new JsonObject();
        root.addProperty("version", version);
        root.add("tables", tables);

        File tmp = new File(file.getPath() + ".tmp");
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
        if (!tmp.renameTo(file)) {
            throw new IllegalStateException("Could not write " + file);
        }
        written = true;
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

    private static final class Listener {
        final RealmChangeListener listener;
        final Handler handler;

        Listener(RealmChangeListener listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }
    }
}
