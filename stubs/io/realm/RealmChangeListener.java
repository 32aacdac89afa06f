// Stand-in (stubs/, not the real Realm library): callback that RealmResults calls on the main
// looper when its query results are first loaded (findAllAsync) and after each committed
// transaction that changed the queried class.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
