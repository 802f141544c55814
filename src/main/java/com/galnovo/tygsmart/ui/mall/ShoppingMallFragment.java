/*
 * Shows the mall home tab: a pull-to-refresh goods list topped by a header with an auto-scrolling
 * banner, a five-column life-navigation grid and four region icons, plus scan, search, cart and
 * community controls. It is the view side of a presenter created in onAttach; the presenter
 * fetches data and calls back into the show/hide/append methods here. Views are built lazily:
 * onLazyLoad sets the initialized flag, builds views and loads, and later reloads (refresh,
 * community change, login) go through loadData, which does nothing until then. Visibility changes
 * start and stop both the presenter and banner auto-play.
 */
package com.galnovo.tygsmart.ui.mall;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.contract.mall.ShoppingMallContract;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.datasource.MallDataSource;
import com.galnovo.tygsmart.datasource.model.RecommendRegionRsp;
import com.galnovo.tygsmart.model.bean.EnjoyLifeNavigationModel;
import com.galnovo.tygsmart.model.bean.SourceList;
import com.galnovo.tygsmart.presenter.mall.ShoppingMallPresenter;
import com.galnovo.tygsmart.ui.LazyFragment;
import com.galnovo.tygsmart.ui.adapter.special.AdsAdapter;
import com.galnovo.tygsmart.ui.adapter.special.BackToTopHelper;
import com.galnovo.tygsmart.ui.adapter.special.MallGoodsBinder;
import com.galnovo.tygsmart.ui.adapter.special.MallHeaderBinder;
import com.galnovo.tygsmart.ui.adapter.special.MallRecommendBinder;
import com.galnovo.tygsmart.ui.adapter.special.SourceClickHandler;
import com.galnovo.tygsmart.ui.adapter.special.SuperCoreAdapter;
import com.galnovo.tygsmart.ui.homepage.MainActivity;
import com.galnovo.tygsmart.ui.homepage.property.SearchActivity_;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.ui.myproperty.AdvertContentInfoActivity;
import com.galnovo.tygsmart.ui.registerdoorguard.SelectCommunityActivity_;
import com.galnovo.tygsmart.ui.widget.AutoViewPager;
import com.galnovo.tygsmart.ui.widget.cycleadvertisement.AdsPosition;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.DebouncedClickListener;
import com.galnovo.tygsmart.util.DensityUtil;
import com.galnovo.tygsmart.util.ImageLoaderHelper;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.ScreenUtil;
import com.galnovo.tygsmart.util.AppEvents.ScanEvent;
import com.galnovo.tygsmart.widget.NoScrollGridLayoutManager;
import com.galnovo.tygsmart.widget.brick.QUIViewPagerAdapter;
import com.galnovo.tygsmart.ui.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Besides the presenter's view contract, it listens to list scroll and load events and to
 * community-selection and login callbacks from the main activity, and each of these ends in a
 * reload or a paging request.
 */
