package base.coupon.core.repository;

import com.briroza.core.bean.wxy.detail.DetailBean;

import e.a.L;
import e.a.Z;

/** Stored ware details. */
public class DetailRepository {
    public L realm = new L();

    public static void onResults(String sid, DetailCallback callback, Z results) {
        for (Object result : results) {
            DetailBean detail = (DetailBean) result;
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
