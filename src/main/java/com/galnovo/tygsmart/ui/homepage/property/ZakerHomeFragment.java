/*
 * A lazily loaded home page that shows a pull-to-refresh list built from a top ads block, a
 * channel tab row, an optional author row for the follow tab, and paged articles with ad slots
 * mixed in. On the first lazy load it wires up the list, draws whatever the page cache already
 * holds, and then calls fetchFeed. fetchFeed requests ads, tabs, the first article page and, for
 * the follow tab, authors in parallel; combineInitialResults stores these in pageCache and the
 * per-tab memory cache before buildHomeList redraws the list. Tab switches go through selectTab,
 * which picks a location lookup, a single-channel fetch, or a redraw from cache, while load-more
 * appends further pages through handlePage. These paths share the current tab index in tabs,
 * memCaches, the list positions topIndex and adsIndex that are recomputed on each rebuild, and the
 * needsRefresh flag. setupListView has to run before any loader, and reloadData enforces this
 * through initialized.
 */
package com.galnovo.tygsmart.ui.homepage.property;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.AdvertJumpController;
import com.galnovo.tygsmart.controller.AreaController;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.model.bean.FillUiData;
import com.galnovo.tygsmart.model.bean.MBlogEmpty;
import com.galnovo.tygsmart.model.bean.MIndexAdsItem;
import com.galnovo.tygsmart.model.bean.MZakerArticle;
import com.galnovo.tygsmart.model.bean.MZakerAuthor;
import com.galnovo.tygsmart.model.bean.MZakerAuthors;
import com.galnovo.tygsmart.model.bean.MZakerTabs;
import com.galnovo.tygsmart.model.bean.SourceList;
import com.galnovo.tygsmart.ui.LazyFragment;
import com.galnovo.tygsmart.ui.adapter.special.AdCallbacks;
import com.galnovo.tygsmart.ui.adapter.special.AdsItemDelegate;
import com.galnovo.tygsmart.ui.adapter.special.ArticleBinderFour;
import com.galnovo.tygsmart.ui.adapter.special.ArticleBinderOne;
import com.galnovo.tygsmart.ui.adapter.special.ArticleBinderThree;
import com.galnovo.tygsmart.ui.adapter.special.ArticleBinderTwo;
import com.galnovo.tygsmart.ui.adapter.special.ArticleItemDelegate;
import com.galnovo.tygsmart.ui.adapter.special.EmptyItemDelegate;
import com.galnovo.tygsmart.ui.adapter.special.FeedPager;
import com.galnovo.tygsmart.ui.adapter.special.FollowItemDelegate;
import com.galnovo.tygsmart.ui.adapter.special.HomeSection;
import com.galnovo.tygsmart.ui.adapter.special.SuperCoreAdapter;
import com.galnovo.tygsmart.ui.adapter.special.TabItemHelper;
import com.galnovo.tygsmart.ui.homepage.MainActivity;
import com.galnovo.tygsmart.ui.message.SearchNewsActivity;
import com.galnovo.tygsmart.ui.registerdoorguard.SelectCommunityActivity_;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.ErrorContinuation;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.cache.CacheFactory;
import com.galnovo.tygsmart.util.cache.impl.ZakerMemCache;
import com.galnovo.tygsmart.util.cache.impl.ZakerPageCache;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ZakerArticlesResponse;
import com.galnovo.tygsmart.uums.response.ZakerAuthorListResponse;
import com.galnovo.tygsmart.uums.response.ZakerTabsResponse;
import com.galnovo.tygsmart.ui.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Receives MainActivity callbacks for tab changes, external refresh, community selection and
 * forwarded blog events, and receives load-more and header-refresh calls from the list through
 * setListViewListener.
 */
@EFragment(R.layout.fragment_h_home_page)
public class ZakerHomeFragment extends LazyFragment implements MainActivity.TabChangeListener, MainActivity.Refreshable, MainActivity.CommunitySelectListener, MainActivity.FragmentEventListener, XListView.LoadMoreListener {
    /**
     * Kept across onCreateView calls so the inflated layout and its list state are reused rather
     * than inflated again.
     */
    View rootView;

    @ViewById(R.id.index_pull_list)
    PullListView pullListView;
    @ViewById(R.id.tv_commodity_name)
    TextView communityName;
    @ViewById(R.id.iv_search)
    ImageView searchIcon;

    @ViewById(R.id.back_pop_btn)
    View backPopButton;

    @ViewById(R.id.zaker_tabs_root)
    LinearLayout tabsRoot;
    @ViewById(R.id.item_zaker_tabs)
    TabLayout tabLayout;

    /**
     * Holds every row of the page; buildHomeList replaces its items and handlePage appends to
     * them.
     */
    private SuperCoreAdapter adapter;
    private HomeSection scrollHelper;
    /**
     * Scrolls the list back to the anchor recorded when the pinned tab bar first became visible.
     */
    private FeedPager listScroller;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Assigned inside the binder chain in setupListView, so it stays null until the first lazy
     * load; the lifecycle methods check for null before pausing or resuming it.
     */
    private AdCallbacks adsHelper;

