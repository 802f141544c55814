/*
 * Shows a search entry, a grid of hot circles and a paged list of communities for the current
 * area, and lets a signed-in user join them. initViews adds a header holding the search box and
 * hot-circle grid above circleListView and loads page 1. onResume and onRefresh reload the hot
 * circles, onLoadMore fetches the next page, and a LoginStateChangedEvent reloads page 1. Each of
 * these loads is skipped when UserSession.currentArea is null. A join tap from either adapter
 * sends toggleInOutMCircle, updates the local model on success and posts a CircleJoinedEvent.
 * Guests are sent to LoginActivity_ instead.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.model.bean.AllCommunitysModel;
import com.galnovo.tygsmart.model.bean.NewCircleModel;
import com.galnovo.tygsmart.ui.LazyFragment;
import com.galnovo.tygsmart.ui.adapter.CircleListAdapter;
import com.galnovo.tygsmart.ui.adapter.HotCircleAdapter;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.TestDataFactory;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.GetAllCommunitysRsp;
import com.galnovo.tygsmart.uums.response.GetHotCommonitysRsp;
import com.galnovo.tygsmart.uums.response.ResponseJson;
import com.galnovo.tygsmart.ui.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 查找圈子
 */
@EFragment(R.layout.fragment_find_circle)
public class FindCircleFragment extends LazyFragment implements HotCircleAdapter.OnHotCircleJoinListener, CircleListAdapter.OnCircleJoinListener, XListView.LoadMoreListener{
    /**
     * Bound by FindCircleFragment_ just before it calls initViews.
     */
    @ViewById(R.id.lv_find_circle_listview)
    PullListView circleListView;

