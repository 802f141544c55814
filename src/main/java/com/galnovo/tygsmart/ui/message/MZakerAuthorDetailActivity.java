/*
 * Shows one Zaker author's detail followed by that author's articles in a pull-to-refresh list
 * with paged loading. The author detail and article page 1 live in a per-author page cache that is
 * loaded in initViews and saved in onDestroy. Pages fetched by load-more go into an in-memory
 * cache that every successful full reload clears. loadAuthorData fetches author info and page 1
 * together, loadArticles appends later pages, and updateList rebuilds the adapter rows from both
 * caches; follow actions and bus events patch the cached objects and redraw.
 */
package com.galnovo.tygsmart.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.model.bean.MBlogEmpty;
import com.galnovo.tygsmart.model.bean.MZakerArticle;
import com.galnovo.tygsmart.model.bean.MZakerAuthorDetail;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.special.SuperCoreAdapter;
import com.galnovo.tygsmart.ui.adapter.special.AdsItemDelegate;
import com.galnovo.tygsmart.ui.adapter.special.HomeSection;
import com.galnovo.tygsmart.ui.adapter.special.ArticleBinderOne;
import com.galnovo.tygsmart.ui.adapter.special.ArticleBinderTwo;
import com.galnovo.tygsmart.ui.adapter.special.ArticleBinderThree;
import com.galnovo.tygsmart.ui.adapter.special.ArticleBinderFour;
import com.galnovo.tygsmart.ui.adapter.special.EmptyItemDelegate;
import com.galnovo.tygsmart.ui.adapter.special.FollowButtonItem;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.ErrorContinuation;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.cache.CacheFactory;
import com.galnovo.tygsmart.util.cache.impl.ZakerAuthorPageCahce;
import com.galnovo.tygsmart.util.cache.impl.ZakerMemCache;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseJson;
import com.galnovo.tygsmart.uums.response.ZakerArticlesResponse;
import com.galnovo.tygsmart.ui.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Zaker文章
 */
@EActivity(R.layout.activity_author_detail)
public class MZakerAuthorDetailActivity extends BaseInjectActivity implements XListView.LoadMoreListener {

    @ViewById(R.id.back_pop_btn)
    View backButton;
    @ViewById(R.id.listview)
    PullListView listView;

    /**
     * Client for every remote call on this screen: author info, article pages and follow requests.
     */
    private UUMS uums = MerchantApp.getInstance().getUums();
    /**
     * Per-author cache holding the author detail and the page-1 article response, loaded from
     * CacheFactory under a key built from authorId.
     */
    private ZakerAuthorPageCahce pageCache;
    /**
     * Holds the pages brought in by load-more, with the last page number and the page count; it is
     * not saved.
     */
    private ZakerMemCache memCache = new ZakerMemCache();
    private HomeSection scrollHelper;

    private SuperCoreAdapter adapter;
    private String authorId;

    public static void launch(Context context, String id) {
        Intent it = new Intent(context, MZakerAuthorDetailActivity_.class);
        it.putExtra("id", id);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh shows no progress dialog and passes refreshAll false, so a still-valid
        // cached author detail is reused while page 1 is always fetched again.
        loadAuthorData(false, false);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one held in memory; if load-more already brought page
        // 3, this requests page 4.
        loadArticles(memCache.getPageNum() + 1);
    }

