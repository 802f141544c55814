/*
 * Shows one topic of a circle as a list: a header built from the topic detail, a title row, an
 * optional row for the user's draft upload, then the topic's blogs, with pull-to-refresh and
 * load-more paging. init registers the list delegates and subscribes to draft-task updates. It
 * then starts three loads: circle membership, which decides whether the write button appears, the
 * topic detail, and blog page 1. The header and page 1 live in topicCache and later pages in
 * blogCache, and each rebuild turns these caches into a fresh adapter item list. Like and delete
 * actions work on selectedBlogId, patch the caches and post BlogUpdateEvents, which this activity
 * also handles when they come from elsewhere.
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
import android.widget.AbsListView;
import android.widget.ImageView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.model.bean.FillUiData;
import com.galnovo.tygsmart.model.bean.MBackTask;
import com.galnovo.tygsmart.model.bean.MBlog;
import com.galnovo.tygsmart.model.bean.MBlogEmpty;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.special.SuperCoreAdapter;
import com.galnovo.tygsmart.ui.adapter.special.AdsItemDelegate;
import com.galnovo.tygsmart.ui.adapter.special.HomeSection;
import com.galnovo.tygsmart.ui.adapter.special.BlogItemDelegate;
import com.galnovo.tygsmart.ui.adapter.special.TopicDetailDelegate;
import com.galnovo.tygsmart.ui.adapter.special.BlogEmptyDelegate;
import com.galnovo.tygsmart.ui.adapter.special.ProgressDelegate;
import com.galnovo.tygsmart.ui.adapter.special.BlogActionDelegate;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.ErrorContinuation;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.cache.impl.BlogMemCache;
import com.galnovo.tygsmart.util.cache.impl.TopicDetailCache;
import com.galnovo.tygsmart.util.AppEvents.BlogUpdateEvent;
import com.galnovo.tygsmart.util.AppEvents.ListRefreshEvent;
import com.galnovo.tygsmart.util.task.DraftManager;
import com.galnovo.tygsmart.util.task.data.TaskData;
import com.galnovo.tygsmart.util.task.state.TaskState;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.MBlogListResp;
import com.galnovo.tygsmart.uums.response.MCircleDetailResponse;
import com.galnovo.tygsmart.uums.response.ResponseJson;
import com.galnovo.tygsmart.uums.response.TopicDetailResp;
import com.galnovo.tygsmart.ui.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is inflated and these fields are bound by the MTopicDetailActivity_ subclass, which
 * is the class start() launches; init relies on the views below already being set.
 */
@EActivity(R.layout.activity_my_topic_detail)
public class MTopicDetailActivity extends BaseInjectActivity implements XListView.LoadMoreListener {
    @ViewById(R.id.listview)
    PullListView listView;

    /**
     * The extras keys must match the ones init reads. canWrite is not put here, so init sees false
     * and only the circle-detail response can enable writing. Android requires
     * FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context such as the application
     * context.
     */
    public static void start(Context context, String groupId, String groupTitle, String topicId) {
        Intent intent = new Intent(context, MTopicDetailActivity_.class);
        intent.putExtra("id", topicId);
        intent.putExtra("circleId", groupId);
        intent.putExtra("circleTitle", groupTitle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @ViewById(R.id.m_circle_detail_want_write)
    ImageView writeButton;
    @ViewById(R.id.back_pop_btn)
    View backButton;

    /**
     * Created in init; it receives every scroll callback from the list along with the back button.
     */
    private HomeSection scrollHelper;
    private SuperCoreAdapter adapter;
    private String topicId;
    private String circleId;
    private String circleTitle;
    /**
     * Controls the write button's visibility; set true once circle detail shows the user is a
     * member.
     */
    private boolean canWrite;
    /**
     * Blog id from the most recent item action. The menu, delete and like flows all read it later,
     * so a new action replaces the target.
     */
    private String selectedBlogId;
    /**
     * The like lock is a pending MSG_ZAN_LOCK message: while it is queued, toggleZan ignores taps.
     * It lapses by itself after ZAN_LOCK_DELAY_MS, or is removed RESET_DELAY_MS after the like
     * request ends; a reply after 2 s frees it at about 3.5 s.
     */
    private static final int MSG_ZAN_LOCK = 1;
    private static final int MSG_RESET = 1001;
    private static final long ZAN_LOCK_DELAY_MS = 30 * 1000L;
    private static final long RESET_DELAY_MS = 1500;
    /**
     * Kept so updateBackTask can ask whether the draft-upload row is on screen and update it in
     * place.
     */
    private ProgressDelegate progressDelegate;
    /**
     * Stays null for guests; onDestroy and onWriteClick use its emptiness to tell whether a
     * listener was registered.
     */
    private String draftKey;
    /**
     * Row for the current draft upload, placed after the title row; null when no task is shown.
     */
    private MBackTask backTask;
    /**
     * Topic header and blog page 1; saved on pause and reused by init's first load while still
     * valid.
     */
    private TopicDetailCache topicCache = new TopicDetailCache();
    /**
     * Pages after the first added by load-more; cleared whenever page 1 is reloaded.
     */
    private BlogMemCache blogCache = new BlogMemCache();
    private UUMS api = MerchantApp.getInstance().getUums();

    // A delayed MSG_RESET message releases the lock whose id it carries in arg1
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handler.removeMessages(msg.arg1);
        }
    };

