/*
 * Runs a fixed setup order in onCreate, so subclasses override only the steps they need. Intent
 * fields are read before the window is configured and the layout is set, views are bound before
 * they are set up, and data loads last. Screen sizes are computed first so every step can use
 * them.
 */
package com.briroza.tjkylg.main.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.subjects.PublishSubject;

/** Base of the screens: reads the intent, configures the window, binds and sets up the views, then loads data. */
public abstract class BaseActivity extends AppCompatActivity {
    /** 屏幕宽度, and the bar height derived from it (150 on a 1080 px wide screen). */
    public int screenWidth;
    public int barHeight;
    /**
     * Feeds bindUntilEvent; only STOP is emitted here, from onStop, before the base stop runs.
     */
    private final PublishSubject<ActivityEvent> lifecycle = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Integer scaling, e.g. a 720 px screen gives 720 * 150 / 1080 = 100.
        barHeight = screenWidth * 150 / 1080;
        readIntentData();
        applyWindowConfig();
        setContentView(getLayoutId());
        bindViews();
        setupViews();
        initData();
    }

    public abstract int getLayoutId();

    public void readIntentData() {
    }

    public void applyWindowConfig() {
    }

    public void bindViews() {
    }

    public void setupViews() {
    }

    public void initData() {
    }

    public void showMoveTop() {
    }

    public void hideMoveTop() {
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycle, event);
    }

    @Override
    protected void onStop() {
        lifecycle.onNext(ActivityEvent.STOP);
        super.onStop();
    }
}
