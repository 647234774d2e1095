/*
 * Robolectric tests of the ware detail screen, run against real answers from the shop API server
 * that the base class starts. Most tests fetch a ware by sid with ware() and open the detail
 * activity through open(), which keeps the controller and activity in fields for the assertions.
 * They then press views or call the activity's package-visible methods directly. Network answers
 * arrive off the main thread, so every check that depends on them goes through waitFor, which also
 * pumps the main looper. Realm is read and written directly, both to seed the stored data the
 * activity reads and to check what it writes.
 */
package com.briroza.tjkylg.main;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.ActionMode;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briroza.core.bean.GuessLikeBean;
import com.briroza.core.bean.WareBean;
import com.briroza.core.bean.wxy.detail.DetailBean;
import com.briroza.core.bean.wxy.detail.SellerBean;
import com.briroza.im.R;
import com.briroza.tjkylg.main.activity.DetailActivity;
import com.briroza.tjkylg.main.activity.MainActivity;
import com.briroza.tjkylg.main.activity.ShareBaobeiActivity;
import com.briroza.tjkylg.main.fragment.HomeFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import base.coupon.core.dialog.ShareDialog;
import base.coupon.core.dialog.WaitingDialog;
import base.coupon.core.repository.WareRepository;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import shared.common.core.support.utils.AppHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends ShopTest {
    /**
     * Both fields are replaced on every open call, so a test that opens twice asserts only on the
     * latest screen.
     */
    ActivityController<DetailActivity> controller;
    DetailActivity detail;

    @After
    public void resetRx() {
        // The countdown test swaps the computation scheduler for a virtual clock, and resetting
        // after each test gives the next test real schedulers again.
        RxJavaPlugins.reset();
    }

    static WareBean ware(String sid) {
        // Loads one page of wares from the API and returns the one with the given sid. A missing
        // sid ends in a NoSuchElementException from get().
        List<WareBean> all = new ArrayList<>();
        // The list is filled from the callback, so the method blocks in waitFor until the answer
        // is parsed. Errors are ignored and surface as the waitFor timeout.
        AppHelper.loadWares(0, -1, 0, 0, 1, 100, new StringCallback() {
            @Override
            public void onResponse(String response) {
                all.addAll(AppHelper.parseList(response, WareBean.class));
            }

            @Override
            public void onError(Exception e) {
            }
        });
        waitFor(() -> !all.isEmpty());
        return all.stream().filter(ware -> ware.getSid().equals(sid)).findFirst().get();
    }

    static Intent intent(WareBean ware) {
        // The activity reads the ware as a JSON string extra named "data", the same key the
        // guess-like test reads back from started intents.
        return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("data", JSON.toJSONString(ware));
    }

    DetailActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist on
        // return, but content loaded from the network may not yet.
        controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        detail = controller.get();
        return detail;
    }

    DetailActivity open(WareBean ware) {
        open(intent(ware));
        // The detail record and the guess-like list come from separate requests, and waiting for
        // both keeps later assertions from racing the answers.
        waitFor(() -> detail.detailBean != null && detail.guessLikeList != null);
        return detail;
    }

    static String clip() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip. This throws if nothing was copied, so call it
        // only after a copy action.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null for a dismissed dialog, so tests can assert that a click closed it.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void wareOpenedFromHomeIsShown() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> home.hotAdapter.getItemCount() > 0);
        // Clicking the first hot item starts the detail screen for a result. Robolectric only
        // records that intent, so the test opens it itself.
        home.hotRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        WareBean ware = home.hotWares.get(0);
        open(shadowOf(main).getNextStartedActivityForResult().intent);
        assertEquals(2019, detail.getIntent().getIntExtra("reqcode", 0));
        // The title carries two leading spaces before the ware name, which the selection test
        // relies on.
        assertEquals("  " + ware.getSname(), detail.titleText.getText().toString());
        assertEquals("券后价￥" + AppHelper.formatPrice(ware.getSprice() - ware.getCoupon()),
                detail.priceText.getText().toString());
        assertEquals(ware.getSales() + "已购买", detail.salesText.getText().toString());
        assertEquals("1/" + ware.getSmallImages().size(), detail.indicatorText.getText().toString());
    }

    @Test
    public void rebateAndPriceSpans() {
        WareBean ware = ware("6001001");
        open(ware);
        assertTrue(detail.fanliText.getText().toString().startsWith("返利 ￥"));
        assertTrue(detail.couponText.getText().toString().endsWith("元优惠券"));
        ware.setFcode(0);
        ware.setSprice(125.5f);
        ware.setCoupon(0);
        open(ware);
        // With fcode 0 the rebate text is empty. With price 125.5 and no coupon, the size span
        // runs from 4 to 7, the three integer digits after the four-character prefix. With price
        // 20 it ends at 6.
        assertEquals("", detail.fanliText.getText().toString());
        Spanned price = (Spanned) detail.priceText.getText();
        AbsoluteSizeSpan size = price.getSpans(0, price.length(), AbsoluteSizeSpan.class)[0];
        assertEquals(4, price.getSpanStart(size));
        assertEquals(7, price.getSpanEnd(size));
        ware.setSprice(20f);
        open(ware);
        price = (Spanned) detail.priceText.getText();
        assertEquals(6, price.getSpanEnd(price.getSpans(0, price.length(), AbsoluteSizeSpan.class)[0]));
    }

    @Test
    public void storedWareIsMergedAndSaved() throws Exception {
        WareBean stored = ware("6002001");
        stored.setCollected(true);
        stored.setCrslink("http://s/stored");
        // The stored record is written and awaited before opening. The activity then keeps its
        // collected flag and crslink over the freshly fetched copy.
        new Realm().executeTransactionAsync(realm -> WareRepository.saveWare(stored, realm)).get();
        open(ware("6002001"));
        assertEquals("http://s/stored", detail.ware.getCrslink());
        assertEquals("已收藏", detail.mCollect.getText().toString());
        // Waiting on the repository's update task makes sure the activity's own write has finished
        // before the record is read back.
        detail.wareRepository.updateTask.get();
        WareBean saved = new RealmQuery<>(new Realm(), WareBean.class).equalTo("sid", "6002001").findFirst();
        assertTrue(saved.isBrowsed() && saved.isCollected());
        assertNotNull(saved.getDtime());
    }

    @Test
    public void detailIsFetchedAndCachedOrReadFromCache() {
        open(ware("6006001"));
        assertFalse(detail.shopName.getText().toString().isEmpty());
        // The first ware's detail comes from the API and is then cached under its sid.
        waitFor(() -> new RealmQuery<>(new Realm(), DetailBean.class).equalTo("sid", "6006001").findFirst() != null);
        DetailBean cached = new DetailBean();
        cached.setSid("6001002");
        cached.setSeller(new SellerBean());
        cached.getSeller().setShopName("缓存店");
        cached.setImages(new RealmList<>(Arrays.asList("a", "b")));
        // The second sid is seeded with a shop name and two images. Seeing that name and "1/2" on
        // screen shows that a cached detail is used instead of a fetch.
        new Realm().executeTransactionAsync(realm -> realm.insertOrUpdate(cached, "sid"));
        waitFor(() -> new RealmQuery<>(new Realm(), DetailBean.class).equalTo("sid", "6001002").findFirst() != null);
        open(ware("6001002"));
        assertEquals("缓存店", detail.shopName.getText().toString());
        assertEquals("1/2", detail.indicatorText.getText().toString());
    }

    @Test
    public void collectTogglesAndIsSavedBySid() {
        open(ware("6003001")).mCollect.performClick();
        assertEquals("已收藏", detail.mCollect.getText().toString());
        // The label flips at once, but the Realm write is asynchronous, hence the waitFor on the
        // stored flag.
        waitFor(() -> new RealmQuery<>(new Realm(), WareBean.class).equalTo("sid", "6003001").findFirst().isCollected());
        detail.mCollect.performClick();
        assertEquals("收藏", detail.mCollect.getText().toString());
        waitFor(() -> !new RealmQuery<>(new Realm(), WareBean.class).equalTo("sid", "6003001").findFirst().isCollected());
    }

    @Test
    public void purchaseOpensKnownOrFetchedLink() {
        WareBean ware = ware("6004001");
        ware.setCrslink("http://s/known");
        // With a known crslink, the purchase button opens it directly. The second ware has none,
        // so a coupon click first fetches one and then opens it.
        open(ware).mPurchase.performClick();
        assertEquals("http://s/known", started().getDataString());
        open(ware("6001002")).couponText.performClick();
        waitFor(() -> detail.ware.getCrslink() != null);
        assertEquals(detail.ware.getCrslink(), started().getDataString());
    }

    @Test
    public void countdownEndFallsBack() {
        TestScheduler clock = new TestScheduler();
        // Countdown time now passes only through advanceTimeBy, so the checks happen at exact
        // seconds.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        WareBean ware = ware("6001001");
        open(ware).waitingDialog = new WaitingDialog(detail);
        detail.waitingDialog.open();
        // With 10 and a second argument of 0, the waiting dialog still shows after 8 s and the
        // ware's cllink opens after 9 s. With 5 and 1, the share dialog shows after 4 s instead.
        detail.startCountdown(10, 0);
        clock.advanceTimeBy(8, TimeUnit.SECONDS);
        assertTrue(detail.waitingDialog.isShowing());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(ware.getCllink(), started().getDataString());
        detail.waitingDialog.open();
        detail.startCountdown(5, 1);
        clock.advanceTimeBy(4, TimeUnit.SECONDS);
        assertTrue(shownDialog() instanceof ShareDialog);
    }

    @Test
    public void shareFetchesLinksThenCopiesOrShares() {
        // Pressing share fetches the links before the dialog appears, hence the waitFor. The token
        // button copies crtoken and closes the dialog.
        open(ware("6001001")).mShare.performClick();
        waitFor(() -> shownDialog() instanceof ShareDialog);
        shownDialog().findViewById(R.id.dialog_share_token).performClick();
        assertEquals(detail.ware.getCrtoken(), clip());
        assertNull(shownDialog());
        detail.showShareDialog(detail.ware);
        // The dialog_share_wechat button starts ShareBaobeiActivity with channel 0 and the ware's
        // JSON in the bean extra.
        shownDialog().findViewById(R.id.dialog_share_wechat).performClick();
        Intent share = started();
        assertEquals(ShareBaobeiActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(0, share.getIntExtra("channel", -1));
        assertEquals("6001001", JSON.parseObject(share.getStringExtra("bean")).getString("sid"));
    }

    @Test
    public void shareDialogSkipsEmptyTokensAndFallsBackToLongLink() {
        WareBean ware = ware("6001001");
        ware.setCrllink("http://s/long");
        open(ware);
        // Empty, "无" and "null" tokens are all treated as no token: the click leaves the dialog
        // open, and the test then closes it itself.
        for (String token : Arrays.asList("", "无", "null")) {
            ware.setCrtoken(token);
            detail.showShareDialog(ware);
            shownDialog().findViewById(R.id.dialog_share_token).performClick();
            assertNotNull(shownDialog());
            shownDialog().dismiss();
        }
        detail.showShareDialog(ware);
        // The link button falls back to crllink, the long link set above.
        shownDialog().findViewById(R.id.dialog_share_link).performClick();
        assertEquals("http://s/long", clip());
    }

    @Test
    public void detailImagesFromCacheOrFetchAndUncheck() {
        open(ware("6001001")).loadTagBox.setChecked(true);
        // Checking the box shows the item_detail images of the detail record that open() already
        // loaded, without waiting.
        int cached = detail.detailBean.getItem_detail().size();
        assertEquals(cached, detail.imageAdapter.getItemCount());
        // Scrolling to position 1 lays out the nested image list, so its width can be compared
        // with the outer list.
        detail.parentRecyclerView.scrollToPosition(1);
        waitFor(() -> detail.moreRecycler.getChildCount() > 0);
        assertEquals(detail.parentRecyclerView.getWidth(), detail.moreRecycler.getWidth());
        detail.loadTagBox.setChecked(false);
        assertEquals(0, detail.imageAdapter.getItemCount());
        // With the detail record and image URLs cleared, the header's load button has to fetch
        // them again.
        detail.detailBean = null;
        detail.imageUrls = null;
        DetailActivity.getHeaderView(detail).findViewById(R.id.detail_info_load).performClick();
        waitFor(() -> detail.imageAdapter.getItemCount() == cached);
        WareBean unknown = ware("6001001");
        unknown.setSid("404");
        // For an unknown sid the fetch fails, and the box unchecks itself.
        open(intent(unknown)).loadTagBox.setChecked(true);
        waitFor(() -> !detail.loadTagBox.isChecked());
    }

    @Test
    public void guessLikeListOpensItsItem() {
        open(ware("6001001"));
        assertTrue(detail.sameAdapter.getItemCount() > 0);
        // Position 2 holds the guess-like list. Scrolling there attaches it, so its first item
        // gets a view holder.
        detail.parentRecyclerView.scrollToPosition(2);
        waitFor(() -> detail.sameRecycler.findViewHolderForAdapterPosition(0) != null);
        detail.sameRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(detail.guessLikeList.get(0).getItemId(),
                JSON.parseObject(started().getStringExtra("data")).getString("sid"));
    }

    @Test
    public void guessLikeWareWithoutCouponShowsItsPrice() {
        GuessLikeBean item = open(ware("6001001")).guessLikeList.get(0);
        item.setCouponAmount(0);
        // GuessLikeBean.parse turns the item into a WareBean. With coupon amount 0, the text after
        // the four-character prefix of sPriceText is the item's own price.
        open(intent(GuessLikeBean.parse(item)));
        assertEquals(AppHelper.formatPrice(item.getPrice()), detail.sPriceText.getText().toString().substring(4));
    }

    @Test
    public void answersAfterLeavingDoNothing() {
        // The purchase click leaves a request in flight for 6007001. After destroy, the ware()
        // call pumps the looper so that the late answer reaches the dead activity. The test passes
        // as long as nothing throws.
        open(intent(ware("6007001"))).mPurchase.performClick();
        controller.pause().stop().destroy();
        ware("6001001");
    }

    @Test
    @Config(qualifiers = "+de")
    public void scrollingFadesHeaderAndShowsMoveTop() {
        open(ware("6001001"));
        // The German locale qualifier is added on top of the base screen config. Scrolling 4000 px
        // makes the header fully opaque and shows the move-top button, whose click checks bbRb.
        assertEquals(View.GONE, detail.moveTop.getVisibility());
        detail.parentRecyclerView.scrollBy(0, 4000);
        assertEquals(255, detail.headerAlpha);
        assertEquals(View.VISIBLE, detail.moveTop.getVisibility());
        assertFalse(detail.bbRb.isChecked());
        detail.moveTop.performClick();
        assertTrue(detail.bbRb.isChecked());
        // fadeHeader gives 255 for 250, 0 for 7 and 100 for 100, and alphaValue maps 128 to 0.5.
        DetailActivity.fadeHeader(detail, 250);
        assertEquals(255, detail.headerAlpha);
        DetailActivity.fadeHeader(detail, 7);
        assertEquals(0, detail.headerAlpha);
        DetailActivity.fadeHeader(detail, 100);
        assertEquals(100, detail.headerAlpha);
        assertEquals(0.5f, detail.alphaValue(128), 0f);
    }

    @Test
    public void backReturnsResultWithRequestCode() {
        WareBean ware = ware("6001001");
        // The result code is 123 either way. reqcode is echoed back only when the opening intent
        // carried one.
        open(intent(ware).putExtra("reqcode", 2019)).onBackPressed();
        assertEquals(123, shadowOf(detail).getResultCode());
        assertEquals(2019, shadowOf(detail).getResultIntent().getIntExtra("reqcode", 0));
        open(ware).onBackPressed();
        assertEquals(123, shadowOf(detail).getResultCode());
        assertFalse(shadowOf(detail).getResultIntent().hasExtra("reqcode"));
    }

    @Test
    public void titleSelectionCopiesTheSelectedText() {
        open(ware("6001001"));
        // Because the title starts with two spaces, selecting characters 2 to 4 covers the first
        // two characters of the ware name.
        Selection.setSelection((Spannable) detail.titleText.getText(), 2, 4);
        ActionMode mode = detail.titleText.startActionMode(detail.selectionCallback);
        // The first menu item of the selection callback copies the selected text to the clipboard.
        detail.selectionCallback.onActionItemClicked(mode, mode.getMenu().getItem(0));
        assertEquals(detail.ware.getSname().substring(0, 2), clip());
    }

    @Test
    public void levelBackgroundsAndCarouselRule() {
        open(ware("6001002"));
        TextView level = new TextView(detail);
        // Each pair is a level value and the colour its background must get.
        int[][] cases = {{0, R.color.golden}, {-1, R.color.red}, {1, R.color.greenc}};
        for (int[] c : cases) {
            detail.setLevelBackground(level, c[0]);
            assertEquals(detail.getColor(c[1]),
                    ((GradientDrawable) level.getBackground()).getColor().getDefaultColor());
        }
        detail.smallImages = Arrays.asList("a");
        // A one-item list keeps ["a"]. A two-item list replaces it. A three-item list then leaves
        // ["b", "c"] in place.
        DetailActivity.updateSmallImages(detail, new RealmList<>(Arrays.asList("b")));
        assertEquals(Arrays.asList("a"), detail.smallImages);
        DetailActivity.updateSmallImages(detail, new RealmList<>(Arrays.asList("b", "c")));
        assertEquals(Arrays.asList("b", "c"), detail.smallImages);
        DetailActivity.updateSmallImages(detail, new RealmList<>(Arrays.asList("d", "e", "f")));
        assertEquals(Arrays.asList("b", "c"), detail.smallImages);
    }
}
