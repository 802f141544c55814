/*
 * Shows a tab with a cycling advert banner, a header grid for one navigation category and a list
 * of the remaining categories, all inside one pull-to-refresh list. onLazyLoad builds the header,
 * adapters and listeners, fills the views from cached JSON, and then requests fresh navigation and
 * adverts when a community is selected and the user is logged in. Each successful response
 * replaces the shared navModels and adverts lists, is written back to the cache and shows or hides
 * parts of the header. Both request chains end by stopping the refresh indicator. Visibility
 * callbacks start and stop the banner's auto-scroll, and community callbacks run the remote loads
 * again.
 */
package com.galnovo.tygsmart.ui.homepage.property;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.AdvertJumpController;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.model.bean.EnjoyLifeNavigationChildModel;
import com.galnovo.tygsmart.model.bean.EnjoyLifeNavigationModel;
import com.galnovo.tygsmart.ui.LazyFragment;
import com.galnovo.tygsmart.ui.adapter.EnjoyLifeListAdapter;
import com.galnovo.tygsmart.ui.adapter.EnjoyLifeNavItemAdapter;
import com.galnovo.tygsmart.ui.homepage.MainActivity;
import com.galnovo.tygsmart.ui.registerdoorguard.SelectCommunityActivity_;
import com.galnovo.tygsmart.ui.widget.NoScrollGridView;
import com.galnovo.tygsmart.ui.widget.cycleadvertisement.CycleAdvertisementAdapter;
import com.galnovo.tygsmart.ui.widget.cycleadvertisement.CycleAdvertisementPageIndicator;
import com.galnovo.tygsmart.ui.widget.cycleadvertisement.CycleAdvertisementViewPager;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.CacheStore;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.TestDataFactory;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.LifeNavigationListRsp;
import com.galnovo.tygsmart.uums.response.SearchAdvertisesUnit;
import com.galnovo.tygsmart.ui.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Handles clicks on the scanner icon and the community name, taps on the banner, and community
 * changes from MainActivity. It is also registered as the list's load-more listener in onLazyLoad.
 */
