/*
 * Shows missed door records (filter value 2) in a list, and hands loading, editing, selecting and
 * deleting to static helpers on VisitorRecordActivity, which calls back through
 * OnVisitorRecordListener. mList and mAdapter are created once in onCreateView and passed to every
 * helper, so the helpers change the same list the adapter shows. While resumed, a content observer
 * on DoorRecordProvider.CONTENT_URI drives the LazyRefresher, whose onLazyRefresh callback reloads
 * the records. mMode holds normal (1) or edit (0) state between callbacks.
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

public class MissRecordFragment extends BaseFragment implements
		VisitorRecordActivity.OnVisitorRecordListener, AdapterView.OnItemClickListener,
		LazyRefresher.LazyRefresherListener, AdapterView.OnItemLongClickListener {

	private final String TAG = getClass().getSimpleName();
	/**
	 * Filter value passed to every helper call; 2 here, against 0 in the all-record fragment.
	 */
	private final int SELECT = 2;
	private Context mContext = null;
	private PullListView mPLV = null;
	private List<DoorRecord> mList = null;
	private VisitorRecordAdapter mAdapter = null;
	/**
	 * 1 is normal view and 0 is edit mode, as set by onEditMode; initGlobalVariables starts it at
	 * 1.
	 */
	private int mMode;
	/**
	 * Latest confirm dialog; the dialog's button listeners read this field at click time to
	 * dismiss the dialog that was built with them.
	 */
	private CustomDialog mConfirmDialog;

	/**
	 * Built with this fragment as listener; its observer is registered in onResume and leads back
	 * to onLazyRefresh.
	 */
	private LazyRefresher mLazyRefresher = new LazyRefresher(this);
	private LazyRefresher.MyObserver mObserver = mLazyRefresher.getObserver();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_visitor_record,
				container, false);
		initViews(mRootView);
		return mRootView;
	}

	private void initViews(View mRootView) {
		mPLV = (PullListView) mRootView.findViewById(R.id.lv);
		initGlobalVariables();
		initPullListView();
	}

	private void initGlobalVariables() {
		// The host must be VisitorRecordActivity for the cast below; mContext set here is read
		// later by onResume.
		mContext = getActivity();
		((VisitorRecordActivity) getActivity())
				.setOnVisitorRecordListenerForMiss(this);
		mMode = 1;
	}

	@Override
	public void onResume() {
		Log.v(TAG, "--onResume()--");
		super.onResume();
		// true also covers URIs beneath CONTENT_URI; onPause unregisters the observer, so no lazy
		// refresh fires while paused.
		mContext.getContentResolver().registerContentObserver(
				DoorRecordProvider.CONTENT_URI, true, mObserver);
		// Normal mode reloads on resume; if edit mode was still on, it is closed and mMode goes
		// back to 1 with no reload.
		if (mMode == 1) {
			VisitorRecordActivity.reflash(mContext, mList, mObserver, mAdapter,
					SELECT);
		} else {
			VisitorRecordActivity.closeEditMode(mConfirmDialog, mPLV, mList,
					mAdapter);
			mMode = 1;
		}
	}

	@Override
	public void onPause() {
		Log.d(TAG, "--onPause()--");
		super.onPause();
		this.getActivity().getContentResolver()
				.unregisterContentObserver(mObserver);
	}

	private void initPullListView() {
		mList = new ArrayList<DoorRecord>();
		mAdapter = new VisitorRecordAdapter(getActivity(), mList,
				R.layout.item_visitor_record_adapter);
		// Pull-to-refresh and load-more are off, so only the helper calls reload the list.
		mPLV.setPullRefreshEnable(false);
		mPLV.setPullLoadEnable(false);
		mPLV.setTimeView(false);
		mPLV.initEmptyView("暂无通话记录");
		mPLV.setOnItemClickListener(this);
		mPLV.setOnItemLongClickListener(this);
		mPLV.setAdapter(mAdapter);
	}

	@Override
	public void onVisitorRecord() {
		// Reloads only when the activity's mDate is non-empty.
		if (!TextUtils.isEmpty(VisitorRecordActivity.mDate)) {
			Log.v(TAG, "VisitorRecordActivity.mDate=" + VisitorRecordActivity.mDate);
			VisitorRecordActivity.reflash(mContext, mList, mObserver, mAdapter,
					SELECT);
		}
	}

	@Override
	public void onLazyRefresh() {
		Log.v(TAG, "onLazyRefresh()");
		VisitorRecordActivity.reflash(mContext, mList, mObserver, mAdapter,
				SELECT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(TAG, "--onDestroy()--");
		// Stops the refresher, then closes edit mode as the fragment goes away.
		mLazyRefresher.destroy();
		VisitorRecordActivity.closeEditMode(mConfirmDialog, mPLV, mList,
				mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		VisitorRecordActivity.onItemClickFunction(mContext, mObserver, view, mAdapter, mList, SELECT);
	}

	@Override
	public void onEditMode(int mode) {
		this.mMode = mode;
		// Mode 0 opens edit mode and mode 1 closes it; other values just update mMode.
		if (mode == 0) {
			VisitorRecordActivity.interEditMode(mContext, mPLV, mList, mAdapter);
		}
		if (1 == mMode) {
			VisitorRecordActivity.closeEditMode(mConfirmDialog, mPLV, mList,
					mAdapter);
		}
	}

	@Override
	public void onBackButtonPress() {
		VisitorRecordActivity.closeEditMode(mConfirmDialog, mPLV, mList,
				mAdapter);
	}

	@Override
	public void reflashEditButton() {
		VisitorRecordActivity.showEditBtn(mList);
	}
	
	@Override
	public void onSelectAll(boolean selectAll) {
		VisitorRecordActivity.onSelelctAllFunction(mContext, mAdapter, mList,
				selectAll);
	}

	@Override
	public void onDelete() {
		Log.v(TAG, "点击 删除");
		// Asks for confirmation only when something is selected; otherwise a short toast asks for
		// a selection.
		if (VisitorRecordActivity.traverseHasSelectRecord(mList)) {
			mConfirmDialog = VisitorRecordActivity.showMyConfirmDialog(mContext,
					"提示", "是否删除选择的记录？", "确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							VisitorRecordActivity.deleteSelectRecord(mContext,
									mConfirmDialog, mPLV, mList, mAdapter,
									mObserver, SELECT);
						}
					}, "取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							VisitorRecordActivity
									.dismissCustomDialog(mConfirmDialog);
						}
					});
		} else {
			Toast.makeText(mContext, "请选择要删除的记录", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		mConfirmDialog = VisitorRecordActivity.showMyConfirmDialog(mContext, "",
				"是否删除该记录？", "确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						VisitorRecordActivity
								.dismissCustomDialog(mConfirmDialog);
						// Position is shifted down by one before indexing mList, so position 1
						// removes entry 0.
						DoorRecord dR = mList.get(position - 1);
						VisitorRecordActivity.deleteClickRecord(mContext, dR,
								mList, mAdapter, mObserver, SELECT);
					}
				}, "取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						VisitorRecordActivity
								.dismissCustomDialog(mConfirmDialog);
					}
				});
		// true consumes the long press, so onItemClick does not also run.
		return true;
	}

}
