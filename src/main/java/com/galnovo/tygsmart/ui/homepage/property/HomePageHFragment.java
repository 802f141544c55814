/*
 * Drives the app's home screen: a banner list of top ads sits above an embedded web page, and a
 * second layout holds a feed of ads, activities, articles, circles and posts. After the first lazy
 * load it shows cached ads, then fetches play lists (and, in feed mode, the other sections) in
 * parallel with Bolts tasks, stores each response in LifePageCache, and flattens that cache into
 * adapter rows in buildHomeList. pageMode, set by switchPageMode, picks the visible layout, which
 * requests are made and which adapter receives the rows. The WebView loads a URL that carries the
 * banner height and screen width, receives the API token through JavaScript, and calls back
 * through a "contact" bridge; links to other origins open in external apps. Likes, deletions and
 * comment counts on posts update both caches and travel over EventBus, and a Handler message pair
 * allows only one like request at a time.
 */
package com.galnovo.tygsmart.ui.homepage.property;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.model.bean.EnjoyLifeNavigationChildModel;
import com.galnovo.tygsmart.model.bean.EnjoyLifeNavigationModel;
import com.galnovo.tygsmart.model.bean.FillUiData;
import com.galnovo.tygsmart.model.bean.MBlog;
import com.galnovo.tygsmart.model.bean.MBlogEmpty;
import com.galnovo.tygsmart.model.bean.MHotZakerItem;
import com.galnovo.tygsmart.model.bean.MIndexActivityItem;
import com.galnovo.tygsmart.model.bean.MIndexAdsItem;
import com.galnovo.tygsmart.model.bean.MIndexCircle;
import com.galnovo.tygsmart.model.bean.MLifeServiceList;
import com.galnovo.tygsmart.model.bean.MLifeServicePages;
import com.galnovo.tygsmart.model.bean.SourceList;
import com.galnovo.tygsmart.ui.LazyFragment;
import com.galnovo.tygsmart.ui.adapter.special.AdCallbacks;
import com.galnovo.tygsmart.ui.adapter.special.FeedPager;
import com.galnovo.tygsmart.ui.adapter.special.HomeSection;
import com.galnovo.tygsmart.ui.adapter.special.OnceCirclePanel;
import com.galnovo.tygsmart.ui.adapter.special.SuperCoreAdapter;
import com.galnovo.tygsmart.ui.homepage.MainActivity;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.ui.personalcenter.tyg.NoAdTipActivity;
import com.galnovo.tygsmart.ui.registerdoorguard.SelectCommunityActivity_;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.ErrorContinuation;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.ScreenUtil;
import com.galnovo.tygsmart.util.WebViewUtil;
import com.galnovo.tygsmart.util.cache.CacheFactory;
import com.galnovo.tygsmart.util.cache.impl.BlogMemCache;
import com.galnovo.tygsmart.util.cache.impl.LifePageCache;
import com.galnovo.tygsmart.util.router.PageRouter;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.IndexCircleResp;
import com.galnovo.tygsmart.uums.response.LifeNavigationListRsp;
import com.galnovo.tygsmart.uums.response.MBlogListResp;
import com.galnovo.tygsmart.uums.response.ResponseJson;
import com.galnovo.tygsmart.uums.response.SubjectListResp;
import com.galnovo.tygsmart.uums.response.ZakerArticlesResponse;
import com.galnovo.tygsmart.pay.MiniProgramLauncher;
import com.galnovo.tygsmart.ui.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh callbacks for both the SmartRefreshLayout and the PullListViews, plus the
 * MainActivity callbacks that trigger reloads when the organization, community, login state or a
 * post changes.
 */
