/*
 * Shows the friend list of the account passed in the starting intent. A FriendListPresenter, built
 * with that account and a data source, does the loading and calls back into the view methods.
 * Those methods hand the lists to the adapter or stop the list's loading indicators. Pull-down and
 * refresh are turned off, while load-more stays wired to this activity.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.friend.FriendListContract;
import com.galnovo.tygsmart.presenter.friend.FriendListPresenter;
import com.galnovo.tygsmart.datasource.FriendListDataSource;
import com.galnovo.tygsmart.model.bean.FriendSimpleBean;
import com.galnovo.tygsmart.ui.adapter.FriendListAdapter;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;

import java.util.List;

public class FriendListActivity extends AbstractHoriActivity implements FriendListContract.FriendListView, XListView.LoadMoreListener {
    private static final String TAG = "FriendListActivity";

    FriendListAdapter adapter;
    PullListView listView;
    public static final String EXTRA_USER_ACCOUNT = "KEY_USER_ACCOUNT";
    public String userAccount = "";

    private FriendListPresenter presenter;

    /**
     * The account travels as the EXTRA_USER_ACCOUNT extra and is read back in createPresenter.
     */
    public static void start(Context context,  String userAccount) {
        Intent intent = new Intent(context, FriendListActivity.class);
        intent.putExtra(EXTRA_USER_ACCOUNT, userAccount);
        context.startActivity(intent);
    }


    @Override
    protected void initContentViews() {
        adapter = new FriendListAdapter(this);
        listView = (PullListView) this.findViewById(R.id.rv_friend_list);
        listView.setAdapter(adapter);
        listView.setLoadMoreListener(this);
        listView.setRefreshEnabled(false);
        listView.setPullDownEnabled(false);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_friend_list;
    }

    @Override
    protected void initData() {
        // Uses the presenter field, so it needs createPresenter to have run first.
        presenter.loadFriends();
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // getStringExtra yields null when the extra is absent, so userAccount and the presenter's
        // account can be null despite the "" default.
        userAccount = getIntent().getStringExtra(EXTRA_USER_ACCOUNT);
        presenter = new FriendListPresenter(this, new FriendListDataSource(this), userAccount);
        return presenter;
    }

    @Override
    public String getTitleText() {
        return "好友";
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFriends(List<FriendSimpleBean> friends) {
        adapter.setFriends(friends);
    }

    @Override
    public void appendFriends(List<FriendSimpleBean> friends) {
        adapter.addFriends(friends);
    }

    @Override
    public void stopRefresh() {
        listView.stopRefresh();
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void stopLoadMore() {
        listView.stopLoadMore();
    }

    @Override
    public void showEmptyFriends() {
        // Sets the empty text, then makes the empty view's image visible and gives it the friend
        // icon. The lookup needs getEmptyView to return a view once showEmptyText has run.
        listView.showEmptyText("暂无好友");
        ImageView imgView = (ImageView) listView.getEmptyView().findViewById(R.id.imgView_empty);
        imgView.setVisibility(View.VISIBLE);
        imgView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_empty_friend));
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Load-more requests from the list are forwarded to the presenter's refresh().
        presenter.refresh();
    }
}
