/*
 * Wires a FollowPresenterImpl, backed by a FollowDataSource, to a vertical RecyclerView and an
 * empty-state text view. initData starts the load through the presenter stored by createPresenter,
 * so it relies on createPresenter having run first.
 */
package com.galnovo.tygsmart.ui.followlist;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.follow.FollowContract;
import com.galnovo.tygsmart.presenter.follow.FollowPresenterImpl;
import com.galnovo.tygsmart.datasource.FollowDataSource;
import com.galnovo.tygsmart.datasource.model.FollowUserInfo;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;

import java.util.List;

/**
 * Screen listing followed users. The presenter loads the data and calls back either showFollowList
 * or showEmptyView.
 */
public class FollowListActivity extends AbstractHoriActivity implements
		FollowContract.FollowView {

	/**
	 * Title returned by getTitleText.
	 */
	private final static String TITLE = "我的关注";

	private FollowContract.FollowPresenter presenter;

	private RecyclerView recyclerView;
	private TextView emptyView;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, FollowListActivity.class));
	}

	@Override
	protected BaseContract.BasePresenter createPresenter() {
		// Keeps the presenter in a typed field as well as returning it, so initData can call
		// loadFollowList without a cast.
		presenter = new FollowPresenterImpl(this, new FollowDataSource(this));
		return presenter;
	}

	@Override
	protected void initContentViews() {
		emptyView = (TextView) findViewById(R.id.tv_no_follow);
		recyclerView = (RecyclerView) findViewById(R.id.rv_follow_list);
		// Without a layout manager the RecyclerView lays out no rows.
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView
				.getContext()));
	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.activity_follow_list;
	}

	@Override
	protected void initData() {
		presenter.loadFollowList();
	}

	@Override
	public void showFollowList(List<FollowUserInfo> follows) {
		// Each call builds a fresh adapter over the given list, replacing any earlier one.
		FollowListAdapter adapter = new FollowListAdapter(follows);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void showEmptyView() {
		// Hides the list and shows the empty-state text in its place.
		recyclerView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public String getTitleText() {
		return TITLE;
	}
}
