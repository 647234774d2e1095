package e.a;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Small stand-in for the Realm database instance (obfuscated as e.a.L): an in-memory store shared by all instances
 * in the process, keeping fastjson copies so callers never share objects with the store.
 */
public class L {
    private static final Map<Class<?>, List<Object>> STORE = new HashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "L-transactions");
            t.setDaemon(true);
            return t;
        }
    });

    private volatile boolean closed;

    public interface Transaction {
        void a(L realm);
    }

    public interface OnSuccess {
        void a();
    }

    public L() {
    }

    /** Throws when this instance has been closed. */
    public void b() {
        if (closed) {
            throw new IllegalStateException("Realm is closed");
        }
    }

    public Future<?> a(Transaction t) {
        return a(t, null);
    }

    /** Runs t on the shared background thread with its own instance, then posts s (if any) to the main Looper. */
    public Future<?> a(final Transaction t, final OnSuccess s) {
        b();
        return EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                L realm = new L();
                try {
                    t.a(realm);
                } finally {
                    realm.close();
                }
                if (s != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            s.a();
                        }
                    });
                }
            }
        });
    }

    /** Stores a copy of obj, replacing the stored object of the same class whose keyField value is equal. */
    public void d(Object obj, String keyField) {
        b();
        Object copy = copy(obj, obj.getClass());
        Object key = read(copy, keyField);
        synchronized (STORE) {
            List<Object> list = STORE.get(obj.getClass());
            if (list == null) {
                list = new ArrayList<>();
                STORE.put(obj.getClass(), list);
            }
            for (int i = 0; i < list.size(); i++) {
                if (Objects.equals(read(list.get(i), keyField), key)) {
                    list.set(i, copy);
                    return;
                }
            }
            list.add(copy);
        }
    }

    /** Copies of every stored object of exactly this class, in insertion order. */
    public <E> List<E> e(Class<E> cls) {
        b();
        List<E> result = new ArrayList<>();
        synchronized (STORE) {
            List<Object> list = STORE.get(cls);
            if (list != null) {
                for (Object o : list) {
                    result.add(copy(o, cls));
                }
            }
        }
        return result;
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private static <E> E copy(Object obj, Class<E> cls) {
        return JSON.parseObject(JSON.toJSONString(obj), cls);
    }

    private static Object read(Object obj, String field) {
        String cap = Character.toUpperCase(field.charAt(0)) + field.substring(1);
        for (String name : new String[] {"get" + cap, "is" + cap}) {
            try {
                return obj.getClass().getMethod(name).invoke(obj);
            } catch (NoSuchMethodException ignored) {
                // try the next accessor form
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(obj);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        throw new IllegalArgumentException("No field " + field + " in " + obj.getClass().getName());
    }
}
