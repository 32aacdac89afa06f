// Stand-in (stubs/, not the real Realm library): sort direction for RealmQuery.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
