/*
 * Static helpers for screen metrics, opening links and pages, and the device id.
 */
package com.briroza.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

/** 通用工具: status bar height, links and web pages. */
public class AppUtils {

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status bar dimension by name; a missing id gives 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Opens the url with the system's view intent; an empty url opens nothing. */
    public static void openLink(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The new-task flag lets a context that is not an activity start the view.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The opened page must read the extras named title, url and showTitle. Unlike openLink, no
     * new-task flag is added, so the context must be an activity.
     */
    public static void openWebPage(Context context, Class<?> page, String title, String url, boolean showTitle) {
        Intent intent = new Intent(context, page);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("showTitle", showTitle);
        context.startActivity(intent);
    }

    public static String getSaveGuideUrl() {
        // The rid is appended as a query value without encoding.
        return "https://api.shop.example/h5/saveGuide?rid=" + getRid();
    }

    /** The device's relation id, sent with requests that depend on it. */
    public static String getRid() {
        // Reads ANDROID_ID through the application's resolver, so CoreApplication must already be
        // created.
        return Settings.Secure.getString(com.briroza.core.CoreApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
