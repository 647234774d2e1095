/*
 * Shows one product's detail page, built from a WareBean parsed out of the "data" intent extra as
 * JSON. setupViews inflates three stacked sections into pageViews: a header with an image
 * carousel, price, shop scores and coupon; a collapsible list of detail images; and a
 * recommended-items list. initData hands those sections to a ParentRecyclerView, so setupViews
 * must already have run. initData also merges the locally stored copy of the ware, saves a browse
 * record and starts listening for detail results. Callback classes read and write this activity's
 * state through the static accessors at the bottom. The bottom bar toggles a Realm-persisted
 * collected flag, opens a purchase link, or shows share options while a countdown runs until the
 * activity stops.
 */
package com.briroza.tjkylg.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briroza.core.bean.GuessLikeBean;
import com.briroza.core.bean.WareBean;
import com.briroza.core.bean.wxy.detail.DetailBean;
import com.briroza.core.bean.wxy.detail.EvalBean;
import com.briroza.core.bean.wxy.detail.SellerBean;
import com.briroza.core.view.adsorbent.ChildRecyclerView;
import com.briroza.core.view.adsorbent.ParentRecyclerView;
import com.briroza.core.view.adsortbent.BaseRecyclerAdapter;
import com.briroza.core.view.slider.LoopViewPager;
import com.briroza.im.R;
import com.briroza.tjkylg.main.adapter.DetailSameAdapter;
import com.briroza.tjkylg.main.adapter.ImageAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import base.coupon.app.main.detail.CountdownHandler;
import base.coupon.app.main.detail.DetailImagesCallback;
import base.coupon.app.main.detail.DetailLoadCallback;
import base.coupon.app.main.detail.DetailRefreshCallback;
import base.coupon.app.main.detail.DetailScrollListener;
import base.coupon.app.main.detail.GuessLikeCallback;
import base.coupon.app.main.detail.PurchaseLinkCallback;
import base.coupon.app.main.detail.ShareLinkCallback;
import base.coupon.app.main.detail.TitleSelectionCallback;
import base.coupon.core.dialog.ShareDialog;
import base.coupon.core.dialog.WaitingDialog;
import base.coupon.core.repository.DetailCallback;
import base.coupon.core.repository.DetailRepository;
import base.coupon.core.repository.SaveCallback;
import base.coupon.core.repository.WareRepository;
import base.coupon.core.request.PageRequest;
import base.coupon.core.util.CommonUtils;
import base.coupon.core.util.CountdownListener;
import base.coupon.core.util.CountdownStartConsumer;
import base.coupon.core.util.CountdownTickConsumer;
import base.coupon.core.widget.IconSpan;
import base.coupon.core.widget.span.AlignImageSpan;

import io.reactivex.Flowable;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;