    @AfterViews
    public void initViews() {
        initTitleBar();
        authorId = getIntent().getStringExtra("id");

        // Must follow the read of authorId, since the cache key is derived from it; whatever it
        // holds is drawn by refreshList before any request returns.
        pageCache = CacheFactory.load(ZakerAuthorPageCahce.createKey(authorId), ZakerAuthorPageCahce.class);

        adapter = new SuperCoreAdapter(this);
        // One binder per row kind: one wired to onFollowClick, four article binders, an ads binder
        // and an empty-row binder.
        adapter.getBinders()
                .register(new FollowButtonItem(this::onFollowClick))
                .register(new ArticleBinderOne())
                .register(new ArticleBinderFour())
                .register(new ArticleBinderThree())
                .register(new ArticleBinderTwo())
                .register(new AdsItemDelegate())
                .register(new EmptyItemDelegate());
        listView.setAdapter(adapter);
        // Load-more is started from the footer, not automatically, and this activity listens for
        // both refresh and load-more.
        listView.setAutoLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setLoadMoreListener(this);
        listView.setFooterVisible(true);
        listView.setRefreshTime(System.currentTimeMillis());

        scrollHelper = new HomeSection(listView, backButton);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                scrollHelper.onScrollStateChanged(absListView, i);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                scrollHelper.onScroll(absListView, i, i1, i2);
            }
        });

        // Draws the cached content first; the forced reload below replaces it once both requests
        // succeed.
        refreshList();
        loadAuthorData(true, true);
    }

    private void onFollowClick(boolean add) {
        followOrUnfollow(add);
    }

    private void initTitleBar() {
        titleContainer.setVisibility(View.GONE);

        findViewById(R.id.iv_nearby_back).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 加载用户信息和文章
     *
     * @params showProgress 是否显示进度条
     */
    private void loadAuthorData(boolean showProgress, boolean refreshAll) {
        // Without an available session nothing is requested, but the refresh indicator is still
        // stopped.
        if (!SessionManager.isAvailable()) {
            listView.finishRefresh();
            return;
        }

        if (showProgress) {
            showProgress("正在加载...");
        }

        // The order of the two adds matters: onAuthorDataLoaded reads index 0 as the author detail
        // and index 1 as the page-1 response.
        ArrayList<Task<?>> tasks = new ArrayList<>(2);

        Task<?> authorTask;
        // The network is used when the caller forces it or the cached author info is not valid;
        // otherwise the cached detail is wrapped in a task so both branches fit whenAll.
        if (refreshAll || !pageCache.isAuthorInfoVaild()) {
            // 更新用户信息
            authorTask = uums.getZakerAuthorInfo(authorId);
        } else {
            // 使用缓存里的用户信息
            authorTask = Task.call(this::getCachedDetail);
        }
        tasks.add(authorTask);
        // 获取分页数据
        tasks.add(uums.getZakerArticleByAuthorId(1, authorId));

        // onSuccess runs only when both tasks succeed, on the UI thread because it touches the
        // list; onFinish then hides the dialog if one was shown and ends the refresh state.
        Task.whenAll(tasks)
                .onSuccess(t -> onAuthorDataLoaded(tasks, t), Task.UI_THREAD_EXECUTOR)
                .continueWith(new ErrorContinuation() {
                    @Override
                    protected void onFinish(Task<Object> t) {
                        if (showProgress) {
                            hidProgress();
                        }
                        listView.finishRefresh();
                    }
                });
    }

    private MZakerAuthorDetail getCachedDetail() throws Exception {
        return pageCache.detail;
    }

    /**
     * Checks each task before casting its result, stores both in the page cache, and copies the
     * article total onto the detail; a response with totalCount 37 sets articleNum to 37.
     */
    private Object onAuthorDataLoaded(ArrayList<Task<?>> tasks, Task<Void> t) throws Exception {
        Task<?> task = tasks.get(0);
        InputValidator.checkTask(task);
        pageCache.detail = (MZakerAuthorDetail) task.getResult();

        task = tasks.get(1);
        InputValidator.checkTask(task);
        pageCache.articles = (ZakerArticlesResponse) task.getResult();

        pageCache.detail.articleNum = pageCache.articles.totalCount;

        // Page 1 was just replaced, so pages appended by earlier load-more calls are dropped and
        // paging starts again after page 1.
        memCache.clear(); // 下拉刷新 清除内存缓存

        listView.setRefreshTime(System.currentTimeMillis());
        updateList();

        return null;
    }

    /**
     * 加载分页数据
     */
    private void loadArticles(int pageNum) {
        if (!SessionManager.isAvailable()) {
            listView.finishLoadMore();
            return;
        }
        uums.getZakerArticleByAuthorId(pageNum, authorId)
                .onSuccess(t -> onArticlesLoaded(pageNum, t), Task.UI_THREAD_EXECUTOR)
                .continueWith(new ErrorContinuation() {
                    @Override
                    protected void onFinish(Task<Object> t) {
                        listView.finishLoadMore();
                    }
                });
    }

    private Object onArticlesLoaded(int pageNum, Task<?> t) throws Exception {
        InputValidator.checkTask(t);

        ZakerArticlesResponse articlesResponse = (ZakerArticlesResponse) t.getResult();
        // Rows are appended only for a non-empty page, but the page number and page count are
        // recorded in the memory cache either way.
        if (InputValidator.isNotEmpty(articlesResponse.list)) {
            adapter.addItems(articlesResponse.list);
        }

        memCache.push(articlesResponse.list, pageNum, articlesResponse.pageCount);

        updateLoadState(pageNum, articlesResponse.pageCount);

        return null;
    }

    private void refreshList() {
        updateList();
    }

    /**
     * Rebuilds every row: author detail first, then page 1 from the page cache, then any load-more
     * pages; when no article list exists at all, one empty-message row stands in.
     */
    private void updateList() {
        List<Object> items = new ArrayList<>(16);
        // 作者信息
        if (pageCache.detail != null) {
            items.add(pageCache.detail);
        }

        // 文章列表
        if (memCache.getCache() != null) {
            // 初始数据 append分页
            if (pageCache.getZakerList() != null) {
                items.addAll(pageCache.getZakerList());
            }
            items.addAll(memCache.getCache());

            updateLoadState(memCache.getPageNum(), memCache.getPageCount());
        } else if (pageCache.getZakerList() != null) {
            items.addAll(pageCache.getZakerList());
            // With no load-more pages yet, the state is worked out as if page 1 were the last one
            // loaded.
            updateLoadState(1, pageCache.articles.pageCount);
        } else {
            // Placeholder when neither cache holds articles; the list's refresh state is stopped
            // here.
            items.add(new MBlogEmpty("暂无相关文章", false));
            listView.stopRefresh();
        }

        // Replaces the adapter's whole item list, superseding rows added earlier through addItems.
        adapter.setItems(items);
    }

    /**
     * Compares the last loaded page with the page count: page 2 of 5 calls startSilentRefresh,
     * while page 5 of 5, or a page count of 0, calls startRefresh.
     */
    private void updateLoadState(int pageNum, int pageCount) {
        if (pageCount > pageNum) {
            listView.startSilentRefresh();
        } else {
            listView.startRefresh();
        }
    }

    private void followOrUnfollow(boolean follow) {
        // Guests are sent to the login screen and no request is made.
        if (UserSession.isGuest()) {
            startActivity(new Intent(mContext, LoginActivity_.class));
            return;
        }

        showProgress("正在提交...");

        // On success it posts a follow or unfollow event on the default EventBus, shows a toast
        // and reloads with refreshAll true so the author detail is fetched again; onFinish hides
        // the submitting dialog.
        uums.followOrNotAuthor(follow, authorId)
                .onSuccess(new Continuation<ResponseJson, Object>() {
                    @Override
                    public Object then(Task<ResponseJson> t) throws Exception {
                        InputValidator.checkTask(t);

                        if (follow) {
                            EventBus.getDefault().post(AppEvents.FollowEventFactory.createFollow(authorId));
                            ToastUtil.show("关注成功");
                        } else {
                            EventBus.getDefault().post(AppEvents.FollowEventFactory.createUnfollow(authorId));
                            ToastUtil.show("取消关注成功");
                        }

                        loadAuthorData(false, true);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new ErrorContinuation() {
                    @Override
                    protected void onFinish(Task<Object> t) {
                        hidProgress();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Saves the page cache so a later visit to the same author can show the detail and page 1
        // at once.
        if (pageCache != null) {
            pageCache.save();
        }
    }

    /**
     * EventBus calls this on the main thread. Type 6 sets the follow status when the event names
     * this author; types 2 and 7 change counts on a matching article; other types are ignored.
     */
    public void onEventMainThread(AppEvents.BlogUpdateEvent event) {
        if (event.type == 6) {
            if (pageCache.detail != null && pageCache.detail.id != null && pageCache.detail.id.equals(event.id)) {
                pageCache.detail.followStatus = event.followOrNot;
                updateList();
            }
        } else if (event.type == 2 || event.type == 7) {
            // The id is searched in both caches, since the article may be on page 1 or on a
            // load-more page, and each copy found is updated.
            MZakerArticle article = pageCache.findArticleById(event.id);
            MZakerArticle memArticle = memCache.findArticleById(event.id);

            if (article == null && memArticle == null) {
                return;
            }

            // The count arrives as text in event.info; if it does not parse, the stack trace is
            // printed and 0 is used.
            int likeCount = 0;
            try {
                likeCount = Integer.parseInt(event.info);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Type 7 sets the pl number, type 2 the thumbs-up number.
            if (event.type == 7) {
                if (article != null) {
                    article.setPlNum(likeCount);
                }
                if (memArticle != null) {
                    memArticle.setPlNum(likeCount);
                }
            } else {
                if (article != null) {
                    article.setThumbsUpNum(likeCount);
                }
                if (memArticle != null) {
                    memArticle.setThumbsUpNum(likeCount);
                }
            }

            // The articles were changed in place, so only a redraw is asked for, without
            // rebuilding the item list.
            adapter.notifyDataSetChanged();
        }
    }
}
