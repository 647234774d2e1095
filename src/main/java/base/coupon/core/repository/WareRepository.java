package base.coupon.core.repository;

import com.briroza.core.bean.WareBean;

import java.util.concurrent.Future;

import e.a.L;
import io.realm.RealmQuery;

/** Stored wares: browse history, collected flags and fetched links. */
public class WareRepository {
    public L realm = new L();
    public Future<?> updateTask;
    public Future<?> collectTask;

    public static void saveWare(WareBean ware, L realm) {
        realm.d(ware, "sid");
    }

    public static void saveCollected(String sid, boolean collected, L realm) {
        WareBean stored = new RealmQuery<>(realm, WareBean.class).a("sid", sid).c();
        if (stored != null) {
            stored.setCollected(collected);
            realm.d(stored, "sid");
        }
    }

    public void close() {
        realm.close();
    }
}
