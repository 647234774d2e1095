/*
 * Turns a fetched detail response into the detail screen's image list, tied to a load-images
 * checkbox. The urls are stored on the activity but shown only while the box is checked, and an
 * unusable response unchecks the box.
 */
package base.coupon.app.main.detail;

import com.briroza.core.bean.wxy.detail.DetailBean;
import com.briroza.tjkylg.main.activity.DetailActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import shared.common.core.support.utils.AppHelper;

/** The fetched item_detail images fill the image list; none, or a failure, unchecks the box. */
public class DetailImagesCallback extends StringCallback {
    private final DetailActivity activity;

    public DetailImagesCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        DetailBean detail = AppHelper.parseData(response, DetailBean.class);
        // A null parse, a missing list and an empty list all count as failure.
        if (detail == null || detail.getItem_detail() == null || detail.getItem_detail().isEmpty()) {
            // onError never reads its exception, so null is passed.
            onError(null);
            return;
        }
        // Stored whether or not the box is checked.
        DetailActivity.setImageUrls(activity, detail.getItem_detail());
        if (DetailActivity.getLoadTagBox(activity).isChecked())
            DetailActivity.getImageAdapter(activity).setNewData(detail.getItem_detail());
    }

    @Override
    public void onError(Exception e) {
        DetailActivity.getLoadTagBox(activity).setChecked(false);
    }
}
