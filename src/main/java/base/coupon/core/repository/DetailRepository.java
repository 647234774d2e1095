/*
 * Holds a store handle for ware details and matches query results against a sid.
 */
package base.coupon.core.repository;

import com.briroza.core.bean.wxy.detail.DetailBean;

import io.realm.Realm;
import io.realm.RealmResults;

/** Stored ware details. */
public class DetailRepository {
    public Realm realm = new Realm();

    /**
     * Scans in order, and the first detail with the sid wins; no match, or empty results, gives
     * null. The callback always runs exactly once, and sid must be non-null.
     */
    public static void onResults(String sid, DetailCallback callback, RealmResults<DetailBean> results) {
        for (DetailBean detail : results) {
            if (sid.equals(detail.getSid())) {
                callback.onDetail(detail);
                return;
            }
        }
        callback.onDetail(null);
    }

    public void close() {
        realm.close();
    }
}
