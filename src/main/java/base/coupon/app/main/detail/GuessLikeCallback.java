/*
 * Fills the detail screen's guess-like list from a fetched response. The parsed items are kept on
 * the activity, and the same list is handed to the adapter.
 */
package base.coupon.app.main.detail;

import com.briroza.core.bean.GuessLikeBean;
import com.briroza.tjkylg.main.activity.DetailActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import shared.common.core.support.utils.AppHelper;

/** 猜你喜欢: the fetched items fill the list. */
public class GuessLikeCallback extends StringCallback {
    private final DetailActivity activity;

    public GuessLikeCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        List<GuessLikeBean> items = AppHelper.parseList(response, GuessLikeBean.class);
        // Only a failed parse is ignored; an empty list still replaces what was shown.
        if (items == null)
            return;
        DetailActivity.setGuessLikeList(activity, items);
        // The adapter gets the same list instance the activity keeps.
        DetailActivity.getSameAdapter(activity).setNewData(items);
    }

    @Override
    public void onError(Exception e) {
        // The list stays empty.
    }
}
