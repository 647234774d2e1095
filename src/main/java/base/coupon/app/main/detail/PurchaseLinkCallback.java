/*
 * Handles the fetched order link of a ware while racing CountdownHandler: whichever finds the
 * waiting dialog still showing closes it and opens a page. The links are copied onto the screen's
 * ware and saved only if that ware has the requested sid. isWaiting and copyLinks are shared with
 * the other detail callbacks.
 */
package base.coupon.app.main.detail;

import android.text.TextUtils;

import com.briroza.core.bean.WareBean;
import com.briroza.tjkylg.main.activity.DetailActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import base.coupon.core.repository.WareRepository;
import shared.common.core.support.utils.AppHelper;

/**
 * 下单链接: the fetched link is saved on the ware and opened while the user still waits; a failure opens the
 * item link.
 */
public class PurchaseLinkCallback extends StringCallback {
    private final DetailActivity activity;
    /**
     * The sid the request was made for. It must be non-null, since it is compared with equals.
     */
    private final String sid;

    public PurchaseLinkCallback(DetailActivity activity, String sid) {
        this.activity = activity;
        this.sid = sid;
    }

    @Override
    public void onResponse(String response) {
        // A late response on a closed screen is ignored.
        if (activity.isDestroyed())
            return;
        WareBean links = AppHelper.parseData(response, WareBean.class);
        // Only crslink is required; an empty one takes the failure path.
        if (links == null || TextUtils.isEmpty(links.getCrslink())) {
            onError(null);
            return;
        }
        WareBean ware = DetailActivity.getWare(activity);
        // Links are stored only on a ware whose sid matches the request.
        if (sid.equals(ware.getSid())) {
            copyLinks(links, ware);
            DetailActivity.getWareRepository(activity).realm.executeTransactionAsync(realm -> WareRepository.saveWare(ware, realm));
        }
        if (isWaiting(activity)) {
            DetailActivity.dismissWaiting(activity);
            // The fetched link opens even when the ware did not match.
            DetailActivity.openUrl(activity, links.getCrslink());
        }
    }

    @Override
    public void onError(Exception e) {
        if (isWaiting(activity)) {
            DetailActivity.dismissWaiting(activity);
            // Without an order link, the plain item link opens instead.
            DetailActivity.openItemLink(activity);
        }
    }

    static boolean isWaiting(DetailActivity activity) {
        // A dialog that was never created counts as not waiting.
        return activity.waitingDialog != null && activity.waitingDialog.isShowing();
    }

    static void copyLinks(WareBean from, WareBean to) {
        // All four fields are overwritten, with nulls if the response lacks them.
        to.setCrslink(from.getCrslink());
        to.setCrllink(from.getCrllink());
        to.setCtoken(from.getCtoken());
        to.setCrtoken(from.getCrtoken());
    }
}
