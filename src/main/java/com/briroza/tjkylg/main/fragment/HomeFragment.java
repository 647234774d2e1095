/*
 * Builds the home screen: a fixed header (status bar spacer, search bar, two guide buttons) above
 * one vertically scrolling list whose rows are header views and a category ViewPager at the
 * bottom. Sizes are worked out in initSizes, then applyLayoutParams styles the fixed header and
 * calls initHeaders, which inflates every row and wires the list, tabs and pager together. Banner,
 * search-hint, home and hot-ware data are requested over HTTP, and callback objects receive this
 * fragment. Those callbacks, and the listeners built from it, reach its fields through the static
 * get/set helpers at the end. A pull to refresh repeats the same requests, at most once every
 * three seconds.
 */
package com.briroza.tjkylg.main.fragment;

import shared.common.core.support.utils.AppHelper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briroza.core.CoreApplication;
import com.briroza.core.bean.BannerBean;
import com.briroza.core.bean.WareBean;
import com.briroza.core.model.Category;
import com.briroza.core.util.AppUtils;
import com.briroza.core.view.adsorbent.ParentRecyclerView;
import com.briroza.core.view.adsorbent.SingleAdsorbentListener;
import com.briroza.core.view.adsortbent.BasePagerAdapter;
import com.briroza.core.view.adsortbent.BaseRecyclerAdapter;
import com.briroza.core.view.recycler.EasyRefreshLayout;
import com.briroza.core.view.slider.CircleIndicator;
import com.briroza.core.view.slider.LoopViewPager;
import base.coupon.core.widget.IconSpan;
import com.briroza.im.R;
import com.briroza.tjkylg.main.activity.BannerListActivity;
import com.briroza.tjkylg.main.activity.DetailActivity;
import com.briroza.tjkylg.main.activity.H5PageActivity;
import com.briroza.tjkylg.main.activity.SearchActivity;
import com.briroza.tjkylg.main.adapter.HorizontalAdapter;
import com.briroza.tjkylg.main.adapter.SectionAdapter;
import com.google.android.material.tabs.TabLayout;
import com.uis.groupadapter.GroupAdapter;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as its own click handler for the search bar and both guide buttons, as the page-change
 * listener of the category ViewPager, and as the refresh listener of the pull-down layout.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener, EasyRefreshLayout.RefreshListener {
    /**
     * Index of the category page last reported by onPageSelected; onRefresh uses it to pick both
     * the page fragment and its id in assortIds, so it always lies in 0..2.
     */
    public int currentPage = 0;
    /**
     * 搜索栏高度
     */
    public int searchBarHeight;
    /**
     * 间隔大小
     */
    public int gap;
    /**
     * tab条高度
     */
    public int tabBarHeight;
    /**
     * 下拉刷新
     */
    public EasyRefreshLayout mRefreshLayout;
    /**
     * 状态栏高度
     */
    public int statusBarHeight;
    /**
     * 头部高度
     */
    public int headerHeight;
    /**
     * 最近一次刷新时间
     */
    public long lastRefreshTime;
    /**
     * 搜索栏，点击搜索
     */
    public TextView searchBar;
    /**
     * 搜索框提示词
     */
    public String searchHint;
    /**
     * 赚钱攻略
     */
    public TextView zqgl;
    /**
     * 省钱攻略
     */
    public TextView sqgl;
    /**
     * 背景图
     */
    public ImageView mainBg;
    /**
     * 头部布局容器
     */
    public LinearLayout mainHeaderLayout;
    /**
     * 显示滚动列表
     */
    public RelativeLayout mainListLayout;
    /**
     * 列表滚动
     */
    public ParentRecyclerView mRecyclerView;
    /**
     * 状态栏占位视图
     */
    public View placeHolder;
    /**
     * TabLayout的宽度和高度
     */
    public int tabWidth, tabHeight;
    /**
     * 标签栏容器
     */
    public RelativeLayout tabContainer;
    /**
     * 标签栏
     */
    public TabLayout tabLayout;
    /**
     * 分类页的ViewPager
     */
    public ViewPager viewPager;
    /**
     * fragment的链表
     */
    public List<Fragment> pageFragments;
    /**
     * 标签名链表
     */
    public List<String> pageTitles;
    /**
     * 标签名（资源）
     */
    public String[] assortTitles;
    /**
     * 分类id数组
     */
    public int[] assortIds;
    /**
     * headerView链表
     */
    public List<View> headerViews;
    /**
     * 轮播图容器高度
     */
    public int bannerHeight;

    // 轮播图，栏目列表，热销列表
    public List<BannerBean> banners, sections;
    public List<WareBean> hotWares;
    // 轮播图的图片地址
    public List<String> bannerUrls;
    // 分类
    public List<Category> categories;
    /**
     * 轮播图view
     */
    public LoopViewPager bannerPager;
    /**
     * 轮播图指示器
     */
    public CircleIndicator bannerIndicator;
    /**
     * 中间栏目
     */
    public SectionAdapter sectionAdapter;
    public RecyclerView sectionRecycler;
    /**
     * 热销商品
     */
    public HorizontalAdapter hotAdapter;
    public RecyclerView hotRecycler;

    /**
     * 轮播专用Adapter
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Every banner page is a new ImageView of screenWidth by bannerHeight; destroyItem
            // removes it again, so pages are not reused.
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, bannerHeight));
            if (bannerUrls != null) {
                String url = bannerUrls.get(position);
                // Only a url ending in "gif" goes through the animated Glide path, which leaves no
                // padding so the animation spans the full width.
                if (url.endsWith("gif")) {
                    // 设置gif图片
                    Glide
                            .with(getContext())
                            .asGif().load(url)
                            .apply(CoreApplication.getInstance().getImageOptions(-1, -1).toRequestOptions())
                            .into(imageView);
                    imageView.setPadding(0, 0, 0, 0);
                } else {
                    AppHelper.loadImage(getContext(), url, imageView);
                    // Still images get horizontal padding of a fifth of unitSize on each side,
                    // e.g. 28 px each when unitSize is 144.
                    imageView.setPadding(unitSize / 5, 0, unitSize / 5, 0);
                }
            }

            container.addView(imageView);
            // Every page shares the same imageClickListener rather than getting one per position.
            imageView.setOnClickListener(imageClickListener);
            // The page object is the view itself, which is why isViewFromObject can compare by
            // identity.
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // With no urls yet the pager reports zero pages and stays empty until initBanner runs
            // with data.
            return bannerUrls == null ? 0 : bannerUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        long now = System.currentTimeMillis();
        // lastRefreshTime starts at 0, so the first pull always passes; later, a pull at 11,500 ms
        // after one finished at 10,000 ms is only 1,500 ms apart and is rejected. An accepted pull
        // also reloads the current category page, casting it to HomePageFragment, the only type
        // initHeaders puts in pageFragments.
        if (now - lastRefreshTime >= 3000) {
            loadSearchTags();
            AppHelper.loadHomeData(new HomeDataCallback(this));
            loadBanners();
            AppHelper.loadWares(14, -1, 0, 0, 1, 500, new WareListCallback(this));
            ((HomePageFragment) pageFragments.get(currentPage)).refreshData(assortIds[currentPage]);
        } else {
            // finishRefreshing stamps the time even here, so each rejected pull restarts the
            // three-second window.
            finishRefreshing();
        }
    }

    @Override
    public void initSizes() {
        super.initSizes();
        statusBarHeight = AppUtils.getStatusBarHeight(getContext());
        headerHeight = unitSize;
        // With a screen 1920 px high the gap is 160 px; it is subtracted from the category pager's
        // height in initHeaders.
        gap = screenHeight / 12;
        tabBarHeight = unitSize;
        // With screenWidth 1080 and unitSize 144: tabWidth 864, tabHeight 86 (86.4 truncated),
        // searchBarHeight 100 (100.8 truncated).
        tabWidth = (int) (screenWidth * 0.8);
        tabHeight = (int) (tabBarHeight * 0.6);
        searchBarHeight = (int) (headerHeight * 0.7);

        categories = Arrays.asList(Category.getAll());

        // 加载搜索框提示信息
        loadSearchTags();
        // The banner and hot-ware requests start here and are repeated by every accepted refresh.
        loadBanners();
        AppHelper.loadWares(14, -1, 0, 0, 1, 500, new WareListCallback(this));

        Bundle bundle = getArguments();
        // parseKeys is what fills assortTitles and assortIds, which initHeaders needs; newInstance
        // always sets arguments, so a fragment built through it reaches this branch.
        if (bundle != null) {
            String keys = bundle.getString("keys", "");
            parseKeys(keys);
        }
    }

    /**
     * 初始化列表头部
     */
    public void initHeaders() {
        // Requires parseKeys to have run: three titles and three ids, paired by index with the
        // page fragments made below.
        pageTitles = Arrays.asList(assortTitles);
        // 生成fragment
        pageFragments = new ArrayList<>();
        // Page i shows category assortIds[i] under tab title pageTitles[i].
        for (int assortId : assortIds) {
            pageFragments.add(HomePageFragment.newInstance(assortId));
        }
        // 各个header的view
        headerViews = new ArrayList<>();

        // 创建轮播图view
        {
            // Rows appear in the list in the order they are added to headerViews: banner, type
            // buttons, hot wares, sections, tab container, then the category pager.
            View bannerView = this.getLayoutInflater().inflate(R.layout.fragment_layout_home_header_typeb, null);
            headerViews.add(bannerView);
            // 设置大小
            bannerHeight = (int) (unitSize * 2.5);
            // The banner row is 2.5 units tall, e.g. 360 px when unitSize is 144.
            bannerView
                    .setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, bannerHeight));
            bannerPager = bannerView.findViewById(R.id.home_header_banner_viewpager);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    screenWidth, bannerHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            bannerPager.setLayoutParams(layoutParams);
            bannerIndicator = bannerView
                    .findViewById(R.id.home_header_banner_indicator);

            // Requested once the banner views exist; onRefresh issues the same request again.
            AppHelper.loadHomeData(new HomeDataCallback(this));
        }

        // 创建按钮view
        {
            View typeView = this.getLayoutInflater().inflate(R.layout.fragment_layout_home_header_typea, null);
            headerViews.add(typeView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A quarter unit of margin above and below the button row, e.g. 36 px.
            int margin = unitSize / 4;
            layoutParams.setMargins(0, margin, 0, margin);
            typeView.setLayoutParams(layoutParams);
            setupTypeButton(typeView
                    .findViewById(R.id.home_header_typea));
            setupTypeButton(typeView
                    .findViewById(R.id.home_header_typeb));
            setupTypeButton(typeView
                    .findViewById(R.id.home_header_typec));
            setupTypeButton(typeView
                    .findViewById(R.id.home_header_typed));
        }


        // 热销商品
        {
            // 创建布局
            View typeView = this.getLayoutInflater().inflate(R.layout.fragment_layout_home_header_typed, null);
            headerViews.add(typeView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = unitSize / 4;
            layoutParams.setMargins(margin, 0, margin, 0);
            typeView.setLayoutParams(layoutParams);
            // 标题
            TextView hotTitle = typeView
                    .findViewById(R.id.home_my_horiz_recycler_title);
            hotTitle.setText(getString(R.string.home_hot_title));
            // 设置标题图标
            Drawable icon = getResources().getDrawable(R.mipmap.ic_hot);
            // setCompoundDrawables draws a drawable at the bounds already set on it, so the icon
            // must be sized first, here a third of a unit square.
            int iconHeight = unitSize / 3;
            icon.setBounds(0, 0, iconHeight, iconHeight);
            hotTitle.setCompoundDrawables(icon, null, null, null);
            hotTitle.setCompoundDrawablePadding(5);

            hotRecycler = typeView.findViewById(R.id.home_my_horiz_recycler);
            LinearLayoutManager horizonManager = new LinearLayoutManager(
                    getContext());
            horizonManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            hotRecycler.setLayoutManager(horizonManager);
            hotRecycler.setNestedScrollingEnabled(true);
            // hotWares is only assigned through setHotWares, so the adapter starts with whatever
            // the field holds at this moment, which may still be null.
            hotAdapter = new HorizontalAdapter(
                    R.layout.fragment_layout_home_horiz_item, hotWares);
            hotAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            // Items fade in only on their first appearance, not each time they scroll back into
            // view.
            hotAdapter.isFirstOnly(true);
            hotAdapter.setOnItemChildClickListener(hotClickListener);
            hotAdapter.setHeaderAndEmpty(false);
            hotAdapter.setEnableLoadMore(false);
            hotRecycler.setAdapter(hotAdapter);
        }

        // 栏目内容
        {
            View sectionView = this.getLayoutInflater().inflate(R.layout.fragment_layout_home_header_typec, null);
            headerViews.add(sectionView);
            sectionRecycler = sectionView
                    .findViewById(R.id.home_header_section_recycler);
            // Sections are laid out two per row.
            sectionRecycler.setLayoutManager(new GridLayoutManager(
                    getContext(), 2));
            sectionRecycler.setNestedScrollingEnabled(true);
            sectionAdapter = new SectionAdapter(R.layout.fragment_layout_home_section_item,
                    sections);
            sectionAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            sectionAdapter.isFirstOnly(true);
            sectionAdapter.setOnItemChildClickListener(sectionItemClickListener);
            sectionAdapter.setHeaderAndEmpty(false);
            sectionAdapter.setEnableLoadMore(false);
            sectionRecycler.setAdapter(sectionAdapter);
        }

        // 标签栏容器
        {
            // The tab strip is built in code: a full-width row one unit tall, with the TabLayout
            // 80% of the screen wide and centered by gravity.
            tabContainer = new RelativeLayout(getContext());
            headerViews.add(tabContainer);
            tabContainer
                    .setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabBarHeight));
            tabContainer.setGravity(Gravity.CENTER);
            tabLayout = (TabLayout) getLayoutInflater().inflate(
                    R.layout.fragment_layout_home_pin, null);
            tabContainer.addView(tabLayout,
                    new RelativeLayout.LayoutParams(tabWidth, tabHeight));
        }

        // 创建viewpager
        {
            ViewPager pageView = (ViewPager) this.getLayoutInflater().inflate(R.layout.fragment_layout_home_vp, null);
            viewPager = pageView;
            headerViews.add(pageView);
            // The pager fills what is left below the fixed parts, e.g. 1920 - 72 - 144 - 160 - 144
            // = 1400 px.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight
                    - statusBarHeight - headerHeight - gap - tabBarHeight);
            pageView.setLayoutParams(params);
            // 设置adapter
            BasePagerAdapter pagerAdapter = new BasePagerAdapter(
                    getChildFragmentManager(), pageTitles, pageFragments);
            pageView.setAdapter(pagerAdapter);
            pageView.setCurrentItem(0);
            pagerAdapter.notifyDataSetChanged();
            // Registering this fragment keeps currentPage in step with the visible category for
            // onRefresh.
            pageView.addOnPageChangeListener(this);

            // tabLayout
            tabLayout.setupWithViewPager(pageView);
        }

        // 设置recyclerview
        GroupAdapter recyclerAdapter = new BaseRecyclerAdapter(
                headerViews);
        recyclerAdapter.setCacheSize(10);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(recyclerAdapter);
        mRecyclerView.setEnableConflict(true);
        mRecyclerView.setEnableParentChain(false);
        mRecyclerView.setEnableChildChain(true);
        // scrollListener is created in a field initializer with this fragment, before any view
        // exists.
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 加载搜索框提示
     */
    public final void loadSearchTags() {
        // A form POST with no parameters; SearchTagCallback handles the reply.
        new PostFormBuilder().url("https://api.shop.example/api/v1/shops/searchTag").build()
                .execute(new SearchTagCallback(this));
    }

    /**
     * 加载banner图片
     */
    public final void loadBanners() {
        // The banner request sends the rid from AppUtils.getRid as its only parameter.
        new PostFormBuilder()
                .url("https://api.shop.example/api/v1/activitys/banners2").addParams(
                        "rid", AppUtils.getRid())
                .build().execute(new BannerCallback(this));
    }

    /**
     * 点击按钮
     *
     * @param view 点击的view
     */
    @Override
    public void onClick(View view) {
        // Only the three ids handled below do anything; any other view id falls through with no
        // effect.
        switch (view.getId()) {
            case R.id.home_search_view: {
                // 打开搜索界面
                Intent intent = new Intent(getActivity(),
                        SearchActivity.class);
                startActivity(intent);
                AppHelper.reportEvent(0, "");
            }
            break;
            case R.id.home_header_zqgl: {
                // The page link is the decrypted base with the current time in milliseconds
                // appended, so each open produces a different url.
                String linkBase = AppHelper.decrypt("d9hYeoDeeZYnSBVpSb4O8uYEb+gaUKHjvBkQuUNMhHc");
                long now = System.currentTimeMillis();
                String link = linkBase + now;
                AppUtils.openWebPage(
                        getContext(), H5PageActivity.class, "赚钱攻略", link, true);
            }
            break;
            case R.id.home_header_sqgl: {
                // The savings guide url comes from AppUtils as is, and this click reports event 1
                // where the search click reports event 0.
                String link = AppUtils.getSaveGuideUrl();
                AppUtils.openWebPage(
                        getContext(), H5PageActivity.class, "省钱攻略", link, true);
                AppHelper.reportEvent(1, "");
            }
            break;
        }

    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_layout_home;
    }

    @Override
    public void bindViews(View view) {
        mRefreshLayout = view.findViewById(R.id.home_refresh);
        searchBar = view.findViewById(R.id.home_search_view);
        zqgl = view.findViewById(R.id.home_header_zqgl);
        sqgl = view.findViewById(R.id.home_header_sqgl);
        mainBg = view.findViewById(R.id.home_main_bg);
        mainHeaderLayout = view.findViewById(R.id.home_header_layout);
        mainListLayout = view.findViewById(R.id.home_list_layout);
        mRecyclerView = view.findViewById(R.id.home_recycler);
        placeHolder = view.findViewById(R.id.home_placeholder);
    }

    /**
     * 刷新相关的设置
     */
    @Override
    public void initRefreshLayout() {
        mRefreshLayout.setEnablePullToRefresh(true);
        mRefreshLayout.addRefreshListener(this);
    }

    /**
     * 调整各个布局的大小
     */
    @Override
    public void applyLayoutParams() {
        // The background image is half as tall as it is wide, e.g. 1080 x 540.
        mainBg.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth / 2));
        mainBg.setBackgroundColor(Color.WHITE);
        // 状态栏
        placeHolder.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
        // 搜索栏界面布局布局
        mainHeaderLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        // 搜索栏布局
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (int) (screenWidth * 0.6), searchBarHeight);
        lp.setMargins(0, 0, 0, 10);
        searchBar.setLayoutParams(lp);
        int color = getResources().getColor(R.color.bgcolor);
        GradientDrawable drawable = new GradientDrawable();
        // A corner radius at least half the bar's height gives fully rounded ends.
        drawable.setCornerRadius(searchBarHeight);
        drawable.setColor(color);
        searchBar.setBackground(drawable);
        searchBar.setOnClickListener(this);
        // Default hint until replaced through setSearchHint and redrawn with refreshSearchBar.
        searchHint = "复制宝贝标题搜索";
        updateSearchBar();
        // 赚钱攻略布局
        int imgSize = screenWidth / 15;
        Drawable imgZqgl = getResources().getDrawable(R.mipmap.ic_zqgl);
        imgZqgl.setBounds(0, 0, imgSize, imgSize);
        zqgl.setCompoundDrawables(null, imgZqgl, null, null);
        zqgl.setText("赚钱攻略");
        zqgl.setOnClickListener(this);
        // 省钱攻略布局
        Drawable imgSqgl = getResources().getDrawable(R.mipmap.ic_sqgl);
        imgSqgl.setBounds(0, 0, imgSize, imgSize);
        sqgl.setCompoundDrawables(null, imgSqgl, null, null);
        sqgl.setText("省钱攻略");
        // initHeaders must come last here, since it reads sizes from initSizes and mRecyclerView
        // from bindViews.
        sqgl.setOnClickListener(this);
        // 列表布局
        mainListLayout.setBackgroundColor(Color.WHITE);
        // 初始化列表头部
        initHeaders();
    }

    /**
     * 结束刷新动画
     */
    public void finishRefreshing() {
        // The null check covers a call that arrives before bindViews has run.
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isRefreshing())
                // 关闭刷新动画
                mRefreshLayout.finishRefresh();
        }
        // The time is stamped whether or not an animation was running, which is what drives the
        // three-second throttle in onRefresh.
        this.lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * 更新搜索栏
     */
    public final void updateSearchBar() {
        // The six characters of "[icon]" are covered by the image span below, and the two spaces
        // separate the icon from the hint text.
        SpannableString spanText = new SpannableString("[icon]  " + searchHint);
        Drawable icon = getResources().getDrawable(R.mipmap.search_gray);
        icon.setBounds(0, 0, unitSize / 3, unitSize / 3);
        IconSpan imgSpan = new IconSpan(icon,
                DynamicDrawableSpan.ALIGN_BASELINE);
        // 图片占位符为“[icon]”
        spanText.setSpan(imgSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        searchBar.setText(spanText);
    }

    /**
     * tab和列表的监听
     */
    public SingleAdsorbentListener scrollListener = new HomeScrollListener(
            this);

    // Fragment的静态构造方法
    public static HomeFragment newInstance(String keys, String data) {
        // initSizes reads the keys entry back to choose the category ids.
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keys", keys);
        bundle.putString("data", data);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    // 分类按钮点击的监听器
    public View.OnClickListener tabClickListener = new TypeClickListener(this);

    // 上方轮播图点击
    public View.OnClickListener imageClickListener = new BannerImageClickListener(this);
    // 中间栏目的点击监听
    public BaseQuickAdapter.OnItemChildClickListener sectionItemClickListener = new SectionItemClickListener(
            this);
    // 热销商品的点击
    public BaseQuickAdapter.OnItemChildClickListener hotClickListener = new HotItemClickListener(this);

    /**
     * 初始化头部样式
     *
     * @param typeButton 分类按钮
     */
    public final void setupTypeButton(TextView typeButton) {
        // The defaults match the first button, so an id outside the four cases gets type 0 and its
        // text and icon.
        int type = 0;
        int text = R.string.home_type_a;
        int img = R.mipmap.main_type_a;
        switch (typeButton.getId()) {
            case R.id.home_header_typea:
                type = 0;
                text = R.string.home_type_a;
                img = R.mipmap.main_type_a;
                break;
            case R.id.home_header_typeb:
                type = 1;
                text = R.string.home_type_b;
                img = R.mipmap.main_type_b;
                break;
            case R.id.home_header_typec:
                type = 2;
                text = R.string.home_type_c;
                img = R.mipmap.main_type_c;
                break;
            case R.id.home_header_typed:
                type = 3;
                text = R.string.home_type_d;
                img = R.mipmap.main_type_d;
                break;
        }
        Drawable imgs = getResources().getDrawable(img);
        imgs.setBounds(0, 0, (int) (unitSize * 0.9), (int) (unitSize * 0.9));
        typeButton.setCompoundDrawables(null, imgs, null, null);
        typeButton.setCompoundDrawablePadding(10);
        typeButton.setText(getString(text));
        // All four buttons share tabClickListener; the tag holding 0..3 is what tells them apart.
        typeButton.setTag(type);
        typeButton.setOnClickListener(tabClickListener);
    }

    /**
     * banner的点击链接
     */
    public final void onBannerClick(BannerBean banner) {
        // The click is reported before any of the early returns below, so aborted clicks are
        // counted too, as are types other than 0 to 3, which open nothing.
        int bannerType = banner.getBtype();
        // 根据不同的类型取得的点击方式不同
        // type=0打开链接，type=1转到相应的商品详情，type=2转到相应的栏目列表，type=3打开链接
        AppHelper.reportClick(getContext(), bannerType);
        switch (bannerType) {
            case 0:
                // 打开外部链接
                AppUtils.openLink(getContext(),
                        banner.getLinks());
                break;
            case 1:
                // 打开商品详情
                String wareJson = banner.getShops();
                // The shops field must hold JSON for a WareBean; it is parsed and serialized again
                // into the "data" extra, and an empty field or a null parse result opens nothing.
                if (TextUtils.isEmpty(wareJson))
                    return;
                WareBean ware = JSON.parseObject(wareJson,
                        WareBean.class);
                if (ware == null)
                    return;
                Intent intent = new Intent(getContext(),
                        DetailActivity.class);
                intent.putExtra("data", JSON.toJSONString(ware));
                startActivity(intent);
                break;
            case 2:
                // 打开栏目相关界面
                intent = new Intent(getContext(),
                        BannerListActivity.class);
                // links must hold a decimal section id here, e.g. "12" becomes the int extra 12;
                // Integer.parseInt throws for anything else.
                intent.putExtra("section", Integer.parseInt(banner.getLinks()));
                intent.putExtra("title", banner.getBname());
                startActivity(intent);
                break;
            case 3:
                // 打开链接
                String link = banner.getLinks();
                // Type 3 skips an empty link, while type 0 passes links to openLink without that
                // check.
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                AppUtils.openLink(getContext(), link);
                break;
        }
    }

    /**
     * 宝贝点击
     *
     * @param ware 点击的宝贝
     */
    public final void openWareDetail(WareBean ware) {
        // 打开宝贝详情
        if (ware != null) {
            // A null ware opens nothing but is still reported below with code 30.
            Intent intent = new Intent(getActivity(),
                    DetailActivity.class);
            intent.putExtra("data", JSON.toJSONString(ware));
            // The request code goes both into the extras and into startActivityForResult, and
            // onActivityResult does nothing with the result.
            int reqCode = 2019;
            intent.putExtra("reqcode", reqCode);
            startActivityForResult(intent, reqCode);
        }
        AppHelper.reportClick(getContext(), 30);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 解析分类id，为空或无法解析时使用默认值
     *
     * @param keys 以逗号分隔的分类id
     */
    public void parseKeys(String keys) {
        // Titles are always these three resource strings, matching the three ids produced below.
        assortTitles = new String[]{
                getResources().getString(R.string.home_assort_a),
                getResources().getString(R.string.home_assort_b),
                getResources().getString(R.string.home_assort_c),};

        try {
            if (!TextUtils.isEmpty(keys)) {
                // Only the first three ids are used: "7,8,9,10" gives {7,8,9}. "7,8" runs out of
                // entries at i = 2 and "7,x,9" fails to parse, and both fall back to the defaults,
                // replacing any ids already written.
                String idsArray[] = keys.split(",");
                assortIds = new int[3];
                for (int i = 0; i < 3; ++i) {
                    assortIds[i] = Integer.parseInt(idsArray[i]);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for empty keys or any parse failure.
        assortIds = new int[]{1500, 1501, 1502};
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public static void initBanner(HomeFragment fragment) {

        // Nothing happens until bannerUrls has been set, so calling this with no data leaves the
        // pager empty.
        if (fragment.bannerUrls != null) {
            // 设置adapter（轮播图）
            fragment.bannerPager.setAdapter(fragment.new ImagePagerAdapter());
            // A new adapter is set on each call, so fresh urls replace the old pages.
            fragment.bannerPager.setBoundaryCaching(true);
            // 轮播控制和指示器
            if (fragment.bannerUrls.size() > 1) {
                // 设置提示点（如果尺寸大于1）
                fragment.bannerIndicator.setViewPager(fragment.bannerPager);
                // 启动轮播
                fragment.bannerPager.startAutoScroll();
            } else {
                // 禁用循环
                fragment.bannerPager.setBoundaryLooping(false);
                // With a single image, looping and auto-scroll are switched off and the indicator
                // is never bound.
                fragment.bannerPager.stopAutoScroll();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 结束计时统计
        MobclickAgent.onPageEnd("HomeFragment");
        // bannerPager is null until initHeaders has run, hence the check.
        if (bannerPager != null)
            bannerPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 开启计时
        MobclickAgent.onPageStart("HomeFragment");
        // The condition matches initBanner, so auto-scroll resumes only when there is more than
        // one banner.
        if (bannerUrls != null && bannerUrls.size() > 1)
            bannerPager.startAutoScroll();
    }

    /**
     * The static helpers below read or replace fields of the given instance; each setter returns
     * the value it stored, and the list setters take raw List types.
     */
    public static String setSearchHint(HomeFragment instance, String searchHint) {
        instance.searchHint = searchHint;
        return searchHint;
    }

    /**
     * Needed after setSearchHint, since changing the field alone does not redraw the bar.
     */
    public static void refreshSearchBar(HomeFragment instance) {
        instance.updateSearchBar();
    }

    public static RelativeLayout getTabContainer(HomeFragment instance) {
        return instance.tabContainer;
    }

    public static TabLayout getTabLayout(HomeFragment instance) {
        return instance.tabLayout;
    }

    public static String getSearchHint(HomeFragment instance) {
        return instance.searchHint;
    }

    public static List setBannerUrls(HomeFragment homeFragment, List urls) {
        homeFragment.bannerUrls = urls;
        return urls;
    }

    public static List getBannerUrls(HomeFragment instance) {
        return instance.bannerUrls;
    }

    public static List setBanners(HomeFragment instance, List newBanners) {
        instance.banners = newBanners;
        return newBanners;
    }

    public static List getBanners(HomeFragment instance) {
        return instance.banners;
    }

    public static LoopViewPager getBannerPager(HomeFragment instance) {
        return instance.bannerPager;
    }

    public static int getBannerHeight(HomeFragment instance) {
        return instance.bannerHeight;
    }

    public static List setSections(HomeFragment instance, List newSections) {
        instance.sections = newSections;
        return newSections;
    }

    public static List getSections(HomeFragment instance) {
        return instance.sections;
    }

    public static View.OnClickListener getImageClickListener(HomeFragment instance) {
        return instance.imageClickListener;
    }

    /**
     * Runs the same type-based banner navigation as onBannerClick for the given bean.
     */
    public static void clickBanner(HomeFragment instance, BannerBean bannerBean) {
        instance.onBannerClick(bannerBean);
    }

    public static List setHotWares(HomeFragment instance, List newHotWares) {
        instance.hotWares = newHotWares;
        return newHotWares;
    }

    public static List getHotWares(HomeFragment instance) {
        return instance.hotWares;
    }

    public static List getCategories(HomeFragment instance) {
        return instance.categories;
    }

    public static SectionAdapter getSectionAdapter(HomeFragment instance) {
        return instance.sectionAdapter;
    }

    /**
     * Opens the detail page for the ware, or only reports the click when it is null.
     */
    public static void clickWare(HomeFragment instance, WareBean wareBean) {
        instance.openWareDetail(wareBean);
    }

    public static HorizontalAdapter getHotAdapter(HomeFragment instance) {
        return instance.hotAdapter;
    }

    public static int getTabWidth(HomeFragment instance) {
        return instance.tabWidth;
    }

    public static int getTabHeight(HomeFragment instance) {
        return instance.tabHeight;
    }
}
