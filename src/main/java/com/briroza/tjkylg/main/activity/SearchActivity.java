/*
 * Supplies only its layout; every other setup step keeps the empty base behaviour.
 */
package com.briroza.tjkylg.main.activity;

import com.briroza.im.R;

/** 搜索: a screen with a search field. */
public class SearchActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }
}
