/*
 * Share dialog whose five buttons all report to one click listener, which tells them apart by view
 * id.
 */
package base.coupon.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.briroza.im.R;

/** 分享弹窗: WeChat, QQ, save, copy token, copy link. */
public class ShareDialog extends Dialog {
    /**
     * The ids that receive the listener; a new button needs its id added here.
     */
    private static final int[] BUTTONS = {R.id.dialog_share_wechat, R.id.dialog_share_qq, R.id.dialog_share_save,
            R.id.dialog_share_token, R.id.dialog_share_link};

    public ShareDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_share);
    }

    /**
     * Call only after construction, because the layout must already be set for the lookups.
     */
    public void setOnShareClickListener(View.OnClickListener listener) {
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    public void open() {
        show();
    }

    public void close() {
        // Closing a hidden dialog does nothing.
        if (isShowing())
            dismiss();
    }
}
