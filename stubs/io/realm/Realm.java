// Stand-in (stubs/, not the real Realm library): an in-memory object store for the app's Realm
// models (recent search keywords). Every instance from getDefaultInstance() shares one process-wide
// store (see RealmStore), nothing is written to disk. Transactions run under one lock and roll back
// when the body throws; executeTransactionAsync runs on a background thread. Model fields are read
// by reflection by name, the primary key is the field annotated @PrimaryKey.
package io.realm;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Realm implements Closeable {
    private static final String TAG = "Realm";
    private static ExecutorService asyncExecutor;

    private volatile boolean closed;

    /** Body of a write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /** Nothing to set up: the store lives in memory. */
    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    /** Runs the transaction on this thread; it is rolled back (and the error rethrown) if it throws. */
    public void executeTransaction(final Transaction transaction) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        RealmStore.transaction(new Runnable() {
            @Override
            public void run() {
                transaction.execute(Realm.this);
            }
        });
    }

    /** Runs the transaction on a background thread with its own Realm; errors are logged. */
    public void executeTransactionAsync(final Transaction transaction) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        executor().execute(new Runnable() {
            @Override
            public void run() {
                Realm realm = new Realm();
                try {
                    realm.executeTransaction(transaction);
                } catch (Throwable t) {
                    Log.e(TAG, "Async transaction failed", t);
                } finally {
                    realm.close();
                }
            }
        });
    }

    /** Stores a copy of the object, replacing the one with the same primary key (in a transaction). */
    public void insertOrUpdate(RealmObject object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        RealmStore.insertOrUpdate(object);
    }

    @Override
    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    private static synchronized ExecutorService executor() {
        if (asyncExecutor == null) {
            asyncExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "realm-async");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        return asyncExecutor;
    }
}
