// Stand-in (stubs/, not the real Realm library): the process-wide in-memory data behind every Realm
// instance. One table per model class, keyed by the @PrimaryKey field value (or by a fresh identity
// when the class has none). A single reentrant lock serialises transactions and queries; writes
// must hold it (i.e. run inside Realm.executeTransaction). After a committed transaction that
// changed something, the live results (those with change listeners) of the changed classes are
// re-queried and notified on the main looper.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    static final ReentrantLock LOCK = new ReentrantLock();

    /** model class -> (primary key or identity -> managed object), insertion ordered. */
    private static final Map<Class<?>, LinkedHashMap<Object, RealmObject>> TABLES = new HashMap<>();
    /** Classes changed by the running transaction (guarded by LOCK). */
    private static final Set<Class<?>> changedClasses = new HashSet<>();
    /** Restores field values of objects updated in place by the running transaction. */
    private static final List<Runnable> undo = new ArrayList<>();
    /** Results that have at least one change listener. */
    private static final Set<RealmResults<?>> LIVE = new CopyOnWriteArraySet<>();
    private static Handler mainHandler;

    private RealmStore() {
    }

    static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    static void checkInTransaction() {
        if (!LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }

    // ---- transactions ----------------------------------------------------------------------

    /** Runs body under the lock; rolls back on an exception; notifies live results on commit. */
    static void transaction(Runnable body) {
        LOCK.lock();
        Map<Class<?>, LinkedHashMap<Object, RealmObject>> backup = new HashMap<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> e : TABLES.entrySet()) {
            backup.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
        }
        Set<Class<?>> changed;
        try {
            changedClasses.clear();
            undo.clear();
            body.run();
            changed = new HashSet<>(changedClasses);
        } catch (RuntimeException | Error e) {
            for (int i = undo.size() - 1; i >= 0; i--) {
                undo.get(i).run();
            }
            TABLES.clear();
            TABLES.putAll(backup);
            throw e;
        } finally {
            changedClasses.clear();
            undo.clear();
            LOCK.unlock();
        }
        if (!changed.isEmpty()) {
            notifyLive(changed);
        }
    }

    private static void notifyLive(final Set<Class<?>> changed) {
        main().post(new Runnable() {
            @Override
            public void run() {
                for (RealmResults<?> results : LIVE) {
                    if (changed.contains(results.modelClass())) {
                        results.reload(false);
                    }
                }
            }
        });
    }

    static void setLive(RealmResults<?> results, boolean live) {
        if (live) {
            LIVE.add(results);
        } else {
            LIVE.remove(results);
        }
    }

    // ---- writes (inside a transaction) ----------------------------------------------------------

    static void insertOrUpdate(RealmObject object) {
        checkInTransaction();
        Class<?> cls = object.getClass();
        LinkedHashMap<Object, RealmObject> table = table(cls);
        Field pk = primaryKey(cls);
        Object key = pk == null ? new Object() : get(pk, object);
        RealmObject existing = table.get(key);
        if (existing != null && existing.getClass() == cls) {
            // Same row: update it in place, so results holding it see the new values.
            final RealmObject target = existing;
            final RealmObject before = copyOf(existing);
            if (before != existing) {
                undo.add(new Runnable() {
                    @Override
                    public void run() {
                        copyFields(before, target);
                    }
                });
            }
            copyFields(object, existing);
        } else {
            table.put(key, copyOf(object));
        }
        changedClasses.add(cls);
    }

    /** Removes the managed instance; false when it is not in the store. */
    static boolean delete(RealmObject object) {
        checkInTransaction();
        LinkedHashMap<Object, RealmObject> table = TABLES.get(object.getClass());
        if (table == null) {
            return false;
        }
        for (Iterator<RealmObject> it = table.values().iterator(); it.hasNext(); ) {
            if (it.next() == object) {
                it.remove();
                changedClasses.add(object.getClass());
                return true;
            }
        }
        return false;
    }

    // ---- reads ----------------------------------------------------------------------------------

    /** A snapshot of the objects of the class (in insertion order). */
    static List<RealmObject> all(Class<?> cls) {
        LOCK.lock();
        try {
            LinkedHashMap<Object, RealmObject> table = TABLES.get(cls);
            return table == null ? new ArrayList<RealmObject>() : new ArrayList<>(table.values());
        } finally {
            LOCK.unlock();
        }
    }

    // ---- reflection helpers ------------------------------------------------------------------

    private static LinkedHashMap<Object, RealmObject> table(Class<?> cls) {
        LinkedHashMap<Object, RealmObject> table = TABLES.get(cls);
        if (table == null) {
            table = new LinkedHashMap<>();
            TABLES.put(cls, table);
        }
        return table;
    }

    /** The model's own instance fields (declared below RealmObject). */
    private static List<Field> fields(Class<?> cls) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        return out;
    }

    static Field field(Class<?> cls, String name) {
        for (Field f : fields(cls)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + cls.getName());
    }

    private static Field primaryKey(Class<?> cls) {
        for (Field f : fields(cls)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Field f, Object target) {
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copyFields(Object from, Object to) {
        for (Field f : fields(from.getClass())) {
            try {
                f.set(to, f.get(from));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A copy made with the no-argument constructor; the object itself when there is none. */
    private static RealmObject copyOf(RealmObject object) {
        try {
            Constructor<? extends RealmObject> ctor = object.getClass().getDeclaredConstructor();
            ctor.setAccessible(true);
            RealmObject copy = ctor.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            return object;
        }
    }
}
