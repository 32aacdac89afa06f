// Stand-in (stubs/, not the real Realm library): base class of the objects kept by the in-memory
// store (see Realm). An object is "managed" while it is the instance held by the store; objects
// returned by queries are managed, the ones passed to insertOrUpdate are copied and stay unmanaged.
package io.realm;

public abstract class RealmObject {

    /** Removes this managed object from the store. Must run inside a transaction. */
    public final void deleteFromRealm() {
        RealmStore.checkInTransaction();
        if (!RealmStore.delete(this)) {
            throw new IllegalStateException(
                    "Object is not managed by Realm or has already been deleted: " + getClass().getName());
        }
    }
}
