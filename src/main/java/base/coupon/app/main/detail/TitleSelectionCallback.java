/*
 * Replaces the title's text-selection toolbar with a single copy action. That action copies the
 * trimmed selection, shows a toast and closes the toolbar.
 */
package base.coupon.app.main.detail;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.briroza.tjkylg.main.activity.DetailActivity;

import base.coupon.core.util.CommonUtils;
import shared.common.core.support.utils.AppHelper;

/** 标题选择: offers copying the selected part of the title. */
public class TitleSelectionCallback implements ActionMode.Callback {
    /**
     * Menu id of the copy item; any other id is reported as unhandled.
     */
    private static final int COPY = 1;
    private final DetailActivity activity;

    public TitleSelectionCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // System items are removed so that copy is the only choice.
        menu.clear();
        menu.add(Menu.NONE, COPY, 0, "复制");
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False reports that the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() != COPY)
            return false;
        TextView title = DetailActivity.getTitleText(activity);
        // A selection dragged backwards has its start after its end, so both ends are ordered
        // before cutting.
        int start = Math.min(title.getSelectionStart(), title.getSelectionEnd());
        int end = Math.max(title.getSelectionStart(), title.getSelectionEnd());
        // Spaces around the selection are dropped.
        AppHelper.copyText(activity, title.getText().subSequence(start, end).toString().trim());
        CommonUtils.showToast("已复制");
        // Finishing the mode closes the toolbar after the copy.
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}

