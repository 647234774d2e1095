/*
 * Shows one section's ware list: the intent's title fills the header, and its section id, -1 when
 * missing, goes to HomePageFragment as the category to load.
 */
package com.briroza.tjkylg.main.activity;

import android.widget.TextView;

import com.briroza.im.R;
import com.briroza.tjkylg.main.fragment.HomePageFragment;

/** 栏目列表: the title and the ware list of the given section. */
public class BannerListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_banner_list;
    }

    @Override
    public void setupViews() {
        ((TextView) findViewById(R.id.banner_list_title)).setText(getIntent().getStringExtra("title"));
        getSupportFragmentManager().beginTransaction().replace(R.id.banner_list_container,
                HomePageFragment.newInstance(getIntent().getIntExtra("section", -1))).commit();
    }
}
