/*
 * Shows one circle's page as a single SuperCoreAdapter list: circle header, topic panel, an
 * optional activity block, a tab row, then subject articles (tab 0) or blog posts (tab 1). The
 * first page of every section comes from four parallel requests kept in a per-circle
 * CircleDetailPageCache. Further pages loaded by scrolling go to SubjectMemCache or BlogMemCache
 * and are appended after that first page whenever the list is rebuilt. One Handler acts as a set
 * of timed locks, and draft progress and onEventMainThread handlers edit cached beans in place
 * before rebuilding the visible tab.
 */
package com.galnovo.tygsmart.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.AdvertJumpController;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.model.bean.MBackTask;
import com.galnovo.tygsmart.model.bean.MBlog;
import com.galnovo.tygsmart.model.bean.MBlogEmpty;
import com.galnovo.tygsmart.model.bean.MIndexActivityItem;
import com.galnovo.tygsmart.model.bean.MIndexTab;
import com.galnovo.tygsmart.model.bean.MSubject;
import com.galnovo.tygsmart.model.bean.MTopic;
import com.galnovo.tygsmart.model.bean.MTopicPanel;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.special.AdsItemDelegate;
import com.galnovo.tygsmart.ui.adapter.special.BlogActionDelegate;
import com.galnovo.tygsmart.ui.adapter.special.BlogItemDelegate;
import com.galnovo.tygsmart.ui.adapter.special.CircleHeaderDelegate;
import com.galnovo.tygsmart.ui.adapter.special.EmptyItemDelegate;
import com.galnovo.tygsmart.ui.adapter.special.FeedPager;
import com.galnovo.tygsmart.ui.adapter.special.HomeSection;
import com.galnovo.tygsmart.ui.adapter.special.ProgressDelegate;
import com.galnovo.tygsmart.ui.adapter.special.SourceClickHandler;
import com.galnovo.tygsmart.ui.adapter.special.SubjectItemDelegate;
import com.galnovo.tygsmart.ui.adapter.special.SuperCoreAdapter;
import com.galnovo.tygsmart.ui.adapter.special.TabSwitchDelegate;
import com.galnovo.tygsmart.ui.adapter.special.TopicPanelDelegate;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.DensityUtil2;
import com.galnovo.tygsmart.util.ErrorContinuation;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.RequestFailedException;
import com.galnovo.tygsmart.util.cache.CacheFactory;
import com.galnovo.tygsmart.util.cache.impl.BlogMemCache;
import com.galnovo.tygsmart.util.cache.impl.CircleDetailPageCache;
import com.galnovo.tygsmart.util.cache.impl.SubjectMemCache;
import com.galnovo.tygsmart.util.task.DraftManager;
import com.galnovo.tygsmart.util.task.data.TaskData;
import com.galnovo.tygsmart.util.task.state.TaskState;
import com.galnovo.tygsmart.util.share.SocialShareKit;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.MBlogListResp;
import com.galnovo.tygsmart.uums.response.MCircleDetailResponse;
import com.galnovo.tygsmart.uums.response.ResponseJson;
import com.galnovo.tygsmart.uums.response.ShareSubjectResponse;
import com.galnovo.tygsmart.uums.response.SubjectListResp;
import com.galnovo.tygsmart.uums.response.TopicListResp;
import com.galnovo.tygsmart.ui.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的圈子详情
 */
@EActivity(R.layout.activity_my_circle_detail)
public class MCircleDetailActivity extends BaseInjectActivity implements CircleHeaderDelegate.CircleInfoProvider, XListView.LoadMoreListener {

    /**
     * Message code whose pending presence blocks every tab switch while a next page is loading;
     * loadPage posts it with a 5000 ms delay and removes it when the load completes.
     */
    private static final int LOAD_TIMEOUT_MSG = 5;

    /**
     * Longest time a like, collect or share lock may stay held; if the request never completes,
     * the lock message simply fires after 30 s and the action becomes available again.
     */
    private static final long ACTION_LOCK_MS = 30000;
    /**
     * Delay after a request finishes before its lock is released. For example, a like that
     * completes at 2 s is unlocked at 3.5 s, so taps during those 1.5 s are ignored.
     */
    private static final long RETRY_DELAY_MS = 1500;
    /**
     * Code of the release message; its arg1 carries the lock code to remove, which handleMessage
     * reads when it runs.
     */
    private static final int MSG_ACTION_RESET = 1001;

    /**
     * Lock codes, one per action, so a pending blog like does not block a subject collect; each is
     * only ever posted as a delayed message and tested with hasMessages.
     */
    private static final int MSG_ZAN_BLOG = 1;
    private static final int MSG_COLLECT_SUBJECT = 2;
    private static final int MSG_ZAN_SUBJECT = 3;
    private static final int MSG_SHARE_SUBJECT = 4;

