package io.realm;

import e.a.L;
import e.a.Z;

import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Small stand-in for Realm's RealmQuery: equal-to filters over the objects of one class held in the L store. */
public class RealmQuery<E> {
    private final L realm;
    private final Class<E> cls;
    private final List<Map.Entry<String, Object>> conditions = new ArrayList<>();

    public RealmQuery(L realm, Class<E> cls) {
        this.realm = realm;
        this.cls = cls;
    }

    /** Adds an equal-to condition on a field (read via getX/isX or the field itself). */
    public RealmQuery<E> a(String field, Object value) {
        conditions.add(new AbstractMap.SimpleEntry<>(field, value));
        return this;
    }

    /** First match (a copy) or null. */
    public E c() {
        for (E item : realm.e(cls)) {
            if (matches(item)) {
                return item;
            }
        }
        return null;
    }

    /** All matches (copies). */
    public Z<E> b() {
        Z<E> results = new Z<>();
        for (E item : realm.e(cls)) {
            if (matches(item)) {
                results.add(item);
            }
        }
        return results;
    }

    private boolean matches(E item) {
        for (Map.Entry<String, Object> c : conditions) {
            Object actual = read(item, c.getKey());
            Object expected = c.getValue();
            boolean same = Objects.equals(actual, expected) || (actual instanceof Number && expected instanceof Number
                    && ((Number) actual).doubleValue() == ((Number) expected).doubleValue());
            if (!same) {
                return false;
            }
        }
        return true;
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
