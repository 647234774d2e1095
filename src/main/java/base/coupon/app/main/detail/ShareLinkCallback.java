/*
 * Puts fetched share links and tokens on the screen's ware. If the user still waits, it closes the
 * waiting dialog and opens the share dialog with that ware.
 */
package base.coupon.app.main.detail;

import com.briroza.core.bean.WareBean;
import com.briroza.tjkylg.main.activity.DetailActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import shared.common.core.support.utils.AppHelper;

/** 分享链接: the fetched links and tokens go on the ware, and the share dialog opens while the user still waits. */
public class ShareLinkCallback extends StringCallback {
    private final DetailActivity activity;

    public ShareLinkCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        WareBean links = AppHelper.parseData(response, WareBean.class);
        // A failed parse leaves the dialog to the countdown, whose end shares the ware as it is.
        if (links == null)
            return;
        WareBean ware = DetailActivity.getWare(activity);
        // The links are copied onto the in-memory ware only; nothing is saved and no sid is
        // checked here.
        PurchaseLinkCallback.copyLinks(links, ware);
        // If the countdown has already ended, the tokens still land on the ware, but no second
        // share dialog opens.
        if (PurchaseLinkCallback.isWaiting(activity)) {
            DetailActivity.dismissWaiting(activity);
            DetailActivity.showShare(activity, ware);
        }
    }

    @Override
    public void onError(Exception e) {
        // The countdown's end opens the share dialog.
    }
}