    /**
     * Created on the first switch to the nearby tab and then reused; onStop stops its location
     * request.
     */
    private AreaController locationHelper;
    private UUMS api = MerchantApp.getInstance().getUums();
    /**
     * Shared page cache that holds ads, tabs, the first page of the recommend tab and authors
     * data; selectTab and buildHomeList fall back to it when the memory cache is empty.
     */
    private ZakerPageCache pageCache = CacheFactory.get(ZakerPageCache.createKey(), ZakerPageCache.class);
    /**
     * One article cache per tab, keyed by tab id, or by tab type when the id is empty;
     * currentMemCache creates entries on demand and reloadData drops them all.
     */
    private HashMap<String, ZakerMemCache> memCaches = new HashMap<>(5);

    /**
     * Guards writes to authorListResponse and updates to its followStatus values, because the
     * follow result and external events can both change the list.
     */
    private Object lock = new Object();
    private ZakerAuthorListResponse authorListResponse;
    /**
     * List position of the tab row, or -1 before any rebuild. With top ads present the ads block
     * sits at 0 and the tabs at 1, so topIndex is 1; without ads it is 0.
     */
    private int topIndex = -1;
    /**
     * Number of ad slots filled since the last buildHomeList; each slot passes the incremented
     * value to pageCache.nextFeedAds.
     */
    private int adsIndex;
    private String searchKeyword;
    private MZakerTabs tabs = new MZakerTabs();
    /**
     * paused is set on the first onPause and is not cleared in this class, so onPause saves
     * pageCache at most once. needsRefresh is set by selectTab and cleared after a full load;
     * while it is set, a failed load redraws from cache and a rebuild scrolls back to the anchor.
     */
    private boolean paused, needsRefresh;


    /**
     * While true, fetchFeed skips the cached ads, tabs and authors and requests all of them from
     * the network.
     */
    private boolean firstLoad = true;