    /**
     * Callers supply a channel string and circle id; init reads them back under the keys "id" and
     * "channel".
     */
    public static void launch(Context context, String channel, String circleId) {
        // Targets the annotated subclass so that view injection and the @AfterViews init actually
        // run.
        Intent intent = new Intent(context, MCircleDetailActivity_.class);
        intent.putExtra("id", circleId);
        intent.putExtra("channel", channel);
        // Starting an activity from a non-Activity context such as an Application or Service
        // requires a new task flag, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    //----

    @ViewById(R.id.listview)
    PullListView listView;
    /**
     * Shown only when the user is not a member of the circle, and always the opposite of
     * writeButton; refreshItems and joinOrQuitCircle keep that pairing.
     */
    @ViewById(R.id.m_circle_detail_want_in)
    View joinButton;
    @ViewById(R.id.m_circle_detail_want_write)
    View writeButton;
    /**
     * Handed to HomeSection together with the list, which drives it from scroll callbacks.
     */
    @ViewById(R.id.back_pop_btn)
    View backPopButton;
    /**
     * Floating copy of the tab row; child 1 selects tab 0 and child 2 selects tab 1, and it is
     * visible only once the in-list tab row has scrolled above the top.
     */
    @ViewById(R.id.index_tab_root)
    RelativeLayout tabRoot;

    /**
     * Both come from the launch intent in init; circleId also keys the page cache and the draft
     * listen key, so it must be set before either is built.
     */
    String channel;
    String circleId;
    /**
     * Filled from the loaded community on each list rebuild and null until the first load
     * succeeds, so callers such as the write button substitute an empty string.
     */
    String circleName;
    private SuperCoreAdapter adapter;
    /**
     * Holds the first page of every section plus the circle detail; saved in onPause and reused by
     * pull-to-refresh when its detail is still valid.
     */
    private CircleDetailPageCache pageCache;
    /**
     * Hold the second and later pages only; they are cleared for the current tab on each full
     * reload, so page numbering restarts at 1 there.
     */
    private SubjectMemCache subjectCache;
    private BlogMemCache blogCache;
    private AdvertJumpController pageTracker;
    private HomeSection scrollHelper;
    private FeedPager tabScroller;
    /**
     * Set by the list row callbacks just before an action dialog or request; confirmation dialogs
     * read it later, while request callbacks copy it into a local so a later tap cannot change
     * which id an event reports.
     */
    private String selectedBlogId;
    private String selectedSubjectId;
    /**
     * True from init until the first full load completes; that completion then rebuilds the list a
     * second time through reloadAfterRefresh.
     */
    private boolean needsInitialLoad;
    /**
     * 接口辅助工具
     */
    private UUMS api = MerchantApp.getInstance().getUums();
    /**
     * Shared bean that both represents the in-list tab row and stores which tab is selected; 0
     * means subject articles and 1 means blog posts.
     */
    private MIndexTab tabState = new MIndexTab();
    /**
     * Adapter position of the in-list tab row, or -1 before any list is built. The rebuild methods
     * count it up as they add the header, topics, activities and tab row; with a header and topics
     * but no activities it goes -1, 0, 1, 2.
     */
    private int tabAnchorIndex = -1;
    /**
     * Lock codes are checked with hasMessages and released by a MSG_ACTION_RESET message whose
     * arg1 names the lock to remove. A lock message that fires on its own has arg1 0, which
     * matches no code here, so expiry alone also frees it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MCircleDetailActivity.this.handler.removeMessages(msg.arg1);
        }
    };

    //---

    /**
     * 需要监听的草稿。
     */
    private String listenKey;
    /**
     * Receives draft task updates for this circle's listen key; registered in init for logged-in
     * users and removed in onDestroy.
     */
    private DraftManager.DraftListener circleListener = (data, state, progress) ->
            onTaskStateChanged(data, state, progress);
    /**
     * The draft task shown as a progress row at the top of the blog tab; null when no draft is
     * running, which also keeps that row out of the list.
     */
    private MBackTask pendingTask;
    /**
     * Delegate that draws the pending task row; it is registered in the adapter so updates can be
     * pushed to an attached row without rebuilding the whole list.
     */
    private ProgressDelegate pendingTaskManager;

    /**
     * Called for each draft state change; reuses one MBackTask so the row shown in the list is the
     * same object being updated.
     */
    private void onTaskStateChanged(TaskData data, TaskState state, int progress) {
        // 初始化页面状态信息
        if (pendingTask == null) {
            pendingTask = new MBackTask();
        }
        pendingTask.data = data;
        pendingTask.state = state;
        pendingTask.progress = progress;
        // IDEL, FAIL and RUNNING keep the row; DESTROY and SUCCESS drop it. Any other state only
        // records the values without touching the list.
        switch (state) {
            case IDEL:
            case FAIL:
            case RUNNING:
                // When the progress row is on screen, updating it in place is enough, avoiding a
                // full list rebuild for every progress tick.
                if (pendingTaskManager.isAttached()) {
                    pendingTaskManager.updateTask(pendingTask);
                    return;
                }
                // 重新装配数据
                if (tabState.selectTab == 1) {
                    // The row is not attached yet, so rebuilding the blog tab is what inserts
                    // pendingTask at its head; on the subject tab the task is only stored for
                    // later.
                    refreshItemsFromCache();
                }
                break;
            case DESTROY:
            case SUCCESS:
                // Clearing the field before rebuilding removes the finished task's row from the
                // blog list.
                pendingTask = null;
                if (tabState.selectTab == 1) {
                    refreshItemsFromCache();
                }
                break;
        }
    }

    //------ Activity 生命周期

    @AfterViews
    public void init() {
        // Order matters: the ids must be read before the cache key and listen key are derived from
        // circleId.
        needsInitialLoad = true;
        circleId = getIntent().getStringExtra("id");
        channel = getIntent().getStringExtra("channel");
        // The blog tab is the default, so the first rebuild shows posts.
        tabState.selectTab = 1; // 默认显示贴子
        pageTracker = AdvertJumpController.getInstance();
        // One cache per circle, keyed by circleId, so reopening the same circle can reuse the
        // stored detail.
        pageCache = CacheFactory.get(CircleDetailPageCache.createCacheKey(circleId), CircleDetailPageCache.class);
        subjectCache = new SubjectMemCache();
        blogCache = new BlogMemCache();
        addFilterButton();
        //--- 下面是配置适配器 ----
        adapter = new SuperCoreAdapter(this);
        // Kept in a field before registration so onTaskStateChanged can check and update the same
        // delegate instance.
        pendingTaskManager = new ProgressDelegate();
        // Registers one delegate per row type; the list items built in refreshItems are plain
        // beans that these delegates render.
        adapter.getBinders()
                .register(new BlogActionDelegate(new BlogActionDelegate.ActionListener() {
                    @Override
                    public void doActionSelf(int action, int position, String blogId, BlogItemDelegate.ItemActionListener listener) {
                        // Action 1 asks to delete the post and action 2 toggles its like; other
                        // codes only record the id.
                        selectedBlogId = blogId;
                        if (action == 1) { // 删除贴子
                            showDeleteDialog();
                        } else if (action == 2) { // 点赞贴子
                            toggleBlogZan();
                        }
                    }
                }))
                .register(new SubjectItemDelegate(new SubjectItemDelegate.Callback() {
                    @Override
                    public String getCircleId() {
                        return circleId;
                    }

                    @Override
                    public String getCircleName() {
                        return circleName;
                    }

                    @Override
                    public void doActionSelf(int action, int position, String subjectId, BlogItemDelegate.ItemActionListener listener) {
                        // Action 3 toggles collect, 2 toggles like and 4 shares; each handler
                        // looks the subject up again by this id.
                        selectedSubjectId = subjectId;
                        if (action == 3) { // 收藏专题
                            toggleSubjectCollect();
                        } else if (action == 2) { // 点赞专题
                            toggleSubjectZan();
                        } else if (action == 4) { // 分享专题
                            shareSubject();
                        }
                    }
                }))
                .register(new AdsItemDelegate())
                .register(new EmptyItemDelegate())
                .register(new TopicPanelDelegate(new TopicPanelDelegate.OnTopicClickListener() {
                    @Override
                    public void onAllClick() {
                        MTopAllActivity.start(MCircleDetailActivity.this, circleId);
                    }

                    @Override
                    public void onTopicClick(String topicId) {
                        MTopicDetailActivity.start(MCircleDetailActivity.this, circleId, circleName, topicId);
                    }
                }))
                .register(new TabSwitchDelegate(new TabSwitchDelegate.OnTabClickListener() {
                    @Override
                    public void onTabClick(String tabName, int position) {
                        // Tab changes are refused while a page load holds LOAD_TIMEOUT_MSG, so
                        // appended rows cannot land under the wrong tab during that window.
                        if (handler.hasMessages(LOAD_TIMEOUT_MSG)) {
                            return;
                        }
                        // The tab name is the tab number as text, "0" or "1"; anything not numeric
                        // throws NumberFormatException here.
                        int newtab = Integer.parseInt(tabName);
                        tabState.selectTab = newtab;
                        if (tabState.selectTab == 0) {
                            StatisticsController.getInstance().onEvent("2.0-click65", "【首页】专题文章tab按钮点击次数");
                        } else {
                            StatisticsController.getInstance().onEvent("2.0-click66", "【首页】圈子热帖tab按钮点击次数");
                        }
                        refreshItemsFromCache();
                    }
                }))
                .register(new CircleHeaderDelegate(this))
                .register(pendingTaskManager);

        // Automatic loading is off and load-more is on, so more pages are fetched through
        // onLoadMore calls from the list.
        listView.setAdapter(adapter);
        listView.setAutoLoadEnabled(false);
        listView.setLoadMoreEnabled(true);
        listView.setLoadListener(this);
        listView.setFooterVisible(true);
        listView.setRefreshTime(System.currentTimeMillis());

        // HomeSection receives every scroll event first; FeedPager moves the floating tab row's
        // position.
        scrollHelper = new HomeSection(listView, backPopButton);
        tabScroller = new FeedPager(listView);

        // Shows the floating tab row only after the in-list tab row has scrolled past the top and
        // hides it otherwise.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrollHelper.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // No list has been built yet, so there is no anchor to compare against.
                if (tabAnchorIndex == -1) {
                    return;
                }
                // Scrolling past the anchor reveals the floating row once, syncing its position
                // only on the GONE to VISIBLE change rather than on every scroll tick.
                if (firstVisibleItem > tabAnchorIndex) {
                    if (tabRoot.getVisibility() == View.GONE) {
                        tabScroller.scrollToTab(tabAnchorIndex);
                        tabRoot.setVisibility(View.VISIBLE);
                    }
                } else {
                    tabRoot.setVisibility(View.GONE);
                }
            }
        });
        // Floating subject tab: same page-load guard as the in-list tabs, and a rebuild only when
        // the tab actually changes.
        tabRoot.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler.hasMessages(LOAD_TIMEOUT_MSG)) {
                    return;
                }
                if (tabState.selectTab != 0) {
                    tabState.selectTab = 0;
                    StatisticsController.getInstance().onEvent("2.0-click65", "【首页】专题文章tab按钮点击次数");
                    refreshItemsFromCache();
                    tabScroller.resetTab();
                }
            }
        });
        // Floating blog tab, mirroring the subject tab above with code 1.
        tabRoot.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler.hasMessages(LOAD_TIMEOUT_MSG)) {
                    return;
                }
                if (tabState.selectTab != 1) {
                    tabState.selectTab = 1;
                    StatisticsController.getInstance().onEvent("2.0-click66", "【首页】圈子热帖tab按钮点击次数");
                    refreshItemsFromCache();
                    tabScroller.resetTab();
                }
            }
        });
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否有正在进行的任务
                if (!TextUtils.isEmpty(listenKey)) {
                    // Only checked for logged-in users, since listenKey is set only for them; any
                    // running draft task blocks starting another post.
                    int state = DraftManager.getTaskCount(1);
                    if (state > 0) {
                        ToastUtil.show(DraftManager.getTaskTip(1));
                        return;
                    }
                }
                StatisticsController.getInstance().onEvent("2.0-click15", "【圈子】发帖按键点击数");
                // circleName may still be null if the detail has not loaded, hence the empty
                // fallback.
                MBlogCreateActivity.start(MCircleDetailActivity.this, circleId, circleName == null ? "" : circleName, null);
            }
        });
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 0 means join; the quit path passes 1 from the menu.
                joinOrQuitCircle(0);
            }
        });
        // Highlights the floating tab for the default blog tab before any data arrives.
        updateTabSelection();
        // Guests get no draft listener; listenKey then stays null, which the write button and
        // onDestroy both test.
        if (!UserSession.isGuest()) {
            listenKey = DraftManager.createListenKey(circleId, UserSession.currentUser.getUserId());
            DraftManager.addListener(listenKey, circleListener);
        }
        // First load always shows progress and fetches a fresh circle detail instead of reading
        // the cache.
        loadCircleDetail(true, true);
    }

    private void addFilterButton() {
        ImageView imageView = new ImageView(this);
        // Width is 45 dp converted to pixels, while the 20 vertical padding is in raw pixels.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil2.dp2px(getBaseContext(), 45.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setPadding(0, 20, 0, 20);
        imageView.setImageResource(R.drawable.nav_btn_ic_screen);
        // titleCustom is the title bar container from the base activity; the icon opens the quit
        // menu.
        titleCustom.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
    }

    //------ 下拉刷新，上划加载

    @Override
    public void onRefresh() { // 下拉刷新
        // Pull-to-refresh skips the progress dialog and may reuse a still-valid cached circle
        // detail, but always refetches topics, subjects and blogs.
        loadCircleDetail(false, false);
    }

    @Override
    public void onLoadMore() { // 上划加载 更多
        // The next page is one past the last page cached for the current tab; with nothing extra
        // cached yet that is page 2 when the memory cache reports 1.
        loadPage(getCurrentPageNum() + 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forward lifecycle to the page tracker so it can pair shows with pauses.
        pageTracker.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share kit receive results from the share screens it opened.
        SocialShareKit.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persists the page cache so a later visit can show it while loading.
        pageCache.save();
        pageTracker.onPause("1", circleId, circleName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors init: only a listener that was added is removed.
        if (!TextUtils.isEmpty(listenKey)) {
            DraftManager.removeListener(listenKey, circleListener);
        }
    }

    /**
     * Reads the page count of whichever memory cache belongs to the visible tab.
     */
    private int getCurrentPageNum() {
        if (tabState.selectTab == 0) {
            return subjectCache.getPageNum();
        } else {
            return blogCache.getPageNum();
        }
    }

    //----

    /**
     * 加载圈子信息接口。
     * @param showProgress 是否显示加载
     * @param forceReload  是否强制重新请求圈子信息（否则优先读取缓存）
     */
    private void loadCircleDetail(final boolean showProgress, boolean forceReload) {
        // Without a session nothing is requested; the pull refresh spinner is still finished so
        // the list does not stay stuck.
        if (!SessionManager.isAvailable()) {
            this.listView.finishRefresh();
            return;
        }
        // Progress is only shown for explicit reloads, not pull-to-refresh.
        if (showProgress) {
            showProgress("正在加载...");
        }
        final ArrayList<Task<?>> tasks = new ArrayList<>();
        Task task1;
        // The cached detail is used only when reloading is not forced and the cache reports it
        // valid; otherwise a network request is made.
        if (!forceReload && pageCache.isCircleDetailVaild()) {
            task1 = Task.call(() -> getCachedCircleDetail());
        } else {
            task1 = api.showMCircleDetail(circleId);
        }
        tasks.add(task1);
        // The four tasks run together and are read back by position 0 to 3 below, so their order
        // here must match the reads.
        tasks.add(api.getTopics(1, circleId, 1));
        tasks.add(api.getCircleSubject(1, circleId));
        tasks.add(api.getCircleBlogList(1, circleId, null, null));
        // onSuccess runs only when none of the four tasks faulted; then each result is checked and
        // stored, and any check that throws skips the rest.
        Task.whenAll(tasks)
                .onSuccess(new Continuation<Void, Object>() {
                    @Override
                    public Object then(Task<Void> task) throws Exception {
                        // The local task1 shadows the outer variable and is read from the list by
                        // index.
                        Task task1 = tasks.get(0);
                        InputValidator.checkTask(task1);
                        pageCache.circleDetailResponse = (MCircleDetailResponse) task1.getResult();
                        Task task2 = tasks.get(1);
                        InputValidator.checkTask(task2);
                        pageCache.circleTopicResponse = (TopicListResp) task2.getResult();
                        Task task3 = tasks.get(2);
                        InputValidator.checkTask(task3);
                        pageCache.subAndActListResponse = (SubjectListResp) task3.getResult();
                        Task task4 = tasks.get(3);
                        InputValidator.checkTask(task4);
                        pageCache.blogListResponse = (MBlogListResp) task4.getResult();
                        // The refresh time is updated only after all four results are stored.
                        listView.setRefreshTime(System.currentTimeMillis());
                        // Only the visible tab's extra pages are cleared; the other tab's memory
                        // cache keeps its pages until that tab is reloaded.
                        if (tabState.selectTab == 0) {
                            subjectCache.clear();
                        } else {
                            blogCache.clear();
                        }
                        // Builds the list from the freshly stored first pages only.
                        refreshItems();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new ErrorContinuation() {
                    @Override
                    protected void onComplete(Task<Object> task) {
                        if (showProgress) {
                            hidProgress();
                        }
                        // Runs once, after the first completion, to rebuild the list again from
                        // the page cache.
                        if (needsInitialLoad) {
                            needsInitialLoad = false;
                            reloadAfterRefresh();
                        }
                        // Ends the pull refresh spinner whatever the outcome, in the completion
                        // step.
                        listView.finishRefresh();
                    }
                });
    }

    /**
     * Wrapped in a Task.call so a cached detail fits the same task list as the network calls.
     */
    private MCircleDetailResponse getCachedCircleDetail() throws Exception {
        return pageCache.circleDetailResponse;
    }

    /**
     * Loads one more page for the visible tab and appends it; always exactly one task is queued,
     * which onPageLoaded reads as index 0.
     */
    private void loadPage(int pageNo) {
        if (!SessionManager.isAvailable()) {
            listView.finishLoadMore();
            return;
        }
        // Restarts the tab lock, so a second load resets the 5 second window rather than stacking
        // messages.
        handler.removeMessages(LOAD_TIMEOUT_MSG);
        // If the request outlasts 5 s, the lock expires and tab switching is allowed again before
        // the result arrives.
        handler.sendEmptyMessageDelayed(LOAD_TIMEOUT_MSG, 5000); // 加载期间（最多5秒）不允许切换Tab
        ArrayList<Task<?>> tasks = new ArrayList<>();
        // Subjects are paged by page number alone.
        if (tabState.selectTab == 0) {
            Task task1 = api.getCircleSubject(pageNo, circleId);
            tasks.add(task1);
        }
        if (tabState.selectTab == 1) {
            MBlog pb;
            // Blogs are paged from the last post seen: the memory cache's last post once extra
            // pages exist, otherwise the last post of the first page.
            if (blogCache.getPageNum() > 1) {
                pb = blogCache.getLastBlog();
            } else {
                pb = pageCache.getLastBlog();
            }
            // With no post to anchor on, an empty MBlog supplies whatever its topicId and
            // createTime default to.
            if (pb == null) {
                pb = new MBlog();
            }
            Task task2 = api.getCircleBlogList(pageNo, circleId, pb.topicId, pb.createTime);
            tasks.add(task2);
        }
        // Runs onPageLoaded on the UI thread because it changes the adapter.
        Task.whenAll(tasks)
                .onSuccess(pageTask -> {
                    return onPageLoaded(tasks, pageNo, pageTask);
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new ErrorContinuation() {
                    @Override
                    protected void onComplete(Task<Object> task) {
                        // Both the load-more footer and the tab lock are released when the request
                        // ends.
                        listView.finishLoadMore();
                        handler.removeMessages(LOAD_TIMEOUT_MSG);
                    }
                });
        // Counts each load-more attempt, even one that later fails.
        pageTracker.onLoadMore();
    }

    /**
     * Picks the branch by the result's type rather than by the current tab, so the stored result
     * decides which cache receives the rows.
     */
    private Object onPageLoaded(ArrayList<Task<?>> tasks, int pageNo, Task pageTask) throws
            Exception {
        Task task1 = tasks.get(0);
        InputValidator.checkTask(task1);
        // Rows are appended to the adapter and pushed to the memory cache, so a later rebuild from
        // cache shows the same pages.
        if (task1.getResult() instanceof SubjectListResp) {
            SubjectListResp subjectResp = (SubjectListResp) task1.getResult();
            adapter.addItems(subjectResp.specialList);
            subjectCache.push(subjectResp.specialList, subjectResp.pageNum, subjectResp.pageCount);
            updateFooter(pageNo, subjectResp.pageCount);
        }
        // Same flow for posts; the local name is reused but holds a blog list response.
        if (task1.getResult() instanceof MBlogListResp) {
            MBlogListResp subjectResp = (MBlogListResp) task1.getResult();
            adapter.addItems(subjectResp.list);
            blogCache.push(subjectResp.list, subjectResp.pageNum, subjectResp.pageCount);
            updateFooter(pageNo, subjectResp.pageCount);
        }
        return null;
    }

    /**
     * 排列顺序：
     * 头部
     * 话题区
     * 活动区
     * Tab选择
     * 指定显示内容（Tab选择）
     */
    private void refreshItems() {
        // Builds the full list from the first pages in the page cache only and registers a page
        // view with the tracker, unlike refreshItemsFromCache.
        tabAnchorIndex = -1;
        List<Object> items = new ArrayList<>(20);
        if (pageCache.circleDetailResponse != null && pageCache.circleDetailResponse.community != null) {
            // Copies the follower list onto the community bean so the header row can read it from
            // a single object.
            pageCache.circleDetailResponse.community.followUsers = pageCache.circleDetailResponse.followerList;
            circleName = pageCache.circleDetailResponse.community.name;
            // Reports the page as shown each time the detail is applied.
            pageTracker.onShow("1", channel, circleId, circleName);
            // The header is the first row, so the anchor moves from -1 to 0.
            tabAnchorIndex++;
            items.add(pageCache.circleDetailResponse.community);
            // 判断是否加入了圈子
            joinButton.setVisibility(pageCache.circleDetailResponse.community.isMyInCircle() ? View.GONE : View.VISIBLE);
            writeButton.setVisibility(pageCache.circleDetailResponse.community.isMyInCircle() ? View.VISIBLE : View.GONE);

        } else {
            // Without a circle detail neither join nor write is offered.
            joinButton.setVisibility(View.GONE);
            writeButton.setVisibility(View.GONE);
        }
        // The topic panel is added only when topics exist, even if the list is empty.
        if (pageCache.getTopics() != null) {
            List<MTopic> ts = pageCache.getTopics();
            tabAnchorIndex++;
            MTopicPanel circleTopicWrapper = new MTopicPanel();
            // Capacity leaves room for the extra ALL entry.
            circleTopicWrapper.topics = new ArrayList<>(ts.size() + 1);
            circleTopicWrapper.topics.addAll(ts);
            // ALL is appended only at 3 or more topics: 3 topics give 4 entries, 2 topics stay at
            // 2.
            if (circleTopicWrapper.topics.size() >= 3) {
                circleTopicWrapper.topics.add(MTopic.ALL);
            }
            items.add(circleTopicWrapper);
        }
        if (pageCache.getActivitys() != null) {
            MIndexActivityItem circleActivityResponse = new MIndexActivityItem();
            circleActivityResponse.datas = pageCache.getActivitys();
            items.add(circleActivityResponse);
            tabAnchorIndex++;
        }
        // The tab row is always present, so the anchor always ends on its position.
        items.add(tabState);
        tabAnchorIndex++;
        // Subject tab: after the first page, the footer state compares page 1 with the reported
        // page count.
        if (tabState.selectTab == 0) { // 专题文章
            if (pageCache.getSubjects() != null) {
                List<MSubject> subjects = pageCache.getSubjects();
                items.addAll(subjects);
                // pageCount comes from the same response the subjects were read from.
                updateFooter(1, pageCache.subAndActListResponse.pageCount);
            } else {
                // With no subjects there is no footer state to set, so the list's refresh is
                // stopped instead.
                listView.stopRefresh();
            }
        }
        if (tabState.selectTab == 1) { // 圈子热帖
            // A running draft task sits above the posts.
            if (pendingTask != null) {
                items.add(pendingTask);
            }
            if (pageCache.getBlogs() != null) {
                List<MBlog> blogs = pageCache.getBlogs();
                items.addAll(blogs);
                updateFooter(1, pageCache.blogListResponse.pageCount);
            } else {
                listView.stopRefresh();
                // With no posts, a placeholder row invites the first post.
                items.add(new MBlogEmpty("圈子缺人气， 我来做沙发", false));
            }
        }
        // Replaces the whole adapter content; the anchor computed above matches the new positions.
        adapter.setItems(items);
    }

    /**
     * Same layout as refreshItems but also appends the extra pages held in the memory caches and
     * updates the tab highlight; it does not report a page view.
     */
    private void refreshItemsFromCache() {
        // The anchor is recounted because header, topics or activities may have changed since the
        // last build.
        tabAnchorIndex = -1;
        List<Object> items = new ArrayList<>(20);
        if (pageCache.circleDetailResponse != null && pageCache.circleDetailResponse.community != null) {
            pageCache.circleDetailResponse.community.followUsers = pageCache.circleDetailResponse.followerList;
            circleName = pageCache.circleDetailResponse.community.name;
            tabAnchorIndex++;
            items.add(pageCache.circleDetailResponse.community);
            // 判断是否加入了圈子
            joinButton.setVisibility(pageCache.circleDetailResponse.community.isMyInCircle() ? View.GONE : View.VISIBLE);
            writeButton.setVisibility(pageCache.circleDetailResponse.community.isMyInCircle() ? View.VISIBLE : View.GONE);

        } else {
            joinButton.setVisibility(View.GONE);
            writeButton.setVisibility(View.GONE);
        }
        if (pageCache.getTopics() != null) {
            List<MTopic> ts = pageCache.getTopics();
            tabAnchorIndex++;
            MTopicPanel circleTopicWrapper = new MTopicPanel();
            circleTopicWrapper.topics = new ArrayList<>(ts.size() + 1);
            circleTopicWrapper.topics.addAll(ts);
            if (circleTopicWrapper.topics.size() >= 3) {
                circleTopicWrapper.topics.add(MTopic.ALL);
            }
            items.add(circleTopicWrapper);
        }
        if (pageCache.getActivitys() != null) {
            MIndexActivityItem circleActivityResponse = new MIndexActivityItem();
            circleActivityResponse.datas = pageCache.getActivitys();
            items.add(circleActivityResponse);
            tabAnchorIndex++;
        }
        items.add(tabState);
        tabAnchorIndex++;
        if (tabState.selectTab == 0) { // 专题文章
            if (pageCache.getSubjects() != null) {
                List<MSubject> subjects = pageCache.getSubjects();
                items.addAll(subjects);
                // 判断缓存
                if (subjectCache.getCache() != null) {
                    // Extra pages follow the first page, and the footer then reflects the memory
                    // cache's page position instead of page 1.
                    items.addAll(subjectCache.getCache());
                    updateFooter(subjectCache.getPageNum(), subjectCache.getPageCount());
                } else {
                    // No extra pages loaded yet, so the footer is judged from page 1 of the cached
                    // response.
                    updateFooter(1, pageCache.subAndActListResponse.pageCount);
                }
            } else {
                listView.stopRefresh();
            }
        }
        if (tabState.selectTab == 1) { // 圈子热帖
            if (pendingTask != null) {
                items.add(pendingTask);
            }
            if (pageCache.getBlogs() != null) {
                List<MBlog> blogs = pageCache.getBlogs();
                items.addAll(blogs);
                // 判断缓存
                if (blogCache.getCache() != null) {
                    // Same extension for posts.
                    items.addAll(blogCache.getCache());
                    updateFooter(blogCache.getPageNum(), blogCache.getPageCount());
                } else {
                    updateFooter(1, pageCache.blogListResponse.pageCount);
                }
            } else {
                listView.stopRefresh();
                items.add(new MBlogEmpty("圈子缺人气， 我来做沙发", false));
            }
        }
        adapter.setItems(items);
        // Keeps the floating tab highlight in line with tabState after any switch.
        updateTabSelection();
    }

    /**
     * Tab 0 highlights child 1; every other value highlights child 2.
     */
    private void updateTabSelection() {
        if (tabState.selectTab == 0) {
            tabRoot.getChildAt(1).setSelected(true);
            tabRoot.getChildAt(2).setSelected(false);
        } else {
            tabRoot.getChildAt(1).setSelected(false);
            tabRoot.getChildAt(2).setSelected(true);
        }
    }

    /**
     * Chooses the list's end state from paging: more pages remain when pageCount exceeds pageNum.
     * For example, page 1 of 3 takes the first branch, page 3 of 3 the second.
     */
    private void updateFooter(int pageNum, int pageCount) {
        if (pageCount > pageNum) {
            listView.startSilentRefresh();
        } else {
            listView.startRefresh();
        }
    }

    // 刷新数据。
    private void reloadAfterRefresh() {
        // Only used after the first full load.
        refreshItems();
    }

    // 操作菜单

    private void showMoreMenu() {
        // The quit entry is offered only to members; others see a toast.
        if (pageCache.circleDetailResponse != null &&
                pageCache.circleDetailResponse.community != null &&
                pageCache.circleDetailResponse.community.isMyInCircle()) {
            // The menu has a single entry, so index 0 is the only choice that acts.
            DialogHelper.showMenu(this, "", new String[]{"退出圈子"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        joinOrQuitCircle(1);
                    }
                }
            });
        } else {
            ToastUtil.show("您还没有加入该圈子");
        }
    }

    /**
     * Action 0 joins and 1 quits; guests are sent to login first.
     */
    private void joinOrQuitCircle(final int action) {
        if (UserSession.isGuest()) {
            startActivity(new Intent(mContext, LoginActivity_.class));
            return;
        }
        showProgress("正在处理...");
        // The API takes a list of circle ids; only this circle is sent.
        ArrayList<String> ids = new ArrayList<>(1);
        ids.add(circleId);
        // On success the buttons are flipped at once, then a forced reload refreshes the detail.
        api.toggleInOutMCircle(action, ids)
                .onSuccess(new Continuation<ResponseJson, Object>() {
                    @Override
                    public Object then(Task<ResponseJson> task) throws Exception {
                        // A response that is not successful throws so the error continuation
                        // handles it.
                        if (task.isFaulted() || !task.getResult().isSuccess()) {
                            throw new RequestFailedException();
                        }
                        // Buttons change before the reload so the user sees the new membership
                        // immediately.
                        if (action == 0) {
                            ToastUtil.show("加入圈子成功");
                            joinButton.setVisibility(View.GONE);
                            writeButton.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.show("退出圈子成功");
                            joinButton.setVisibility(View.VISIBLE);
                            writeButton.setVisibility(View.GONE);
                        }
                        // The reload is forced so the cached detail cannot restore the old
                        // membership.
                        loadCircleDetail(true, true);
                        // Notifies other screens through EventBus that membership changed.
                        EventBus.getDefault().post(AppEvents.EventKeys.CIRCLE_CHANGED);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new ErrorContinuation() {
                    @Override
                    protected void onComplete(Task<Object> task) {
                        hidProgress();
                    }
                });
    }

    @Override
    public String getCircleId() {
        // Returns an empty string instead of null to the header delegate.
        return circleId == null ? "" : circleId;
    }

    @Override
    public String getCircleName() {
        return circleName;
    }

    // 删除贴子

    private void showDeleteDialog() {
        // Guests are sent to login instead of seeing the delete menu.
        if (UserSession.isGuest()) {
            startActivity(new Intent(mContext, LoginActivity_.class));
            return;
        }
        // Index 0 is the single delete option; the menu is dismissed whatever was picked.
        DialogHelper.showBottomMenu(this, "", new String[]{"删除"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    confirmDeleteBlog();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * A second confirm dialog follows the menu before anything is deleted.
     */
    private void confirmDeleteBlog() {
        DialogHelper.showConfirm(this, "", "是否确定删除帖子?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteBlog();
            }
        });
    }

    /**
     * Uses selectedBlogId as set by the row action that opened the dialogs.
     */
    private void deleteBlog() {
        showProgress("正在删除...");
        // On success the post is removed from both caches before the rebuild, so it disappears
        // whichever page it was on.
        api.deleteBlog(selectedBlogId)
                .onSuccess(new Continuation<ResponseJson, Object>() {
                    @Override
                    public Object then(Task<ResponseJson> task) throws Exception {
                        InputValidator.checkTask(task);
                        ToastUtil.show("删除帖子成功");
                        // Removing from both caches is needed because a post lives in only one of
                        // them.
                        pageCache.tryDelBlog(selectedBlogId);
                        blogCache.tryDelBlog(selectedBlogId);
                        refreshItemsFromCache();

                        AppEvents.BlogUpdateEvent event = new AppEvents.BlogUpdateEvent();
                        event.id = selectedBlogId;
                        // Type 4 is the delete type handled by onEventMainThread below.
                        event.type = 4;
                        EventBus.getDefault().post(event);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new ErrorContinuation("删除帖子失败") {
                    @Override
                    protected void onComplete(Task<Object> task) {
                        hidProgress();
                    }
                });
    }

    // 贴子：点赞/取消点赞

    private void toggleBlogZan() {
        // Guests go to login; a pending MSG_ZAN_BLOG means a like request is already in flight.
        if (UserSession.isGuest()) {
            startActivity(new Intent(mContext, LoginActivity_.class));
            return;
        }
        if (handler.hasMessages(MSG_ZAN_BLOG)) {
            return;
        }
        // The lock is taken before the lookup, so if the post is not found it must be released
        // right away.
        handler.sendEmptyMessageDelayed(MSG_ZAN_BLOG, ACTION_LOCK_MS);
        // The post is searched in the first page, then in the extra pages.
        MBlog findBlog = pageCache.tryFindBlog(selectedBlogId);
        if (findBlog == null) {
            findBlog = blogCache.tryFindBlog(selectedBlogId);
        }
        if (findBlog == null) {
            handler.removeMessages(MSG_ZAN_BLOG);
            return;
        }
        zanBlog(findBlog);
    }

    /**
     * Sends the like toggle and updates the bean and other screens from the post's state after
     * success.
     */
    private void zanBlog(MBlog blog) {
        // Copied now so the event names this post even if another row is tapped before the
        // response.
        final String blogId = selectedBlogId;
        api.zanBlog(blog)
                .onSuccess(new Continuation<ResponseJson, Object>() {
                    @Override
                    public Object then(Task<ResponseJson> task) throws Exception {
                        InputValidator.checkTask(task);
                        // isCanZan is read after success: true means the toggle just liked it, so
                        // the bean becomes liked and its count rises.
                        if (blog.isCanZan()) {
                            ToastUtil.show("已点赞");
                            blog.isUp = "1";
                            blog.addZan();
                            StatisticsController.getInstance().onEvent("2.0-click63", "【帖子】帖子点赞次数");
                        } else {
                            ToastUtil.show("已取消点赞");
                            blog.isUp = "0";
                            blog.delZan();
                            StatisticsController.getInstance().onEvent("2.0-click64", "【帖子】帖子取消点赞次数");
                        }
                        // 事件通知
                        AppEvents.BlogUpdateEvent event = new AppEvents.BlogUpdateEvent();
                        event.id = blogId;
                        event.state = blog.isUp;
                        event.type = 3;
                        event.info = blog.upNum;
                        // Type 3 carries the new like state and count; this activity's own handler
                        // applies the same values to whichever copy it finds.
                        EventBus.getDefault().post(event);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new ErrorContinuation("操作失败") {
                    @Override
                    protected void onComplete(Task<Object> task) {
                        // 延时解除操作锁定
                        Message msg = handler.obtainMessage(MSG_ACTION_RESET);
                        // Releases MSG_ZAN_BLOG 1.5 s after completion, through handleMessage
                        // reading arg1.
                        msg.arg1 = MSG_ZAN_BLOG;
                        handler.sendMessageDelayed(msg, RETRY_DELAY_MS);
                    }
                });
    }

    // 专题：点赞/取消点赞

    private void toggleSubjectZan() {
        if (UserSession.isGuest()) {
            startActivity(new Intent(mContext, LoginActivity_.class));
            return;
        }
        // Same lock pattern as blog likes, under the subject like code.
        if (handler.hasMessages(MSG_ZAN_SUBJECT)) {
            return;
        }
        // Locked before lookup and unlocked again if the subject is missing.
        handler.sendEmptyMessageDelayed(MSG_ZAN_SUBJECT, ACTION_LOCK_MS);
        // The first page is searched before the extra pages.
        MSubject subject = pageCache.tryFindSubject(selectedSubjectId);
        if (subject == null) {
            subject = subjectCache.tryFindSubject(selectedSubjectId);
        }
        if (subject == null) {
            handler.removeMessages(MSG_ZAN_SUBJECT);
            return;
        }
        zanSubject(subject);
    }

    /**
     * Like toggle for a subject; the state before success decides the direction.
     */
    private void zanSubject(MSubject subject) {
        // Captured so the event keeps this id regardless of later taps.
        final String subjectId = selectedSubjectId;
        api.zanSubject(subject)
                .onSuccess(new Continuation<ResponseJson, Object>() {
                    @Override
                    public Object then(Task<ResponseJson> task) throws Exception {
                        InputValidator.checkTask(task);
                        // isZan true means the subject was liked, so the toggle has just removed
                        // the like.
                        if (subject.isZan()) {
                            ToastUtil.show("已取消点赞");
                            subject.isUp = "0";
                            subject.delZan();
                            StatisticsController.getInstance().onEvent("2.0-click60", "【专题】专题点赞次数");
                        } else {
                            ToastUtil.show("已点赞");
                            subject.isUp = "1";
                            subject.addZan();
                            StatisticsController.getInstance().onEvent("2.0-click59", "【专题】专题取消点赞次数");
                        }
                        // 事件通知
                        AppEvents.BlogUpdateEvent event = new AppEvents.BlogUpdateEvent();
                        event.id = subjectId;
                        event.state = subject.isUp;
                        event.type = 2;
                        event.info = subject.upNum;
                        EventBus.getDefault().post(event);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new ErrorContinuation("操作失败") {
                    @Override
                    protected void onComplete(Task<Object> task) {
                        // 延时解除操作锁定
                        Message msg = handler.obtainMessage(MSG_ACTION_RESET);
                        msg.arg1 = MSG_ZAN_SUBJECT;
                        handler.sendMessageDelayed(msg, RETRY_DELAY_MS);
                    }
                });
    }

    // 专题：收藏/取消收藏

    private void toggleSubjectCollect() {
        if (UserSession.isGuest()) {
            startActivity(new Intent(mContext, LoginActivity_.class));
            return;
        }
        // Independent lock for collect, so a like and a collect can run together.
        if (handler.hasMessages(MSG_COLLECT_SUBJECT)) {
            return;
        }
        // Locked before the lookup, with the same release on a missing subject.
        handler.sendEmptyMessageDelayed(MSG_COLLECT_SUBJECT, ACTION_LOCK_MS);
        MSubject subject = pageCache.tryFindSubject(selectedSubjectId);
        if (subject == null) {
            subject = subjectCache.tryFindSubject(selectedSubjectId);
        }
        if (subject == null) {
            handler.removeMessages(MSG_COLLECT_SUBJECT);
            return;
        }
        collectSubject(subject);
    }

    /**
     * Collect toggle; like counts are not touched, and the event sends type 1 with the new collect
     * flag only.
     */
    private void collectSubject(MSubject subject) {
        final String subjectId = selectedSubjectId;
        api.collectSubject(subject)
                .onSuccess(new Continuation<ResponseJson, Object>() {
                    @Override
                    public Object then(Task<ResponseJson> task) throws Exception {
                        InputValidator.checkTask(task);
                        // A currently collected subject becomes uncollected and the reverse.
                        if (subject.isCollect()) {
                            ToastUtil.show("已取消收藏");
                            subject.isCollect = "0";
                            StatisticsController.getInstance().onEvent("2.0-click62", "【专题】专题取消收藏次数");
                        } else {
                            ToastUtil.show("已收藏");
                            subject.isCollect = "1";
                            StatisticsController.getInstance().onEvent("2.0-click61", "【专题】专题收藏次数");
                        }

                        // 事件通知
                        AppEvents.BlogUpdateEvent event = new AppEvents.BlogUpdateEvent();
                        event.id = subjectId;
                        event.state = subject.isCollect;
                        event.type = 1;
                        EventBus.getDefault().post(event);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new ErrorContinuation("操作失败") {
                    @Override
                    protected void onComplete(Task<Object> task) {
                        // 延时解除操作锁定
                        Message msg = handler.obtainMessage(MSG_ACTION_RESET);
                        msg.arg1 = MSG_COLLECT_SUBJECT;
                        handler.sendMessageDelayed(msg, RETRY_DELAY_MS);
                    }
                });
    }

    // 专题：分享

    private void shareSubject() {
        if (UserSession.isGuest()) {
            startActivity(new Intent(mContext, LoginActivity_.class));
            return;
        }
        // Share has its own lock and progress dialog, since it first fetches share content.
        if (handler.hasMessages(MSG_SHARE_SUBJECT)) {
            return;
        }
        // The lock is released only by the completion below or by the 30 s expiry.
        handler.sendEmptyMessageDelayed(MSG_SHARE_SUBJECT, ACTION_LOCK_MS);
        showProgress("正在加载...");
        // Requests share data for the selected subject, then hands it to the share handler on the
        // UI thread.
        api.shareSubject(selectedSubjectId)
                .onSuccess(new Continuation<ShareSubjectResponse, Object>() {
                    @Override
                    public Object then(Task<ShareSubjectResponse> task) throws Exception {
                        InputValidator.checkTask(task);
                        // The activity is passed so the share flow can return through
                        // onActivityResult.
                        SourceClickHandler.share(MCircleDetailActivity.this, selectedSubjectId, task.getResult());
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new ErrorContinuation() {
                    @Override
                    protected void onComplete(Task<Object> task) {
                        hidProgress();
                        // 延时解除操作锁定
                        Message msg = handler.obtainMessage(MSG_ACTION_RESET);
                        msg.arg1 = MSG_SHARE_SUBJECT;
                        handler.sendMessageDelayed(msg, RETRY_DELAY_MS);
                    }
                });
    }

    //----- 事件通知

    public void onEventMainThread(AppEvents.ShowBlogTabEvent event) {
        // 切换到圈子热帖
        tabState.selectTab = 1;
        // Switches to the blog tab using cached data only, without a request.
        refreshItemsFromCache();
    }

    /**
     * Login or logout changes membership and per-user flags, so the page is fully reloaded.
     */
    public void onEventMainThread(AppEvents.LoginStateChangedEvent event) {
        loadCircleDetail(true, true);
    }

    /**
     * Resets to the blog tab, updates the highlight first, then forces a full reload.
     */
    public void onEventMainThread(AppEvents.ListRefreshEvent event) {
        tabState.selectTab = 1; // 默认显示贴子
        updateTabSelection();
        loadCircleDetail(true, true);
    }

    /**
     * Applies updates from any screen to the cached beans, so the same subject or post changes
     * wherever it appears; ids not found in either cache are ignored.
     */
    public void onEventMainThread(AppEvents.BlogUpdateEvent event) {
        // Types 1, 2 and 7 are subject collect, like and comment count; 3, 4 and 8 are post like,
        // delete and comment count.
        if (event.type == 1 || event.type == 2 || event.type == 7) { // 专题：收藏、点赞、评论
            MSubject sub = pageCache.tryFindSubject(event.id);
            if (sub == null) {
                sub = subjectCache.tryFindSubject(event.id);
            }
            // Only ids present in this circle's caches are updated.
            if (sub == null) { // 未找到专题
                return;
            }
            // Each type changes only its own field; type 2 also carries the new count in info.
            if (event.type == 1) {
                sub.isCollect = event.state;
            } else if (event.type == 2) {
                sub.isUp = event.state;
                sub.upNum = event.info;
            } else if (event.type == 7) {
                sub.plNum = event.info;
            }
            // The list is rebuilt only when the subject tab is visible; the other tab picks up the
            // change on its next rebuild.
            if (tabState.selectTab == 0) {
                refreshItemsFromCache();
            }
        } else if (event.type == 3 || event.type == 4 || event.type == 8) { // 贴子：点赞、删除、评论
            // Posts are looked up the same way, first page first.
            MBlog blog = pageCache.tryFindBlog(event.id);
            if (blog == null) {
                blog = blogCache.tryFindBlog(event.id);
            }
            if (blog == null) { // 未找到贴子
                return;
            }
            if (event.type == 3) {
                blog.isUp = event.state;
                blog.upNum = event.info;
            } else if (event.type == 4) {
                // Delete removes the id from both caches, since either may hold it.
                pageCache.tryDelBlog(event.id);
                blogCache.tryDelBlog(event.id);
            } else if (event.type == 8) {
                blog.plNum = event.info;
            }
            // Rebuild only while the blog tab is shown.
            if (tabState.selectTab == 1) { // 刷新数据
                refreshItemsFromCache();
            }
        }
    }
}
