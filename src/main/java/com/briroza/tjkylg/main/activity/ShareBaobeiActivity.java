/*
 * Builds the share text from the ware JSON in the intent before the views exist. It then shows
 * that text next to the chosen channel's name and sends it as plain text through a chooser titled
 * with that name.
 */
package com.briroza.tjkylg.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briroza.core.bean.WareBean;
import com.briroza.im.R;

import shared.common.core.support.utils.AppHelper;

/** 分享宝贝: the ware's share text for WeChat (0), QQ (1) or saving (2), handed to the system's share sheet. */
public class ShareBaobeiActivity extends BaseActivity {
    /**
     * Indexed by the channel extra, which defaults to 0.
     */
    private static final String[] CHANNELS = {"微信", "QQ", "保存"};
    private String shareText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void readIntentData() {
        WareBean ware = JSON.parseObject(getIntent().getStringExtra("bean"), WareBean.class);
        // Uses crslink, falling back to crllink when crslink is null or empty.
        String link = TextUtils.isEmpty(ware.getCrslink()) ? ware.getCrllink() : ware.getCrslink();
        // Lines in order: sname, coupon price, crtoken and link; e.g. sprice 19.9 with coupon 5
        // shows 券后价￥14.90.
        shareText = ware.getSname() + "\n券后价￥"
                + AppHelper.formatPrice(AppHelper.couponPrice(ware.getSprice(), ware.getCoupon()))
                + "\n" + ware.getCrtoken() + "\n" + link;
    }

    @Override
    public void setupViews() {
        ((TextView) findViewById(R.id.share_channel)).setText(CHANNELS[getIntent().getIntExtra("channel", 0)]);
        ((TextView) findViewById(R.id.share_text)).setText(shareText);
        findViewById(R.id.share_button).setOnClickListener(view -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(send, CHANNELS[getIntent().getIntExtra("channel", 0)]));
        });
    }
}
