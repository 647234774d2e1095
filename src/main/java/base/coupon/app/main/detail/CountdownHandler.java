/*
 * Drives the waiting dialog from a countdown. Each tick rewrites the dialog's message, and the end
 * falls back to an action unless a link callback has already closed the dialog. The dialog still
 * showing is the shared signal, so only one of the countdown and the link callbacks acts.
 */
package base.coupon.app.main.detail;

import com.briroza.tjkylg.main.activity.DetailActivity;

import base.coupon.core.util.CountdownListener;

/**
 * 倒计时: shows the seconds left in the waiting dialog; at the end, if the user still waits, action 0 opens
 * the item link and action 1 shows the share dialog.
 */
public class CountdownHandler implements CountdownListener {
    private final DetailActivity activity;
    /**
     * Only 0 opens the item link; any other value shows the share dialog.
     */
    private final int action;

    public CountdownHandler(DetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onStart() {
        // A tick of 0 shows the message with no number.
        onTick(0);
    }

    @Override
    public void onTick(long secondsLeft) {
        // Each update is posted to the main thread, where the dialog lives.
        activity.runOnUiThread(() -> {
            if (PurchaseLinkCallback.isWaiting(activity))
                activity.waitingDialog.setMessage(secondsLeft > 0 ? "请稍候… " + secondsLeft + "秒" : "请稍候…");
        });
    }

    @Override
    public void onFinish() {
        activity.runOnUiThread(() -> {
            // A dialog that is already closed means a link callback has handled it, so the end
            // does nothing.
            if (!PurchaseLinkCallback.isWaiting(activity))
                return;
            DetailActivity.dismissWaiting(activity);
            if (action == 0)
                DetailActivity.openItemLink(activity);
            else
                DetailActivity.showShare(activity, DetailActivity.getWare(activity));
        });
    }
}
