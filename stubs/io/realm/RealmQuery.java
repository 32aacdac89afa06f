// Stand-in (stubs/, not the real Realm library): a query over one model class of the in-memory
// store: lessThan filters, one sort field, a limit; findAll runs it now, findAllAsync fills the
// results later on the main looper and then notifies their change listeners.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RealmQuery<E> {
    private final Class<E> modelClass;
    private final List<Field> lessThanFields = new ArrayList<>();
    private final List<Object> lessThanValues = new ArrayList<>();
    private Field sortField;
    private Sort sortOrder = Sort.ASCENDING;
    private long limit = -1;

    RealmQuery(Class<E> modelClass) {
        this.modelClass = modelClass;
    }

    Class<E> modelClass() {
        return modelClass;
    }

    /** Keeps the objects whose field is non-null and earlier than value. */
    public RealmQuery<E> lessThan(String fieldName, Date value) {
        lessThanFields.add(RealmStore.field(modelClass, fieldName));
        lessThanValues.add(value);
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = RealmStore.field(modelClass, fieldName);
        this.sortOrder = sortOrder == null ? Sort.ASCENDING : sortOrder;
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed: " + limit);
        }
        this.limit = limit;
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(this);
        results.reload(true);
        return results;
    }

    /** Returns empty results that are filled on the main looper, then their listeners run. */
    public RealmResults<E> findAllAsync() {
        final RealmResults<E> results = new RealmResults<>(this);
        RealmStore.main().post(new Runnable() {
            @Override
            public void run() {
                results.reload(true);
            }
        });
        return results;
    }

    /** Runs the query against the store now. */
    List<E> run() {
        List<E> out = new ArrayList<>();
        for (RealmObject object : RealmStore.all(modelClass)) {
            if (matches(object)) {
                out.add(modelClass.cast(object));
            }
        }
        if (sortField != null) {
            final Field f = sortField;
            final int sign = sortOrder == Sort.DESCENDING ? -1 : 1;
            Collections.sort(out, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    return sign * compareValues(RealmStore.get(f, a), RealmStore.get(f, b));
                }
            });
        }
        if (limit > 0 && out.size() > limit) {
            out = new ArrayList<>(out.subList(0, (int) limit));
        }
        return out;
    }

    private boolean matches(Object object) {
        for (int i = 0; i < lessThanFields.size(); i++) {
            Object v = RealmStore.get(lessThanFields.get(i), object);
            Object bound = lessThanValues.get(i);
            if (v == null || bound == null || compareValues(v, bound) >= 0) {
                return false;
            }
        }
        return true;
    }

    /** Nulls sort before everything else. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }
}
