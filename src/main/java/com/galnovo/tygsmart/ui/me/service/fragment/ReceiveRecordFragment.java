/*
 * Shows a list of DoorRecord entries inside VisitorRecordActivity. The activity's static helpers
 * do nearly all the work. This fragment keeps the list, adapter, observer, dialog and mode, and
 * passes them to those helpers to load, edit, select and delete records. During view creation it
 * registers itself with the host activity, so the activity can call back on date changes,
 * edit-mode switches, select-all and delete. A LazyRefresher wraps the content observer, so
 * changes to DoorRecordProvider data reach onLazyRefresh and reload the list while the fragment is
 * resumed.
 */
package com.galnovo.tygsmart.ui.me.service.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.DoorRecord;
import com.galnovo.tygsmart.db.DoorRecordProvider;
import com.galnovo.tygsmart.ui.BaseFragment;
import com.galnovo.tygsmart.ui.adapter.VisitorRecordAdapter;
import com.galnovo.tygsmart.ui.me.service.VisitorRecordActivity;
import com.galnovo.tygsmart.ui.widget.CustomDialog;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.util.LazyRefresher;

import java.util.ArrayList;
import java.util.List;

/**
 * 来电记录
 */
public class ReceiveRecordFragment extends BaseFragment implements
		VisitorRecordActivity.OnVisitorRecordListener, AdapterView.OnItemClickListener,
		LazyRefresher.LazyRefresherListener, AdapterView.OnItemLongClickListener {
	private final String TAG = this.getClass().getSimpleName();

	/**
	 * The observer comes from the refresher built in the constructor, so it exists before onResume
	 * registers it.
	 */
	private LazyRefresher mLazyRefresher = null;
	private LazyRefresher.MyObserver mObserver = null;

	private Context mContext = null;
	/**
	 * SELECT (1) marks normal mode and onEditMode treats 0 as edit mode; SELECT is also passed to
	 * every helper that reloads or deletes.
	 */
	private final int SELECT = 1;

	private PullListView mPLV;
	private List<DoorRecord> mList = null;
	private VisitorRecordAdapter mAdapter = null;

	private CustomDialog mConfirmDialog;// 删除自定义弹窗
	private int mMode;

	public ReceiveRecordFragment() {
		mLazyRefresher = new LazyRefresher(this);
		mObserver = mLazyRefresher.getObserver();
	}

	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_visitor_record,
				container, false);

		initViews(view);

		return view;
	}

	private void initViews(View view) {
		mPLV = (PullListView) view.findViewById(R.id.lv);

		initGlobalVariables();

		initPullListView();
	}

	// 初始化 全局变量
	private void initGlobalVariables() {
		// The cast requires the host to be VisitorRecordActivity; any other host throws
		// ClassCastException here, before the list is set up.
		mContext = getActivity();
		((VisitorRecordActivity) getActivity())
				.setOnVisitorRecordListenerForReceive(this);
		mMode = SELECT;

	}

	@Override
	public void onResume() {
		Log.v(TAG, "--onResume()--");
		super.onResume();

		// With notifyForDescendants true, changes to any URI under CONTENT_URI reach the observer;
		// the matching unregister in onPause limits this to the resumed state.
		mContext.getContentResolver()
				.registerContentObserver(DoorRecordProvider.CONTENT_URI, true,
						mObserver);

		// If the fragment was paused while in edit mode, resuming closes edit mode and resets to
		// SELECT instead of reloading the list.
		if (mMode == SELECT) {
			VisitorRecordActivity.reflash(mContext, mList, mObserver, mAdapter, SELECT);
		} else {
			VisitorRecordActivity.closeEditMode(mConfirmDialog, mPLV, mList, mAdapter);
			mMode = SELECT;
		}
	}

	public void onPause() {
		Log.d(TAG, "--onPause()--");
		super.onPause();
		getActivity().getContentResolver().unregisterContentObserver(mObserver);
	}

	// 详情列表 的初始化
	private void initPullListView() {
		// This same mList instance is given to the adapter and to every activity helper, so the
		// helpers work on the list the adapter was built with.
		mList = new ArrayList<DoorRecord>();
		mAdapter = new VisitorRecordAdapter(getActivity(), mList,
				R.layout.item_visitor_record_adapter);

		// Pull-to-refresh and load-more are both off, so reloads come only from the observer, date
		// changes, resume and deletions.
		mPLV.setPullRefreshEnable(false); // .不允许刷新
		mPLV.setPullLoadEnable(false); // . 不允许加载更多
		mPLV.setTimeView(false);

		mPLV.initEmptyView("暂无通话记录");

		// 点击和长按事件监听
		mPLV.setOnItemClickListener(this);
		mPLV.setOnItemLongClickListener(this);

		mPLV.setAdapter(mAdapter);
	}

	// //////////////////////////////接口回调函数
	// activity可以直接调用操作此Fragment里的方法，可以接收到日历选择的时间
	@Override
	public void onVisitorRecord() { // VisitorRecordActivity 里，日期变化后回调
		// Reloads only once the activity's shared static date is set; a null or empty date skips
		// the reload.
		if (!TextUtils.isEmpty(VisitorRecordActivity.mDate)) {
			Log.v(TAG, "VisitorRecordActivity.mDate="
					+ VisitorRecordActivity.mDate);

			VisitorRecordActivity.reflash(mContext, mList, mObserver, mAdapter, SELECT);
		}
	}

	// 懒加载刷新
	@Override
	public void onLazyRefresh() {
		Log.v(TAG, "onLazyRefresh()");
		VisitorRecordActivity.reflash(mContext, mList, mObserver, mAdapter, SELECT);
	}

	public void onDestroy() {
		super.onDestroy();
		Log.v(TAG, "--onDestroy()--");
		// Ends the refresher after onPause has already unregistered its observer, then leaves edit
		// mode and dismisses any open dialog.
		mLazyRefresher.destroy();
		VisitorRecordActivity.closeEditMode(mConfirmDialog, mPLV, mList, mAdapter);
	}

	// //////////////////////////////事件响应函数///////////////////////////

	/**
	 * 详情列表 点击事件监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		VisitorRecordActivity.onItemClickFunction(mContext, mObserver, view, mAdapter, mList, SELECT);
	}

	// /////////////////////////////接口的方法的实现//////////////////////////
	/**
	 * 编辑
	 */
	@Override
	public void onEditMode(int mode) {
		// The mode is stored before branching; a value other than 0 or 1 is stored, but neither
		// branch runs.
		mMode = mode;
		if (mode == 0) {// 编辑状态
			VisitorRecordActivity.interEditMode(mContext, mPLV, mList, mAdapter);
		}

		if (SELECT == mMode) {// 选项状态
			VisitorRecordActivity.closeEditMode(mConfirmDialog, mPLV, mList, mAdapter);
		}
	}

	/**
	 * back 按钮
	 */
	@Override
	public void onBackButtonPress() {
		VisitorRecordActivity.closeEditMode(mConfirmDialog, mPLV, mList, mAdapter);
	}

	/**
	 * 根据编辑数据的变化来，调整底部删除和全选按钮的透明度
	 */
	@Override
	public void reflashEditButton() {
		VisitorRecordActivity.showEditBtn(mList);
	}

	/**
	 * 编辑状态，全选
	 */
	@Override
	public void onSelectAll(boolean allSelect) {
		VisitorRecordActivity.onSelelctAllFunction(mContext, mAdapter, mList, allSelect);
	}

	// 删除
	@Override
	public void onDelete() {
		Log.v(TAG, "点击 删除");
		// At least one record must be selected; otherwise a toast is shown and no confirmation
		// dialog opens.
		if (!VisitorRecordActivity.traverseHasSelectRecord(mList)) {
			Toast.makeText(mContext, "请选择要删除的记录", Toast.LENGTH_SHORT).show();
			return;
		}

		// 询问框
		mConfirmDialog = VisitorRecordActivity.showMyConfirmDialog(mContext, "提示", "是否删除选择的记录？",
				"确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						VisitorRecordActivity.deleteSelectRecord(mContext, mConfirmDialog, mPLV,
								mList, mAdapter, mObserver, SELECT);
					}
				}, "取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						VisitorRecordActivity.dismissCustomDialog(mConfirmDialog);
					}
				});
	}

	/**
	 * 长点击事件监听
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// 询问框
		mConfirmDialog = VisitorRecordActivity.showMyConfirmDialog(mContext, "", "是否删除该记录？", "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						VisitorRecordActivity.dismissCustomDialog(mConfirmDialog);
						// The position is shifted by one to index mList: position 1 maps to
						// element 0.
						VisitorRecordActivity.deleteClickRecord(mContext, mList.get(position - 1),
								mList, mAdapter, mObserver, SELECT);
					}
				}, "取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						VisitorRecordActivity.dismissCustomDialog(mConfirmDialog);
					}
				});

		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// touch.
		return true;
	}

}
