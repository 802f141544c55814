/*
 * Shows door records of type 1 in a pull list. Loading, clicks, deletion and edit-mode changes are
 * handed to static helpers on VisitorRecordActivity, which receive this fragment's list, adapter,
 * observer and dialog. After the views are bound, initViews registers the fragment with its host
 * and builds an empty list and adapter for those helpers to fill. While the fragment is resumed, a
 * content observer on the door record URI leads to onLazyRefresh, which reloads the list. The
 * refreshMode field tracks normal versus edit mode, which the host switches through the
 * TabCallback methods.
 */
package com.galnovo.tygsmart.ui.doorguard;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.DoorRecordProvider;
import com.galnovo.tygsmart.db.entities.DoorRecord;
import com.galnovo.tygsmart.observer.ContentObserverHelper;
import com.galnovo.tygsmart.ui.BaseFragment;
import com.galnovo.tygsmart.ui.adapter.DoorRecordAdapter;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * ReceiveRecordFragment_ fills listView and calls initViews, so instances are expected to come
 * from that subclass's builder.
 */
@EFragment(R.layout.fragment_visitor_record)
public class ReceiveRecordFragment extends Fragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ContentObserverHelper.LazyRefreshListener,
		VisitorRecordActivity.TabCallback {

	/**
	 * getClass() gives the runtime class, so for an instance from ReceiveRecordFragment_.builder()
	 * the log tag reads ReceiveRecordFragment_.
	 */
	private final String tag = getClass().getSimpleName();
	@ViewById(R.id.lv)
	PullListView listView;
	/**
	 * Null until bindActivity runs; onResume dereferences it directly, so the views must be bound
	 * before the fragment resumes.
	 */
	private Context activity = null;
	/**
	 * Holds the confirmation dialog shown last: long click and the delete button both overwrite
	 * it, and the cancel handlers dismiss through this field rather than their DialogInterface
	 * argument.
	 */
	private CustomDialog dialog; // 确认删除记录对话框

	// record type passed to VisitorRecordActivity for this tab
	private final int recordType = 1;
	/**
	 * Created empty in setupList, and this same list object is handed to the adapter and to each
	 * helper call.
	 */
	private List<DoorRecord> records = null;
	private DoorRecordAdapter adapter = null;
	// 1: normal list mode, 0: edit mode
	private int refreshMode;
	/**
	 * Built at field initialization with this fragment as its listener, so one observer object
	 * exists before onCreate and is reused for register, unregister and each helper call.
	 */
	private ContentObserverHelper observerManager = new ContentObserverHelper(
			ReceiveRecordFragment.this);
	private ContentObserverHelper.ChangeObserver observer = observerManager.getObserver();

	/**
	 * bindActivity runs first so that activity is set before the list is built and before onResume
	 * uses it.
	 */
	@AfterViews
	public void initViews() {
		bindActivity();
		setupList();
	}

	/**
	 * Gives this fragment to the host and starts in normal mode (1); the cast throws
	 * ClassCastException if the host is not a VisitorRecordActivity.
	 */
	private void bindActivity() {
		activity = getActivity();
		((VisitorRecordActivity) getActivity()).setReceiveRecordFragment(this);
		refreshMode = 1;
	}

	@Override
	public void onResume() {
		LogUtil.d(tag, "--onResume()--");
		super.onResume();

		// notifyForDescendants is true, so changes under DoorRecordProvider.CONTENT_URI also reach
		// the observer; onPause holds the matching unregister.
		activity.getContentResolver().registerContentObserver(
				DoorRecordProvider.CONTENT_URI, true, observer);
		// Normal mode reloads; if edit mode (0) was left on, it is exited and the mode reset to 1
		// with no reload in this call.
		if (refreshMode == 1) {
			VisitorRecordActivity.loadRecords(activity, records, observer, adapter,
					recordType);
		} else {
			VisitorRecordActivity.exitEditMode(dialog, listView, records, adapter);
			refreshMode = 1;
		}
	}

	@Override
	public void onPause() {
		LogUtil.i(tag, "--onPause()--");
		super.onPause();
		// No observer-driven reload runs while paused; the next onResume in normal mode reloads
		// instead.
		getActivity().getContentResolver().unregisterContentObserver(observer);
	}

	private void setupList() {
		records = new ArrayList<DoorRecord>();
		adapter = new DoorRecordAdapter(getActivity(), records,
				R.layout.item_visitor_record_adapter);

		// Pull and auto loading are off; reloads come from onResume, onDateChanged and
		// onLazyRefresh.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setAutoLoadEnable(false);

		listView.setEmptyText("暂无通话记录");
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onDateChanged() {
		// A null or empty shared mDate leaves the current list as it is.
		if (!TextUtils.isEmpty(VisitorRecordActivity.mDate)) {
			LogUtil.d(tag, "VisitorRecordActivity.mDate=" + VisitorRecordActivity.mDate);

			VisitorRecordActivity.loadRecords(activity, records, observer, adapter,
					recordType);
		}
	}

	@Override
	public void onLazyRefresh() {
		LogUtil.d(tag, "onLazyRefresh()");
		// Same reload as onResume, with this tab's recordType.
		VisitorRecordActivity.loadRecords(activity, records, observer, adapter,
				recordType);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d(tag, "--onDestroy()--");
		// The helper is released before edit mode is left; the observer was already unregistered
		// in onPause.
		observerManager.release();
		VisitorRecordActivity.exitEditMode(dialog, listView, records, adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position and id go unused; the helper receives the clicked view instead.
		VisitorRecordActivity.handleItemClick(activity, observer, view, adapter, records,
				recordType);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		dialog = VisitorRecordActivity.showDialog(activity, "", "是否删除该记录？", "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BaseFragment.dismissCustomDialog(ReceiveRecordFragment.this.dialog);
						// records.get(position - 1) is evaluated only when confirm is pressed, so
						// a long click at list position 3 deletes records.get(2) of the list as it
						// stands at that moment.
						VisitorRecordActivity.deleteRecord(activity,
								records.get(position - 1), records, adapter,
								observer, recordType);
					}
				}, "取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BaseFragment.dismissCustomDialog(ReceiveRecordFragment.this.dialog);
					}
				});
		// Returning true consumes the long click, so onItemClick does not fire for it too.
		return true;
	}

	@Override
	public void onModeChanged(int mode) {
		// Any value is stored, but only 0 enters and 1 leaves edit mode; another value is kept and
		// takes the edit-mode branch on the next onResume.
		refreshMode = mode;
		if (refreshMode == 0) {
			VisitorRecordActivity.enterEditMode(activity, listView, records, adapter);
		}

		if (1 == refreshMode) {
			VisitorRecordActivity.exitEditMode(dialog, listView, records, adapter);
		}
	}

	@Override
	public void onEditCancelled() {
		VisitorRecordActivity.exitEditMode(dialog, listView, records, adapter);
	}

	@Override
	public void clearSelection() {
		VisitorRecordActivity.clearSelection(records);
	}

	@Override
	public void onSelectAllToggled(boolean isSelectAll) {
		VisitorRecordActivity.selectAll(activity, adapter, records, isSelectAll);
	}

	@Override
	public void onDeleteClicked() {
		LogUtil.d(tag, "点击 删除");
		// With no selection, only a toast is shown and no dialog opens.
		if (!VisitorRecordActivity.hasSelection(records)) {
			Toast.makeText(activity, "请选择要删除的记录", Toast.LENGTH_SHORT).show();
			return;
		}
		dialog = VisitorRecordActivity.showDialog(activity, "提示", "是否删除选择的记录？",
				"确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unlike the long-click dialog, this handler leaves dismissing to
						// deleteSelectedRecords, passing it the dialog along with the list view
						// and records.
						VisitorRecordActivity.deleteSelectedRecords(activity,
								ReceiveRecordFragment.this.dialog, listView,
								records, adapter, observer, recordType);
					}
				}, "取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BaseFragment.dismissCustomDialog(ReceiveRecordFragment.this.dialog);
					}
				});
	}

}
