/*
 * Lists the communities of a user account and opens one when tapped. start() passes an optional
 * account. initViews sets up the non-refreshing list and resolves the account from that extra or
 * from the signed-in user. onResume calls loadCommunitys on every resume; it fetches the list
 * through UUMS, replaces the shown items on the UI thread, shows an empty view when nothing comes
 * back, and hides progress in a final continuation. refreshList instead fills the list with 20 new
 * empty models.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.model.bean.CommunitysModel;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.MyCircleAdapter;
import com.galnovo.tygsmart.ui.widget.PullToRefreshLayout;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.GetMyCommunitysRsp;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_my_circle)
public class MyCircleActivity extends BaseInjectActivity implements AdapterView.OnItemClickListener,
        PullToRefreshLayout.OnRefreshListener {

    PullListView listView;

    private MyCircleAdapter adapter;
    /**
     * Owned by this activity and shared with the adapter, so it is changed in place and the
     * adapter is notified, never replaced.
     */
    private List<CommunitysModel> communitys = new ArrayList<>();
    /**
     * Key shared by start() and initViews.
     */
    public static String USER_ACCOUNT_KEY = "userAccount";

    /**
     * A null or empty userAccount makes initViews fall back to the signed-in user's account and
     * keep the default title.
     */
    public static void start(Context context, String userAccount) {
        Intent intent = new Intent(context, MyCircleActivity_.class);
        intent.putExtra(USER_ACCOUNT_KEY, userAccount);
        context.startActivity(intent);
    }

    private String account;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a detail screen refetches. It relies on
        // initViews having set account and adapter first.
        loadCommunitys();
    }

    @AfterViews
    public void initViews() {
        setCustomTitle("我的圈子");

        listView = (PullListView) findViewById(R.id.listview);
        adapter = new MyCircleAdapter(this, communitys);
        listView.setAdapter(adapter);
        listView.setLoadMoreEnabled(false);
        listView.setRefreshEnabled(false);
        listView.setOnItemClickListener(this);
        account = getIntent().getStringExtra(USER_ACCOUNT_KEY);
        // Only a non-empty extra switches the title and keeps that account.
        if (account != null && !TextUtils.isEmpty(account)) {
            setCustomTitle("TA的圈子");
        } else {
            account = UserSession.currentUser.getUserAccount();
        }
    }

    public void refreshList() {
        communitys.clear();

        for (int i = 0; i < 20; i++) {
            CommunitysModel model = new CommunitysModel();
            communitys.add(model);
        }
        adapter.notifyDataSetChanged();
        listView.stopRefresh();
    }

    private void showEmptyView() {

        // The empty view is created once; later calls do nothing while it exists.
        if (listView.getEmptyView() == null) {
            listView.showEmptyView("加入圈子，不孤独");
            ((ImageView) listView.getEmptyView().findViewById(R.id.imgView_empty)).setImageResource(R.drawable.ic_empty_mycircle);
        }
    }

    public void loadCommunitys() {
        showProgress("请稍后");
        MerchantApp
                .getInstance()
                .getUums()
                .getMyCommunitys(account)
                .onSuccess(new Continuation<GetMyCommunitysRsp, Void>() {
                    @Override
                    public Void then(Task<GetMyCommunitysRsp> task) throws Exception {
                        GetMyCommunitysRsp result = task.getResult();
                        // A null result, a null list and an empty list all end in the empty view.
                        // The old items are cleared only when a list is returned.
                        if (result != null) {
                            if (result.getList() != null) {
                                communitys.clear();
                                communitys.addAll(result.getList());
                                adapter.notifyDataSetChanged();
                                if (result.getList().size() == 0) {
                                    showEmptyView();
                                }

                            } else {
                                showEmptyView();
                            }
                        } else {
                            showEmptyView();
                        }

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        // continueWith runs whether the request succeeded or failed, so progress
                        // is hidden on both paths.
                        hidProgress();
                        task.isFaulted();

                        return null;
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item comes from the adapter at the tapped position; a null item is ignored.
        CommunitysModel model = (CommunitysModel) adapterView.getAdapter().getItem(i);
        if (model == null) return;

        MCircleDetailActivity.launch(this, "3", model.getCommunityId());
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        refreshList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