    /**
     * Only registered for non-guest users, under draftKey, from init; removed at destroy.
     */
    private DraftManager.TaskListener draftListener = (data, state, progress) -> updateBackTask(data, state, progress);

    /**
     * The same backTask object is reused across callbacks, so an on-screen row can show new
     * progress without a new item. States not listed only update the fields.
     */
    private void updateBackTask(TaskData data, TaskState state, int progress) {
        if(backTask == null) {
            backTask = new MBackTask();
        }
        backTask.data = data;
        backTask.state = state;
        backTask.progress = progress;
        switch (state) {
            case IDEL:
            case FAIL:
            case RUNNING:
                // Updating the shown row avoids rebuilding the whole list on each progress tick;
                // if the row is not shown yet, a rebuild adds it.
                if (progressDelegate.isShowing()) {
                    progressDelegate.updateTask(backTask);
                } else {
                    refreshList();
                }
                break;
            // A finished or destroyed task drops the row from the list.
            case DESTROY: 
            case SUCCESS:
                backTask = null;
                refreshList();
                break;
        }
    }

    @AfterViews
    public void init() {
        topicId = getIntent().getStringExtra("id");
        circleId = getIntent().getStringExtra("circleId");
        circleTitle = getIntent().getStringExtra("circleTitle");
        canWrite = getIntent().getBooleanExtra("canWrite", false);

        setCustomTitle("话题详情");

        scrollHelper = new HomeSection(listView, backButton);

        progressDelegate = new ProgressDelegate();
        
        adapter = new SuperCoreAdapter(this);
        // Rows are drawn by these registered delegates; BlogActionDelegate routes menu and like
        // taps on a blog to onItemAction.
        adapter.getBinders()
                .register(new TopicDetailDelegate())
                .register(new BlogActionDelegate((action, position, blogId, listener) -> 
                        onItemAction(action, position, blogId, listener)))
                .register(new AdsItemDelegate())
                .register(new BlogEmptyDelegate())
                .register(progressDelegate);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        // This activity receives the list's onRefresh and onLoadMore callbacks.
        listView.setListener(this);
        listView.setAutoLoadEnable(true);
        listView.setRefreshTime(System.currentTimeMillis());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrollHelper.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        // Guests get no draft key, so they receive no draft-task updates.
        if (!UserSession.isGuest()) {
            draftKey = DraftManager.buildKey(circleId, UserSession.user.getUserId());
            DraftManager.addListener(draftKey, draftListener);
        }

        // Builds the list before any request returns, showing whatever topicCache holds or the
        // empty placeholder.
        refreshList();

        loadCircleDetail();

        // The first load shows a progress dialog and may use cached data; refreshes pass false for
        // both.
        loadTopicDetail(true, true);
    }

    // type 1 opens the blog menu, type 2 toggles the like
    private void onItemAction(int type, int position, String id, BlogItemDelegate.ItemActionListener cb) {
        // Stored before branching because the menu, the delete confirmation and the like request
        // all read selectedBlogId afterwards; other type values do nothing more.
        selectedBlogId = id;
        if(type == 1) {
            showBlogMenu();
        } else if (type == 2) {
            toggleZan();
        }
    }

