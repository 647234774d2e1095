/*
 * During setupViews, fills the main container with a HomeFragment built with two null arguments,
 * replacing any fragment the container held.
 */
package com.briroza.tjkylg.main.activity;

import com.briroza.im.R;
import com.briroza.tjkylg.main.fragment.HomeFragment;

/** 首页: the launcher, showing HomeFragment with its default categories. */
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void setupViews() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, HomeFragment.newInstance(null, null)).commit();
    }
}
