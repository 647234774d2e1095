package io.realm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import e.a.L;
import e.a.Z;
import java.util.*;

/** Stand-in for Realm's RealmQuery: equal-to filters over one class in the L store. */
public class RealmQuery<E> {
    private final List<Object[]> conditions = new ArrayList<>();
    private final L realm;
    private final Class<E> cls;

    public RealmQuery(L realm, Class<E> cls) {
        this.realm = realm;
        this.cls = cls;
    }

    public RealmQuery<E> a(String field, Object value) {
        conditions.add(new Object[] {field, value});
        return this;
    }

    public E c() {
        Z<E> all = b();
        return all.isEmpty() ? null : all.get(0);
    }

    public Z<E> b() {
        Z<E> results = new Z<>();
        for (E item : realm.e(cls)) {
            JSONObject json = (JSONObject) JSON.toJSON(item);
            boolean match = true;
            for (Object[] c : conditions) {
                match &= Objects.equals(json.get(c[0]), c[1]);
            }
            if (match) {
                results.add(item);
            }
        }
        return results;
    }
}
