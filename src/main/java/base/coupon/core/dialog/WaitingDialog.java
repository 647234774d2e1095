/*
 * Waiting dialog made of a single text view built in code; the countdown rewrites its message.
 */
package base.coupon.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** 等待弹窗: a message while a link or token is fetched. */
public class WaitingDialog extends Dialog {
    private final TextView message;

    public WaitingDialog(Context context) {
        super(context);
        message = new TextView(context);
        // Padding is in pixels.
        message.setPadding(60, 40, 60, 40);
        message.setText("请稍候…");
        // The text view is the dialog's whole content.
        setContentView(message);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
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