    /**
     * Set at the end of setupListView; reloadData returns early until then because the views and
     * adapter do not exist yet.
     */
    private boolean initialized;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still be attached to the previous container, and Android rejects
        // adding a view that already has a parent, so it is detached first.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_h_home_page, container, false);
        }

        return rootView;
    }

    @Override
    public void onLazyLoad() {
        // Order matters: buildHomeList needs the adapter, listScroller and tabLayout from
        // setupListView, the cached page is drawn at once, and only then does the network reload
        // start.
        setupListView();
        renderHomePage();
        reloadData();
    }

    private void setupListView() {
        searchIcon.setVisibility(View.VISIBLE);
        pullListView.setPullRefreshEnable(true);
        // Load-more stays off until updateFooterState finds that more pages exist.
        pullListView.setPullLoadEnable(false);
        pullListView.setFooterVisible(true);
        pullListView.setRefreshTime(System.currentTimeMillis());
        pullListView.showEmptyView("暂无小区数据");
        pullListView.setListViewListener(this);
        adapter = new SuperCoreAdapter(mContext);
        adapter.getBinders().addBinder(new ArticleBinderTwo())
                .addBinder(new ArticleBinderThree())
                .addBinder(new ArticleBinderFour())
                .addBinder(new ArticleBinderOne())
                .addBinder(new ArticleItemDelegate())
                .addBinder(new TabItemHelper(new TabItemHelper.TabCallback() {
                    @Override
                    public void onTabSelected(int position) {
                        selectTab(position);
                    }

                    @Override
                    public void onTabScrolled(int position) {
                        if (tabLayout != null) {
                            tabLayout.scrollTo(position, 0);
                        }
                    }
                }))
                .addBinder(adsHelper = new AdCallbacks(getActivity()))
                .addBinder(new FollowItemDelegate(this::onFollowRequested))
                .addBinder(new AdsItemDelegate())
                .addBinder(new EmptyItemDelegate());


        pullListView.setAdapter(adapter);
        pullListView.setListViewListener(this);
        scrollHelper = new HomeSection(pullListView, backPopButton);
        listScroller = new FeedPager(pullListView);
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrollHelper.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Pinned tab bar logic. When the first visible row is past the in-list tab row,
                // tabsRoot is shown. For example, with topIndex 1 and firstVisibleItem 2 the bar
                // appears, and at 1 it is hidden again. INVISIBLE keeps its layout space.
                if (topIndex != -1) {
                    if (firstVisibleItem > topIndex) {
                        if (tabsRoot.getVisibility() != View.VISIBLE) {
                            // The anchor is recorded only on the switch from hidden to visible,
                            // not on every scroll event.
                            listScroller.setAnchor(topIndex);
                            tabsRoot.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tabsRoot.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        tabsRoot.setBackgroundColor(Color.WHITE);
        // Set last, so any reloadData call that arrives before this point returns without touching
        // null views.
        initialized = true;
    }

    private void onFollowRequested(boolean isFollow, MZakerAuthor author, FollowItemDelegate.FollowCallback callback) {
        followAuthor(isFollow, author, callback);
    }

    private void renderHomePage() {
        buildHomeList();
    }

    /**
     * Same rebuild as renderHomePage; callers use this name when they redraw from already stored
     * data after a failure or a cache hit.
     */
    private void renderCachedHomePage() {
        buildHomeList();
    }

    /**
     * 可见状态变化时暂停或恢复广告，不可见时保存页面缓存
     * @param isVisibleToUser 可见即为true
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (adsHelper != null) {
            if (!isVisibleToUser) {
                adsHelper.pause();
            } else {
                adsHelper.resume();
            }
        }

        if (pageCache != null && !isVisibleToUser) {
            pageCache.save();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adsHelper != null) {
            adsHelper.resume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The paused flag limits the onPause save to the first pause; setUserVisibleHint still
        // saves each time the page is hidden.
        if (pageCache != null && !paused) {
            paused = true;
            pageCache.save();
        }
        if (adsHelper != null) {
            adsHelper.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 停止定位请求
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    @Click({R.id.tv_commodity_name, R.id.iv_scaner, R.id.iv_search})
    public void onViewClick(View view) {
        switch (view.getId()) {
            // Opens community selection; on return, MainActivity is expected to call
            // onCommunitySelected, which reloads everything.
            case R.id.tv_commodity_name:
                StatisticsController.getInstance().onEvent("2.0-click52", "【活动报名】邀请好友按键点击数");
                startActivity(new Intent(getActivity(), SelectCommunityActivity_.class));
                break;

            case R.id.iv_search:
                SearchNewsActivity.start(mContext);
                StatisticsController.getInstance().onEvent("2.0-click96", "【资讯】“搜索”按钮点击次数");
                break;
            case R.id.iv_scaner:
                StatisticsController.getInstance().onEvent("click10", "【扫一扫】点击数");
                // Scanning is not handled here; an EventBus event is posted for whichever
                // subscriber handles ScanEvent.
                EventBus.getDefault().post(new AppEvents.ScanEvent());
                break;
        }
    }

    @Override
    public void onHeaderRefresh() {
        // sync flow tabs list
        fetchFeed(false, false);
    }

    @Override
    public void onLoadMore() {
        // The next page is the current tab's stored page number plus one. For example, after pages
        // 1 and 2 it requests page 3.
        loadMoreArticles(currentMemCache().getPageNum() + 1);
    }

    @Override
    public void onCommunitySelected() {
        reloadData();
    }

    /**
     * Full reset used on lazy load and on community change. It runs the page cache's pre-save
     * hook, drops every per-tab article cache, refreshes the community label and the ad channel
     * id, then forces a network fetch with a progress dialog.
     */
    private void reloadData() {
        // 视图尚未初始化时不加载
        if (!initialized) {
            return;
        }
        if (pageCache != null) {
            pageCache.onBeforeSaved();
        }
        if (memCaches.size() > 0) {
            memCaches.clear();
        }
        updateCommunityName();
        clearTabCache();
        fetchFeed(true, true);
    }

    private void fetchFeed(boolean showProgress, final boolean forceRefresh) {
        // When offline, the refresh indicator is stopped and nothing is requested; no progress
        // dialog has been shown yet.
        if(!SessionManager.isNetworkAvailable()) {
            pullListView.stopRefresh();
            return;
        }

        if (showProgress) {
            showProgress("正在加载...");
        }
        // combineInitialResults reads tasks by position, so this order is fixed: 0 feed ads, 1 top
        // ads, 2 tabs, 3 first article page, and 4 authors, which is added only for the follow
        // tab.
        final ArrayList<Task> tasks = new ArrayList<>();

        // zaker feed ads
        tasks.add((!firstLoad && pageCache.isTopAdsValid() && !forceRefresh) ? Task.call(ZakerHomeFragment.this::getFeedAdsSource) : api.getAppPalyList("001", UserSession.getAreaId()));
        // zaker top ads
        tasks.add((!firstLoad && pageCache.isTopAdsValid() && !forceRefresh) ? Task.call(ZakerHomeFragment.this::getTopAdsSource) : api.getAppPalyList("003", UserSession.getAreaId()));
        // 标注出顶部广告数据是来自缓存的
        if (pageCache.topAdsResponse != null) {
            // Marks the current top ads objects as cached before new results may replace them.
            // When the cache branch is taken, getTopAdsSource returns these same flagged objects.
            List<SourceList.SourceBean> sourceBeans = pageCache.topAdsResponse.getSourceList();
            if (sourceBeans != null && sourceBeans.size() > 0) {
                for (SourceList.SourceBean sourceBean : sourceBeans) {
                    sourceBean.isCache = true;
                }
            }
        }
        // zaker tabs list
        tasks.add((!firstLoad && pageCache.isTopAdsValid() && !forceRefresh) ? Task.call(ZakerHomeFragment.this::getTabsResponse) : api.getZakerChannels());

        // 默认加载选中tab 的资讯页面
        MZakerTabs.MZakerTab selectTab = tabs.getCurrentTab();
        // The first page of the selected tab is always fetched from the network, whatever the
        // cache state.
        tasks.add(api.getZakerArticleByChannel(1, selectTab.type, selectTab.id));

        // follow tab
        if (selectTab.isFollowTab()) {
            // Authors are reused only after the first load, when not forced, and when the previous
            // response succeeded; otherwise the recommended authors are requested.
            tasks.add((!firstLoad && !forceRefresh && authorListResponse != null && authorListResponse.isSuccess()) ? Task.call(ZakerHomeFragment.this::getFollowAuthors) : api.getZakerRecommandAuthors());
        }

        if (MainActivity.instance != null) {
            MainActivity.instance.fetchH5Gifts();
        }
        // whenAll lets the UI-thread onSuccess step run only if every task succeeds. continueWith
        // runs in both cases, so progress and the refresh indicator are always cleared, and a
        // failed load after a tab switch falls back to the cached page.
        Task.whenAll(tasks)
                .onSuccess(task -> combineInitialResults(tasks, selectTab, task), Task.UI_THREAD_EXECUTOR)
                .continueWith(new ErrorContinuation() {
                    @Override
                    protected void onContinue(Task<Object> task) {
                        // 结束loading
                        if (showProgress) {
                            hidProgress();
                        }
                        // 结束刷新
                        pullListView.stopRefresh();
                        if (needsRefresh && task.isFaulted()) {
                            renderCachedHomePage();
                            needsRefresh = false;
                        }
                    }
                });
    }

    /**
     * Wraps a cached value in Task.call so it fills the same slot in the tasks list as the network
     * request it replaces.
     */
    private SourceList getFeedAdsSource() throws Exception {
        return pageCache.feedAdsResponse;
    }

    private SourceList getTopAdsSource() throws Exception {
        return pageCache.topAdsResponse;
    }

    private ZakerTabsResponse getTabsResponse() throws Exception {
        return pageCache.tabResponse;
    }

    private ZakerAuthorListResponse getFollowAuthors() throws Exception {
        return authorListResponse;
    }

    /**
     * Runs on the UI thread after every task has completed. Any exception from checkTask or a cast
     * faults the chain, so nothing below it runs and the error continuation sees isFaulted.
     */
    private Object combineInitialResults(ArrayList<Task> tasks, MZakerTabs.MZakerTab selectTab, Task task) throws Exception {
        Task feedAdsTask, topAdsTask, tabTask, firstPageTask, followAuthorTask;

        int index = 0;
        feedAdsTask = tasks.get(index++);
        InputValidator.checkTask(feedAdsTask);
        pageCache.feedAdsResponse = (SourceList) feedAdsTask.getResult();

        topAdsTask = tasks.get(index++);
        InputValidator.checkTask(topAdsTask);
        pageCache.topAdsResponse = (SourceList) topAdsTask.getResult();


        tabTask = tasks.get(index++);
        InputValidator.checkTask(tabTask);
        pageCache.tabResponse = (ZakerTabsResponse) tabTask.getResult();


        firstPageTask = tasks.get(index++);
        InputValidator.checkTask(firstPageTask);
        ZakerArticlesResponse articleResponse = (ZakerArticlesResponse) firstPageTask.getResult();
        ZakerMemCache memCache = currentMemCache();
        // The current tab's cache is replaced, not extended, with the first page and its page
        // count.
        memCache.clear();
        memCache.push(articleResponse.list, articleResponse.pageNum, articleResponse.pageCount);
        // 首页数据默认是存储在缓存中的
        if (selectTab.isRecommandTab()) {
            // Only the recommend tab's first page is kept in the page cache, so buildHomeList can
            // fall back to it after memCaches is cleared.
            pageCache.zakersResponse = articleResponse;
        }
        if (selectTab.isFollowTab()) {
            // index is 4 at this point, matching the optional authors task added last in
            // fetchFeed.
            followAuthorTask = tasks.get(index++);
            synchronized (lock) {
                authorListResponse = (ZakerAuthorListResponse) followAuthorTask.getResult();
            }
        }

        // Redraws from the stored results, clears the tab-switch flag and stamps the refresh time
        // shown in the header.
        buildHomeList();
        needsRefresh = false;
        pullListView.setRefreshTime(System.currentTimeMillis());
        return null;
    }

    /**
     * Fetches one more page for the tab that is current when the call is made; the load-more
     * indicator is stopped in every case.
     */
    private void loadMoreArticles(final int pageNum) {
        if(!SessionManager.isNetworkAvailable()) {
            pullListView.stopLoadMore();
            return;
        }

        api.getZakerArticleByChannel(pageNum, tabs.getCurrentTab().type, tabs.getCurrentTab().id)
                .onSuccess(task -> handlePage(pageNum, task), Task.UI_THREAD_EXECUTOR)
                .continueWith(new ErrorContinuation() {
                    @Override
                    protected void onContinue(Task<Object> task) {
                        pullListView.stopLoadMore();
                    }
                });
    }

    private Object handlePage(int pageNum, Task task) throws Exception {
        InputValidator.checkTask(task);
        ZakerArticlesResponse response = (ZakerArticlesResponse) task.getResult();
        // An empty page appends nothing, but the footer is still updated from pageCount. For
        // example, pageNum 3 with pageCount 3 shows no more data.
        if (InputValidator.isNotEmpty(response.list)) {
            currentMemCache().push(response.list, response.pageNum, response.pageCount);
            List<Object> items = new ArrayList<>(response.list.size());
            // The real page number is passed so that ad slots stop after page 4; adsIndex
            // continues from the count reached in buildHomeList.
            appendArticles(pageNum, items, response.list);
            adapter.addItems(items);
        }
        updateFooterState(pageNum, response.pageCount);
        return null;
    }

    /**
     * Loads page 1 of a single channel. The needsRefresh parameter only decides whether the list
     * is redrawn on success and from cache on failure; it does not touch the field of the same
     * name.
     */
    private void fetchChannel(boolean showProgress, boolean needsRefresh, String type, String channelId) {
        if(!SessionManager.isNetworkAvailable()) {
            if (showProgress) {
                hidProgress();
            }
            pullListView.stopLoadMore();
            pullListView.stopRefresh();
            return;
        }

        if (showProgress) {
            showProgress("正在加载...");
        }
        // When offline, any progress dialog is hidden and both list indicators are stopped,
        // because callers may come from a refresh, a tab switch or a follow change.
        api.getZakerArticleByChannel(1, type, channelId)
                .onSuccess(task -> handleRefreshResult(needsRefresh, task), Task.UI_THREAD_EXECUTOR)
                .continueWith(new ErrorContinuation() {
                    @Override
                    protected void onContinue(Task<Object> task) {
                        if (showProgress) {
                            hidProgress();
                        }
                        pullListView.stopRefresh();
                        if (needsRefresh && task.isFaulted()) {
                            renderCachedHomePage();
                        }
                    }
                });
    }

    private Object handleRefreshResult(boolean renderList, Task task) throws Exception {
        InputValidator.checkTask(task);

        ZakerArticlesResponse response  = (ZakerArticlesResponse) task.getResult();
        ZakerMemCache memCache = currentMemCache();
        memCache.clear();
        // The page number is stored as 1 whatever the response reports, so the next load-more asks
        // for page 2.
        memCache.push(response.list, 1, response.pageCount);
        // The needsRefresh field stays as selectTab left it, so the rebuild scrolls back to the
        // anchor when the pinned bar is visible.
        if (renderList) {
            renderCachedHomePage();
        }

        return null;
    }

    /**
     * Central tab switch used by both tab views and by refresh and keyword lookups. It marks a tab
     * change, stores the index and updates the ad channel id before deciding where the data comes
     * from.
     */
    private void selectTab(int position) {

        needsRefresh = true;
        tabs.selectIndex = position;
        clearTabCache();
        // The nearby tab waits for a location result; both success and failure fetch the same
        // channel, so the tab loads even without a location.
        if (tabs.getCurrentTab().isNearByTab()) {
            if (locationHelper == null) {
                locationHelper = new AreaController();
                locationHelper.setLocationCallback(new AreaController.LocationCallback() {
                    @Override
                    public void onLocationFound(double lat, double lon, String address, String province, String city) {
                        MZakerTabs.MZakerTab tab = tabs.getCurrentTab();
                        fetchChannel(true, true, tab.type, tab.id);
                    }

                    @Override
                    public void onLocationFailed(int errCode) {
                        MZakerTabs.MZakerTab tab = tabs.getCurrentTab();
                        fetchChannel(true, true, tab.type, tab.id);
                    }
                });
            }
            showProgress("正在加载...");
            locationHelper.startLocation();
            return;
        }

        // 如果缓存失效重新请求接口
        if (tabs.getCurrentTab().isRecommandTab() && !pageCache.isZakerPageValid()) {
            // The recommend tab goes to the network only when the page cache is invalid. Other
            // tabs go to the network when their memory cache is empty, and the follow tab without
            // usable authors takes the full fetchFeed path so that authors are requested as well.
            MZakerTabs.MZakerTab tab = tabs.getCurrentTab();
            fetchChannel(true, true, tab.type, tab.id);
        } else {
            if (currentMemCache().getCacheDataCount() <= 0) {
                MZakerTabs.MZakerTab tab = tabs.getCurrentTab();
                if (tab.isFollowTab() && (authorListResponse == null || !authorListResponse.isSuccess())) {
                    fetchFeed(true, false);
                } else {
                    fetchChannel(true, true, tab.type, tab.id);
                }
            } else {
                renderCachedHomePage();
            }
        }
    }

    /**
     * Despite its name, this clears no cache: it passes the current tab's id to
     * AdvertJumpController. An empty id is replaced by a fixed id for types "1" and "2"; other
     * types keep their original id, and a null id is not passed on.
     */
    private void clearTabCache() {
        MZakerTabs.MZakerTab selectTab = tabs.getCurrentTab();
        if (selectTab != null) {
            String tabId = selectTab.id;
            if (TextUtils.isEmpty(tabId)) {
                if ("1".equals(selectTab.type)) {
                    tabId = "152384745561c067d3291c4f4936af98";
                } else if ("2".equals(selectTab.type)) {
                    tabId = "152384745561c067d3291c4f4936af99";
                }
            }
            if (tabId != null) {
                AdvertJumpController.getInstance().setChannelId(tabId);
            }
        }
    }

    private void updateCommunityName() {
        // The in-memory session area takes priority; otherwise the stored community name is shown,
        // or an empty label when none was saved.
        if (UserSession.currentArea != null) {
            communityName.setText(UserSession.currentArea.getAreaName());
        } else {
            communityName.setText(PreferenceUtil.getString(getActivity(), "SELECTED_COMMUNITY_NAME", ""));
        }
    }

    private void buildHomeList() {
        LogUtil.d("zaker", "display page one");
        // Both counters restart on every rebuild, so ad numbering and the pinned-tab position
        // always match the new item list.
        adsIndex = 0;
        topIndex = -1;
        List<Object> items = new ArrayList<>(20);

        //add ads section
        if (pageCache.getTopAdsList() != null) {
            MIndexAdsItem adsItem = new MIndexAdsItem();
            adsItem.datas = pageCache.getTopAdsList();
            items.add(adsItem);
            topIndex ++;
        }

        // add tabs section
        if (pageCache.getTabList() != null) {
            // Tabs from the page cache replace the current list; otherwise the tabs held in memory
            // are shown.
            tabs.tabs = pageCache.getTabList();
            tabs.ensureIndex();
            items.add(tabs);
        } else {
            // 使用原始初始化的数据
            items.add(tabs);
        }
        topIndex ++;
        // add follow section
        if (tabs.getCurrentTab().isFollowTab()) {
            if (authorListResponse != null && InputValidator.isNotEmpty(authorListResponse.list)) {
                MZakerAuthors authors = new MZakerAuthors();
                authors.authors = authorListResponse.list;
                items.add(authors);
            }
        }

        // add feeds section
        ZakerMemCache memCache = currentMemCache();
        List<MZakerArticle> articles = memCache.getCache();
        // The recommend tab falls back to the page cache's article list when its memory cache is
        // empty, for example right after reloadData cleared memCaches.
        if (memCache.getCacheDataCount() <= 0 && tabs.getCurrentTab().isRecommandTab()) {
            articles = pageCache.getZakerList();
        }
        if (InputValidator.isNotEmpty(articles)) {
            appendArticles(1, items, articles);
            // When the recommend tab falls back to pageCache, the page count comes from
            // pageCache.zakersResponse, not from the memory cache.
            updateFooterState(1, (memCache.getCacheDataCount() <= 0 && tabs.getCurrentTab().isRecommandTab()) ? pageCache.zakersResponse.pageCount : memCache.getPageCount());
        } else {
            // add empty tips
            items.add(new MBlogEmpty("暂无相关文章", false));
            // With no articles, an empty-state row and padding are shown and the footer is hidden,
            // so load-more cannot fire.
            items.add(FillUiData.PADDING);
            pullListView.hideFooter();
        }

        adapter.setItems(items);
        syncTabs();
        // After a tab switch with the pinned bar showing, the list returns to the anchor so the
        // new tab's articles start just below the bar.
        if (needsRefresh) {
            if (tabsRoot.getVisibility() == View.VISIBLE) {
                listScroller.scrollToAnchor();
            }
        }

        // 根据搜索关键字跳转对应的tab
        selectTabByName();
    }

    /**
     * Mirrors tabs onto the pinned tabLayout. The listener is detached while tabs are rebuilt and
     * selected from code, so those changes do not call selectTab again, and it is attached again
     * at the end.
     */
    private void syncTabs() {
        // 设置tab 选中的监听
        if (tabSelectedListener == null) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tabs != null) {
                        // Ignores selection of the tab that is already current, which also absorbs
                        // echoes from syncing.
                        if (tabs.selectIndex == tab.getPosition()) {
                            return;
                        }
                        selectTab(tab.getPosition());
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        MZakerTabs oldTabs = (MZakerTabs) tabLayout.getTag();
        // tab 内容变化时重新同步
        if (oldTabs == null || !oldTabs.equals(tabs) || (oldTabs.tabs.size() != tabLayout.getTabCount())) {
            LogUtil.d("zaker", "sync flow tabs content");
            oldTabs = new MZakerTabs();
            oldTabs.tabs = tabs.tabs;
            tabLayout.removeAllTabs();
            for (int i=0; i<oldTabs.tabs.size(); i++) {
                MZakerTabs.MZakerTab tab = oldTabs.tabs.get(i);
                TabLayout.Tab tabTemp = tabLayout.newTab().setText(tab.name);
                tabLayout.addTab(tabTemp, i == oldTabs.selectIndex);
            }
            tabLayout.setTag(oldTabs);
            TabItemHelper.applyStyle(tabLayout);
        }

        // The snapshot follows the current index even when the tabs themselves were not rebuilt.
        if (oldTabs.selectIndex != tabs.selectIndex) {
            oldTabs.selectIndex = tabs.selectIndex;
        }

        if (oldTabs.selectIndex != tabLayout.getSelectedTabPosition()) {
            LogUtil.d("zaker", "sync flow tabs position");
            // Selection is corrected only when the visible selection differs from the stored
            // index.
            tabLayout.getTabAt(oldTabs.selectIndex).select();
        }

        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Counting restarts at 0 on each call. Articles are grouped in sections of 15, and in the
     * first 4 sections of pages 1 to 4 a slot is requested after the 3rd, 6th and 9th article. For
     * example, 20 articles on page 1 request slots after indexes 2, 5, 8 and 17. A slot adds a row
     * only when nextFeedAds returns one.
     */
    private void appendArticles(int pageNum, List<Object> items, List<MZakerArticle> articles) {
        // 第4页之后不插广告位了
        final boolean addAds = pageNum <= 4;

        int index = -1;
        int sectionIndex;
        int startIndex;
        int adsItemIndex = -1; // 一个是section起始位置，一个是ad插入位置
        for (MZakerArticle article : articles) {
            items.add(article);
            index++;
            sectionIndex = index / 15;// 十五个一个section
            startIndex = sectionIndex * 15;

            if (addAds && sectionIndex < 4) {
                adsItemIndex = startIndex + 2;
                if (index == adsItemIndex || index == adsItemIndex + 3 || index == adsItemIndex + 6) {// 每个section第3、6、9条后插入广告位
                    adsIndex++;
                    SourceList.SourceBean sourceBean = pageCache.nextFeedAds(adsIndex);
                    if (sourceBean != null) {
                        items.add(sourceBean);
                    }
                }
            }
        }
    }


    /**
     * A load-more footer is enabled only while pages remain. For example, pageNum 2 of pageCount 5
     * enables it, and 5 of 5 marks the end.
     */
    private void updateFooterState(int pageNum, int pageCount) {
        // 添加footer
        if (pageCount > pageNum) {
            pullListView.enableLoadMore();
        } else {
            pullListView.setNoMoreData();
        }
    }

    private ZakerMemCache currentMemCache() {
        MZakerTabs.MZakerTab selectTab = tabs.getCurrentTab();
        // The tab id is the key; tabs without an id share a cache per type.
        String cacheKey = TextUtils.isEmpty(selectTab.id) ? selectTab.type : selectTab.id;
        ZakerMemCache cache = memCaches.get(cacheKey);
        if (cache == null) {
            cache = new ZakerMemCache();
            memCaches.put(cacheKey, cache);
        }

        return cache;
    }

    /**
     * Drops the follow tab's article cache so that the next selectTab finds it empty and loads it
     * again.
     */
    private void clearFollowMemCache() {
        if (InputValidator.isEmpty(tabs.tabs)) {
            return;
        }
        for (MZakerTabs.MZakerTab tab : tabs.tabs) {
            if (tab.isFollowTab()) {
                memCaches.remove(TextUtils.isEmpty(tab.id) ? tab.type : tab.id);
            }
        }
    }

    private void followAuthor(boolean isFollow, MZakerAuthor author, FollowItemDelegate.FollowCallback callback) {
        // A logged-out user gets an immediate false result so the follow button can reset, and is
        // then sent to login.
        if (UserSession.needLogin()) {
            callback.onFollowResult(false);
            UserSession.gotoLogin(mContext);
            return;
        }

        showProgress("正在请求...");
        api.followOrNotAuthor(isFollow, author.id)
                .onSuccess(task -> onFollowResult(isFollow, callback, task), Task.UI_THREAD_EXECUTOR)
                .continueWith(new ErrorContinuation() {
                    @Override
                    protected void onContinue(Task<Object> task) {
                        hidProgress();
                    }

                    // A failed request also reports false to the item callback; the progress
                    // dialog is hidden either way.
                    @Override
                    protected void onFault() {
                        callback.onFollowResult(false);
                    }
                });
    }

    /**
     * After a change the type "1" channel is fetched again and redrawn when the follow tab is
     * current; otherwise the follow tab's cache is dropped so it loads when next selected.
     */
    private Object onFollowResult(boolean isFollow, FollowItemDelegate.FollowCallback callback, Task task) throws Exception {
        InputValidator.checkTask(task);
        ToastUtil.show(isFollow ? "已关注" : "已取消关注");
        // The item is told of success before the follow list is refreshed.
        callback.onFollowResult(true);

        // 刷新订阅
        if (tabs.getCurrentTab().isFollowTab()) {
            fetchChannel(true, true, "1", null);
        } else {
            clearFollowMemCache();
        }
        return null;
    }

    @Override
    public void onTabChanged(String authorId, boolean isFollow) {
        updateAuthorFollow(isFollow, authorId);
    }

    @Override
    public void onDoorGuardEvent(AppEvents.BlogUpdateEvent event) {
        // Type 6 carries a follow change. Types 2 and 7 carry a new count in event.info: type 7
        // sets setPlNum and type 2 sets setThumbsUpNum. Both the page cache and the current tab's
        // cache are updated, because either may hold the article that is shown.
        if (event.type == 6) {
            updateAuthorFollow(event.followOrNot == 1, event.id);
        } else if (event.type == 2 || event.type == 7) {
            MZakerArticle article1 = pageCache.findArticleById(event.id);
            MZakerArticle article2 = currentMemCache().findArticleById(event.id);
            if (article1 == null && article2 == null) {
                return;
            }
            int value = 0;
            try {
                // Text that does not parse leaves the count at 0.
                value = Integer.parseInt(event.info);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (event.type == 7) {
                if (article1 != null) {
                    article1.setPlNum(value);
                }
                if (article2 != null) {
                    article2.setPlNum(value);
                }
            } else  {
                if (article1 != null) {
                    article1.setThumbsUpNum(value);
                }
                if (article2 != null) {
                    article2.setThumbsUpNum(value);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first author with a matching id is updated. The type "1" channel is then fetched
     * again and redrawn when the follow tab is current; otherwise the follow tab's cache is dropped.
     */
    private void updateAuthorFollow(final boolean isFollow, String authorId) {
        synchronized (lock) {
            if (authorListResponse != null && InputValidator.isNotEmpty(authorListResponse.list)) {
                int index = -1, i = 0;
                MZakerAuthor author;
                for (i = 0; i < authorListResponse.list.size(); i++) {
                    author = authorListResponse.list.get(i);
                    if (author.id != null && author.id.equals(authorId)) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    MZakerAuthor oldAuthor = authorListResponse.list.get(index);
                    oldAuthor.followStatus = isFollow ? 1 : 0;
                }
            }
        }
        if (tabs.getCurrentTab().isFollowTab()) {
            // Unlike a follow made on this page, no progress dialog is shown for changes arriving
            // from elsewhere.
            fetchChannel(false, true, "1", null);
        } else {
            clearFollowMemCache();
        }
    }


    @Override
    public void refresh() {
        // Switches to the first tab of type "2" unless it is already selected; it does nothing
        // when no such tab exists or no tabs are loaded.
        if (this.tabs == null || InputValidator.isEmpty(tabs.tabs)) {
            return;
        }

        int i = -1, tabIndex = -1;
        for (MZakerTabs.MZakerTab tab : tabs.tabs) {
            i++;
            if ("2".equals(tab.type)) {
                tabIndex = i;
                break;
            }
        }
        if (tabIndex >= 0) {
            if (tabs.selectIndex == tabIndex) {
                return;
            }

            selectTab(tabIndex);
        }
    }

    /**
     * 根据搜索关键字定位到对应的tab
     */
    public void setSearchKeyword(String kw) {
        // A null keyword is stored as empty, which makes selectTabByName return at once.
        if (TextUtils.isEmpty(kw)) {
            this.searchKeyword = "";
        } else {
            this.searchKeyword = kw;
        }
        selectTabByName();
    }

    public void selectTabByName() {
        // The lookup is skipped while the tab list is empty or has exactly two entries, so a
        // keyword set early stays stored and is tried again at the end of each buildHomeList.
        if (this.tabs == null || InputValidator.isEmpty(tabs.tabs) || (tabs.tabs.size() == 2) ||
                TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        int i = -1, tabIndex = -1;
        for (MZakerTabs.MZakerTab tab : tabs.tabs) {
            i++;
            if (this.searchKeyword.equals(tab.name)) {
                tabIndex = i;
                break;
            }
        }
        // The keyword is cleared after a lookup that finds no match or switches tabs. When the
        // match is already selected, the method returns before clearing it.
        if (tabIndex >= 0) {
            if (tabs.selectIndex == tabIndex) {
                return;
            }

            selectTab(tabIndex);
        }

        searchKeyword = "";
    }

    /**
     * The LazyFragment visibility hooks take no action here; ads are paused and resumed in
     * setUserVisibleHint, onResume and onPause.
     */
    @Override
    public void onVisible() {

    }

    @Override
    public void onFirstInvisible() {

    }

    @Override
    public void onInvisible() {

    }

}