@EFragment(R.layout.fragment_h_enjoy_life)
public class EnjoyLifeHFragment extends LazyFragment implements View.OnClickListener, MainActivity.CommunitySelectListener,
        CycleAdvertisementViewPager.OnSingleTouchListener, XListView.LoadMoreListener {

    private final String TAG = getClass().getSimpleName();

    @ViewById(R.id.iv_scaner)
    ImageView scannerIcon;

    @ViewById(R.id.lv_enjoy_life)
    PullListView enjoyLifeList;

    @ViewById(R.id.tv_commodity_name)
    TextView commodityNameView;

    private View rootView;
    private View headerView;

    /**
     * Set at the end of onLazyLoad. onCommunitySelected ignores events until then, because the
     * views and adapters it uses are created there.
     */
    private boolean firstInitDone = false;

    private EnjoyLifeListAdapter listAdapter;

    /**
     * These header views are looked up inside headerView in onLazyLoad and stay null until then.
     * The load and show/hide methods assume they are already set.
     */
    private View headerLayout;
    private View advLayout;
    private NoScrollGridView navGrid;
    private TextView navTitle;
    private CycleAdvertisementViewPager adPager;
    private CycleAdvertisementPageIndicator adIndicator;

    private CycleAdvertisementAdapter adAdapter;
    /**
     * Raw list handed to adAdapter and refilled in place by each advert loader. onSingleTouch
     * casts its entries to SearchAdvertisesBean.
     */
    private List adverts = new ArrayList();

    /**
     * Holds the categories shown as list rows. Each loader takes the first category out for the
     * header grid, so this list holds the rest. listAdapter is built over this same list, which is
     * why loaders change it in place and then call notifyDataSetChanged.
     */
    private List<EnjoyLifeNavigationModel> navModels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the inflated view across recreations, detaching it from its previous parent
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_h_enjoy_life, container, false);
        }
        return rootView;
    }

    @AfterViews
    public void onAfterViews() {
        LogUtil.d(TAG, "--afterViews()--");
    }

    /**
     * Does nothing unless the user is logged in. A successful response is handled on the UI thread
     * and cached whole as JSON. Then navModels is refilled, the first category fills the header
     * title and grid, and that category is removed so the list shows the rest. For example, 4
     * categories give one header grid and 3 list rows. A response that is not successful only
     * shows its reason, leaving the views and the cache unchanged.
     */
    private void loadNavigationRemote() {
        if (!SessionManager.isLoggedIn()) {
            return;
        }
        MerchantApp.getInstance().getApi()
                .lifeNavigationList("1", "9")
                .onSuccess(new Continuation<LifeNavigationListRsp, Void>() {
                    @Override
                    public Void then(Task<LifeNavigationListRsp> task) throws Exception {
                        LifeNavigationListRsp lifeNavigationListRsp = task.getResult();
                        if (lifeNavigationListRsp != null) {
                            if (lifeNavigationListRsp.isSuccess()) {
                                CacheStore.getInstance().put("key_enjoy_life_nav", JsonUtil.toJson(lifeNavigationListRsp));
                                // A null category list leaves the header and rows as they were. An
                                // empty list hides the header and refreshes the list to no rows.
                                if (lifeNavigationListRsp.getNavigationList() != null) {
                                    navModels.clear();
                                    navModels.addAll(lifeNavigationListRsp.getNavigationList());
                                    if (navModels.size() > 0) {
                                        EnjoyLifeNavigationModel navModel = navModels.get(0);
                                        navTitle.setText(navModel.getCategoryName());
                                        EnjoyLifeNavItemAdapter itemAdapter = new EnjoyLifeNavItemAdapter(getActivity());
                                        navGrid.setAdapter(itemAdapter);
                                        itemAdapter.setItems(navModel.getList());
                                        showNavigation();
                                        // The first category is removed only after the header has
                                        // been filled from it, so listAdapter never shows that
                                        // category as a row.
                                        navModels.remove(0);
                                    } else {
                                        hideNavigation();
                                    }
                                    listAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtil.show(lifeNavigationListRsp.getReason());
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation() {
                    @Override
                    public Object then(Task task) throws Exception {
                        // This last continuation runs whatever the outcome of the chain, so the
                        // pull-to-refresh indicator stops after success, a failed request or an
                        // empty result.
                        enjoyLifeList.setRefreshTime(System.currentTimeMillis());
                        enjoyLifeList.stopRefresh();
                        return null;
                    }
                });
    }

    /**
     * Follows the same pattern as loadNavigationRemote: it needs a login, caches successful
     * responses, and toasts the reason on a response that is not successful. It then stops the
     * refresh indicator in every case.
     */
    private void loadAdvertsRemote() {
        if (!SessionManager.isLoggedIn()) {
            return;
        }
        // Adverts are requested for the community id that DialogHelper returns for this context.
        String communityId = DialogHelper.getCommunityId(mContext);
        MerchantApp.getInstance().getApi()
                .getAdvertises("9", communityId)
                .onSuccess(new Continuation<SearchAdvertisesUnit, Void>() {
                    @Override
                    public Void then(Task<SearchAdvertisesUnit> task) throws Exception {
                        SearchAdvertisesUnit searchAdvertisesUnit = task.getResult();
                        if (searchAdvertisesUnit != null) {
                            if (searchAdvertisesUnit.isSuccess()) {
                                CacheStore.getInstance().put("key_enjoy_life_adv", JsonUtil.toJson(searchAdvertisesUnit));
                                if (searchAdvertisesUnit.getAdvertList() != null) {
                                    adverts.clear();
                                    adverts.addAll(searchAdvertisesUnit.getAdvertList());
                                    adAdapter.upgradeDatas(adverts);
                                    // An empty list hides the banner, which also stops
                                    // auto-scroll. A non-empty list shows the banner and restarts
                                    // scrolling. A null list also hides the banner.
                                    if (adverts.size() == 0) {
                                        hideAdvert();
                                    } else {
                                        showAdvert();
                                    }
                                } else {
                                    hideAdvert();
                                }
                            } else {
                                ToastUtil.show(searchAdvertisesUnit.getReason());
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation() {
                    @Override
                    public Object then(Task task) throws Exception {
                        enjoyLifeList.setRefreshTime(System.currentTimeMillis());
                        enjoyLifeList.stopRefresh();
                        return null;
                    }
                });
    }

    /**
     * Rebuilds the banner from the last successful response stored by loadAdvertsRemote. With no
     * cache entry, or if fromJson yields null, the banner is left as it is.
     */
    private void loadCachedAdverts() {
        String advertsCache = CacheStore.getInstance().getString("key_enjoy_life_adv");
        if (advertsCache != null) {
            SearchAdvertisesUnit unit = JsonUtil.fromJson(advertsCache, SearchAdvertisesUnit.class);
            if (unit != null) {
                if (unit.getAdvertList() != null) {
                    adverts.clear();
                    adverts.addAll(unit.getAdvertList());
                    adAdapter.upgradeDatas(adverts);
                    if (adverts.size() == 0) {
                        hideAdvert();
                    } else {
                        showAdvert();
                    }
                } else {
                    hideAdvert();
                }
            }
        }
    }

    /**
     * Applies the same header/list split as loadNavigationRemote, using the cached response, so
     * the screen has content before any request returns.
     */
    private void loadCachedNavigation() {
        String objCached = CacheStore.getInstance().getString("key_enjoy_life_nav");
        LifeNavigationListRsp lifeNavigationListRsp = JsonUtil.fromJson(objCached, LifeNavigationListRsp.class);
        if (lifeNavigationListRsp != null) {
            if (lifeNavigationListRsp.getNavigationList() != null) {
                navModels.clear();
                navModels.addAll(lifeNavigationListRsp.getNavigationList());
                if (navModels.size() > 0) {
                    EnjoyLifeNavigationModel navModel = navModels.get(0);
                    navTitle.setText(navModel.getCategoryName());
                    EnjoyLifeNavItemAdapter itemAdapter = new EnjoyLifeNavItemAdapter(getActivity());
                    navGrid.setAdapter(itemAdapter);
                    itemAdapter.setItems(navModel.getList());
                    navModels.remove(0);
                    showNavigation();
                } else {
                    hideNavigation();
                }
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds 10 categories with TestDataFactory, where category i gets i + 1 children. The header
     * grid shows the first category's single child, and navModels receives the other 9. Unlike the
     * other loaders, it sets no title and shows headerLayout directly.
     */
    private void loadLocalNavigation() {
        List<EnjoyLifeNavigationModel> modelUnits = new ArrayList<>();
        modelUnits.addAll(TestDataFactory.createList(10, EnjoyLifeNavigationModel.class));
        for(int i=0; i<modelUnits.size(); i++) {
            List<EnjoyLifeNavigationChildModel> childItems = TestDataFactory.createList(i + 1, EnjoyLifeNavigationChildModel.class);
            modelUnits.get(i).setList(childItems);
        }
        EnjoyLifeNavigationModel navModel = modelUnits.get(0);
        headerLayout.setVisibility(View.VISIBLE);
        EnjoyLifeNavItemAdapter itemAdapter = new EnjoyLifeNavItemAdapter(getActivity());
        navGrid.setAdapter(itemAdapter);
        itemAdapter.setItems(navModel.getList());
        modelUnits.remove(0);
        navModels.clear();
        navModels.addAll(modelUnits);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Creates three advert beans and gives each a fixed picture address by index. Every index from
     * 2 on takes the last branch. The banner is then shown.
     */
    private void loadLocalAdverts() {
        List<SearchAdvertisesUnit.SearchAdvertisesBean> advertisesBeans = TestDataFactory.createList(3, SearchAdvertisesUnit.SearchAdvertisesBean.class);
        for(int i=0; i<advertisesBeans.size(); i++) {
            SearchAdvertisesUnit.SearchAdvertisesBean advertisesBean = advertisesBeans.get(i);
            if ( i == 0) {
                advertisesBean.setPicAddress("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1504081640&di=ae479739358c06655fec4f6b11984ac4&imgtype=jpg&er=1&src=http%3A%2F%2Fdesk.fd.zol-img.com.cn%2Ft_s960x600c5%2Fg5%2FM00%2F02%2F03%2FChMkJlbKxpOIdcwIAAOKacoaXYsAALHnQEgnDIAA4qB514.jpg");
            } else if( i == 1) {
                advertisesBean.setPicAddress("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1503486947229&di=09c775828ed121ec8d976611b059407e&imgtype=0&src=http%3A%2F%2Fa5.topitme.com%2Fl135%2F1013588415fb6463e1.jpg");
            } else {
                advertisesBean.setPicAddress("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1503488096613&di=8586584a7b9109617d04eb567c7aa163&imgtype=0&src=http%3A%2F%2Fpic1.win4000.com%2Fwallpaper%2Fa%2F5472a7c021ca1.jpg");
            }
        }
        adverts.clear();
        adverts.addAll(advertisesBeans);
        adAdapter.upgradeDatas(adverts);
        showAdvert();
    }

    /**
     * Sets up the list, header, adapters and listeners. It then fills the views from the cache
     * before making any remote request, and sets firstInitDone last.
     */
    @Override
    public void onLazyLoad() {
        LogUtil.d(TAG, "--onFirstInit()--");
        enjoyLifeList.setPullRefreshEnable(true);
        enjoyLifeList.setLoadMoreListener(this);
        enjoyLifeList.setPullLoadEnable(false);
        enjoyLifeList.setAutoLoadEnable(false);
        enjoyLifeList.setAutoLoadEnable(true);
        enjoyLifeList.setRefreshTime(System.currentTimeMillis());
        // The header and footer are inflated and added only while the list has at most one header
        // view, so a repeat call does not add a second copy. In that case the header fields keep
        // the views found on the earlier call.
        if (enjoyLifeList.getHeaderViewsCount() <= 1) {
            headerView = LayoutInflater.from(getActivity()).
                    inflate(R.layout.layout_enjoy_life_header, null);
            headerLayout = headerView.findViewById(R.id.header_enjoy_life_layout);
            advLayout = headerView.findViewById(R.id.rl_adv);
            adPager = (CycleAdvertisementViewPager) headerView.findViewById(R.id.auto_pager);
            adIndicator = (CycleAdvertisementPageIndicator) headerView.findViewById(R.id.indicator);
            navTitle = (TextView) headerView.findViewById(R.id.tv_enjoy_life_title);
            navGrid = (NoScrollGridView) headerView.findViewById(R.id.gv_enjoy_life);
            View footerView = LayoutInflater.from(getActivity()).
                    inflate(R.layout.layout_enjoy_life_footer, null);
            enjoyLifeList.addHeaderView(headerView);
            enjoyLifeList.addFooterView(footerView);
        }

        // The adapters are created after the header views exist, because the loaders below write
        // into both the adapters and the header views.
        listAdapter = new EnjoyLifeListAdapter(getActivity(), navModels);
        enjoyLifeList.setAdapter(listAdapter);

        // This ties adAdapter and adIndicator to adPager. startAds and stopAds treat a non-null
        // adPager as the sign that this setup has run.
        adAdapter = new CycleAdvertisementAdapter(mContext, adverts);
        adPager.setAdapter(adAdapter);
        adIndicator.setViewPager(adPager);
        adPager.setOnSingleTouchListener(this);

        scannerIcon.setOnClickListener(this);
        commodityNameView.setOnClickListener(this);

        // Cached content is applied first. The remote loads below replace it only when they
        // succeed.
        loadCachedNavigation();
        loadCachedAdverts();

        // check community
        if (UserSession.selectedCommunity !=null){
            commodityNameView.setText(UserSession.selectedCommunity.getAreaName());
            loadNavigationRemote();
            loadAdvertsRemote();
        } else {
            // Without a selected community, no remote request is made. The name falls back to the
            // one stored in preferences, or to an empty string.
            commodityNameView.setText(PreferenceUtil.getString(getActivity(), "SELECTED_COMMUNITY_NAME",""));
        }

        firstInitDone = true;
    }

    @Override
    public void onFirstInvisible() {
    }

    @Override
    public void onVisible() {
        LogUtil.d(TAG, "-- onLazyResume() --");
        // The banner auto-scrolls only while the tab is visible.
        startAds();
    }

    @Override
    public void onInvisible() {
        LogUtil.d(TAG, "--onLazyPause()--");
        stopAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops auto-scroll so the pager does not keep advancing after the fragment is destroyed.
        stopAds();
    }

    /**
     * Maps the pager's current position to an index into adverts, records the click, and opens
     * that advert. It returns early when there are no adverts.
     */
    @Override
    public void onSingleTouch() {
        if (adverts == null || adverts.isEmpty()) {
            return;
        }
        int currentPos = adPager.getCurrentItem();
        LogUtil.d(TAG, "current Item:" + currentPos + " size:" + adAdapter.getDatasCount());

        // The cyclic pager has padding pages at both ends; map them back to real positions
        if (currentPos <= 0) {
            // With 3 adverts, pager position 0 maps to 3 and position 4 maps to 1. Positions 1 to
            // 3 pass through unchanged, and currentPos - 1 is the list index used below.
            currentPos = adAdapter.getDatasCount();
        } else if (currentPos > adAdapter.getDatasCount()) {
            currentPos = 1;
        }
        // The click is recorded only when the index lies within adverts and the entry is non-null.
        // openAdvert is called in every case that reaches this point.
        if (adverts != null && adverts.size() > currentPos - 1) {
            SearchAdvertisesUnit.SearchAdvertisesBean item = (SearchAdvertisesUnit.SearchAdvertisesBean) adverts.get(currentPos - 1);
            if (item != null) {
                AdvertJumpController.getInstance().recordAdvertClick(mContext, "9", item.getId(), item.getTitle());
            }
        }
        DialogHelper.openAdvert(TAG, mContext, adverts, currentPos - 1, "&appBannerType=3");
    }

    /**
     * Scrolling is stopped before the banner is hidden, so a hidden banner does not keep
     * advancing.
     */
    private void hideAdvert() {
        stopAds();
        advLayout.setVisibility(View.GONE);
    }

    private void hideNavigation() {
        headerLayout.setVisibility(View.GONE);
    }

    private void showAdvert() {
        startAds();
        advLayout.setVisibility(View.VISIBLE);
    }

    private void showNavigation() {
        headerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * adPager is null until onLazyLoad runs, so visibility callbacks before that do nothing. The
     * indicator is refreshed each time scrolling starts.
     */
    private void startAds() {
        if (adPager != null) {
            adPager.startAutoScroll();
            adIndicator.reflash();
        }
    }



    private void stopAds() {
        if (adPager != null) {
            adPager.stopAutoScroll();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch first sends a tracking event, then acts.
        int id = v.getId();
        if (id == R.id.tv_commodity_name) {
            StatisticsController.getInstance().trackEvent("2.0-click53", "【活动报名】邀请好友按键点击数");
            Intent intent = new Intent(getActivity(), SelectCommunityActivity_.class);
            startActivity(intent);
        } else if (id == R.id.iv_scaner) {
            StatisticsController.getInstance().trackEvent("click10", "【扫一扫】点击数");
            // No scan is started here. The event is posted on the default EventBus for whichever
            // subscriber handles it.
            EventBus.getDefault().post(new AppEvents.ScanEvent());
        }
    }

    @Override
    public void onCommunitySelected() {
        LogUtil.log("jdoe", "收到更新区域名字");
        // Before the first lazy load, the event is ignored. onLazyLoad reads the selected
        // community itself when it runs.
        if(firstInitDone){
            commodityNameView.setText(UserSession.selectedCommunity.getAreaName());
            loadNavigationRemote();
            loadAdvertsRemote();
        }
    }

    @Override
    public void onCommunityUpdated() {
        // Reloads only when a community is selected. The displayed area name is not changed here.
        if(UserSession.selectedCommunity == null){ return; }
        loadNavigationRemote();
        loadAdvertsRemote();
    }

    /**
     * Does nothing, so the views keep whatever was last loaded.
     */
    @Override
    public void onCommunityCleared() {

    }
}
