package io.realm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.util.*;

/** Stand-in for Realm's RealmQuery: equal-to filters over one class in the Realm store. */
public class RealmQuery<E> {
    private final List<Object[]> conditions = new ArrayList<>();
    private final Realm realm;
    private final Class<E> cls;

    public RealmQuery(Realm realm, Class<E> cls) {
        this.realm = realm;
        this.cls = cls;
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        conditions.add(new Object[] {field, value});
        return this;
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        // Returns a snapshot of copies that later writes never change, unlike Realm's live
        // results.
        for (E item : realm.all(cls)) {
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
