/*
 * Store access for wares, keyed by sid, with a full upsert and a collected-flag update. Both take
 * the realm, so they run inside the caller's transaction, as PurchaseLinkCallback does.
 */
package base.coupon.core.repository;

import com.briroza.core.bean.WareBean;

import java.util.concurrent.Future;

import io.realm.Realm;
import io.realm.RealmQuery;

/** Stored wares: browse history, collected flags and fetched links. */
public class WareRepository {
    public Realm realm = new Realm();
    /**
     * Handles of background work, set outside this class.
     */
    public Future<?> updateTask;
    public Future<?> collectTask;

    public static void saveWare(WareBean ware, Realm realm) {
        realm.insertOrUpdate(ware, "sid");
    }

    public static void saveCollected(String sid, boolean collected, Realm realm) {
        // Only a ware that is already stored is changed; an unknown sid writes nothing.
        WareBean stored = new RealmQuery<>(realm, WareBean.class).equalTo("sid", sid).findFirst();
        if (stored != null) {
            stored.setCollected(collected);
            realm.insertOrUpdate(stored, "sid");
        }
    }

    public void close() {
        realm.close();
    }
}