import shared.common.core.support.utils.AppHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 商品详情
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener, BaseQuickAdapter.OnItemChildClickListener {

	/**
	 * Carousel image URLs, first taken from the ware; updateSmallImages replaces them only when
	 * this list holds at most one entry.
	 */
	public List<String> smallImages;

	/**
	 * initData and the click handlers dereference this without a null check, so the launching
	 * intent is expected to carry a non-empty "data" extra.
	 */
	public WareBean ware;
	/**
	 * Set by setDetailBean from a result callback; onCheckedChanged reads its item_detail list as
	 * a fallback source of detail images.
	 */
	public DetailBean detailBean;
	/**
	 * Recommended items; sameAdapter receives whatever value this holds during setupViews, and
	 * onItemChildClick indexes into it by adapter position.
	 */
	public List<GuessLikeBean> guessLikeList;
	/**
	 * Detail image URLs shown while loadTagBox is checked; null or empty makes onCheckedChanged
	 * fetch them.
	 */
	public List<String> imageUrls;
	/**
	 * Section roots in the order header, detail images, recommended; parentAdapter shows them in
	 * this order, so the header is position 0.
	 */
	public List<View> pageViews;
	public int statusBarHeight;
	/**
	 * Read and written through getScrollY and setScrollY.
	 */
	public int scrollY;
	/**
	 * Last alpha applied to headLayout, from 0 to 255; the back button is faded to the inverse,
	 * 255 minus this value.
	 */
	public int headerAlpha = 0;

	/**
	 * Each repository holds its own Realm, which onDestroy closes.
	 */
	public WareRepository wareRepository;
	public DetailRepository detailRepository;
	/**
	 * Replaced on every purchase or share tap, so closeWaiting only closes the most recently
	 * opened dialog.
	 */
	public WaitingDialog waitingDialog;

	public View placeholdView;
	public ImageView back;
	public ImageView backb;
	public RadioButton bbRb;
	public RadioButton xqRb;
	public RadioButton tjRb;
	public LinearLayout headLayout;
	public FrameLayout btmLayout;
	public FrameLayout moveTop;
	public TextView mCollect;
	public TextView mShare;
	public TextView mPurchase;

	/**
	 * 定制滚动列表布局
	 */
	public ParentRecyclerView parentRecyclerView;
	/**
	 * Built in initData from pageViews and set on parentRecyclerView.
	 */
	public BaseRecyclerAdapter parentAdapter;

	public View headerView;
	public TextView titleText;
	public TextView priceText;
	public TextView sPriceText;
	public TextView salesText;
	public TextView fanliText;
	public ImageView shopIcon;
	public TextView shopName;
	public TextView shopCity;
	public TextView descGrade;
	public TextView descLevel;
	public TextView servGrade;
	public TextView servLevel;
	public TextView postGrade;
	public TextView postLevel;
	public TextView couponText;
	/**
	 * Toggling it shows or clears the detail images through onCheckedChanged.
	 */
	public CheckBox loadTagBox;
	public RelativeLayout loopLayout;
	public LoopViewPager loopPager;
	public TextView indicatorText;

	public View imagesView;
	public ChildRecyclerView moreRecycler;
	/**
	 * Its data starts as imageUrls and is later replaced with setNewData.
	 */
	public ImageAdapter imageAdapter;

	public ChildRecyclerView sameRecycler;
	public DetailSameAdapter sameAdapter;

	// 图片轮播滚动监听
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Updates the "current/total" indicator label; position is 0-based, so index 2 of 5 images
	 * shows "3/5". An empty or null list gives a total of 0.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Any exception here is swallowed, so a failed label update never interrupts paging.
		try {
			if (indicatorText != null)
				indicatorText.setText((position + 1) + "/" + (smallImages == null ? 0 : smallImages.size()));
		} catch (Exception e) {
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_detail;
	}

	@Override
	public void readIntentData() {
		super.readIntentData();
		// Read here so that setupViews can offset the back button and size the top placeholder by
		// the status bar height.
		statusBarHeight = CommonUtils.getStatusBarHeight(this);
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("data")) {
			String json = intent.getStringExtra("data");
			// An empty or missing payload leaves ware null rather than being handed to the parser.
			if (!TextUtils.isEmpty(json))
				ware = JSON.parseObject(json, WareBean.class);
		}
		if (ware != null)
			smallImages = ware.getSmallImages();
		// Both repositories are created before initData, which queries their Realms immediately.
		wareRepository = new WareRepository();
		detailRepository = new DetailRepository();
	}

	@Override
	public void bindViews() {
		placeholdView = findViewById(R.id.detail_placeholder);
		back = findViewById(R.id.detail_back);
		backb = findViewById(R.id.detail_backb);
		bbRb = findViewById(R.id.detail_title_bb);
		xqRb = findViewById(R.id.detail_title_xq);
		tjRb = findViewById(R.id.detail_title_tj);
		headLayout = findViewById(R.id.detail_head_layout);
		btmLayout = findViewById(R.id.detail_btm_layout);
		moveTop = findViewById(R.id.detail_move_top);
		mCollect = findViewById(R.id.detail_btm_collect);
		mShare = findViewById(R.id.detail_btm_share);
		mPurchase = findViewById(R.id.detail_btm_purchase);
		parentRecyclerView = findViewById(R.id.detail_recycler);
		// All nine of these views go to onClicked. onClick only receives the coupon text and the
		// load row wired in setupViews.
		for (View view : new View[]{back, backb, bbRb, xqRb, tjRb, moveTop, mCollect, mShare, mPurchase})
			view.setOnClickListener(this::onClicked);
	}

	@Override
	public void applyWindowConfig() {
		AppHelper.setTranslucentStatus(this);
		AppHelper.setStatusBarDarkMode(this, true);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// A fixed value is sent back under "reqcode" only when the launching intent carried that
		// extra; the result code is always 123.
		if (getIntent().hasExtra("reqcode"))
			intent.putExtra("reqcode", 2019);
		setResult(123, intent);
		finish();
	}

	/**
	 * Safe to call when no dialog was ever opened.
	 */
	public final void closeWaiting() {
		if (waitingDialog != null)
			waitingDialog.close();
	}

	// RecyclerView滚动监听
	public RecyclerView.OnScrollListener scrollListener = new DetailScrollListener(this);

	/**
	 * Snaps values near the ends to the limits, for example 250 becomes 255 and 7 becomes 0. It
	 * then fades headLayout from the stored alpha to the new one while the back button fades the
	 * opposite way. Going from 0 to 128, the head goes from 0.00 to 0.50 and the back button from
	 * 1.00 to 0.50.
	 */
	public static void fadeHeader(DetailActivity activity, int alpha) {
		if (alpha >= 245)
			alpha = 255;
		else if (alpha <= 10)
			alpha = 0;
		if (alpha != 0 || alpha != 255) {
			activity.back.startAnimation(activity.createAlphaAnimation(255 - activity.headerAlpha, 255 - alpha));
			activity.headLayout.startAnimation(activity.createAlphaAnimation(activity.headerAlpha, alpha));
		}
		// Stored so the next call starts both animations from where this one ended.
		activity.headerAlpha = alpha;
	}

	public final float alphaValue(int val) {
		// Locale.ROOT keeps '.' as the decimal separator; Float.parseFloat only accepts '.', so a
		// comma would make it throw. For example, 128 gives 0.50196, which is formatted as "0.50"
		// and parsed to 0.5.
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ROOT));
		return Float.parseFloat(df.format(val / 255f));
	}

	public final AlphaAnimation createAlphaAnimation(int fromAlpha, int toAlpha) {
		AlphaAnimation animation = new AlphaAnimation(alphaValue(fromAlpha), alphaValue(toAlpha));
		// A zero duration with fillAfter makes the animation set the alpha at once and keep it
		// afterwards.
		animation.setDuration(0);
		animation.setFillAfter(true);
		return animation;
	}

	@Override
	public void initData() {
		// pageViews must already hold the three sections, so setupViews has to run before this.
		parentAdapter = new BaseRecyclerAdapter(pageViews);
		parentAdapter.setCacheSize(10);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		linearLayoutManager.setSmoothScrollbarEnabled(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The bottom margin equals the bottom bar's height, which setupViews sets to barHeight, so
		// the last content is not hidden behind the bar.
		params.setMargins(0, 0, 0, barHeight);
		parentRecyclerView.setLayoutParams(params);
		parentRecyclerView.setLayoutManager(linearLayoutManager);
		parentRecyclerView.setAdapter(parentAdapter);
		parentRecyclerView.setHasFixedSize(true);
		parentRecyclerView.setEnableConflict(true);
		parentRecyclerView.setEnableParentChain(false);
		parentRecyclerView.setEnableChildChain(false);
		parentRecyclerView.addOnScrollListener(scrollListener);

		// 查询本地保存的商品
		String sid = ware.getSid();
		// Looks up the saved record with the same sid to carry its state onto the freshly parsed
		// ware.
		Realm wareRealm = wareRepository.realm;
		wareRealm.checkIfValid();
		WareBean stored = new RealmQuery<>(wareRealm, WareBean.class).equalTo("sid", sid).findFirst();
		if (stored != null) {
			// The collected flag always comes from the stored record. crslink is copied only when
			// the ware lacks one and the stored value is neither empty nor the literal "null".
			ware.setCollected(stored.isCollected());
			if (TextUtils.isEmpty(ware.getCrslink())) {
				String temp = stored.getCrslink();
				if (!TextUtils.isEmpty(temp) && !temp.equals("null")) {
					ware.setCrslink(temp);
				}
			}
		}

		// Stamps the browse time and browsed flag, then saves the ware on a background Realm
		// thread.
		ware.setDtime(CommonUtils.formatNow("yyyy_MM_dd HH:mm:ss"));
		ware.setBrowsed(true);
		// The lambda captures this reference, so the background transaction saves this object even
		// if the ware field is later reassigned.
		WareBean current = ware;
		wareRepository.updateTask = wareRepository.realm.executeTransactionAsync(bgRealm -> WareRepository.saveWare(current, bgRealm));

		// Redraws the collect button so it reflects the flag merged from storage.
		refreshCollect();

		// 请求商品详情信息
		String detailSid = ware.getSid();
		// DetailLoadCallback receives whatever DetailRepository.onResults derives from the
		// DetailBean results for this sid; the change listener runs each time Realm delivers those
		// results.
		DetailCallback callback = new DetailLoadCallback(this);
		Realm detailRealm = detailRepository.realm;
		detailRealm.checkIfValid();
		new RealmQuery<>(detailRealm, DetailBean.class).findAll()
				.addChangeListener(results -> DetailRepository.onResults(detailSid, callback, results));

		AppHelper.reportEvent(0, ware.getSid());
	}

	/**
	 * A null ware is drawn as not collected. The label gets a prefix and a theme colour only when
	 * the ware is collected.
	 */
	public final void refreshCollect() {
		boolean isCollected = ware != null && ware.isCollected();
		String text = (isCollected ? "已" : "") + "收藏";
		int rid = isCollected ? R.mipmap.ic_d_collect : R.mipmap.ic_d_uncollect;
		int tid = isCollected ? R.color.themecolor : R.color.gray;

		Drawable drawable = getResources().getDrawable(rid);
		drawable.setBounds(0, 0, barHeight / 3, barHeight / 3);
		mCollect.setCompoundDrawables(null, drawable, null, null);
		mCollect.setCompoundDrawablePadding(10);
		mCollect.setText(text);
		mCollect.setTextColor(getResources().getColor(tid));
	}

	@Override
	public void setupViews() {
		// Sizes are derived from barHeight. With barHeight 150, the back buttons are 90 px squares
		// with a 25 px margin unit.
		int width = (int) (0.6 * barHeight);
		int margin = barHeight / 6;

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, width);
		params1.setMargins(margin * 2, statusBarHeight + margin, 0, margin);
		back.setLayoutParams(params1);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
		placeholdView.setLayoutParams(params);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, width);
		params2.setMargins(margin * 2, margin, 0, margin);
		backb.setLayoutParams(params2);

		bbRb.setText("宝贝");
		xqRb.setText("详情");
		tjRb.setText("推荐");

		// With barHeight 150 this is 120 px, placed 60 px from the right edge and 270 px from the
		// bottom, which keeps it above the bottom bar.
		int moveTopSize = (4 * barHeight) / 5;
		FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(moveTopSize, moveTopSize);
		params3.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		params3.setMargins(0, 0, moveTopSize / 2, barHeight + moveTopSize);
		moveTop.setLayoutParams(params3);

		pageViews = new ArrayList<>();
		// The order of the add calls here sets each section's adapter position.
		headerView = getLayoutInflater().inflate(R.layout.activity_detail_header, null);
		pageViews.add(headerView);

		loopLayout = findView(headerView, R.id.detail_loop_layout);
		loopPager = findView(headerView, R.id.detail_loop_images);
		indicatorText = findView(headerView, R.id.detail_loop_indicator);
		titleText = findView(headerView, R.id.detail_info_title);
		priceText = findView(headerView, R.id.detail_info_price);
		sPriceText = findView(headerView, R.id.detail_info_sprice);
		salesText = findView(headerView, R.id.detail_info_sales);
		fanliText = findView(headerView, R.id.detail_info_fanli);
		shopIcon = findView(headerView, R.id.detail_info_shop_icon);
		shopName = findView(headerView, R.id.detail_info_shop_name);
		shopCity = findView(headerView, R.id.detail_info_shop_city);
		descGrade = findView(headerView, R.id.detail_shop_desc_grade);
		descLevel = findView(headerView, R.id.detail_shop_desc_level);
		servGrade = findView(headerView, R.id.detail_shop_serv_grade);
		servLevel = findView(headerView, R.id.detail_shop_serv_level);
		postGrade = findView(headerView, R.id.detail_shop_post_grade);
		postLevel = findView(headerView, R.id.detail_shop_post_level);
		couponText = findView(headerView, R.id.detail_info_coupon);
		loadTagBox = findView(headerView, R.id.detail_info_load_tag);

		// The carousel is a square as wide as the screen, matching the page size in
		// ImagePagerAdapter.
		loopLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));

		// The adapter must be attached before updateLoopIndicator starts the loop on loopPager.
		pagerAdapter = new ImagePagerAdapter();
		loopPager.setAdapter(pagerAdapter);
		updateLoopIndicator();
		loopPager.addOnPageChangeListener(this);

		RelativeLayout.LayoutParams para0 = new RelativeLayout.LayoutParams(barHeight, barHeight / 2);
		para0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		para0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		para0.setMargins(0, 0, barHeight / 2, barHeight / 2);
		indicatorText.setLayoutParams(para0);
		GradientDrawable indicatorDrawable = new GradientDrawable();
		indicatorDrawable.setColor(Color.parseColor("#50000000"));
		indicatorDrawable.setCornerRadius(100);
		indicatorText.setBackground(indicatorDrawable);

		// Type 0 gets the taobao icon; any other type gets the tmall icon.
		Drawable drawable = getResources()
				.getDrawable(ware.getMtype() == 0 ? R.mipmap.taobao : R.mipmap.tmall);
		drawable.setBounds(0, 0, barHeight / 3, barHeight / 3);
		AlignImageSpan iconSpan = new AlignImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
		// The first of the two leading spaces is replaced by the icon span; the second acts as a
		// gap before the name.
		SpannableString title = new SpannableString("  " + ware.getSname());
		title.setSpan(iconSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleText.setText(title);
		titleText.setCustomSelectionActionModeCallback(selectionCallback);

		float coupon = ware.getCoupon();
		float couponPrice = AppHelper.couponPrice(ware.getSprice(), coupon);
		SpannableStringBuilder builder = new SpannableStringBuilder("券后价￥");
		String price = AppHelper.formatPrice(couponPrice);
		builder.append(price);
		// The prefix is four characters long, so index 3 is the currency sign. Bold covers the
		// sign and the price.
		builder.setSpan(new StyleSpan(Typeface.BOLD), 3, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(25, true);
		int index = price.indexOf(".");
		// The larger size covers only the integer part of the price. For "19.90" the dot is at 2,
		// so the span runs from 4 to 6 and covers "19"; a price with no dot is enlarged to the
		// end.
		builder.setSpan(sizeSpan, 4, index < 0 ? builder.length() : index + 4,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		priceText.setText(builder);

		// With a coupon, the struck-through price is sprice; without one it is syprice.
		sPriceText.setText((ware.getMtype() == 0 ? "淘宝" : "天猫") + "价:"
				+ AppHelper.formatPrice(coupon > 0.0F ? ware.getSprice() : ware.getSyprice()));
		sPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		salesText.setText(ware.getSales() + "已购买");

		int fcode = ware.getFcode();
		// Only a positive fcode shows the rebate text on a faint pink rounded background;
		// otherwise the text is cleared.
		if (fcode > 0) {
			String fanli = getResources()
					.getString(R.string.fanli_money_alt, "￥" + CommonUtils.formatFanli(fcode));
			fanliText.setText(fanli);
			GradientDrawable fanliDrawable = new GradientDrawable();
			fanliDrawable.setCornerRadius(8);
			fanliDrawable.setColor(getResources().getColor(R.color.pink));
			fanliDrawable.setAlpha(30);
			fanliText.setBackground(fanliDrawable);
		} else
			fanliText.setText("");

		shopIcon.setLayoutParams(new LinearLayout.LayoutParams(barHeight / 3, barHeight / 3));

		int couponWidth = (int) (screenWidth * 0.9);
		// Keeps a 54:10 width-to-height ratio. A 1080 px screen gives 972 by 180.
		int couponHeight = (couponWidth * 10) / 54;
		int margin3 = barHeight / 5;

		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
				couponWidth, couponHeight);
		params0.addRule(RelativeLayout.CENTER_IN_PARENT);
		params0.setMargins(0, margin3, 0, margin3);
		couponText.setLayoutParams(params0);

		String yuan = AppHelper.formatPrice(ware.getCoupon());
		SpannableStringBuilder cb = new SpannableStringBuilder("￥" + yuan + "元优惠券");
		AbsoluteSizeSpan cs = new AbsoluteSizeSpan(30, true);
		// Enlarges only the amount digits, which start after the one-character currency sign.
		cb.setSpan(cs, 1, yuan.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		couponText.setText(cb);
		couponText.setPadding(barHeight, 0, 0, 0);
		couponText.setOnClickListener(this);
		// Tapping the whole row flips the checkbox through onClick, which in turn triggers
		// onCheckedChanged.
		findView(headerView, R.id.detail_info_load).setOnClickListener(this);

		int mrgin = barHeight / 3;
		int width1 = (int) (barHeight * 0.4);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(width1, width1);
		params4.addRule(RelativeLayout.CENTER_VERTICAL);
		params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params4.setMargins(0, 0, mrgin, 0);
		loadTagBox.setLayoutParams(params4);
		loadTagBox.setOnCheckedChangeListener(this);

		imagesView = getLayoutInflater().inflate(R.layout.activity_detail_wimgs, null);
		pageViews.add(imagesView);
		moreRecycler = findView(imagesView, R.id.detail_more_recycler);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		linearLayoutManager.setSmoothScrollbarEnabled(true);
		linearLayoutManager.setAutoMeasureEnabled(true);
		moreRecycler.setLayoutManager(linearLayoutManager);
		moreRecycler.setHasFixedSize(true);
		moreRecycler.setNestedScrollingEnabled(false);
		// Receives the value imageUrls holds now; later loads replace the list through setNewData.
		imageAdapter = new ImageAdapter(R.layout.layout_recycler_image, imageUrls);
		imageAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		imageAdapter.isFirstOnly(true);
		imageAdapter.setEnableLoadMore(false);
		imageAdapter.disableLoadMoreIfNotFullPage(moreRecycler);
		moreRecycler.setAdapter(imageAdapter);

		View sameView = getLayoutInflater().inflate(R.layout.activity_detail_wsame, null);
		pageViews.add(sameView);

		ImageView sameTitle = findView(sameView, R.id.detail_same_title);
		LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(screenWidth * 2 / 5,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params7.setMargins(0, barHeight / 2, 0, barHeight / 2);
		params7.gravity = Gravity.CENTER_HORIZONTAL;
		sameTitle.setLayoutParams(params7);

		sameRecycler = findView(sameView, R.id.detail_same_recycler);
		sameRecycler.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		linearLayoutManager2.setSmoothScrollbarEnabled(true);
		linearLayoutManager2.setAutoMeasureEnabled(true);
		sameRecycler.setLayoutManager(linearLayoutManager2);
		DividerItemDecoration dividerD = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		dividerD.setDrawable(getResources().getDrawable(R.drawable.recycler_divider_style));
		sameRecycler.addItemDecoration(dividerD);
		sameRecycler.setHasFixedSize(true);
		sameRecycler.setNestedScrollingEnabled(false);

		// Receives the value guessLikeList holds now. GuessLikeCallback handles the results of the
		// page request below.
		sameAdapter = new DetailSameAdapter(R.layout.layout_recycler_same, guessLikeList);
		sameAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		sameAdapter.isFirstOnly(true);
		sameAdapter.setEnableLoadMore(false);
		sameAdapter.disableLoadMoreIfNotFullPage(sameRecycler);
		sameAdapter.setOnItemChildClickListener(this);
		sameRecycler.setAdapter(sameAdapter);
		// Requests the first page of recommendations with a page size of 100.
		AppHelper.request(new PageRequest(new GuessLikeCallback(this), 1, 100));

		FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, barHeight);
		params5.gravity = Gravity.BOTTOM;
		btmLayout.setLayoutParams(params5);

		int width2 = (int) (screenWidth * 0.35);
		int height = (int) (barHeight * 0.8);
		int iconSize = barHeight / 3;

		// The collect button is also redrawn by initData after the stored flag is merged.
		refreshCollect();

		LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(width2, height);
		params6.gravity = Gravity.CENTER_VERTICAL;
		mShare.setLayoutParams(params6);
		Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_d_share);
		drawable1.setBounds(0, 0, iconSize, iconSize);
		SpannableString span1 = new SpannableString(
				"icon  " + getString(R.string.detail_share));
		// The first four characters, the "icon" placeholder, are drawn as the icon; the two spaces
		// after them separate it from the label.
		span1.setSpan(new IconSpan(drawable1), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mShare.setText(span1);
		int yellow = getResources().getColor(R.color.yellow);
		int darkyellow = getResources().getColor(R.color.darkyellow);
		GradientDrawable drawable0 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[]{yellow, darkyellow});
		// The corner radii go top-left, top-right, bottom-right, bottom-left in pairs. Share is
		// rounded on the left and purchase on the right, so together they form one pill.
		drawable0.setCornerRadii(new float[]{height, height, 0, 0, 0, 0, height, height});
		mShare.setBackground(drawable0);

		LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(width2, height);
		params8.gravity = Gravity.CENTER_VERTICAL;
		params8.setMargins(0, 0, barHeight / 3, 0);
		mPurchase.setLayoutParams(params8);
		Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_d_coupon);
		drawable2.setBounds(0, 0, iconSize, iconSize);
		SpannableString span2 = new SpannableString(
				"icon  " + getString(R.string.detail_purchase));
		span2.setSpan(new IconSpan(drawable2), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mPurchase.setText(span2);
		int orange = getResources().getColor(R.color.orange);
		int red = getResources().getColor(R.color.red);
		GradientDrawable drawable3 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[]{orange, red});
		drawable3.setCornerRadii(new float[]{0, 0, height, height, height, height, 0, 0});
		mPurchase.setBackground(drawable3);
	}

	/**
	 * 文本编辑弹窗
	 */
	public ActionMode.Callback selectionCallback = new TitleSelectionCallback(this);

	// CheckBox选择监听
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// When checked, it uses cached imageUrls first, then the detail bean's item_detail. If
		// neither has entries, it requests the detail and returns without touching the adapter,
		// leaving DetailImagesCallback to fill it. Unchecking clears the list.
		if (isChecked) {
			if (imageUrls == null || imageUrls.size() <= 0) {
				if (detailBean == null) {
					AppHelper.requestDetail(ware.getSid(), ware.getMtype(), false, new DetailImagesCallback(this));
					return;
				} else {
					RealmList<String> iDetail = detailBean.getItem_detail();
					if (iDetail == null || iDetail.size() <= 0) {
						AppHelper.requestDetail(ware.getSid(), ware.getMtype(), false, new DetailImagesCallback(this));
						return;
					} else {
						// A subList view spanning the whole RealmList is what gets stored in
						// imageUrls.
						imageUrls = iDetail.subList(0, iDetail.size());
					}
				}
			}
			imageAdapter.setNewData(imageUrls);
		} else {
			imageAdapter.setNewData(null);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.detail_info_coupon:
				openPurchase();
				// The coupon tap and the bottom purchase button both call openPurchase but report
				// different click codes.
				AppHelper.reportClick(0, ware.getSid());
				break;
			case R.id.detail_info_load:
				loadTagBox.setChecked(!loadTagBox.isChecked());
				break;
		}
	}

	public void onClicked(View view) {
		switch (view.getId()) {
			case R.id.detail_back:
			case R.id.detail_backb:
				onBackPressed();
				break;
			// Flips the flag and redraws the button at once, then persists only the sid and the
			// new flag in a background transaction.
			case R.id.detail_btm_collect: {
				boolean isCollected = !ware.isCollected();
				ware.setCollected(isCollected);
				refreshCollect();
				String sid = ware.getSid();
				wareRepository.collectTask = wareRepository.realm.executeTransactionAsync(
						bgRealm -> WareRepository.saveCollected(sid, isCollected, bgRealm), new SaveCallback(null));
				AppHelper.reportClick(2, ware.getSid());
				break;
			}
			case R.id.detail_btm_purchase:
				openPurchase();
				AppHelper.reportClick(1, ware.getSid());
				break;
			case R.id.detail_btm_share: {
				// Opens a waiting dialog and a five-second countdown with action 1. A link is
				// requested when both crslink and crllink are empty, or when ctoken is empty;
				// otherwise the share dialog opens immediately.
				waitingDialog = new WaitingDialog(this);
				waitingDialog.open();
				startCountdown(5, 1);
				String ctoken = ware.getCtoken();
				String crslink = ware.getCrslink();
				if (TextUtils.isEmpty(TextUtils.isEmpty(crslink) ? ware.getCrllink() : crslink) || TextUtils.isEmpty(ctoken)) {
					AppHelper.requestLink(ware.getSid(), new ShareLinkCallback(this));
				} else {
					closeWaiting();
					showShareDialog(ware);
				}
				AppHelper.reportClick(3, ware.getSid());
				break;
			}
			// The move-to-top button and the first title tab share this branch: it checks that tab
			// and scrolls back to the header.
			case R.id.detail_move_top:
			case R.id.detail_title_bb:
				bbRb.setChecked(true);
				parentRecyclerView.smoothScrollToPosition(0);
				break;
			case R.id.detail_title_tj:
				parentRecyclerView.smoothScrollToPosition(300);
				break;
			case R.id.detail_title_xq:
				parentRecyclerView.scrollToPosition(200);
				break;
		}
	}

	/**
	 * 打开下单
	 */
	public final void openPurchase() {
		// When crslink is present, the link opens directly with no countdown, and the dialog stays
		// open until onStop or a later closeWaiting.
		waitingDialog = new WaitingDialog(this);
		waitingDialog.open();

		String crslink = ware.getCrslink();
		if (!TextUtils.isEmpty(crslink)) {
			openLink(crslink);
			return;
		}
		final String id = ware.getSid();
		// Otherwise the link is requested and a ten-second countdown with action 0 starts.
		AppHelper.requestLink(id, new PurchaseLinkCallback(this, id));
		startCountdown(10, 0);
		AppHelper.reportEvent(1, id);
	}

	/**
	 * 启动倒计时
	 *
	 * @param count 倒计时秒数
	 * @param action 动作（0未下单,1未分享）
	 */
	public final void startCountdown(final int count, final int action) {
		// interval emits 0, 1, 2 and so on, with the first tick at once; take(count) keeps count
		// ticks, and each tick is mapped to the seconds left. Binding to STOP ends the ticks when
		// the activity stops.
		CountdownListener listener = new CountdownHandler(this, action);
		Flowable.interval(0, 1, TimeUnit.SECONDS)
				.take(count)
				.map(aLong -> CommonUtils.remainingSeconds(count, aLong))
				.doOnSubscribe(new CountdownStartConsumer(listener))
				.doOnNext(new CountdownTickConsumer(listener))
				.doOnComplete(() -> CommonUtils.completeCountdown(listener))
				.compose(bindUntilEvent(ActivityEvent.STOP))
				.subscribe();
	}

	/**
	 * 显示分享弹窗
	 */
	public final void showShareDialog(final WareBean ware) {
		// Copy actions return early and leave the dialog open when there is nothing to copy. The
		// token must not be empty, "无" or "null", and the link falls back from crslink to crllink.
		// The three share targets open ShareBaobeiActivity with channel 0, 1 or 2 and the ware as
		// JSON.
		ShareDialog dialog = new ShareDialog(this);
		dialog.setOnShareClickListener(view -> {
			Intent intent;
			String temp;
			switch (view.getId()) {
				case R.id.dialog_share_token:
					temp = ware.getCrtoken();
					if (TextUtils.isEmpty(temp) || temp.equals("无") || temp.equals("null")) {
						return;
					}
					AppHelper.copyText(this, temp);
					CommonUtils.showToast("淘口令已复制");
					dialog.close();
					break;
				case R.id.dialog_share_link:
					String link = ware.getCrslink();
					if (TextUtils.isEmpty(link)) {
						link = ware.getCrllink();
					}
					if (TextUtils.isEmpty(link)) {
						return;
					}
					AppHelper.copyText(this, link);
					CommonUtils.showToast("链接已复制");
					dialog.close();
					break;
				case R.id.dialog_share_wechat:
					intent = new Intent(this, ShareBaobeiActivity.class);
					intent.putExtra("channel", 0);
					intent.putExtra("bean", JSON.toJSONString(ware));
					startActivity(intent);
					dialog.close();
					break;
				case R.id.dialog_share_qq:
					intent = new Intent(this, ShareBaobeiActivity.class);
					intent.putExtra("channel", 1);
					intent.putExtra("bean", JSON.toJSONString(ware));
					startActivity(intent);
					dialog.close();
					break;
				case R.id.dialog_share_save:
					intent = new Intent(this, ShareBaobeiActivity.class);
					intent.putExtra("channel", 2);
					intent.putExtra("bean", JSON.toJSONString(ware));
					startActivity(intent);
					dialog.close();
					return;
			}
		});
		dialog.open();
	}

	/**
	 * 显示商家信息
	 */
	public final void showSellerInfo(SellerBean seller) {
		// Each evaluation fills the row matching its type ("desc", "serv" or "post"), and other
		// types are ignored. Integer.parseInt throws on a non-numeric level.
		AppHelper.loadRoundImage(this, 5.0F, seller.getShopIcon(), shopIcon);
		shopName.setText(seller.getShopName());
		shopCity.setText("粉丝:" + seller.getFans());
		List<EvalBean> evaluates = seller.getEvaluates();
		if (evaluates != null) {
			for (EvalBean temp : evaluates) {
				if (temp.getType().equals("desc")) {
					descGrade.setText(temp.getScore());
					descLevel.setText(temp.getLevelText());
					setLevelBackground(descLevel, Integer.parseInt(temp.getLevel()));
				} else if (temp.getType().equals("serv")) {
					servGrade.setText(temp.getScore());
					servLevel.setText(temp.getLevelText());
					setLevelBackground(servLevel, Integer.parseInt(temp.getLevel()));
				} else if (temp.getType().equals("post")) {
					postGrade.setText(temp.getScore());
					postLevel.setText(temp.getLevelText());
					setLevelBackground(postLevel, Integer.parseInt(temp.getLevel()));
				}
			}
		}
	}

	/**
	 * 设置Level背景，绿色、金色、红色
	 */
	public final void setLevelBackground(TextView textView, int levelInt) {
		// Level 0 maps to golden and -1 to red; every other value keeps the default green.
		int colorId = R.color.greenc;
		switch (levelInt) {
			case 0:
				colorId = R.color.golden;
				break;
			case -1:
				colorId = R.color.red;
				break;
		}
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(5);
		drawable.setColor(getResources().getColor(colorId));
		textView.setBackground(drawable);
	}

	/**
	 * 打开链接
	 */
	public final void openLink(String url) {
		CommonUtils.openLink(this, url);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closing the repositories here releases the Realms used by initData and the collect
		// transactions.
		if (wareRepository != null) {
			wareRepository.close();
		}
		if (detailRepository != null) {
			detailRepository.close();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Closes any dialog still left open by openPurchase or share when the screen stops.
		closeWaiting();
	}

	@Override
	public void showMoveTop() {
		if (moveTop != null)
			moveTop.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideMoveTop() {
		if (moveTop != null)
			moveTop.setVisibility(View.GONE);
	}

	// 图片轮播适配器
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The count is read from the live list, so replacing smallImages and notifying changes
			// the number of pages.
			return smallImages == null ? 0 : smallImages.size();
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			// Each page object is the ImageView itself, so identity comparison is enough.
			return view == object;
		}

		@Override
		@NonNull
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			ImageView image = new ImageView(getApplicationContext());
			image.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenWidth));
			// A bad position or URL leaves the page blank instead of crashing the pager.
			try {
				String uri = smallImages.get(position);
				if (!TextUtils.isEmpty(uri)) {
					// A URL with no http prefix gets "https:" prepended, and every URL gets a
					// 500x500 size suffix appended before loading.
					if (!uri.startsWith("http"))
						uri = "https:" + uri;
					uri += "_500x500";
					AppHelper.loadImage(getApplicationContext(), uri, image);
				}
			} catch (Exception e) {
			}
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		// Converts the tapped recommendation to a WareBean and opens another DetailActivity with
		// it as the "data" JSON, the format readIntentData parses.
		try {
			if (guessLikeList == null || guessLikeList.size() <= 0)
				return;
			GuessLikeBean bean = guessLikeList.get(position);
			if (bean == null)
				return;
			WareBean ware = GuessLikeBean.parse(bean);
			Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
			intent.putExtra("data", JSON.toJSONString(ware));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public <T extends View> T findView(View view, int id) {
		return view.findViewById(id);
	}

	public ImagePagerAdapter pagerAdapter;

	public static void updateSmallImages(DetailActivity activity, RealmList images) {
		List<String> smallImages = activity.smallImages;
		// Takes the new images only when the current list holds at most one and the new one holds
		// more than one. Resetting the adapter rebuilds the pages, and updateLoopIndicator then
		// starts looping.
		if ((smallImages == null || smallImages.size() <= 1) && images != null && images.size() > 1) {
			activity.smallImages = images.subList(0, images.size());
			activity.pagerAdapter.notifyDataSetChanged();
			activity.loopPager.setAdapter(activity.pagerAdapter);
			activity.updateLoopIndicator();
		}
	}

	public static void openItemLink(DetailActivity activity) {
		// With a coupon, the cllink is opened; without one, the sllink.
		CommonUtils.openLink(activity,
				activity.ware.getCoupon() > 0.0F ? activity.ware.getCllink() : activity.ware.getSllink());
	}

	public static int getScrollY(DetailActivity activity) {
		return activity.scrollY;
	}

	/**
	 * The setters return the value they store.
	 */
	public static int setScrollY(DetailActivity activity, int scrollY) {
		activity.scrollY = scrollY;
		return scrollY;
	}

	public static DetailBean setDetailBean(DetailActivity activity, DetailBean detailBean) {
		activity.detailBean = detailBean;
		return detailBean;
	}

	public static List setImageUrls(DetailActivity activity, List imageUrls) {
		activity.imageUrls = imageUrls;
		return imageUrls;
	}

	public static void showShare(DetailActivity activity, WareBean ware) {
		activity.showShareDialog(ware);
	}

	public static void showSeller(DetailActivity activity, SellerBean seller) {
		activity.showSellerInfo(seller);
	}

	public static void openUrl(DetailActivity activity, String url) {
		activity.openLink(url);
	}

	public static CheckBox getLoadTagBox(DetailActivity activity) {
		return activity.loadTagBox;
	}

	public static List setGuessLikeList(DetailActivity activity, List guessLikeList) {
		activity.guessLikeList = guessLikeList;
		return guessLikeList;
	}

	public static WareBean getWare(DetailActivity activity) {
		return activity.ware;
	}

	public static DetailRepository getDetailRepository(DetailActivity activity) {
		return activity.detailRepository;
	}

	public static TextView getShopName(DetailActivity activity) {
		return activity.shopName;
	}

	public static List getImageUrls(DetailActivity activity) {
		return activity.imageUrls;
	}

	public static ImageAdapter getImageAdapter(DetailActivity activity) {
		return activity.imageAdapter;
	}

	public static List getGuessLikeList(DetailActivity activity) {
		return activity.guessLikeList;
	}

	public static DetailSameAdapter getSameAdapter(DetailActivity activity) {
		return activity.sameAdapter;
	}

	public static BaseRecyclerAdapter getParentAdapter(DetailActivity activity) {
		return activity.parentAdapter;
	}

	public static void dismissWaiting(DetailActivity activity) {
		activity.closeWaiting();
	}

	public static WareRepository getWareRepository(DetailActivity activity) {
		return activity.wareRepository;
	}

	public static View getHeaderView(DetailActivity activity) {
		return activity.headerView;
	}

	public static View getImagesView(DetailActivity activity) {
		return activity.imagesView;
	}

	public static TextView getTitleText(DetailActivity activity) {
		return activity.titleText;
	}

	public static List getSmallImages(DetailActivity activity) {
		return activity.smallImages;
	}

	public static DetailBean getDetailBean(DetailActivity activity) {
		return activity.detailBean;
	}

	public static void refreshDetail(DetailActivity activity) {
		// Unlike onCheckedChanged, this request passes true and routes the result to
		// DetailRefreshCallback.
		AppHelper.requestDetail(activity.ware.getSid(), activity.ware.getMtype(), true,
				new DetailRefreshCallback(activity));
	}

	public final void updateLoopIndicator() {
		// The carousel loops only with at least two images; with one or none, boundary looping is
		// turned off.
		if (smallImages != null && smallImages.size() > 1) {
			loopPager.startLoop();
		} else {
			loopPager.setBoundaryLooping(false);
		}
	}
}
