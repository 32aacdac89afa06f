// Stand-in (stubs/, not the real Realm library): the read-only list a RealmQuery returns. Results
// with change listeners are live: after each committed transaction that changed their class they
// are re-queried and the listeners are called, on the main looper.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends java.util.AbstractList<E> {
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private volatile List<E> items = Collections.emptyList();
    private volatile boolean loaded;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        RealmStore.setLive(this, true);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            RealmStore.setLive(this, false);
        }
    }

    /** Deletes every object of these results from the store (inside a transaction). */
    public boolean deleteAllFromRealm() {
        RealmStore.checkInTransaction();
        boolean deleted = false;
        for (E object : items) {
            deleted |= RealmStore.delete((RealmObject) object);
        }
        items = Collections.emptyList();
        return deleted;
    }

    Class<E> modelClass() {
        return query.modelClass();
    }

    /**
     * Re-runs the query. The first load (findAll, or findAllAsync on the main looper) always
     * notifies; later reloads come from committed transactions and skip results not loaded yet.
     */
    void reload(boolean initial) {
        if (!initial && !loaded) {
            return;
        }
        items = Collections.unmodifiableList(new ArrayList<>(query.run()));
        loaded = true;
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}