    @Override
    public void onRefresh() {
        loadTopicDetail(false, false);
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the one blogCache reports; onBlogPageLoaded appends the result.
        loadBlogPage(blogCache.getPageNum() + 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persists the header and page 1 so a later init can skip the network while the cache is
        // valid.
        topicCache.save();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // draftKey is set only for non-guests, so this mirrors the registration in init.
        if (!TextUtils.isEmpty(draftKey)) {
            DraftManager.removeListener(draftKey, draftListener);
        }
    }

    private void loadCircleDetail() {
        // Only the success path is handled; the result is processed on the UI thread because it
        // touches writeButton.
        api.showMCircleDetail(circleId).onSuccess(detailTask -> {
            return onCircleDetailLoaded(detailTask);
        }, Task.UI_THREAD_EXECUTOR);
    }

    private Object onCircleDetailLoaded(Task<MCircleDetailResponse> detailTask) throws Exception {
        InputValidator.check(detailTask);
        MCircleDetailResponse response = detailTask.getResult();
        // showWriteButton is called only for members, so for everyone else the button keeps its
        // layout state.
        if (response.community != null && response.community.isMyInCircle()) {
            // I am in the circle
            canWrite = true;
            showWriteButton();
        }
        return null;
    }

    private void loadTopicDetail(boolean showProgress, boolean allowCache) {
        // Offline, the pull indicator is stopped and nothing is requested or shown.
        if (!SessionManager.isNetworkAvailable()) {
            listView.stopRefresh();
            return;
        }
        if (showProgress) {
            showProgress("正在加载...");
        }
        ArrayList<Task<?>> tasks = new ArrayList<>();
        Task<TopicDetailResp> task1;
        // Each part chooses cache or network on its own: with a valid header but stale blogs, the
        // header comes from cache and page 1 from the server.
        if (allowCache && topicCache.isTopicDetailValid()) {
            // Task.call runs the callable on the Bolts background executor, wrapping the cached
            // value in a task so both branches have the same type.
            task1 = Task.call(() -> cachedTopicDetail());
        } else {
            task1 = api.getTopicDetail(topicId);
        }
        // onTopicLoaded reads results by index, so the detail must sit at 0 and the blog list at
        // 1.
        tasks.add(task1);
        Task<MBlogListResp> task2;
        if (allowCache && topicCache.isBlogValid()) {
            task2 = Task.call(() -> cachedBlogList());
        } else {
            task2 = api.getTopicBlogList(topicId, 1);
        }
        tasks.add(task2);
        // whenAll fails if either part fails, and onSuccess then skips onTopicLoaded. The
        // continuation's onFinish hook hides the dialog, if one was shown, and stops the pull
        // indicator.
        Task.whenAll(tasks).onSuccess(allTasks -> {
            return onTopicLoaded(tasks, allTasks);
        }, Task.UI_THREAD_EXECUTOR).continueWith(new ErrorContinuation() {
            @Override
            protected void onFinish(Task<Object> task) {
                if(showProgress) {
                    hidProgress();
                }
                listView.stopRefresh();
            }
        });
    }

    private TopicDetailResp cachedTopicDetail() throws Exception {
        return topicCache.topicDetailResp;
    }

    private MBlogListResp cachedBlogList() throws Exception {
        return topicCache.blogListResp;
    }

    private Object onTopicLoaded(ArrayList<Task<?>> tasks, Task<Void> allTasks) throws Exception{
        // The casts match the order in which loadTopicDetail filled the list.
        Task<TopicDetailResp> task1 = (Task<TopicDetailResp>) tasks.get(0);
        InputValidator.check(task1);
        topicCache.topicDetailResp = task1.getResult();
        Task<MBlogListResp> task2 = (Task<MBlogListResp>) tasks.get(1);
        InputValidator.check(task2);
        topicCache.blogListResp = task2.getResult();

        blogCache.clear(); // clear out-dated page data

        listView.setRefreshTime(System.currentTimeMillis());
        refreshList();
        return null;
    }

    /**
     * Items in order: topic header if loaded, title row, draft row if any, then page-1 blogs or an
     * empty placeholder. Pages in blogCache are left out, which matches its use right after page 1
     * is reloaded.
     */
    private void refreshList() {
        List<Object> items = new ArrayList<>(18);
        if(topicCache.topicDetailResp != null) {
            items.add(topicCache.topicDetailResp.toTopic());
        }
        items.add(FillUiData.TITLE);
        if(backTask != null) {
            items.add(backTask);
        }
        if (!topicCache.getBlogs().isEmpty()) {
            items.addAll(topicCache.getBlogs());
            // Only page 1 is shown, so load-more appears when pageCount > 1: pageCount 3 shows
            // load-more, pageCount 1 shows no-more.
            updateLoadState(1, topicCache.blogListResp.pageCount);
        } else {
            listView.hideFooter();
            items.add(new MBlogEmpty("小联喊你来发帖啦", R.drawable.topic_empty_icon, false));
        }
        adapter.setItems(items);
    }

    /**
     * Same layout as refreshList, but blogCache pages follow page 1, so edits and deletes keep
     * already loaded pages on screen.
     */
    private void refreshListWithCache() {
        List<Object> items = new ArrayList<>(18);
        if(topicCache.topicDetailResp != null) {
            items.add(topicCache.topicDetailResp.toTopic());
        }
        items.add(FillUiData.TITLE);
        if(backTask != null) {
            items.add(backTask);
        }
        List<MBlog> blogs = new ArrayList<>(topicCache.getBlogs());
        if(blogCache.getCache() != null) {
            blogs.addAll(blogCache.getCache());
        }
        if (!blogs.isEmpty()) {
            items.addAll(blogs);
            updateLoadState(1, topicCache.blogListResp.pageCount);
        } else {
            listView.hideFooter();
            items.add(new MBlogEmpty("小联喊你来发帖啦", R.drawable.topic_empty_icon, false));
        }
        adapter.setItems(items);
    }

    /**
     * pageNum is the last page shown: page 2 of 2 shows no-more, page 2 of 5 shows load-more.
     */
    private void updateLoadState(int pageNum, int pageCount) {
        if (pageCount > pageNum) {
            listView.showLoadMore();
        } else {
            listView.showNoMore();
        }
    }

    private void showWriteButton() {
        // INVISIBLE keeps the button's space in the layout.
        writeButton.setVisibility(canWrite ? View.VISIBLE : View.INVISIBLE);
        if (canWrite) {
            writeButton.setOnClickListener(view -> onWriteClick(view));
        }
    }

    private void onWriteClick(View view) {
        // A non-empty draftKey means a logged-in user; while DraftManager.getTaskCount(1) is
        // positive, its tip is shown instead of opening the editor.
        if (!TextUtils.isEmpty(draftKey) && DraftManager.getTaskCount(1) > 0) {
            ToastUtil.show(DraftManager.getTaskTip(1));
        } else {
            StatisticsController.getInstance().onEvent("2.0-click15", "【圈子】发帖按键点击数");
            MBlogCreateActivity.start(this, circleId, circleTitle, topicId);
        }
    }

    private void loadBlogPage(int pageNum) {
        // Offline, load-more is stopped without a request.
        if (!SessionManager.isNetworkAvailable()) {
            listView.stopLoadMore();
            return;
        }
        api.getTopicBlogList(topicId, pageNum).onSuccess(task -> {
            return onBlogPageLoaded(pageNum, task);
        }, Task.UI_THREAD_EXECUTOR).continueWith(new ErrorContinuation() {
            @Override
            protected void onFinish(Task<Object> task) {
                listView.stopLoadMore();
            }
        });
    }
    
    private Object onBlogPageLoaded(int pageNum, Task<MBlogListResp> task) throws Exception {
        InputValidator.check(task);
        MBlogListResp resp = task.getResult();
        // The page is appended straight to the adapter and also recorded in blogCache, so later
        // refreshListWithCache rebuilds keep it.
        adapter.addItems(resp.list);
        blogCache.push(resp.list, pageNum, resp.pageCount);
        updateLoadState(pageNum, resp.pageCount);
        return null;
    }

    private void showBlogMenu() {
        // Guests are sent to login instead of seeing the menu.
        if (UserSession.isGuest()) {
            startActivity(new Intent(mContext, LoginActivity_.class));
            return;
        }
        DialogHelper.showItems(this, "", new String[] { "删除" }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the only entry, delete; the dialog is dismissed in every case.
                switch (which) {
                    case 0:
                        confirmDelete();
                        break;
                }
                dialog.dismiss();
            }

        });
    }

    private void confirmDelete() {
        DialogHelper.showConfirm(this, "", "是否确定删除帖子?", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteTopic();
            }
        });
    }

    private void deleteTopic() {
        showProgress("正在删除...");
        // On success the blog is removed from both caches before the rebuild, and a type 4 event
        // tells other subscribers it was deleted.
        api.deleteBlog(selectedBlogId).onSuccess(new Continuation<ResponseJson, Object>() {

            @Override
            public Object then(Task<ResponseJson> task) throws Exception {
                InputValidator.check(task);
                ToastUtil.show("删除帖子成功");
                topicCache.tryDelBlog(selectedBlogId);
                blogCache.tryDelBlog(selectedBlogId);
                refreshListWithCache();
                BlogUpdateEvent event = new BlogUpdateEvent();
                event.id = selectedBlogId;
                event.type = 4;
                EventBus.getDefault().post(event);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new ErrorContinuation("删除帖子失败") {
            @Override
            protected void onFinish(Task<Object> task) {
                hidProgress();
            }
        });
    }

    private void toggleZan() {
        if (UserSession.isGuest()) {
            startActivity(new Intent(mContext, LoginActivity_.class));
            return;
        }
        // A queued lock message means a like request is in flight or ended moments ago, so the tap
        // is ignored.
        if (handler.hasMessages(MSG_ZAN_LOCK)) {
            return;
        }
        // The lock is taken before the lookup so rapid taps cannot start two requests; it is
        // released at once if neither cache has the blog.
        handler.sendEmptyMessageDelayed(MSG_ZAN_LOCK, ZAN_LOCK_DELAY_MS);
        MBlog targetBlog = topicCache.tryFindBlog(selectedBlogId);
        if(targetBlog == null) {
                targetBlog = blogCache.tryFindBlog(selectedBlogId);
            }
        if (targetBlog == null) {
            handler.removeMessages(MSG_ZAN_LOCK);
            return;
        }
        sendZan(targetBlog);
    }

    private void sendZan(MBlog targetBlog) {
        // The id is captured now because selectedBlogId can change before the reply arrives.
        final String blogId = selectedBlogId;
        api.zanBlog(targetBlog).onSuccess(new Continuation<ResponseJson, Object>() {
            @Override
            public Object then(Task<ResponseJson> task) throws Exception {
                InputValidator.check(task);
                // isCanZan is read after the reply but before the local flip, so true means this
                // request was a like; the state then switches and the count moves by one.
                if (targetBlog.isCanZan()) {
                    ToastUtil.show("已点赞");
                    targetBlog.isUp = "1";
                    targetBlog.addZan();
                    StatisticsController.getInstance().onEvent("2.0-click63", "【帖子】帖子点赞次数");
                } else {
                    ToastUtil.show("已取消点赞");
                    targetBlog.isUp = "0";
                    targetBlog.delZan();
                    StatisticsController.getInstance().onEvent("2.0-click64", "【帖子】帖子取消点赞次数");
                }
                // The type 3 event carries the new like state and count to other screens.
                BlogUpdateEvent event = new BlogUpdateEvent();
                event.id = blogId;
                event.state = targetBlog.isUp;
                event.type = 3;
                event.info = targetBlog.upNum;
                EventBus.getDefault().post(event);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new ErrorContinuation("操作失败") {
            @Override
            protected void onFinish(Task<Object> task) {
                // Releases the lock RESET_DELAY_MS after the request ends, leaving a short
                // cooldown.
                Message msg = handler.obtainMessage(MSG_RESET);
                msg.arg1 = MSG_ZAN_LOCK;
                handler.sendMessageDelayed(msg, RESET_DELAY_MS);
            }
        });
    }

    /**
     * A list-refresh event reloads both parts from the network without a dialog; EventBus calls
     * onEventMainThread methods on the main thread while this activity is registered.
     */
    public void onEventMainThread(ListRefreshEvent event) {
        loadTopicDetail(false, false);
    }

    // event types: 3 like state changed, 4 blog deleted, 8 comment count changed
    public void onEventMainThread(BlogUpdateEvent event) {
        if (event.type == 3 || event.type == 4 || 
                event.type == 8) {
            // Looks in page 1 first, then in later pages; an id found in neither cache is ignored.
            MBlog targetBlog = topicCache.tryFindBlog(event.id);
            if (targetBlog == null) {
                targetBlog = blogCache.tryFindBlog(event.id);
            }
            if (targetBlog == null) return;
            if (event.type == 3) {
                targetBlog.isUp = event.state;
                targetBlog.upNum = event.info;
            } else if(event.type == 4) {
                topicCache.tryDelBlog(event.id);
                blogCache.tryDelBlog(event.id);
            } else if(event.type == 8) {
                targetBlog.plNum = event.info;
            }
            // The rebuild uses both caches so load-more pages stay visible.
            refreshListWithCache();
        }
    }
}
