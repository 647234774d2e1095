package io.realm;

import android.os.Handler;
import android.os.Looper;
import com.alibaba.fastjson.JSON;
import java.util.*;
import java.util.concurrent.*;

/** Stand-in for Realm: a process-wide in-memory store of JSON copies. */
public class Realm {
    /** Class -> (key value -> JSON), in insertion order. */
    private static final Map<Class<?>, Map<Object, String>> STORE = new HashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private volatile boolean closed;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("Realm is closed");
        }
    }

    public Future<?> executeTransactionAsync(Transaction t) {
        return executeTransactionAsync(t, null);
    }

    public Future<?> executeTransactionAsync(Transaction t, Transaction.OnSuccess s) {
        checkIfValid();
        // Transactions run one at a time on a single worker, and writes made before a throw stay,
        // unlike Realm, which cancels the transaction; onSuccess goes to the main Looper, not to
        // the caller's.
        return EXECUTOR.submit(() -> {
            Realm realm = new Realm();
            try {
                t.execute(realm);
            } finally {
                realm.close();
            }
            if (s != null) {
                new Handler(Looper.getMainLooper()).post(s::onSuccess);
            }
        });
    }

    public void insertOrUpdate(Object obj, String keyField) {
        checkIfValid();
        String json = JSON.toJSONString(obj);
        synchronized (STORE) {
            Map<Object, String> rows = STORE.get(obj.getClass());
            if (rows == null) {
                STORE.put(obj.getClass(), rows = new LinkedHashMap<>());
            }
            rows.put(JSON.parseObject(json).get(keyField), json);
        }
    }

    public <E> List<E> all(Class<E> cls) {
        checkIfValid();
        List<E> result = new ArrayList<>();
        synchronized (STORE) {
            if (STORE.containsKey(cls)) {
                for (String json : STORE.get(cls).values()) {
                    result.add(JSON.parseObject(json, cls));
                }
            }
        }
        return result;
    }

    public void close() {
        closed = true;
    }
}
