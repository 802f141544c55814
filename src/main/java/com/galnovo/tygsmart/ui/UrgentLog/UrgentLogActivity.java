/*
 * Shows the alarm log as a list. createPresenter builds the presenter with a data source, initData
 * asks it to load, and the presenter pushes results back through showRecords and clearRecords into
 * the adapter. While the page is resumed, a content observer from LazyRefresher watches
 * UrgentLogProvider.CONTENT_URI. The refresher was built with this activity as its listener, and
 * onLazyRefresh asks the presenter to refresh. Pull-to-refresh, load-more and the loading and
 * failure callbacks do nothing.
 */
package com.galnovo.tygsmart.ui.UrgentLog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.urgentlog.UrgentLogContract;
import com.galnovo.tygsmart.datasource.urgentlog.UrgentLogDataSource;
import com.galnovo.tygsmart.db.UrgentLogProvider;
import com.galnovo.tygsmart.model.bean.UrgentLogRecord;
import com.galnovo.tygsmart.util.LazyRefresher;
import com.galnovo.tygsmart.presenter.urgentlog.UrgentLogPresenter;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.ui.widget.TextDropDownListView;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.LogUtil;

import java.util.List;

/**
 * 告警日志界面
 */
public class UrgentLogActivity extends AbstractHoriActivity implements UrgentLogContract.View,LazyRefresher.LazyRefresherListener,XListView.IXListViewListener {


    private PullListView pullListView;
    private TextDropDownListView majorHouseView;
    private UrgentLogListAdapter adapter;
    /**
     * 告警日志控制器
     */
	private UrgentLogContract.Presenter presenter;


	private final String tag = getClass().getSimpleName();
    private TextView emptyMessageView;
	private ImageView emptyImageView;
	private LazyRefresher refresher;
	public static final String INTENT_KEY_HOUSEHOLD_SERIAL = "intent_key_household_serial";
    private LazyRefresher.MyObserver contentObserver;

	/**
	 * The refresher and its observer are made once per instance, so onPagePause unregisters the
	 * same observer object that onPageResume registered; unregisterContentObserver matches by
	 * instance.
	 */
	public UrgentLogActivity(){
		refresher = new LazyRefresher(this);
		contentObserver = refresher.getObserver();
	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.activity_urgent_log;
	}

	@Override
	protected void initContentViews() {
		pullListView= (PullListView) findViewById(R.id.pullListView);
		adapter = new UrgentLogListAdapter(this);
		pullListView.setAdapter(adapter);
		pullListView.setXListViewListener(this);
		// Both pull gestures are turned off, which is why onRefresh and onLoadMore are left empty.
		pullListView.setPullRefreshEnable(false);
		pullListView.setPullLoadEnable(false);

		initEmptyView();

		majorHouseView = (TextDropDownListView) findViewById(R.id.txt_major_house);
	}

	private void initEmptyView() {

		View empty = View.inflate(this, R.layout.view_empty, null);
		emptyMessageView = (TextView) empty.findViewById(R.id.message);
		emptyMessageView.setText("暂无告警消息");
		emptyImageView = (ImageView)empty.findViewById(R.id.imgView_empty);
		emptyImageView.setImageResource(R.drawable.no_urgent_log);
		((ViewGroup)pullListView.getParent()).addView(empty);
		// The empty view was first added to the list's parent because setEmptyView only swaps
		// visibility between the list and that view; it does not attach the view to the layout.
		pullListView.setEmptyView(empty);
	}




	@Override
	protected void initData() {
		// presenter is assigned only in createPresenter, so this needs createPresenter to have run
		// first.
		presenter.loadData(this);
	}

	@Override
	public String getTitleText() {
		return "告警日志";
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected BaseContract.Presenter createPresenter() {
		// Kept in the typed field as well as returned, since start, loadData, refresh and destroy
		// are called through the contract's Presenter type.
		presenter =new UrgentLogPresenter(this,new UrgentLogDataSource(this));
		return presenter;
	}


	@Override
	public void showRecords(List<UrgentLogRecord.RecordContent> list) {
		adapter.setRecords(list);
	}

	@Override
	public void clearRecords() {

		adapter.clearRecords();
	}
	@Override
	protected void onPageResume() {
		super.onPageResume();
		presenter.start();

		// Passing true also notifies on changes to URIs under CONTENT_URI, not only on the exact
		// URI.
		getContentResolver().registerContentObserver(UrgentLogProvider.CONTENT_URI, true, contentObserver);
	}

	@Override
	protected void onPagePause() {
		super.onPagePause();
		getContentResolver().unregisterContentObserver(contentObserver);
	}

	@Override
	public void onLazyRefresh() {
		LogUtil.verbose(tag, "--onLazyRefresh()--");
		presenter.refresh();
	}

	@Override
	protected void onPageDestroy() {
		super.onPageDestroy();
		presenter.destroy();
		refresher.destroy();
	}

	@Override
	public void showLoading() {
		
	}

	@Override
	public void hideLoading() {
		
	}

	@Override
	public void showLoadFailed() {
		
	}

}
