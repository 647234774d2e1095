/*
 * Static helpers shared by screens and adapters. Prices go through BigDecimal built from the
 * float's decimal text, so arithmetic and rounding act on the shown digits. Shop requests are form
 * POSTs to paths under API whose raw answers reach a StringCallback, where parseData or parseList
 * unwrap the code and data fields.
 */
package shared.common.core.support.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.briroza.core.CoreApplication;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import base.coupon.core.request.PageRequest;

/** App helpers: window flags, prices, images, clipboard, analytics and the shop API requests. */
public class AppHelper {
    /**
     * Base of every request; each call appends its own path, such as wares/list.
     */
    public static final String API = "https://api.shop.example/api/v1/";

    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light status bar bit changes and the other visibility flags are kept; setting
        // that bit gives dark status bar icons.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** 券后价: the price less the coupon, counted in decimals so that 19.9 - 5 is 14.9. */
    public static float couponPrice(float price, float coupon) {
        // The result is not clamped: a coupon of 30 on a price of 20 gives -10.
        return new BigDecimal(Float.toString(price)).subtract(new BigDecimal(Float.toString(coupon))).floatValue();
    }

    /** Two decimals, or none for a whole amount: 5 gives "5", 19.9 gives "19.90". */
    public static String formatPrice(float price) {
        BigDecimal value = new BigDecimal(Float.toString(price)).setScale(2, RoundingMode.HALF_UP);
        // A scale at or below zero after stripping means a whole number. For example, 100 strips
        // to 1E+2, and setScale(0) is what makes it print "100" rather than "1E+2".
        return value.stripTrailingZeros().scale() <= 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }

    public static void loadImage(Context context, String url, ImageView view) {
        // Every call shares the options taken from the application instance.
        Glide.with(context).load(url).apply(CoreApplication.getInstance().getImageOptions(-1, -1).toRequestOptions()).into(view);
    }

    public static void loadRoundImage(Context context, float radius, String url, ImageView view) {
        // The radius is cut to whole pixels, so 7.9 gives 7.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners((int) radius)))
                .into(view);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held; "text" is only the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** An empty value reports the event without a label. */
    public static void reportEvent(int type, String value) {
        // The event id joins the type to event_, e.g. type 3 becomes event_3.
        if (TextUtils.isEmpty(value))
            MobclickAgent.onEvent(CoreApplication.getInstance(), "event_" + type);
        else
            MobclickAgent.onEvent(CoreApplication.getInstance(), "event_" + type, value);
    }

    public static void reportClick(Context context, int type) {
        // All clicks share one event id, with the type sent as its value.
        MobclickAgent.onEvent(context, "click", String.valueOf(type));
    }

    public static void reportClick(int type, String sid) {
        // Here the type goes into the event id, and the ware sid is the value.
        MobclickAgent.onEvent(CoreApplication.getInstance(), "click_" + type, sid);
    }

    public static void loadHomeData(StringCallback callback) {
        // Sends no form parameters; the callback gets the raw answer for parseList.
        new PostFormBuilder().url(API + "home/sections").build().execute(callback);
    }

    /** A page of wares of category cid (-1 all); type 14 is the hot list. */
    public static void loadWares(int type, int cid, int sort, int order, int page, int size, StringCallback callback) {
        // Every number is sent as a decimal string, e.g. page 1 and size 20 become "1" and "20".
        new PostFormBuilder().url(API + "wares/list").addParams("type", String.valueOf(type))
                .addParams("cid", String.valueOf(cid)).addParams("sort", String.valueOf(sort))
                .addParams("order", String.valueOf(order)).addParams("page", String.valueOf(page))
                .addParams("size", String.valueOf(size)).build().execute(callback);
    }

    public static void request(PageRequest request) {
        // Reads page, size and callback from the request object, and sends nothing else of it.
        new PostFormBuilder().url(API + "wares/guessLike").addParams("page", String.valueOf(request.page))
                .addParams("size", String.valueOf(request.size)).build().execute(request.callback);
    }

    public static void requestDetail(String sid, int mtype, boolean refresh, StringCallback callback) {
        // The boolean is sent as "true" or "false".
        new PostFormBuilder().url(API + "wares/detail").addParams("sid", sid)
                .addParams("mtype", String.valueOf(mtype)).addParams("refresh", String.valueOf(refresh))
                .build().execute(callback);
    }

    public static void requestLink(String sid, StringCallback callback) {
        new PostFormBuilder().url(API + "wares/link").addParams("sid", sid).build().execute(callback);
    }

    /** The data of a shop API answer, or null when its code is not 0. */
    public static <T> T parseData(String response, Class<T> type) {
        JSONObject answer = JSON.parseObject(response);
        // getIntValue gives 0 for a missing code, so an answer without one counts as success.
        return answer.getIntValue("code") == 0 ? answer.getObject("data", type) : null;
    }

    public static <T> List<T> parseList(String response, Class<T> type) {
        JSONObject answer = JSON.parseObject(response);
        // Same code check as parseData, but data is read as an array and each element is converted
        // to type.
        return answer.getIntValue("code") == 0 ? answer.getJSONArray("data").toJavaList(type) : null;
    }

    /** Decodes nothing: the hidden strings stay as they are given. */
    public static String decrypt(String text) {
        return text;
    }
}