@EFragment(R.layout.fragment_h_home_page)
public class HomePageHFragment extends LazyFragment implements OnRefreshListener,
        OnceCirclePanel.SelectionListener, MainActivity.OrganizationListener, MainActivity.CommunitySelectListener,
        MainActivity.LoginSuccessListener, MainActivity.FragmentEventListener, XListView.LoadMoreListener {

    private static final String TAG = HomePageHFragment.class.getSimpleName();
    /**
     * Inflated view kept across onCreateView calls, so the fragment reuses one hierarchy instead
     * of inflating again after its view is torn down.
     */
    View rootView;

    /**
     * Container of the feed list; it is visible only when pageMode is 0.
     */
    @ViewById(R.id.rl_listview)
    RelativeLayout rl_listview_hx2;

    @ViewById(R.id.wv_nanfeng)
    WebView wv_nanfeng;

    @ViewById(R.id.lv_index)
    PullListView lv_index;

    @ViewById(R.id.srl_nanfeng)
    SmartRefreshLayout srl_nanfeng;

    @ViewById(R.id.index_pull_list)
    PullListView lv;

    @ViewById(R.id.tv_commodity_name)
    TextView tv_commodity_name;

    @ViewById(R.id.back_pop_btn)
    View back_pop_btn;
    @ViewById(R.id.no_ad_iv)
    ImageView no_ad_iv;

    /**
     * Set in the constructor, so network calls are available before any view is bound.
     */
    private UUMS api;
    private boolean initialized = false;
    /**
     * Nothing in this class changes this flag from true, so loadData takes the network branch of
     * each cache-or-network choice.
     */
    private boolean forceNetwork = true;

    private SuperCoreAdapter blogAdapter;
    private SuperCoreAdapter pageAdapter;
    /**
     * navUrl is the base address of the embedded page and also the reference origin for
     * isNavOrigin; it is assigned only in switchPageMode.
     */
    private String lastNavUrl, navUrl;
    private String currentBlogId;
    private LifePageCache lifePageCache;
    private BlogMemCache blogMemCache;
    private HomeSection homeSection;
    private FeedPager feedPager;

    /**
     * Banner height over width. For a 1080-pixel-wide screen, initViews computes (int)(1080 *
     * 0.5625) = 607 pixels.
     */
    private static final float BANNER_ASPECT_RATIO = 9.0f / 16.0f;
    private int screenWidth = 0;
    /**
     * bannerHeight is either bannerFullHeight or 0. showList uses 0 to mark the banner list as
     * hidden, and buildNavUrl sends the current value to the web page.
     */
    private int bannerHeight;
    private int bannerFullHeight;

    private AdCallbacks bannerPlayer;
    /**
     * Selects the layout: 0 shows the feed list container and its extra sections, 1 shows the web
     * page under the banner. It starts at 1.
     */
    private int pageMode = 1;
    /**
     * Count of rows that buildHomeList or rebuildFeedList placed before the post entries.
     * refreshFeedPager passes it to feedPager.
     */
    private int itemCount;

    /**
     * Set on the first pause. Nothing here clears it, so onPause saves the cache only once for
     * this fragment instance.
     */
    private boolean cacheSaved;
    /**
     * When a caller sets this, the next onResume skips resuming banner playback once and clears
     * the flag.
     */
    private boolean skipPlayOnResume = false;

    /**
     * Each message removes any pending messages whose what equals its arg1. toggleBlogZan uses
     * this to cancel the MSG_REFRESH guard posted by likeBlog.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            messageHandler.removeMessages(msg.arg1);
        }
    };

    /**
     * What code of the 30-second guard message. While it is pending, likeBlog ignores new like
     * taps.
     */
    private static final int MSG_REFRESH = 1;
    /**
     * What code of the delayed message that cancels the guard. Its arg1 names MSG_REFRESH as the
     * message to remove.
     */
    private static final int MSG_ZAN_DONE = 1001;
    /**
     * Posted 5000 ms after a page load starts in loadBlogPage, and removed when that load
     * finishes.
     */
    private static final int MSG_TIMEOUT = 5;
    /**
     * Delay between a like finishing and the guard being lifted, so taps stay blocked for 1.5 s
     * after the response arrives.
     */
    private static final long REFRESH_DELAY_MS = 1500;
    /**
     * Longest time the like guard can stay up: 30,000 ms, even if the request never completes.
     */
    private static final long LIKE_TIMEOUT_MS = 30 * 1000;

    /**
     * The page cache is looked up through CacheFactory with LifePageCache.createKey(), while the
     * post page cache is a fresh in-memory instance owned by this fragment.
     */
    public HomePageHFragment() {
        api = MerchantApp.getInstance().getApi();
        lifePageCache = CacheFactory.get(LifePageCache.createKey(),
                LifePageCache.class);
        blogMemCache = new BlogMemCache();
    }

    /**
     * Returns the same root view every time. A retained view is first detached from its old
     * parent, because Android throws IllegalStateException when a view that still has a parent is
     * added to a container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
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


    /**
     * First-visibility hook. initialized must be set before refreshIfReady, which returns early
     * otherwise. Views are set up before loadAdsFromCache so the adapters exist, and cached rows
     * appear before the network refresh replaces them.
     */
    @Override
    public void onLazyLoad() {
        Log.d(TAG, "onFirstInit");
        initialized = true;
        initViews();
        loadAdsFromCache();
        refreshIfReady();
    }

    /**
     * Configures both PullListViews and the SmartRefreshLayout, and sizes the banner list to the
     * screen width times BANNER_ASPECT_RATIO.
     */
    private void initViews() {
        Log.d(TAG, "initViews");
        initWebView();
        lv_index.setPullRefreshEnable(true);
        lv_index.setPullLoadEnable(false);
        lv_index.setFooterVisible(true);
        lv_index.setRefreshTime(System.currentTimeMillis());
        lv_index.setListViewListener(this);
        // lv_index is the banner list; its height is fixed here to bannerFullHeight, for example
        // 607 pixels on a 1080-pixel-wide screen.
        ViewGroup.LayoutParams layoutParams = lv_index.getLayoutParams();
        screenWidth = ScreenUtil.getScreenWidth();
        Log.d(TAG, screenWidth + "");
        bannerFullHeight = (int) ((float) screenWidth * BANNER_ASPECT_RATIO);
        bannerHeight = bannerFullHeight;
        Log.d(TAG, "###########bannerHeight=" + bannerHeight);
        layoutParams.height = bannerHeight;
        lv_index.setLayoutParams(layoutParams);

        // The web page refreshes through this layout's pull header. Load-more is turned off, so
        // onRefresh is its only callback.
        srl_nanfeng.setRefreshHeader((RefreshHeader) new ClassicsHeader(getActivity())
                .setArrowResource(R.drawable.pull_icon_big));
        srl_nanfeng.setRefreshFooter((RefreshFooter) new ClassicsFooter(getActivity()));
        /**
         * 设置监听
         */
        srl_nanfeng.setOnRefreshListener(this);
        srl_nanfeng.setEnableLoadMore(false);
        /**
         * 初始化列表
         */
        lv.setPullRefreshEnable(true);
        // lv is the feed list. It starts with an empty-state text and load-more disabled;
        // updateLoadMoreState changes its state later.
        lv.setPullLoadEnable(false);
        lv.setFooterVisible(true);
        lv.setRefreshTime(System.currentTimeMillis());
        lv.showEmptyView("暂无小区数据");
        lv.setListViewListener(this);
        // pageAdapter backs the banner list. initBannerAds registers its binder with this adapter,
        // so the adapter must exist before that call.
        pageAdapter = new SuperCoreAdapter(mContext);
        initBannerAds();
        lv_index.setAdapter(pageAdapter);
        lv_index.setListViewListener(this);
        // These final calls leave lv_index with both pull-to-refresh and load-more off, overriding
        // the values set at the top of this method.
        lv_index.setPullLoadEnable(false);
        lv_index.setPullRefreshEnable(false);
    }

    /**
     * bannerPlayer is registered as a binder on pageAdapter. The lifecycle methods use it
     * afterwards to pause and resume ad playback.
     */
    private void initBannerAds() {
        bannerPlayer = new AdCallbacks(getActivity());
        pageAdapter.getBinders().register(bannerPlayer);
    }


    /**
     * Runs each time the fragment becomes visible. It reinjects the token, reloads or strips the
     * ads depending on session state, and sends a usage report to the API.
     */
    @Override
    public void onVisible() {
        Log.d(TAG, "onLazyResume");
        // The bound WebView may not exist yet if this runs before views are bound.
        if (null != wv_nanfeng) {
            injectToken();
        }

        // The flag is cleared before loading so that one request to reload the home page causes
        // only one reload.
        if(UserSession.needReloadHome){
            UserSession.needReloadHome = false;
            loadData(false, true);
        }
        else if(UserSession.isLoggedIn()){
            // Logged-in users who are not certified, and logged-out users in the else branch, get
            // no ads: the cached top-ads list is emptied and the rows are rebuilt without cached
            // marking.
            if (!UserSession.certifiedUser) {
                no_ad_iv.setVisibility(View.GONE);
                MIndexAdsItem ads = new MIndexAdsItem();
                ads.datas = lifePageCache.getTopAds();
                if (ads != null && ads.datas != null) {
                    ads.datas.clear();
                    buildHomeList(false);
                }
            }
        }else{
            no_ad_iv.setVisibility(View.GONE);
            MIndexAdsItem ads = new MIndexAdsItem();
            ads.datas = lifePageCache.getTopAds();
            if (ads != null && ads.datas != null) {
                ads.datas.clear();
                buildHomeList(false);
            }
        }

        // The logged-in report includes the account and phone from userInfo; the logged-out report
        // sends empty strings in those positions.
        if(UserSession.isLoggedIn()){
            MerchantApp.getInstance().getApi().appUserBaseDataReport("2", "", SessionManager.getDeviceId(), UserSession.userInfo.getUserAccount(), UserSession.userInfo.getPhone(), "2", "", "", "");
        }else{
            MerchantApp.getInstance().getApi().appUserBaseDataReport("2", "", SessionManager.getDeviceId(), "", "", "1", "", "", "");
        }
    }


    @Override
    public void onInvisible() {

    }

    @Override
    public void onFirstInvisible() {

        Log.d(TAG, "onFirstUserInvisible");
    }

    /**
     * Resumes banner playback unless setSkipPlayOnResume asked for this one resume to be skipped;
     * the flag is reset either way.
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        if (skipPlayOnResume) {
            Log.d(TAG, "等广告跳过播放");
            skipPlayOnResume = false;
        } else {
            if (bannerPlayer != null) {
                skipPlayOnResume = false;
                bannerPlayer.resumePlay();
            }
        }
    }

    /**
     * Saves the page cache on the first pause only and always pauses banner playback.
     */
    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        if (lifePageCache != null && !cacheSaved) {
            cacheSaved = true;
            lifePageCache.save();
        }
        if (bannerPlayer != null) {
            bannerPlayer.pausePlay();
        }
    }

    /**
     * Tracks tab visibility in a pager: banner playback follows the hint, and the cache is saved
     * every time the fragment becomes hidden, with no cacheSaved check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d(TAG, "setUserVisibleHint:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (bannerPlayer != null) {
            if (!isVisibleToUser) {
                bannerPlayer.pausePlay();
            } else {
                bannerPlayer.resumePlay();
            }
        }

        if (lifePageCache != null && !isVisibleToUser) {
            lifePageCache.save();
        }

    }


    /**
     * The community name opens community selection, the no-ad icon opens its tip screen, and the
     * scan icon posts a ScanEvent for another component to handle. Each click except the no-ad
     * icon is also logged to statistics.
     */
    @Click({R.id.iv_scaner, R.id.tv_commodity_name, R.id.no_ad_iv})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commodity_name: {
                StatisticsController.getInstance().onEvent("2.0-click52", "【活动报名】邀请好友按键点击数");
                Intent intent = new Intent(getActivity(),
                        SelectCommunityActivity_.class);
                startActivity(intent);
            }
            break;
            case R.id.no_ad_iv: {
                startActivity(new Intent(getActivity(), NoAdTipActivity.class));
            }
            break;
            case R.id.iv_scaner: {
                StatisticsController.getInstance().onEvent("click10", "【扫一扫】点击数");
                EventBus.getDefault().post(new AppEvents.ScanEvent());
            }
            break;
            default:
                break;
        }
    }

    /**
     * MainActivity callback: reloads without a progress dialog and without the refresh flag, so
     * the cache choices in loadData depend only on forceNetwork.
     */
    @Override
    public void reloadPage() {
        loadData(false, false);
    }

    /**
     * Pull-to-refresh on the web page. Nothing happens until switchPageMode has set navUrl, and
     * the indicator is closed right away instead of waiting for the page to load.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!TextUtils.isEmpty(navUrl)) {
            wv_nanfeng.loadUrl(buildNavUrl(navUrl));
            injectToken();
            srl_nanfeng.finishRefresh();
        }
    }

    /**
     * Loads the next post page only in feed mode. The page number follows what blogMemCache last
     * stored, e.g. after page 2 it requests page 3.
     */
    @Override
    public void onLoadMore() {
        if (pageMode == 0) {
            loadBlogPage(blogMemCache.getPageNum() + 1);
        }
    }

    /**
     * Both community changes and logins route through refreshIfReady, so neither does anything
     * before the first lazy load.
     */
    @Override
    public void onCommunitySelected() {
        refreshIfReady();
    }

    /**
     * Updates the header and page mode for the current community, then forces a network reload.
     */
    private void refreshIfReady() {
        if (!initialized)
            return;
        showCurrentCommunity();
        loadData(false, true);
    }

    /**
     * Starts the parallel requests for the home sections. showDialog controls the progress dialog;
     * refresh forces network results over cached ones.
     */
    private void loadData(final boolean showDialog, final boolean refresh) {
        // Offline: only the refresh indicators are stopped, and cached rows stay on screen.
        if (!SessionManager.isNetworkAvailable()) {
            lv.finishRefresh();
            if (pageMode == 1) {
                srl_nanfeng.finishRefresh();
            }
            return;
        }

        /**
         *  未绑定认证用户/非认证用户，首页显示空白背景图
         */

        if(UserSession.isLoggedIn() && !UserSession.certifiedUser){
            // Logged-in users who are not certified get the placeholder background and no requests
            // at all.
            no_ad_iv.setVisibility(View.GONE);
            lv_index.setBackground(getActivity().getResources().getDrawable(R.drawable.no_ad_home_bg));
            srl_nanfeng.finishRefresh();
            return;
        }

        if (showDialog)
            showProgress("");

        // Each entry is either a Task.call over a cached response or a network task. For top ads
        // the cached response is considered only when forceNetwork and refresh are both false;
        // otherwise the "004" play list for the current community is fetched.
        ArrayList<Task<?>> tasks = new ArrayList<>();

        // 获取首页TopAd数据
        tasks.add(!forceNetwork && !lifePageCache.isTopAdsValid() && !refresh ? Task.call(this::getTopAdsCached)
                : api.getAppPalyList("004",UserSession.getCommunityId()));

        // Feed mode adds play list "005", page 1 of activities, hot articles, the user's circles
        // and page 1 of recommended posts.
        if(pageMode == 0){
            // 获取首页瀑布流广告
            tasks.add(!forceNetwork && lifePageCache.isSingleAdsVaild() && !refresh ? Task.call(this::getSingleAdsCached)
                    : api.getAppPalyList("005",UserSession.getCommunityId()));

            // 	获取活动
            tasks.add(api.getIndexSubject(1));
            // 获取热门文章
            tasks.add(api.getHotZakerArticle(1, "2"));
            // 获取我的圈子
            tasks.add(!forceNetwork && lifePageCache.isMyCirclesValid() && !refresh ? Task.call(this::getMyCirclesCached)
                    : api.getIndexCommunitys());
            // 获取个性推荐数据
            tasks.add(api.getIndexBlogList(1, null, null));

        }

        // MainActivity is notified through its static instance before any result arrives.
        if (MainActivity.instance != null) {
            MainActivity.instance.onHomeRefresh();
        }

        // whenAll succeeds only if every task succeeds, so one failed section skips
        // applyHomeResults for all of them. In both cases the indicators are then stopped in
        // onFinish.
        Task.whenAll(tasks).onSuccess(t -> this.applyHomeResults(tasks, t), Task.UI_THREAD_EXECUTOR).continueWith(
                new ErrorContinuation() {
                    @Override
                    protected void onFinish(Task<Object> task) {
                        if (showDialog)
                            hidProgress();
                        // The progress dialog is hidden only if this call showed it.
                        lv.finishRefresh();
                        if (pageMode == 1) {
                            srl_nanfeng.finishRefresh();
                        }
                    }
                });
    }

    /**
     * These three helpers wrap cached responses in Task.call so they can sit in the same task list
     * as network calls.
     */
    private SourceList getTopAdsCached() throws Exception {
        return lifePageCache.topAdsResponse;
    }

    private SourceList getSingleAdsCached() throws Exception {
        return lifePageCache.singleAdsResponse;
    }

    private IndexCircleResp getMyCirclesCached() throws Exception {
        return lifePageCache.myCirclesResponse;
    }

    /**
     * Reads the results by list position, so each cast depends on the order in which loadData
     * added the tasks. Each task is checked with InputValidator.checkTask before its result is
     * stored in the cache.
     */
    private Object applyHomeResults(ArrayList<Task<?>> tasks, Task<Void> task) throws Exception {
        // Index 0 always holds the top-ads task, because loadData adds it first in both modes.
        Task<?> adsTask = tasks.get(0);
        InputValidator.checkTask(adsTask);
        lifePageCache.topAdsResponse = (SourceList) adsTask.getResult();

        int taskIdx = 1;

        if (pageMode == 0) {
            // 取生活服务列表数据
            Task<?> navServiceTask = tasks.get(taskIdx++);
            InputValidator.checkTask(navServiceTask);
            lifePageCache.navServiceResponse = (LifeNavigationListRsp) navServiceTask
                    .getResult();

            Task<?> singleAdsTask = tasks.get(taskIdx++);
            InputValidator.checkTask(singleAdsTask);
            lifePageCache.singleAdsResponse = (SourceList) singleAdsTask.getResult();

            Task<?> myActivityTask = tasks.get(taskIdx++);
            InputValidator.checkTask(myActivityTask);
            lifePageCache.myActivitysResponse = (SubjectListResp) myActivityTask.getResult();

            Task<?> zakerArticleTask = tasks.get(taskIdx++);
            InputValidator.checkTask(zakerArticleTask);
            lifePageCache.zakersResponse = (ZakerArticlesResponse) zakerArticleTask.getResult();

            Task<?> myCircleTask = tasks.get(taskIdx++);
            InputValidator.checkTask(myCircleTask);
            lifePageCache.myCirclesResponse = (IndexCircleResp) myCircleTask.getResult();

            Task<?> hotBlogTask = tasks.get(taskIdx++);
            InputValidator.checkTask(hotBlogTask);
            lifePageCache.hotBlogResponse = (MBlogListResp) hotBlogTask.getResult();

            // A new first page starts here, so the stored extra post pages are dropped and the
            // list rebuilds from page 1.
            lv.setRefreshTime(System.currentTimeMillis());
            blogMemCache.clear();
        }

        // In mode 1 only the top ads are refreshed before this rebuild.
        buildHomeList(false);

        return null;
    }

    /**
     * Appends one page of posts to the feed. The request carries the topic id and creation time of
     * the last post shown, so the server can continue after it.
     */
    private void loadBlogPage(final int pageNum) {
        if (!SessionManager.isNetworkAvailable()) {
            lv.stopLoadMore();
            return;
        }

        // Any older timeout message is removed before a new 5000 ms one is posted, so at most one
        // is pending.
        messageHandler.removeMessages(MSG_TIMEOUT);
        messageHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 5000);

        final ArrayList<Task<?>> tasks = new ArrayList<>();
        // Up to page 1 the cursor is the last post in the cached first page; after that it is the
        // last post in blogMemCache.
        MBlog lastBlog = null;
        if (blogMemCache.getPageNum() > 1)
            lastBlog = blogMemCache.getLastBlog();
        else
            lastBlog = lifePageCache.getLastCachedHotBlog();
        // With no post to continue from, an empty MBlog supplies its default topicId and
        // createTime.
        if (lastBlog == null)
            lastBlog = new MBlog();
        tasks.add(
                api.getIndexBlogList(pageNum, lastBlog.topicId, lastBlog.createTime));
        // The rows are added to blogAdapter on the UI thread. The end of the list is reached when
        // pageCount is no larger than pageNum.
        Task.whenAll(tasks).onSuccess(new Continuation<Void, Object>() {

            @Override
            public Object then(Task<Void> task) throws Exception {
                Task<?> blogTask = tasks.get(0);
                InputValidator.checkTask(blogTask);
                if (blogTask.getResult() instanceof MBlogListResp) {
                    MBlogListResp res = (MBlogListResp) blogTask.getResult();
                    blogAdapter.addItems(res.list);
                    updateLoadMoreState(pageNum, res.pageCount);
                    // Pages appended here are replayed by rebuildFeedList after a deletion.
                    blogMemCache.push(res.list, pageNum, res.pageCount);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new ErrorContinuation() {
            @Override
            protected void onFinish(Task<Object> task) {
                lv.stopLoadMore();
                messageHandler.removeMessages(MSG_TIMEOUT);
            }
        });
    }

    /**
     * Fetches only the circles section after an organization change, without reloading the rest of
     * the page.
     */
    private void loadCommunities() {
        if (!SessionManager.isNetworkAvailable())
            return;

        api.getIndexCommunitys().onSuccess(task1 -> {
            return onCommunitiesLoaded(task1);
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Swaps the circle row in the feed adapter for a fresh one. A faulted task or an unsuccessful
     * response leaves the list unchanged.
     */
    private Object onCommunitiesLoaded(Task<IndexCircleResp> task)
            throws Exception {
        if (task.isFaulted() || !task.getResult().isSuccess())
            return null;

        // Edits the adapter's list in place, so notifyDataSetChanged below is what makes the swap
        // visible.
        List<Object> items = blogAdapter.getItems();
        int exitIdx = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof MIndexCircle) {
                exitIdx = i;
                break;
            }
        }

        if (exitIdx != -1)
            items.remove(exitIdx);

        // The new response is stored before getMyCircles reads it, so the inserted row shows fresh
        // data.
        lifePageCache.myCirclesResponse = task.getResult();
        if (lifePageCache.getMyCircles() != null) {
            MIndexCircle circle = new MIndexCircle();
            circle.datas = lifePageCache.getMyCircles();
            // The new circle row goes back at the position the old one had.
            items.add(exitIdx, circle);
        }

        blogAdapter.notifyDataSetChanged();

        return null;
    }

    /**
     * Fills the header with the current community's name. Without a community it shows the saved
     * name from preferences and calls switchPageMode with 1 and an empty URL.
     */
    private void showCurrentCommunity() {
        if (null != UserSession.currentCommunity) {
            tv_commodity_name.setText(UserSession.currentCommunity.getAreaName());
            switchPageMode(UserSession.currentCommunity.getLifePageType(),
                    UserSession.currentCommunity.getLifePageUrl());
        } else {
            // Falls back to the community name last saved in preferences, or an empty string if
            // none was saved.
            tv_commodity_name.setText(PreferenceUtil.getString(getActivity(), "SELECTED_COMMUNITY_NAME", ""));
            switchPageMode(1, "");
        }
    }

    /**
     * The only caller that passes cached = true, which marks each ad bean as coming from cache.
     */
    private void loadAdsFromCache() {
        buildHomeList(true);
    }

    /**
     * Flattens the cache into adapter rows in fixed order: top ads, then in feed mode services,
     * one single ad, activities, an article header with its articles and padding, circles or an
     * empty filler, a title, and posts. itemCount counts every row added before the posts.
     */
    private void buildHomeList(boolean cached) {
        boolean hasCircles = false;
        // itemCount is reset here, so its value always describes the latest list built.
        itemCount = 0;
        List<Object> homePageList = new ArrayList<>(20);

        // The top-ads row is added whenever a list exists, even an empty one; showList later
        // treats that row as part of the list size.
        if (lifePageCache.getTopAds() != null) {
            MIndexAdsItem adItem = new MIndexAdsItem();
            adItem.datas = lifePageCache.getTopAds();
            // Non-certified logged-in users get an ads row with its list cleared.
            if(UserSession.isLoggedIn() && !UserSession.certifiedUser){
                adItem.datas.clear();
            }
            if (cached && adItem.datas != null && adItem.datas.size() > 0) {
                for (SourceList.SourceBean adsBean : adItem.datas)
                    adsBean.isCache = true;
            }
            homePageList.add(adItem);
            itemCount += 1;
            // Lets the ad player react to the new ad list.
            if (null != bannerPlayer)
                bannerPlayer.onAdsUpdated();
        }

        // Only feed mode adds the sections below; in web page mode the list holds at most the ads
        // row.
        if (pageMode == 0) {
            if (lifePageCache.getServiceNavDoors() != null) {
                // 取一级分类
                LinkedList<EnjoyLifeNavigationChildModel> mServices = new LinkedList<EnjoyLifeNavigationChildModel>();
                for (EnjoyLifeNavigationModel services : lifePageCache
                        .getServiceNavDoors()) {
                    if (services.getList() != null)
                        mServices.addAll(services.getList());
                }

                if (InputValidator.isNotEmpty(mServices)) {
                    // The services from all top-level categories are merged. More than 8 become
                    // paged rows and up to 8 a single list; for example 10 services give
                    // MLifeServicePages and 8 give MLifeServiceList.
                    if (mServices.size() > 8) {
                        MLifeServicePages pageItem = new MLifeServicePages();
                        pageItem.prepareDatas(mServices);
                        homePageList.add(pageItem);
                    } else {
                        MLifeServiceList listItem = new MLifeServiceList();
                        listItem.services = mServices;
                        homePageList.add(listItem);
                    }
                    itemCount += 1;
                }
            }

            // Only the first entry of the single-ad list becomes a row.
            if (lifePageCache.getSingleAds() != null) {
                homePageList.add(lifePageCache.getSingleAds().get(0));
                itemCount += 1;
            }

            if (lifePageCache.getMyActivitys() != null) {
                MIndexActivityItem activityItem = new MIndexActivityItem();
                activityItem.datas = lifePageCache.getMyActivitys();
                homePageList.add(activityItem);
                itemCount += 1;
            }

            // Three articles add five rows here: the header, the three articles and the padding
            // row.
            if (lifePageCache.getZakerList() != null) {
                homePageList.add(new MHotZakerItem());
                itemCount += 1;
                homePageList.addAll(lifePageCache.getZakerList());
                itemCount += lifePageCache.getZakerList().size();
                homePageList.add(FillUiData.PADDING);
                itemCount += 1;
            }

            if (lifePageCache.getMyCircles() != null) {
                MIndexCircle circleItem = new MIndexCircle();
                circleItem.datas = lifePageCache.getMyCircles();
                homePageList.add(circleItem);
                hasCircles = true;
                itemCount += 1;
            }
            // An EMPTY filler holds the circle slot when there are no circles, so the title row
            // below keeps its place.
            if (!hasCircles) {
                homePageList.add(FillUiData.EMPTY);
                itemCount += 1;
            }
            // Example count: ads, services, single ad, activities, two articles and circles give
            // 1+1+1+1+4+1+1 = 10 for itemCount once this title row is added.
            homePageList.add(FillUiData.TITLE);
            itemCount += 1;

            // Load-more state comes from the first page's pageCount, since only page 1 is in the
            // cache here. With no posts an empty-state row is added and both lists' refresh state
            // is stopped.
            if (lifePageCache.getHotBlogs() != null) {
                homePageList.addAll(lifePageCache.getHotBlogs());
                updateLoadMoreState(1, lifePageCache.hotBlogResponse.pageCount);
            } else {
                lv.stopRefresh();
                lv_index.stopRefresh();
                homePageList.add(new MBlogEmpty("暂未关注圈子", true));
            }

        }

        showList(homePageList);
    }

    /**
     * Rebuilds the feed after a post is removed. Unlike buildHomeList it skips the services row,
     * does not mark cache or clear ads, and appends every extra post page held in blogMemCache.
     */
    private void rebuildFeedList() {

        boolean hasCircles = false;
        itemCount = 0;
        List<Object> homePageList = new ArrayList<>(20);

        // The ads row is added without the certification check made in buildHomeList.
        if (lifePageCache.getTopAds() != null) {
            MIndexAdsItem adItem = new MIndexAdsItem();
            adItem.datas = lifePageCache.getTopAds();
            homePageList.add(adItem);
            itemCount += 1;
        }

        if (lifePageCache.getSingleAds() != null) {
            homePageList.add(lifePageCache.getSingleAds().get(0));
            itemCount += 1;
        }

        if (lifePageCache.getMyActivitys() != null) {
            MIndexActivityItem activityItem = new MIndexActivityItem();
            activityItem.datas = lifePageCache.getMyActivitys();
            homePageList.add(activityItem);
            itemCount += 1;
        }

        if (lifePageCache.getZakerList() != null) {
            homePageList.add(new MHotZakerItem());
            itemCount += 1;
            homePageList.addAll(lifePageCache.getZakerList());
            itemCount += lifePageCache.getZakerList().size();
            homePageList.add(FillUiData.PADDING);
            itemCount += 1;
        }

        if (lifePageCache.getMyCircles() != null) {
            MIndexCircle circleItem = new MIndexCircle();
            circleItem.datas = lifePageCache.getMyCircles();
            homePageList.add(circleItem);
            hasCircles = true;
            itemCount += 1;
        }
        if (!hasCircles) {
            homePageList.add(FillUiData.EMPTY);
            itemCount += 1;
        }
        homePageList.add(FillUiData.TITLE);
        itemCount += 1;

        // Load-more state follows the deepest page loaded; for example, page 2 of 5 in
        // blogMemCache keeps load-more on.
        if (lifePageCache.getHotBlogs() != null) {

            homePageList.addAll(lifePageCache.getHotBlogs());
            // Pages beyond the first are appended after the cached first page in the order they
            // were loaded.
            if (blogMemCache != null && blogMemCache.getCache() != null) {
                homePageList.addAll(blogMemCache.getCache());
                updateLoadMoreState(blogMemCache.getPageNum(),
                        blogMemCache.getPageCount());
            } else {
                updateLoadMoreState(1, lifePageCache.hotBlogResponse.pageCount);
            }

        } else {
            lv.stopRefresh();
            lv_index.stopRefresh();
            homePageList.add(new MBlogEmpty("暂未关注圈子", true));
        }

        showList(homePageList);

    }

    /**
     * Mode 0 fills the feed adapter. Mode 1 fills the banner adapter and shows or hides the banner
     * list, reloading the web page when the banner height changes.
     */
    private void showList(List<Object> datas) {
        if (pageMode == 0) {
            // The feed adapter is assigned nowhere in this class, so mode 0 needs it set before
            // this call.
            blogAdapter.setItems(datas);
        } else if (pageMode == 1) {
            pageAdapter.setItems(datas);
            // An empty list for a certified user hides the banner list. bannerHeight drops to 0
            // and the page reloads once, because the check stops a second reload while the height
            // is already 0.
            if(datas.size()==0 && UserSession.certifiedUser){
                lv_index.setVisibility(View.GONE);
                // The reload passes the new height to the page through buildNavUrl.
                if(bannerHeight > 0){
                    bannerHeight = 0;
                    wv_nanfeng.loadUrl(buildNavUrl(navUrl));
                }
            }else{
                // Coming back from a hidden banner restores the full height and reloads the page
                // once with it.
                if (bannerHeight == 0){
                    bannerHeight = bannerFullHeight;
                    wv_nanfeng.loadUrl(buildNavUrl(navUrl));
                }
                lv_index.setVisibility(View.VISIBLE);
                // Non-certified logged-in users see the placeholder background behind the banner
                // list.
                if(UserSession.isLoggedIn() && !UserSession.certifiedUser){
                    lv_index.setBackground(getActivity().getResources().getDrawable(R.drawable.no_ad_home_bg));
                }
            }
        }
    }

    /**
     * Chooses the refresh state of both lists from the page position: total greater than current
     * (e.g. 1 of 3) calls startSilentRefresh, and otherwise (e.g. 3 of 3, or a total of 0) calls
     * startRefresh.
     */
    private void updateLoadMoreState(int current, int total) {
        if (total > current) {
            lv.startSilentRefresh();
            lv_index.startSilentRefresh();
        } else {
            lv.startRefresh();
            lv_index.startRefresh();
        }
    }

    /**
     * An organization change reloads only the circle section.
     */
    @Override
    public void onOrganizationChanged() {
        loadCommunities();
    }

    @Override
    public void onLoginSuccess() {
        refreshIfReady();
    }

    /**
     * Joins the selected circles through toggleInOutMCircle. The progress dialog opened here is
     * closed in onFinish whether the request succeeds or fails.
     */
    @Override
    public void onSelected(final List<String> ids) {
        showProgress("");
        // A failed request skips onJoinCircleDone, and ErrorContinuation receives the failure
        // message given here.
        api.toggleInOutMCircle(0, ids).onSuccess(t -> onJoinCircleDone(t), Task.UI_THREAD_EXECUTOR)
                .continueWith(new ErrorContinuation("加入圈子失败") {
                    @Override
                    protected void onFinish(Task<Object> task) {
                        hidProgress();
                    }

                });
    }

    /**
     * Static, so it holds no reference to the fragment. A CircleRefreshEvent tells other screens
     * to reload their circle lists.
     */
    private static Object onJoinCircleDone(Task<?> task) throws Exception {
        InputValidator.checkTask(task);
        ToastUtil.show("加入圈子成功");
        EventBus.getDefault().post(AppEvents.CircleRefreshEvent.INSTANCE);
        return null;
    }

    // 显示博文菜单
    private void showBlogMenu() {
        // Asks the user to log in first instead of showing the menu.
        if (UserSession.needLogin()) {
            startActivity(new Intent(mContext, LoginActivity_.class));
            return;
        }
        // The menu has one entry; choosing index 0 starts the deletion confirmation.
        String[] items = new String[1];
        items[0] = "";
        DialogHelper.showListDialog(getActivity(), "", items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        confirmDeleteBlog();

                        break;
                    default:
                        break;

                }
                dialog.dismiss();
            }

        });
    }

    /**
     * Deletion goes through a confirmation dialog, and deleteBlog runs only after the positive
     * button.
     */
    private void confirmDeleteBlog() {
        DialogHelper.showConfirmDialog(getActivity(), "",
                "是否确定删除帖子?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteBlog();
                    }
                });
    }

    /**
     * Deletes currentBlogId on the server. Only on success is it removed from both caches and the
     * feed rebuilt.
     */
    private void deleteBlog() {
        showProgress("");
        api.deleteBlog(currentBlogId).onSuccess(new Continuation<ResponseJson, Object>() {
            @Override
            public Object then(Task<ResponseJson> task) throws Exception {
                InputValidator.checkTask(task);
                ToastUtil.show("删除帖子成功");
                // The post is removed from both the first-page cache and the extra pages, because
                // it may be in either.
                lifePageCache.deleteBlogById(currentBlogId);
                blogMemCache.tryDelBlog(currentBlogId);
                // The list is rebuilt from the caches so that itemCount and the load-more state
                // match the remaining posts.
                rebuildFeedList();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new ErrorContinuation("删除帖子失败") {
            @Override
            protected void onFinish(Task<Object> task) {
                hidProgress();
            }
        });
    }

    /**
     * Starts a like toggle for currentBlogId, at most one at a time, with the MSG_REFRESH message
     * as the guard.
     */
    private void likeBlog() {
        if (UserSession.needLogin()) {
            startActivity(new Intent(mContext, LoginActivity_.class));
            return;
        }

        // A pending guard means a like is in progress or finished less than 1.5 s ago, so the tap
        // is ignored.
        if (messageHandler.hasMessages(MSG_REFRESH))
            return;

        // The guard is posted before the lookup. If the post is not found the guard is removed
        // again, so the next tap is not blocked.
        messageHandler.sendEmptyMessageDelayed(MSG_REFRESH, LIKE_TIMEOUT_MS);
        MBlog blog = lifePageCache.findBlogById(currentBlogId);
        if (blog == null)
            blog = blogMemCache.tryFindBlog(currentBlogId);
        // The post is looked up in the first-page cache first and then in the extra pages.
        if (null == blog) {
            messageHandler.removeMessages(MSG_REFRESH);
            return;
        }
        toggleBlogZan(blog);
    }

    /**
     * Flips the like state locally only after the server call succeeds; isCanZan chooses the
     * direction.
     */
    private void toggleBlogZan(final MBlog blog) {
        api.zanBlog(blog).onSuccess(new Continuation<ResponseJson, Object>() {
            @Override
            public Object then(Task<ResponseJson> task) throws Exception {
                InputValidator.checkTask(task);
                // If the post can still be liked, isUp becomes "1" and the count goes up;
                // otherwise isUp becomes "0" and the count goes down.
                if (blog.isCanZan()) {
                    ToastUtil.show("");
                    blog.isUp = "1";
                    blog.addZan();
                    StatisticsController.getInstance()
                            .onEvent("2.0-click63",
                                    "【帖子】帖子点赞次数");
                } else {
                    ToastUtil.show("");
                    blog.isUp = "0";
                    blog.delZan();
                    StatisticsController
                            .getInstance()
                            .onEvent("2.0-click64",
                                    "【帖子】帖子取消点赞次数");
                }
                // Type 3 carries the new state and count, so every listener, including
                // onDoorGuardEvent here, can update its copy of the post.
                AppEvents.BlogUpdateEvent event = new AppEvents.BlogUpdateEvent();
                event.id = currentBlogId;
                event.state = blog.isUp;
                event.type = 3;
                event.info = blog.upNum;
                EventBus.getDefault().post(event);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new ErrorContinuation("") {
            @Override
            protected void onFinish(Task<Object> task) {
                // Runs after success or failure, so the guard is always lifted 1.5 s after the
                // request ends instead of waiting the full 30 s.
                final Message message = messageHandler
                        .obtainMessage(MSG_ZAN_DONE);
                // arg1 tells handleMessage which what code to remove, here the MSG_REFRESH guard.
                message.arg1 = MSG_REFRESH;
                messageHandler.sendMessageDelayed(message, REFRESH_DELAY_MS);
            }
        });
    }

    /**
     * Applies post events in feed mode only: type 3 copies like state and count, type 4 removes
     * the post, type 8 sets the comment count. Posts not found in either cache are ignored.
     */
    @Override
    public void onDoorGuardEvent(AppEvents.BlogUpdateEvent event) {
        // 响应帖子点赞、删除、评论事件
        if (pageMode == 0
                && (event.type == 3
                || event.type == 4 || event.type == 8)) {
            // The same lookup order as likeBlog: first-page cache, then extra pages.
            MBlog b = lifePageCache.findBlogById(event.id);
            if (b == null)
                b = blogMemCache.tryFindBlog(event.id);
            if (b == null)
                return;

            if (event.type == 3) {
                b.isUp = event.state;
                b.upNum = event.info;
                blogAdapter.notifyDataSetChanged();
            } else if (event.type == 4) {
                lifePageCache.deleteBlogById(event.id);
                blogMemCache.tryDelBlog(event.id);
                // The first visible position is saved before the rebuild and restored afterwards,
                // so the scroll position stays near where it was.
                int idx = lv.getFirstVisiblePosition();
                rebuildFeedList();
                // A failure in restoring the position is only printed; the rebuilt list stays as
                // it is.
                try {
                    lv.setSelection(idx);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event.type == 8) {
                b.plNum = event.info;
                blogAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets up the embedded page: shared settings, the "contact" JavaScript bridge, and a client
     * that keeps navigation on navUrl's origin inside the view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebViewUtil.initSettings(wv_nanfeng);
        // Page scripts call webJsMethod on an object named contact.
        wv_nanfeng.addJavascriptInterface(new Contact(), "contact");
        // Both overrides send other origins to openOutside. The request overload reloads
        // same-origin pages itself through buildNavUrl, while the string overload returns false
        // and lets the WebView load them.
        wv_nanfeng.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                // Anything outside navUrl's scheme, host and port leaves the app's WebView.
                if (!isNavOrigin(request.getUrl().toString())) {
                    openOutside(request.getUrl());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    view.loadUrl(buildNavUrl(request.getUrl().toString()));

                } else {

                    view.loadUrl(buildNavUrl(request.toString()));
                }
                // Returning true tells the WebView this method has handled the navigation, in both
                // branches.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // False lets the WebView load the URL itself, unchanged.
                if (isNavOrigin(url)) return false;
                openOutside(Uri.parse(url));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            @TargetApi(23)
            public void onReceivedHttpError(WebView view,
                                            WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });
    }

    private final class Contact {
        /**
         * Dispatches on the method name; unknown names are ignored.
         */
        @JavascriptInterface
        public void webJsMethod(String method, String params) {
            // showPage passes params to PageRouter.openPage; showNativeLogin opens the native
            // login screen.
            if ("showPage".equals(method)) {
                PageRouter.openPage(getActivity(), params, false);
            } else if ("showNativeLogin".equals(method)) {
                Intent intent = new Intent(mContext, LoginActivity_.class);
                startActivity(intent);
            } else if ("sendParamToApp".equals(method)) {
                try {
                    // params must be a JSON object with string fields appId and path; a missing
                    // field or bad JSON ends in the catch block below.
                    JSONObject json = new JSONObject(params);
                    String appId = json.getString("appId");
                    String oriId = json.getString("path");
                    // A message is shown if MiniProgramLauncher.launch returns false.
                    if (!MiniProgramLauncher.launch(mContext, appId, oriId)) {
                        showMsg("");
                    }
                } catch (JSONException e) {
                    // Malformed parameters are only logged, and nothing is shown to the user.
                    Log.i(TAG, "sendParamToApp params invalid: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Sets pageMode to 1 and computes navUrl with PageRouter.buildUrl; the mode and url arguments
     * are not read. In mode 1 it shows the web page layout, loads the page and injects the token.
     */
    private void switchPageMode(int mode, String url) {
        pageMode = 1;
        // lastNavUrl is reset in the same expression that passes it to PageRouter.buildUrl.
        navUrl = PageRouter.buildUrl(lastNavUrl = "", true);
        Log.i("nfUrl=", navUrl);

        // Only one of the two layouts is visible at a time.
        if (pageMode == 0) {
            srl_nanfeng.setVisibility(View.GONE);
            rl_listview_hx2.setVisibility(View.VISIBLE);
        } else if (pageMode == 1) {

            rl_listview_hx2.setVisibility(View.GONE);
            srl_nanfeng.setVisibility(View.VISIBLE);

            // The token is injected right after loadUrl is called; injectToken checks the
            // WebView's current URL before doing anything.
            wv_nanfeng.loadUrl(buildNavUrl(navUrl));
            injectToken();
        }
    }

    /**
     * True when url has the same scheme (case-insensitive), host (case-insensitive) and port as
     * navUrl, whatever the path. False if either string is empty.
     */
    private boolean isNavOrigin(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(navUrl)) return false;
        Uri page = Uri.parse(url);
        Uri nav = Uri.parse(navUrl);
        // Uri.getPort returns -1 when no port is written, so an address that spells out :443 does
        // not match one that leaves it out (443 vs -1).
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(nav.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(nav.getHost())
                && page.getPort() == nav.getPort();
    }

    /**
     * Opens the address in whatever app handles ACTION_VIEW. With no such app the link is dropped,
     * which avoids ActivityNotFoundException.
     */
    private void openOutside(Uri url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    //注入token到nf页面

    private void injectToken() {
        // The token is sent only to pages on navUrl's origin.
        if (!isNavOrigin(wv_nanfeng.getUrl())) return;
        Log.i("nfUrl=", "inject token");
        // Calls the page's setTokenSync function with the API token as a single-quoted string
        // literal.
        wv_nanfeng.loadUrl("javascript:setTokenSync('" + MerchantApp.getInstance().getApi().getToken()
                + "')");
    }

    /**
     * When the result code matches, the feed pager is refreshed 500 ms later, and only if rows
     * were built.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Integer.valueOf("")) {
            // With itemCount 0 no rows were built, so there is nothing for the pager to refresh.
            if (itemCount > 0) {
                lv.postDelayed(this::refreshFeedPager, 500);
            }
        }
    }

    /**
     * feedPager is assigned nowhere in this class, so it must be set before this runs.
     */
    private void refreshFeedPager() {
        feedPager.setItemCount(itemCount);
        feedPager.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lets a caller skip the next onResume's banner resume once, for example while another screen
     * handles playback.
     */
    public void setSkipPlayOnResume(boolean skipPlayOnResumeFlag) {
        skipPlayOnResume = skipPlayOnResumeFlag;
    }

    /**
     * Appends bannerHeight and then screenWidth to the given URL. After showList hides the banner,
     * the height appended is 0.
     */
    private String buildNavUrl(String url) {
        return url + "" + bannerHeight + "" + screenWidth;
    }

}
