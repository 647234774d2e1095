/*
 * Simple id and name pair; getAll builds the full list from two resource arrays paired by index.
 */
package com.briroza.core.model;

import android.content.res.Resources;

import com.briroza.core.CoreApplication;
import com.briroza.im.R;

/** 商品分类, read from the app's category_ids and category_names arrays. */
public class Category {
    private final int id;
    private final String name;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads resources through the application instance on each call and returns a new array.
     */
    public static Category[] getAll() {
        Resources res = CoreApplication.getInstance().getResources();
        int[] ids = res.getIntArray(R.array.category_ids);
        String[] names = res.getStringArray(R.array.category_names);
        Category[] all = new Category[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Entry i pairs ids[i] with names[i]. names must be at least as long as ids, and extra
            // names are ignored.
            all[i] = new Category(ids[i], names[i]);
        }
        return all;
    }
}
