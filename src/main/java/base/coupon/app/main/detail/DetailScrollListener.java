/*
 * Keeps the detail header in step with the list's scroll. An offset summed from each scroll step
 * sets the header's alpha and the move-top button, and the first visible row picks the checked
 * tab.
 */
package base.coupon.app.main.detail;

import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briroza.tjkylg.main.activity.DetailActivity;

/**
 * 详情滚动: fades the header in over the carousel, shows move-top past one screen and checks the tab of the
 * section on top.
 */
public class DetailScrollListener extends RecyclerView.OnScrollListener {
    private final DetailActivity activity;

    public DetailScrollListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // The offset is the activity's running sum of every dy, not a value read from the view.
        // With a screen width of 1080, an offset of 540 gives alpha 540*255/1080 = 127; 1080 or
        // more stays at 255 and a negative offset stays at 0.
        int scrollY = DetailActivity.setScrollY(activity, DetailActivity.getScrollY(activity) + dy);
        // The carousel is a square of the screen width; the header is opaque once it has scrolled away.
        DetailActivity.fadeHeader(activity, Math.max(0, Math.min(255, scrollY * 255 / activity.screenWidth)));
        // Move-top appears once the offset passes one screen height.
        if (scrollY > activity.getResources().getDisplayMetrics().heightPixels)
            activity.showMoveTop();
        else
            activity.hideMoveTop();
        // Position -1, returned when no row is visible, falls in the first tab together with 0.
        int top = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // Position 0 picks bbRb, 1 picks xqRb, and 2 or more picks tjRb.
        RadioButton tab = top <= 0 ? activity.bbRb : top == 1 ? activity.xqRb : activity.tjRb;
        // Only a change of section touches the tabs.
        if (!tab.isChecked())
            tab.setChecked(true);
    }
}
