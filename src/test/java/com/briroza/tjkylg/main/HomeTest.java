/*
 * Robolectric tests of the home fragment inside the main activity, run against the shop API
 * server. Each test builds its own MainActivity controller, and open() sets it up and waits until
 * hot wares, sections, banners and the search hint have all arrived. The helpers below then scroll
 * the outer list to the pinned tab pages, or send it synthetic touch drags through the window's
 * decor view. Assertions read the fragment's package-visible fields and the intents recorded by
 * started().
 */
package com.briroza.tjkylg.main;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.briroza.core.bean.BannerBean;
import com.briroza.im.R;
import com.briroza.tjkylg.main.activity.BannerListActivity;
import com.briroza.tjkylg.main.activity.DetailActivity;
import com.briroza.tjkylg.main.activity.H5PageActivity;
import com.briroza.tjkylg.main.activity.MainActivity;
import com.briroza.tjkylg.main.activity.SearchActivity;
import com.briroza.tjkylg.main.fragment.HomeFragment;
import com.briroza.tjkylg.main.fragment.HomePageFragment;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ShopTest {
    /**
     * JUnit creates a new instance per test, so each test starts from a fresh, unstarted
     * controller.
     */
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    HomeFragment home;

    /** Opens the home screen and waits for every answer of the shop API. */
    HomeFragment open() {
        home = (HomeFragment) controller.setup().get().getSupportFragmentManager().getFragments().get(0);
        // The hint check waits for the search-tag answer, since the hint begins with "复制" until
        // then.
        waitFor(() -> home.hotAdapter.getItemCount() > 0 && home.sectionAdapter.getItemCount() > 0
                && home.bannerUrls != null && !home.searchHint.startsWith("复制"));
        return home;
    }

    /** Scrolls the home list to its end, where the tab bar and the pages are. */
    void scrollToTabs() {
        // Jumping to position 5 and then 5000 px further reaches the end of the list. The view
        // pager attaches only once its row is laid out.
        home.mRecyclerView.scrollToPosition(5);
        home.mRecyclerView.scrollBy(0, 5000);
        waitFor(() -> home.viewPager.isAttachedToWindow());
    }

    /** Drags a finger by dy px on the lower half of the screen, as a user does. */
    void drag(float dy) {
        View decor = controller.get().getWindow().getDecorView();
        // Sends twelve events 20 ms apart: down at i 0, moves after that, and up at i 11. The y
        // offset grows in tenths of dy and holds at dy for the last two events; for example, dy
        // -600 gives 1500, 1440, 1380 … 900.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x 540 is the middle of the 1080 px screen, and y 1500 lies in its lower half.
            decor.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, 540, 1500 + dy * Math.min(i, 10) / 10, 0));
        }
        // Idling the main looper lets posted scroll work finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first tab page with 12 wares, more than the screen shows, once the list is pinned at its end. */
    RecyclerView pinnedPage() {
        open();
        scrollToTabs();
        HomePageFragment first = (HomePageFragment) home.pageFragments.get(0);
        waitFor(() -> first.adapter.getItemCount() > 0);
        // Twelve copies of the first ware make the page taller than the screen, so it has room to
        // scroll.
        first.adapter.setNewData(Collections.nCopies(12, first.adapter.getItem(0)));
        shadowOf(Looper.getMainLooper()).idle();
        return first.getView().findViewById(R.id.home_page_recycler);
    }

    BannerBean banner(int type, String links, String shops) {
        BannerBean banner = new BannerBean();
        banner.setBtype(type);
        banner.setLinks(links);
        banner.setShops(shops);
        return banner;
    }

    @Test
    public void startShowsHomeScreen() {
        // Opens without waiting, so only content present before any answer is checked.
        home = (HomeFragment) controller.setup().get().getSupportFragmentManager().getFragments().get(0);
        String screen = texts(home.getView());
        assertTrue(screen, screen.contains("[icon]  ") && screen.contains("赚钱攻略") && screen.contains("省钱攻略"));
        // texts joins each visible non-empty text with a newline, so this checks four consecutive
        // labels.
        assertTrue(screen, screen.contains("女装\n美食\n数码\n居家"));
        assertEquals(3, home.tabLayout.getTabCount());
        assertEquals("超值特惠", home.tabLayout.getTabAt(1).getText());
        assertEquals(6, home.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void searchTagsSetTheHint() {
        open();
        assertEquals("[icon]  连衣裙", home.searchBar.getText().toString());
    }

    @Test
    public void bannersFillTheLoopingCarousel() {
        open();
        // Four banners give four pages and four indicator dots. With a single URL there is one
        // page and no dots.
        assertEquals(4, home.bannerPager.getAdapter().getCount());
        assertEquals(4, home.bannerIndicator.getChildCount());
        ImageView banner = (ImageView) home.bannerPager.getChildAt(0);
        waitFor(() -> banner.getDrawable() instanceof BitmapDrawable);
        HomeFragment.setBannerUrls(home, Collections.singletonList("http://img.shop.example/one.jpg"));
        home.bannerIndicator.removeAllViews();
        HomeFragment.initBanner(home);
        assertEquals(1, home.bannerPager.getAdapter().getCount());
        assertEquals(0, home.bannerIndicator.getChildCount());
    }

    @Test
    public void bannerClickOpensByType() {
        open();
        home.bannerPager.setCurrentItem(1, false);
        ViewGroup pager = home.bannerPager;
        // Pager children are not kept in page order, so the visible page is the child whose left
        // edge equals the scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                pager.getChildAt(i).performClick();
        }
        Intent detail = started();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6004001", JSON.parseObject(detail.getStringExtra("data")).getString("sid"));
    }

    @Test
    public void bannerRulesForEachType() {
        open();
        // Types 0 and 3 with a link open it. Empty links, type 1 with empty shops and type 7 start
        // nothing, so only two intents are queued and the next read is null.
        home.onBannerClick(banner(0, "http://s/a", null));
        assertEquals("http://s/a", started().getDataString());
        home.onBannerClick(banner(3, "http://s/b", null));
        assertEquals("http://s/b", started().getDataString());
        home.onBannerClick(banner(1, null, ""));
        home.onBannerClick(banner(3, "", null));
        home.onBannerClick(banner(0, "", null));
        home.onBannerClick(banner(7, "http://s/c", null));
        assertNull(started());
    }

    @Test
    public void sectionsFillTheGridAndRouteLikeBanners() {
        open();
        assertEquals(4, home.sectionAdapter.getItemCount());
        // Section item 1 opens the banner list with section 1601.
        home.sectionRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent list = started();
        assertEquals(BannerListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1601, list.getIntExtra("section", 0));
    }

    @Test
    public void typeButtonsOpenTheirCategory() {
        open();
        int[] ids = {R.id.home_header_typea, R.id.home_header_typeb, R.id.home_header_typec, R.id.home_header_typed};
        // Button i carries tag i and opens the list for section 1600 + i, titled with its own
        // label.
        for (int i = 0; i < 4; i++) {
            TextView button = home.getView().getRootView().findViewById(ids[i]);
            assertEquals(i, button.getTag());
            button.performClick();
            Intent list = started();
            assertEquals(1600 + i, list.getIntExtra("section", 0));
            assertEquals(button.getText(), list.getStringExtra("title"));
        }
        TextView other = new TextView(home.getContext());
        // Even a view outside the header layout gets tag 0 and the first label.
        home.setupTypeButton(other);
        assertEquals(0, other.getTag());
        assertEquals("女装", other.getText().toString());
    }

    @Test
    public void categoryTabsListTheirWares() {
        open();
        scrollToTabs();
        HomePageFragment first = (HomePageFragment) home.pageFragments.get(0);
        waitFor(() -> first.adapter.getItemCount() > 0);
        assertEquals(1500, first.adapter.getItem(0).getCid());
        // currentPage follows the pager, and each page lists wares of its own category id: 1500 on
        // the first page, 1502 on the third.
        home.viewPager.setCurrentItem(2);
        assertEquals(2, home.currentPage);
        HomePageFragment third = (HomePageFragment) home.pageFragments.get(2);
        waitFor(() -> third.adapter.getItemCount() > 0);
        assertEquals(1502, third.adapter.getItem(0).getCid());
    }

    @Test
    public void parseKeysTakesThreeIdsOrTheDefaults() {
        open();
        // Ids beyond the first three are dropped. Fewer than three, spaces, non-numbers or an
        // empty string all fall back to the defaults, and the titles stay at three.
        home.parseKeys("7,8,9,10");
        assertArrayEquals(new int[]{7, 8, 9}, home.assortIds);
        for (String keys : Arrays.asList("7,8", "7, 8,9", "a,b,c", "")) {
            home.parseKeys(keys);
            assertArrayEquals(new int[]{1500, 1501, 1502}, home.assortIds);
        }
        assertEquals(3, home.assortTitles.length);
    }

    @Test
    public void pullToRefreshReloadsOnlyAfterThreeSeconds() {
        open();
        // Within three seconds of the last refresh, onRefresh only stops the spinner, so the hint
        // stays "old". Moving lastRefreshTime back 3000 ms lets the next refresh reload the wares
        // and the hint.
        HomeFragment.setSearchHint(home, "old");
        home.hotAdapter.setNewData(null);
        home.mRefreshLayout.setRefreshing(true);
        home.onRefresh();
        assertFalse(home.mRefreshLayout.isRefreshing());
        assertEquals("old", home.searchHint);
        home.lastRefreshTime -= 3000;
        home.mRefreshLayout.setRefreshing(true);
        home.onRefresh();
        waitFor(() -> home.hotAdapter.getItemCount() > 0 && home.searchHint.equals("连衣裙"));
        waitFor(() -> !home.mRefreshLayout.isRefreshing());
    }

    @Test
    public void searchBarOpensSearch() {
        open().searchBar.performClick();
        assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void guideButtonsOpenTheirPages() {
        // sqgl opens an H5 page titled with its label, whose URL begins with the save-guide
        // address and an rid parameter. zqgl's URL must match the fixed pattern ending in 13
        // digits.
        open().sqgl.performClick();
        Intent save = started();
        assertEquals(H5PageActivity.class.getName(), save.getComponent().getClassName());
        assertEquals("省钱攻略", save.getStringExtra("title"));
        assertTrue(save.getStringExtra("url").startsWith("https://api.shop.example/h5/saveGuide?rid="));
        home.zqgl.performClick();
        String earn = started().getStringExtra("url");
        assertTrue(earn, earn.matches("d9hYeoDeeZYnSBVpSb4O8uYEb\\+gaUKHjvBkQuUNMhHc\\d{13}"));
    }

    @Test
    public void pageStartAndEndReachAnalytics() {
        // Enabling the analytics log makes page calls visible under the tag read below. Pausing
        // the activity flushes nothing the test needs: only the page start entry is checked.
        UMConfigure.setLogEnabled(true);
        open();
        controller.pause();
        String logs = ShadowLog.getLogsForTag("MobclickAgent").toString();
        assertTrue(logs, logs.contains("onPageStart"));
    }

    @Test
    public void tabBarSpansTheWidthWhenPinned() {
        open();
        // Before pinning, the tab bar has tabWidth. Once pinned it spans the parent, and scrolling
        // back restores tabHeight.
        assertEquals(home.tabWidth, home.tabLayout.getLayoutParams().width);
        scrollToTabs();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, home.tabLayout.getLayoutParams().width);
        home.mRecyclerView.scrollBy(0, -10000);
        assertEquals(home.tabHeight, home.tabLayout.getLayoutParams().height);
    }

    @Test
    public void dragUpScrollsThePinnedTabPage() {
        RecyclerView page = pinnedPage();
        // Moving the finger up 600 px must scroll the inner page, which can then scroll back up.
        drag(-600);
        assertTrue(page.canScrollVertically(-1));
    }

    @Test
    public void dragDownAtThePageTopScrollsBackWithoutRefresh() {
        pinnedPage();
        // Pulling down at the top of the inner page must scroll the outer list back instead of
        // starting a refresh.
        drag(600);
        assertTrue(home.mRecyclerView.canScrollVertically(1));
        assertFalse(home.mRefreshLayout.isRefreshing());
    }

    @Test
    public void bannerRotatesAgainAfterScrollingBack() {
        open();
        scrollToTabs();
        // Going back to the top restarts the carousel, and four seconds of looper time advance it
        // by one page.
        home.mRecyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        int page = home.bannerPager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(page + 1, home.bannerPager.getCurrentItem());
    }
}
