/*
 * Handles the fetched detail of a ware. It is parsed, written to the local store in the
 * background, and handed at once to DetailLoadCallback to be shown, without waiting for the write.
 */
package base.coupon.app.main.detail;

import com.briroza.core.bean.wxy.detail.DetailBean;
import com.briroza.tjkylg.main.activity.DetailActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import shared.common.core.support.utils.AppHelper;

/** A fetched detail is stored, then shown, unless the screen is gone. */
public class DetailRefreshCallback extends StringCallback {
    private final DetailActivity activity;

    public DetailRefreshCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // A response that lands after the screen closed is dropped before any view or store is
        // touched.
        if (activity.isDestroyed())
            return;
        DetailBean detail = AppHelper.parseData(response, DetailBean.class);
        if (detail == null)
            return;
        // The upsert is keyed by sid, so a refetch replaces the stored detail.
        DetailActivity.getDetailRepository(activity).realm.executeTransactionAsync(realm -> realm.insertOrUpdate(detail, "sid"));
        // The detail is non-null here, so DetailLoadCallback never starts another refresh from
        // this path.
        new DetailLoadCallback(activity).onDetail(detail);
    }

    @Override
    public void onError(Exception e) {
        // The screen keeps showing the ware's own data.
    }
}
