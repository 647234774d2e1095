/*
 * Loads the intent's url into a WebView under a title that the showTitle extra, true by default,
 * can hide.
 */
package com.briroza.tjkylg.main.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.briroza.im.R;

/** 网页: shows the given page under its title. */
public class H5PageActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    public void setupViews() {
        TextView title = findViewById(R.id.h5_title);
        title.setText(getIntent().getStringExtra("title"));
        title.setVisibility(getIntent().getBooleanExtra("showTitle", true) ? View.VISIBLE : View.GONE);
        WebView web = findViewById(R.id.h5_web);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
