/*
 * Opens BannerListActivity for a category button: the button's Integer tag indexes the fragment's
 * category list, and the category's id and name go out as the section and title extras. Each
 * button must carry an Integer tag within the list's range.
 */
package com.briroza.tjkylg.main.fragment;

import android.content.Intent;
import android.view.View;

import com.briroza.core.model.Category;
import com.briroza.tjkylg.main.activity.BannerListActivity;

/** 分类按钮: the button's tag 0..3 opens that category's ware list. */
public class TypeClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public TypeClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Category category = (Category) HomeFragment.getCategories(fragment).get((Integer) view.getTag());
        Intent intent = new Intent(fragment.getContext(), BannerListActivity.class);
        intent.putExtra("section", category.getId());
        intent.putExtra("title", category.getName());
        fragment.startActivity(intent);
    }
}
