/*
 * Builds the view in a fixed order: inflate, bind, size, apply layout params, set up refreshing.
 * Later steps can therefore use views bound earlier. onLazyLoad runs at most once per instance, at
 * the first moment the fragment is both resumed and visible to the user, whichever of the two
 * comes last.
 */
package com.briroza.tjkylg.main.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the pages: inflates and binds the layout, sizes it, sets up refreshing, and loads once when first shown.
 */
public abstract class BaseFragment extends Fragment {
    /** 屏幕尺寸, and the unit size derived from it (150 on a 1080 px wide screen). */
    public int screenWidth;
    public int screenHeight;
    public int unitSize;
    private boolean lazyLoaded;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        bindViews(view);
        initSizes();
        applyLayoutParams();
        initRefreshLayout();
        return view;
    }

    public abstract int getLayoutId();

    public void bindViews(View view) {
    }

    public void initSizes() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Integer math, e.g. 720 px wide gives 720 * 150 / 1080 = 100.
        unitSize = screenWidth * 150 / 1080;
    }

    public void applyLayoutParams() {
    }

    public void initRefreshLayout() {
    }

    public abstract void onLazyLoad();

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the load waits, and onResume performs it instead.
        if (isResumed())
            lazyLoad();
    }

    private void lazyLoad() {
        if (!lazyLoaded && getUserVisibleHint()) {
            // Set first, so later resumes and visibility changes never load again.
            lazyLoaded = true;
            onLazyLoad();
        }
    }
}
