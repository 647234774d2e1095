/*
 * Receives the stored detail of a ware. A found detail is kept on the activity and fills the
 * seller section and the carousel; none starts a network refresh.
 */
package base.coupon.app.main.detail;

import com.briroza.core.bean.wxy.detail.DetailBean;
import com.briroza.tjkylg.main.activity.DetailActivity;

import base.coupon.core.repository.DetailCallback;

/** A stored detail shows its seller and carousel; without one the detail is fetched. */
public class DetailLoadCallback implements DetailCallback {
    private final DetailActivity activity;

    public DetailLoadCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDetail(DetailBean detail) {
        if (detail == null) {
            DetailActivity.refreshDetail(activity);
            return;
        }
        DetailActivity.setDetailBean(activity, detail);
        // A detail without a seller leaves the seller section untouched.
        if (detail.getSeller() != null)
            DetailActivity.showSeller(activity, detail.getSeller());
        DetailActivity.updateSmallImages(activity, detail.getImages());
    }
}
