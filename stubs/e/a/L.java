package e.a;

import android.os.Handler;
import android.os.Looper;
import com.alibaba.fastjson.JSON;
import java.util.*;
import java.util.concurrent.*;

/** Stand-in for a Realm instance (obfuscated): process-wide in-memory store of JSON copies. */
public class L {
    /** Class -> (key value -> JSON), in insertion order. */
    private static final Map<Class<?>, Map<Object, String>> STORE = new HashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private volatile boolean closed;

    public interface Transaction {
        void a(L realm);
    }

    public interface OnSuccess {
        void a();
    }

    public void b() {
        if (closed) {
            throw new IllegalStateException("Realm is closed");
        }
    }

    public Future<?> a(Transaction t) {
        return a(t, null);
    }

    public Future<?> a(Transaction t, OnSuccess s) {
        b();
        return EXECUTOR.submit(() -> {
            L realm = new L();
            try {
                t.a(realm);
            } finally {
                realm.close();
            }
            if (s != null) {
                new Handler(Looper.getMainLooper()).post(s::a);
            }
        });
    }

    public void d(Object obj, String keyField) {
        b();
        String json = JSON.toJSONString(obj);
        synchronized (STORE) {
            Map<Object, String> rows = STORE.get(obj.getClass());
            if (rows == null) {
                STORE.put(obj.getClass(), rows = new LinkedHashMap<>());
            }
            rows.put(JSON.parseObject(json).get(keyField), json);
        }
    }

    public <E> List<E> e(Class<E> cls) {
        b();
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
