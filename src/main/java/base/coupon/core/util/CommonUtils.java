/*
 * Static helpers on top of AppUtils, used by the detail flow.
 */
package base.coupon.core.util;

import android.widget.Toast;

import com.briroza.core.CoreApplication;
import com.briroza.core.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import shared.common.core.support.utils.AppHelper;

/** AppUtils plus dates, rebates, countdowns and toasts. */
public class CommonUtils extends AppUtils {

    public static String formatNow(String pattern) {
        // A new formatter is built on each call, with the Chinese locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** The rebate fcode is in fen: 150 gives "1.50". */
    public static String formatFanli(int fcode) {
        // 5 fen gives 0.05.
        return AppHelper.formatPrice(fcode / 100f);
    }

    public static long remainingSeconds(int count, long tick) {
        // A count of 5 and a tick of 2 leave 3. A tick past the count goes negative, which
        // CountdownHandler shows with no number.
        return count - tick;
    }

    public static void completeCountdown(CountdownListener listener) {
        // Calls onFinish directly, with no tick before it.
        listener.onFinish();
    }

    public static void showToast(String text) {
        // Uses the application context, so CoreApplication must already be created.
        Toast.makeText(CoreApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