public class ShoppingMallFragment extends LazyFragment
        implements View.OnClickListener, ShoppingMallContract.MallView, MainActivity.CommunitySelectListener,
        MainActivity.LoginSuccessListener, XListView.LoadMoreListener {

    private View headerView;
    /**
     * the scan button, the shopping cart button and the search button
     */
    private ImageView scanButton, cartButton, searchButton;
    private TextView cartNumText;
    private TextView communityNameText;
    private PullListView listView;
    private ShoppingMallContract.Presenter presenter;
    private SuperCoreAdapter superCoreAdapter;
    /**
     * Set only by onLazyLoad; until then loadData returns at once, so community or login callbacks
     * that arrive early cannot touch views that do not exist yet.
     */
    private boolean initialized;
    /**
     * Kept across view recreation so onCreateView can hand back the same inflated tree instead of
     * inflating again.
     */
    private View rootView;

    /**
     * region navi
     */
    private ImageView regionIcon1, regionIcon2, regionIcon3, regionIcon4;
    private View backToTopButton;
    private BackToTopHelper backToTopHelper;

    /**
     * banner
     */
    private View bannerLayout;
    private AutoViewPager bannerPager;
    private QUIViewPagerAdapter bannerAdapter;
    private TextView indicatorText;

    private View indicatorBackground;

    /**
     * life navigation
     */
    private View lifeNavigationLayout;
    private RecyclerView navigationRecyclerView;
    private LifeNaviAdapter lifeNaviAdapter;

    /**
     * Banner height as a fraction of screen width; on a 1080 px wide screen the banner gets
     * (int)(0.3188406 × 1080) = 344 px.
     */
    private static final float bannerHeightRatio = 0.3188406F;
    /**
     * Region icon height as a fraction of screen width; on a 1080 px screen that is
     * (int)(0.22544283 × 1080) = 243 px.
     */
    private static final float regionIconHeightRatio = 0.22544283F;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // A view can have only one parent, so a reused rootView is detached from its old container
        // before the framework attaches it again.
        if (rootView != null) {
            ViewGroup parentView = (ViewGroup) rootView.getParent();
            if (parentView != null) {
                parentView.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_h_shopping_mall, container, false);
        }
        return rootView;
    }


    /**
     * Binds the toolbar and list, then builds the header and adapters; called once from
     * onLazyLoad, after rootView exists.
     */
    private void initViews() {
        listView = (PullListView) rootView.findViewById(R.id.lv_shopping_mall);
        scanButton = (ImageView) rootView.findViewById(R.id.iv_scaner);
        communityNameText = (TextView) rootView.findViewById(R.id.tv_commodity_name);
        cartButton = (ImageView) rootView.findViewById(R.id.iv_shopping_car);
        backToTopButton = rootView.findViewById(R.id.back_pop_btn);
        searchButton = (ImageView) rootView.findViewById(R.id.iv_search);
        cartNumText = (TextView) rootView.findViewById(R.id.tv_shopping_car_num);

        scanButton.setOnClickListener(this);
        cartButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        communityNameText.setOnClickListener(this);

        //setting list view
        listView.setPullRefreshEnable(true);
        listView.setLoadMoreListener(this);
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(false);
        listView.setPullLoadEnable(true);
        listView.setRefreshTime(System.currentTimeMillis());

        // The shop header is inflated and added only while the list holds at most one header view,
        // so a repeat call does not stack a second copy on top.
        if (listView.getHeaderViewsCount() <= 1) {

            headerView = LayoutInflater.from(mContext).inflate(R.layout.header_shopping_mall_layout, null);
            bannerLayout = headerView.findViewById(R.id.layout_banner);
            LinearLayout.LayoutParams bannerLayoutParams = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
            // Sizes the banner from screen width (see bannerHeightRatio) so it keeps the same
            // proportion on every screen.
            bannerLayoutParams.height = (int) (bannerHeightRatio * ScreenUtil.getScreenWidth());
            bannerLayout.setLayoutParams(bannerLayoutParams);
            bannerPager = (AutoViewPager) headerView.findViewById(R.id.shopping_mall_banner_vp);
            bannerAdapter = new QUIViewPagerAdapter(getActivity(), true);
            bannerAdapter.getAdapterRegistry().register(new AdsAdapter(AdsPosition.MALL_BANNER, getActivity()));
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.setClipToPadding(false);
            bannerPager.setOffscreenPageLimit(1);
            bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateIndicator(position);
                    // The tag records the last selected page; showBanners reads it back so that
                    // reloading the data does not jump the pager back to the start.
                    bannerPager.setTag(position);
                    // Exposure is reported only when there is data, because getItem on an empty
                    // adapter has nothing to return.
                    if (bannerAdapter.getDataCount() > 0) {
                        SourceClickHandler.reportShown((SourceList.SourceBean) bannerAdapter.getItem(position));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The auto-play callback covers the single-banner case, where showBanners turns
            // auto-play off and no page change may be reported for that banner.
            bannerPager.setAutoPlayListener(ShoppingMallFragment.this::trackSingleBanner);

            //banner indicator
            indicatorText = (TextView) headerView.findViewById(R.id.index_ads_indicator);
            indicatorBackground = headerView.findViewById(R.id.index_ads_indicator_bg);

            //生活导航
            lifeNavigationLayout = headerView.findViewById(R.id.layout_lifenavigation);
            navigationRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_navigation);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            navigationRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                // Seven dp on all four sides of every cell, so two neighbouring items end up 14 dp
                // apart.
                int itemOffset = DensityUtil.dip2px(mContext, 7);

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.left = itemOffset;
                    outRect.right = itemOffset;
                    outRect.bottom = itemOffset;
                    outRect.top = itemOffset;
                }
            });
            // This grid manager with five columns is the one the recycler actually uses.
            navigationRecyclerView.setLayoutManager(new NoScrollGridLayoutManager(mContext, 5));

            //region navi
            regionIcon1 = (ImageView) headerView.findViewById(R.id.iv_regionsort1_icon);
            regionIcon2 = (ImageView) headerView.findViewById(R.id.iv_regionsort2_icon);
            regionIcon3 = (ImageView) headerView.findViewById(R.id.iv_regionsort3_icon);
            regionIcon4 = (ImageView) headerView.findViewById(R.id.iv_regionsort4_icon);

            LinearLayout.LayoutParams regionIconParams = (LinearLayout.LayoutParams) regionIcon1.getLayoutParams();
            regionIconParams.height = (int) (regionIconHeightRatio * ScreenUtil.getScreenWidth());
            regionIcon1.setLayoutParams(regionIconParams);

            // Inserting the header this way puts it above the goods rows, so it scrolls with the
            // list.
            listView.addHeaderView(headerView);
        }

        //navigation and list view adapters
        lifeNaviAdapter = new LifeNaviAdapter(mContext);
        navigationRecyclerView.setAdapter(lifeNaviAdapter);
        // The same list adapter takes header, goods and recommend rows; the binders registered
        // here turn the mixed items the presenter sends into rows.
        superCoreAdapter = new SuperCoreAdapter(mContext);
        superCoreAdapter.getBinders()
                .add(new MallHeaderBinder()).add(new MallGoodsBinder())
                .add(new MallRecommendBinder());
        listView.setAdapter(superCoreAdapter);

        backToTopHelper = new BackToTopHelper(listView, backToTopButton);
        backToTopHelper.setEnabled(true).attach();
    }


    /**
     * Reports exposure of the only banner when the callback gives false and the adapter holds
     * exactly one item.
     */
    private void trackSingleBanner(boolean auto2Play) {

        if (auto2Play == false && bannerAdapter.getDataCount() == 1) {
            SourceClickHandler.reportShown((SourceList.SourceBean) bannerAdapter.getItem(0));
        }
    }

    /**
     * Text is "current/total"; the pager index runs past the data size for looping, so it is
     * reduced by the data count. Example: 3 banners at index 3073 gives 3073 % 3 + 1 = 2, shown as
     * "2/3".
     */
    private void updateIndicator(int position) {
        indicatorText.setText(String.format("%d/%d",
                (bannerAdapter != null) ? position % bannerAdapter.getDataCount() + 1 : position + 1,
                bannerAdapter != null ? bannerAdapter.getDataCount() : 0));
        if (indicatorBackground != null) {
            // Each page change spins the indicator background a quarter turn (0 to 90 degrees)
            // over 300 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(indicatorBackground, "rotation", 0f, 90f);
            animator.setDuration(300).start();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created on attach, so it exists before any lazy-load or visibility
        // callback uses it.
        presenter = new ShoppingMallPresenter(this, new MallDataSource(this));
    }

    @Override
    public void onLazyLoad() {
        initialized = true;
        initViews();
        loadData(true);
    }

    /**
     * needAdapter is passed through to the presenter: true only on the first lazy load, false on
     * refresh, community change and login.
     */
    private void loadData(boolean needAdapter) {
        if (!initialized) {
            return;
        }
        // The community name is refreshed before each load so the header matches the community the
        // data is being fetched for.
        refreshCommunityName();
        presenter.loadData(needAdapter);
    }

    @Override
    public void onVisible() {
        presenter.start();
        if (bannerPager != null) bannerPager.startAutoPlay();
    }

    @Override
    public void onInvisible() {
        presenter.stop();
        if (bannerPager != null) bannerPager.stopAutoPlay();
    }


    @Override
    public void onRefreshTask() {
        // Pull-to-refresh reloads without needAdapter and then restarts the presenter.
        loadData(false);
        presenter.start();
    }

    @Override
    public void onRefreshComplete() {
        // This list callback is forwarded to the presenter as a request for the next page of
        // goods.
        presenter.loadMore();
    }

    @Override
    public void showLoading() {
        showProgress("正在加载...");
    }

    @Override
    public void hideLoading() {
        hidProgress();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showBanners(List<SourceList.SourceBean> models) {
        bannerLayout.setVisibility(View.VISIBLE);
        bannerAdapter.getDataSource().setData(models);
        // With no saved tag the pager starts at data count × 1024, a multiple of the count, so it
        // lands on the first banner: 3 banners gives 3072, and 3072 % 3 + 1 = 1, shown as "1/3".
        int tag = (bannerPager.getTag() != null) ? (int) bannerPager.getTag() : bannerAdapter.getDataCount() * 1024;
        bannerPager.setCurrentItem(tag);
        updateIndicator(tag);
        // Auto-play and looping are turned on only when there are two or more banners.
        bannerPager.setAutoPlayEnabled(bannerAdapter.getDataCount() > 1);
        bannerPager.setLoopEnabled(bannerAdapter.getDataCount() > 1);
    }

    @Override
    public void hideBanners() {
        bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed(String errorMsg) {

    }

    @Override
    public void onStopLoad() {

    }

    @Override
    public void showGoods(List<Object> items) {
        superCoreAdapter.setItems(items);
    }

    @Override
    public void clearGoods() {
        // Empties the adapter's own list in place and sets it back, so the adapter redraws with no
        // rows; when isEmpty reports the list empty, nothing is done.
        List<Object> items = superCoreAdapter.getItems();
        if (!InputValidator.isEmpty(items)) {
            items.clear();
            superCoreAdapter.setItems(items);
        }
    }

    @Override
    public void onFirstInvisible() {

    }

    @Override
    public void openAdvertContent(String mallUrl) {
        // Opens the advert page with a null second argument and an empty title, so only the URL is
        // passed on.
        AdvertContentInfoActivity.start(mContext, null, "", mallUrl);
    }

    @Override
    public void openWebPage(String pageTitle, String url) {
        // Same page as openWebPageNoTitle except for the SHOW_SEARCHBTN flag; the other passes 0
        // in that position.
        WebActivity2.skipToWebActivity2(mContext, pageTitle, url, WebActivity2.SHOW_SEARCHBTN, null, WebActivity2.SKIP_NULL);
    }

    @Override
    public void openWebPageNoTitle(String pageTitle, String url) {
        WebActivity2.skipToWebActivity2(mContext, pageTitle, url, 0, null, WebActivity2.SKIP_NULL);
    }

    @Override
    public void stopRefresh() {
        listView.stopRefresh();
    }

    @Override
    public void stopLoadMore() {
        listView.endLoadMore();
    }

    @Override
    public void showRegionIcon1(RecommendRegionRsp.RecommendRegionListBean model) {
        bindRegionIcon(regionIcon1, model);
    }

    @Override
    public void showRegionIcon2(RecommendRegionRsp.RecommendRegionListBean model) {
        bindRegionIcon(regionIcon2, model);
    }

    @Override
    public void showRegionIcon3(RecommendRegionRsp.RecommendRegionListBean model) {
        bindRegionIcon(regionIcon3, model);
    }

    @Override
    public void showRegionIcon4(RecommendRegionRsp.RecommendRegionListBean model) {
        bindRegionIcon(regionIcon4, model);
    }

    /**
     * Loads the image and routes taps to the presenter with the bound bean; the debounced listener
     * drops rapid repeat taps.
     */
    private void bindRegionIcon(ImageView imageView, RecommendRegionRsp.RecommendRegionListBean bean) {
        ImageLoaderHelper.with(mContext).display(imageView, bean.getRecommendImgUrl());
        // Setting a click listener makes the view clickable again, which undoes hideRegionIcon's
        // setClickable(false) when data comes back.
        imageView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                presenter.onRegionClick(bean);
            }
        });
    }

    @Override
    public void hideRegionIcon1() {
        hideRegionIcon(regionIcon1);
    }

    @Override
    public void hideRegionIcon2() {
        hideRegionIcon(regionIcon2);
    }

    @Override
    public void hideRegionIcon3() {
        hideRegionIcon(regionIcon3);
    }

    @Override
    public void hideRegionIcon4() {
        hideRegionIcon(regionIcon4);
    }

    /**
     * An icon with no data shows a placeholder and is made non-clickable; its old listener stays
     * but no longer fires.
     */
    private void hideRegionIcon(ImageView imageView) {
        imageView.setClickable(false);
        imageView.setImageResource(R.drawable.pictures_no);
    }

    @Override
    public void showLifeNavigation(EnjoyLifeNavigationModel model) {
        lifeNavigationLayout.setVisibility(View.VISIBLE);
        // The grid's items come straight from the model's list.
        lifeNaviAdapter.setItems(model.getList());
    }

    @Override
    public void hideLifeNavigation() {
        lifeNavigationLayout.setVisibility(View.GONE);
    }

    @Override
    public void appendGoods(List<Object> items) {
        // A silent refresh is started before the new page is added to the end of the existing
        // rows.
        listView.startSilentRefresh();
        superCoreAdapter.addItems(items);
    }

    @Override
    public void startLoadMore() {
        listView.startLoadMore();
    }

    @Override
    public void endLoadMore() {
        listView.endLoadMore();
    }

    @Override
    public void hideCartNum() {
        cartNumText.setVisibility(View.GONE);
    }

    @Override
    public void showCartNum(String cartItemsNumber) {
        // The count is shown exactly as the presenter formats it; hideCartNum hides the badge
        // instead of showing zero.
        cartNumText.setVisibility(View.VISIBLE);
        cartNumText.setText(cartItemsNumber);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_scaner:
                StatisticsController.getInstance().onEvent("click10", "【扫一扫】点击数");
                // The scan button posts a ScanEvent on the default EventBus instead of starting a
                // scanner here, so a subscriber elsewhere handles scanning.
                EventBus.getDefault().post(new ScanEvent());
                break;
            case R.id.iv_search:
                intent = new Intent(getActivity(), SearchActivity_.class);
                startActivity(intent);
                break;
            case R.id.iv_shopping_car:  ///购物车
                StatisticsController.getInstance().onEvent("2.0-click91", "【商城页】购物车按钮点击次数");
                // The cart needs a login: signed-out users go to the login screen, and the others
                // open the cart web page.
                if (UserSession.isNotLoggedIn()) {
                    Intent loginIntent = new Intent(mContext, LoginActivity_.class);
                    startActivity(loginIntent);
                } else {
                    WebActivity2.skipToWebActivity2(mContext, "购物车",
                            "html5/supermarket/shoppingcart.htm", WebActivity2.EDIT_FINISH, null, WebActivity2.SKIP_MALL_URL);
                }
                break;
            case R.id.tv_commodity_name:
                intent = new Intent(getActivity(), SelectCommunityActivity_.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Changing community reloads the page content, but only after the lazy load has run.
     */
    @Override
    public void onCommunitySelected() {
        loadData(false);
    }

    @Override
    public void onLoginSuccess() {
        loadData(false);
    }

    /**
     * Uses the in-memory selected community if there is one, else the name saved in preferences,
     * and an empty string when neither exists.
     */
    private void refreshCommunityName() {
        if (UserSession.selectedCommunity != null) {
            communityNameText.setText(UserSession.selectedCommunity.getAreaName());
        } else {
            communityNameText.setText(PreferenceUtil.getString(getActivity(), "SELECTED_COMMUNITY_NAME", ""));
        }
    }
}