    /**
     * Kept for the fragment's lifetime, so the list, its header and the adapters survive when the
     * view is destroyed and created again.
     */
    private View rootView;
    private HotCircleAdapter hotAdapter;
    private CircleListAdapter circleAdapter;
    private final String tag = this.getClass().getSimpleName();
    /**
     * Backing list of hotAdapter; each hot-circle response that carries a list replaces its
     * contents.
     */
    private List<NewCircleModel> hotCircles = new ArrayList<>();
    /**
     * Backing list of circleAdapter: a non-empty page-1 response replaces it, and later pages
     * append to it.
     */
    private List<AllCommunitysModel> joinedCommunities = new ArrayList<>();
    /**
     * 1-based page number sent to getAllCommonitys. It is reset to 1 before a first-page load,
     * raised before a load-more and lowered again if that later page fails.
     */
    private int page = 1;
    private final int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.verbose(tag, "--onCreateView--");
        // The kept view must be detached from its old container first, since Android throws when a
        // view that already has a parent is added to another.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_find_circle, container, false);
        }
        return rootView;
    }

    GridView hotGridView;
    View headerView;
    FrameLayout searchLayout;
    RelativeLayout recommendTitleLayout;
    /**
     * Runs on every view creation. The checks below stop a rerun from creating a second adapter,
     * adding a second header or registering twice with EventBus.
     */
    @AfterViews
    public void initViews(){
        circleListView.setPullRefreshEnable(false);
        circleListView.setLoadMoreListener(this);
        circleListView.stopRefresh();
        if (circleAdapter == null) {
            circleAdapter = new CircleListAdapter(getActivity(), joinedCommunities);
        }
        circleAdapter.setOnCircleJoinListener(this);
        circleListView.setAdapter(circleAdapter);
        // A rerun on the reused list sees the header added the first time and skips building it
        // again.
        if (circleListView.getHeaderViewsCount() <= 1) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_find_circle_header, null);
            searchLayout = (FrameLayout) headerView.findViewById(R.id.fl_find_search_layout);
            hotGridView = (GridView) headerView.findViewById(R.id.gv_find_search_gridview);
            recommendTitleLayout = (RelativeLayout)headerView.findViewById(R.id.rl_recommond_title);
            hotAdapter = new HotCircleAdapter(getActivity(), hotCircles);
            hotAdapter.setOnHotCircleJoinListener(this);
            hotGridView.setAdapter(hotAdapter);
            hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NewCircleModel circle = (NewCircleModel)parent.getAdapter().getItem(position);
                    // A null item is ignored.
                    if(circle != null){
                        MCircleDetailActivity.launch(getActivity(), "4", circle.getId());
                    }
                }
            });
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FindMessageActivity_.class);
                    intent.putExtra("TYPE_KEY", 1);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
            circleListView.addHeaderView(headerView);
        }
        // page is reset before loading, because loadAllCommunities reads the field when it sends
        // the request.
        if(UserSession.currentArea != null){
            page = 1;
            loadAllCommunities(UserSession.currentArea.getAreaSerial());
        }
        // This is paired with unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, and BaseInjectFragment has registered it already at creation.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Hides the recommend title together with the grid so no empty heading is left on screen.
     */
    private void hideHotCircles(){
    	recommendTitleLayout.setVisibility(View.GONE);
    	hotGridView.setVisibility(View.GONE);
    }
    private void showHotCircles(){
    	recommendTitleLayout.setVisibility(View.VISIBLE);
    	hotGridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(UserSession.currentArea != null){
            loadHotCommunities(UserSession.currentArea.getAreaSerial());
        }
    }

    private void loadHotCircleData(){
        hotCircles.addAll(TestDataFactory.createList(10, NewCircleModel.class));
        hotAdapter.notifyDataSetChanged();
    }

    private void showEmptyJoinedTip(){
        if(circleListView.getEmptyView() == null){
            circleListView.showEmptyView("您已加入全部圈子");
            ((ImageView)circleListView.getEmptyView().findViewById(R.id.imgView_empty)).setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the list's refresh call from the page number and the response size, then merges the
     * rows into joinedCommunities. A null list shows the no-data tip and leaves the rows
     * unchanged.
     */
    private void renderCommunities(List<AllCommunitysModel> communities){
        if(communities == null){
            showLoadingTip("暂无数据");
            circleListView.stopRefresh();
            return ;
        }
        // An empty first page keeps the old rows and shows a tip instead: the no-data text for
        // guests, the all-joined text for everyone else.
        if(page == 1 && communities.size() == 0){
            if(UserSession.isGuest()){
                showLoadingTip("暂无数据");
                circleListView.stopRefresh();
            }else{
                showLoadingTip("您已加入全部圈子");
                circleListView.stopRefresh();
            }
            return;
        }
        // With pageSize 10 on a later page, 4 rows call startRefresh and are appended, 10 rows
        // call startSilentRefresh and are appended, and 0 rows call startRefresh and append
        // nothing.
        if(page > 1){
            if(communities.size() > 0){
                if(communities.size() < pageSize){
                    circleListView.startRefresh();
                }else{
                    circleListView.startSilentRefresh();
                }
                joinedCommunities.addAll(communities);
            }else{
                circleListView.startRefresh();
            }
        }else{
            // With pageSize 10 on page 1, 10 rows call startSilentRefresh, 7 rows (above 10 / 2 =
            // 5) call startRefresh, and 5 or fewer call stopRefresh. The rows then replace the
            // list.
            if(communities.size() < pageSize){
                if(communities.size() > pageSize / 2){
                    circleListView.startRefresh();
                }else{
                    circleListView.stopRefresh();
                }
            }else{
                circleListView.startSilentRefresh();
            }
            joinedCommunities.clear();
            joinedCommunities.addAll(communities);
        }
        circleAdapter.notifyDataSetChanged();
    }


    /**
     * A response with a non-null list replaces hotCircles and shows the grid only when that list
     * is not empty. A null response hides the grid. A null list inside a response leaves both the
     * grid and the data as they were.
     */
    private void loadHotCommunities(String areaSerial){
        MerchantApp.getInstance().getApi()
                .getHotCommonitys(areaSerial)
                .onSuccess(new Continuation<GetHotCommonitysRsp, Void>() {
                    @Override
                    public Void then(Task<GetHotCommonitysRsp> task) throws Exception {
                        GetHotCommonitysRsp rsp = task.getResult();
                        if(rsp != null){
                            if(rsp.getList() != null){
                                hotCircles.clear();
                                hotCircles.addAll(rsp.getList());
                                hotAdapter.notifyDataSetChanged();
                                if(hotCircles.size() == 0){
                                    hideHotCircles();
                                }else{
                                    showHotCircles();
                                }
                            }
                        }else{
                        	hideHotCircles();
                        }

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> objectTask) throws Exception {
                        if (objectTask.isFaulted()) {

                        }
                        return null;
                    }
                });
    }


    /**
     * The tip shown here is replaced by renderCommunities or by the failure tip. A null response
     * calls neither, so the loading text stays.
     */
    private void loadAllCommunities(String areaSerial){
        showLoadingTip("正在加载中...");
        MerchantApp.getInstance().getApi()
                .getAllCommonitys(areaSerial, page, pageSize)
                .onSuccess(new Continuation<GetAllCommunitysRsp, Void>() {
                    @Override
                    public Void then(Task<GetAllCommunitysRsp> task) throws Exception {
                        GetAllCommunitysRsp rsp = task.getResult();
                        if(rsp != null){
                            List<AllCommunitysModel> models = rsp.getList();
                            renderCommunities(models);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWithTask(new Continuation<Void, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Void> task) throws Exception {
                        // A failed page is asked for again on the next load-more.
                        if (task.isFaulted() && page > 1) page--;
                        // Returning the same task passes its fault on to the continuations that
                        // follow. An exception thrown inside renderCommunities also faults the
                        // task, so it lowers page as well when page is above 1.
                        return task;
                    }
                })
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> objectTask) throws Exception {
                        // Shows the failure tip only when the task is still faulted after
                        // UUMS.REQUEST_FAILED_CONTINUATION.
                        if (objectTask.isFaulted()) {
                            showLoadingTip("加载失败...");
                        }
                        return null;
                    }
                });
    }

    /**
     * position indexes hotCircles when the request is sent; on success the circle is matched by
     * its id, since the list may have been refilled meanwhile.
     */
    private void toggleHotCircleJoin(final int position){
        // The progress shown here is hidden on success, on a response that is not a success, and
        // on a faulted task.
        showProgress("请稍后");
        final NewCircleModel circleModel = hotCircles.get(position);
        final List<String> circleIds = new ArrayList<String>();
        circleIds.add(circleModel.getId());
        MerchantApp.getInstance().getApi().toggleInOutMCircle(0, circleIds).onSuccess(new Continuation<ResponseJson, Object>() {
            @Override
            public Object then(Task<ResponseJson> task) throws Exception {
                if(!task.isFaulted() && task.getResult().isSuccess()){
                    hideProgressAfterJoin(circleModel.getName());
                    // Every entry with the same id gets the flag, so duplicates stay consistent.
                    for(NewCircleModel m : hotCircles){
                        if(TextUtils.equals(m.getId(), circleModel.getId())){
                            m.setFollowFlag(0);
                        }
                    }
                    hotAdapter.notifyDataSetChanged();

                    AppEvents.CircleJoinedEvent joinEvent = new AppEvents.CircleJoinedEvent();
                    EventBus.getDefault().post(joinEvent);
                }else{
                    ToastUtil.show("提交失败");
                    hidProgress();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> objectTask) throws Exception {
                if (objectTask.isFaulted()) {
                    ToastUtil.show("提交失败");
                    hidProgress();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Sends the single community id. On success it marks the row at position as joined and posts
     * CircleJoinedEvent; otherwise it toasts the failure and hides progress.
     */
    private void toggleCommunityJoin(final int position){
        showProgress("请稍后");
        final AllCommunitysModel community = joinedCommunities.get(position);
        final List<String> circleIds = new ArrayList<String>();
        circleIds.add(community.getId());
        MerchantApp.getInstance().getApi().toggleInOutMCircle(0, circleIds).onSuccess(new Continuation<ResponseJson, Object>() {
            @Override
            public Object then(Task<ResponseJson> task) throws Exception {
                if(!task.isFaulted() && task.getResult().isSuccess()){
                    hideProgressAfterJoin(community.getName());
                    joinedCommunities.get(position).setJoin(true);
                    circleAdapter.notifyDataSetChanged();
                    //发送消息，更新加入的圈子
                    AppEvents.CircleJoinedEvent joinEvent = new AppEvents.CircleJoinedEvent();
                    EventBus.getDefault().post(joinEvent);
                }else{
                    ToastUtil.show("提交失败");
                    hidProgress();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> objectTask) throws Exception {
                if (objectTask.isFaulted()) {
                    ToastUtil.show("提交失败");
                    hidProgress();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The tip is drawn by circleAdapter, so the adapter is refreshed to show it.
     */
    private void showLoadingTip(String txt){
        circleAdapter.setLoadingTip(txt);
        circleAdapter.notifyDataSetChanged();
    }


    private void hideProgressAfterJoin(String circleName){
        hidProgress();
    }

    @Override
    public void onHotCircleJoin(int position) {
        // Guests are sent to log in and no request is made.
        if(UserSession.isGuest()){
            startActivity(new Intent(getActivity(), LoginActivity_.class));
        }else{
            toggleHotCircleJoin(position);
        }
    }

    @Override
    public void onRefresh() {
        if(UserSession.currentArea != null){
            loadHotCommunities(UserSession.currentArea.getAreaSerial());
        }
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; loadAllCommunities lowers it again if this page
        // fails.
        if(UserSession.currentArea != null){
            page ++;
            loadAllCommunities(UserSession.currentArea.getAreaSerial());
        }
    }

    @Override
    public void onCommunityJoin(int position) {
        if(UserSession.isGuest()){
            startActivity(new Intent(getActivity(), LoginActivity_.class));
        }else{
            toggleCommunityJoin(position);
        }
    }


    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onFirstInvisible() {

    }

    @Override
    public void onInvisible() {

    }

    public void onListHeaderDrag() {

    }

    /**
     * Delivered on the main thread. Reloads from the first page.
     */
    public void onEventMainThread(AppEvents.LoginStateChangedEvent event){
        LogUtil.info(tag, "登录状态发生变化...");
        // Without an area nothing is reloaded and the current rows stay.
        if(UserSession.currentArea != null){
            page = 1;
            loadAllCommunities(UserSession.currentArea.getAreaSerial());
        }
    }
}
