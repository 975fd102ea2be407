/*
 * Stand-in for io.realm.Realm (the old 0.8x object database API the app calls). Realm's native
 * store can't run here, so this is one in-process object store for the whole process: each
 * RealmObject class has a list of the stored objects themselves (no proxies, no file).
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Realm INSTANCE = new Realm();

    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<Class<?>, List<RealmObject>>();
    /** The table contents when the open transaction began; cancelTransaction puts them back. */
    private Map<Class<?>, List<RealmObject>> snapshot;

    private Realm() {
    }

    /** One store for the whole process, whatever the context. */
    public static Realm getInstance(Context context) {
        return INSTANCE;
    }

    /** The store lives as long as the process, so closing an instance has nothing to release. */
    public void close() {
    }

    public String getPath() {
        return "default.realm";
    }

    void checkIfValid() {
    }

    public synchronized void beginTransaction() {
        if (snapshot == null) {
            snapshot = new HashMap<Class<?>, List<RealmObject>>();
            for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
                snapshot.put(e.getKey(), new ArrayList<RealmObject>(e.getValue()));
            }
        }
    }

    public synchronized void commitTransaction() {
        snapshot = null;
    }

    public synchronized void cancelTransaction() {
        if (snapshot != null) {
            for (List<RealmObject> rows : tables.values()) {
                for (RealmObject o : rows) {
                    o.realm = null;
                }
            }
            tables.clear();
            tables.putAll(snapshot);
            for (List<RealmObject> rows : tables.values()) {
                for (RealmObject o : rows) {
                    o.realm = this;
                }
            }
            snapshot = null;
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    /** Stores the object itself, with the RealmObjects it holds in fields and RealmLists. */
    public <E extends RealmObject> E copyToRealm(E object) {
        add(object);
        return object;
    }

    /** Reads a JSON array of objects of clazz (field names as keys) and stores them; no stream, nothing stored. */
    public <E extends RealmObject> void createAllFromJson(Class<E> clazz, InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return;
        }
        JsonElement json;
        try {
            json = JsonParser.parseReader(new InputStreamReader(inputStream, "UTF-8"));
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
        JsonArray array = json.getAsJsonArray();
        Gson gson = new Gson();
        for (JsonElement element : array) {
            add(gson.fromJson(element, clazz));
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    synchronized void add(RealmObject object) {
        if (object == null || object.realm == this) {
            return;
        }
        List<RealmObject> rows = tables.get(object.getClass());
        if (rows == null) {
            rows = new ArrayList<RealmObject>();
            tables.put(object.getClass(), rows);
        }
        rows.add(object);
        object.realm = this;
        // 对象里的 RealmObject 字段和 RealmList 元素也一起存入
        for (Class<?> c = object.getClass(); c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                Object value;
                try {
                    f.setAccessible(true);
                    value = f.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value instanceof RealmObject) {
                    add((RealmObject) value);
                } else if (value instanceof RealmList) {
                    for (Object item : (RealmList<?>) value) {
                        add((RealmObject) item);
                    }
                }
            }
        }
    }

    synchronized void remove(RealmObject object) {
        List<RealmObject> rows = tables.get(object.getClass());
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == object) {
                    rows.remove(i);
                    break;
                }
            }
        }
        object.realm = null;
    }

    /** The stored objects of clazz matching the query, in insertion order. */
    synchronized <E extends RealmObject> List<E> find(RealmQuery<E> query) {
        List<E> found = new ArrayList<E>();
        List<RealmObject> rows = tables.get(query.clazz);
        if (rows != null) {
            for (RealmObject o : rows) {
                if (query.matches(o)) {
                    found.add(query.clazz.cast(o));
                }
            }
        }
        return found;
    }
}
