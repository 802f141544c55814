/*
 * Lists call records in a pull list and hands loading, edit mode, selection and deletion to static
 * helpers on VisitorRecordActivity. Once views are bound, initAfterViews registers this fragment
 * as the activity's tab callback and builds the adapter over one records list that every helper
 * call shares. While the fragment is resumed, a content observer on DoorRecordProvider reloads the
 * list through onLazyRefresh. The observer is unregistered on pause and released on destroy.
 * editMode 1 is normal viewing and 0 is selection editing.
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
 * 通话记录---全部界面
 */
@EFragment(R.layout.fragment_visitor_record)
public class AllRecordFragment extends Fragment implements
		AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ContentObserverHelper.LazyRefreshListener, VisitorRecordActivity.TabCallback
{
	private final String logTag = getClass().getSimpleName();
	/**
	 * Edit-mode value that switches the list into selection mode; setEditMode compares against it.
	 */
	private final int mode2All = 0;
	private Context cxt = null;

	private List<DoorRecord> records = null;
	private DoorRecordAdapter adapter = null;
	/**
	 * This fragment is passed in as its LazyRefreshListener.
	 */
	private ContentObserverHelper recordObserver = new ContentObserverHelper(
			this);

	/**
	 * One observer instance is reused for register, unregister and every helper call.
	 */
	private ContentObserverHelper.ChangeObserver contentObserver = recordObserver.getObserver();
	private int editMode;
	/**
	 * Holds the latest confirm dialog so the button handlers and exitEditMode can dismiss it.
	 */
	private CustomDialog customDialog;

	@ViewById(R.id.lv)
	PullListView listView;

	@AfterViews
	public void initAfterViews()
	{
		initActivity();
		initList();
	}

	private void initActivity()
	{
        // Runs from initAfterViews, before onResume reads cxt. The cast assumes the host activity
        // is VisitorRecordActivity and throws ClassCastException otherwise.
        cxt = getActivity();
        ((VisitorRecordActivity)getActivity()).setTabCallback(this);
        // Starting in viewing mode makes the first onResume load records.
        editMode = 1;
	}

	@Override
	public void onResume()
	{
		LogUtil.d(logTag, "--onResume()--"+editMode);
		super.onResume();
		// Passing true also reports changes on descendant URIs of CONTENT_URI.
		cxt.getContentResolver().registerContentObserver(DoorRecordProvider.CONTENT_URI, true, contentObserver);
		// In viewing mode the list is reloaded. Otherwise the leftover edit mode is exited and
		// reset to 1, with no reload on this pass.
		if(1 == editMode)
		{
			VisitorRecordActivity.loadRecords(cxt, records, contentObserver, adapter, 0);
        }
        else
        {
        	VisitorRecordActivity.exitEditMode(customDialog, listView, records, adapter);
        	editMode = 1;
        }
	}
	
	@Override
	public void onPause()
	{
		LogUtil.i(logTag, "--onPause()--");
		super.onPause();
		
		// With the observer unregistered, changes made while paused trigger nothing; onResume
		// registers it again.
		getActivity().getContentResolver().unregisterContentObserver(contentObserver);
	}
	
	private void initList()
	{
		records = new ArrayList<DoorRecord>();
		adapter = new DoorRecordAdapter(getActivity(), records,
				R.layout.item_visitor_record_adapter);
		
		// Pull refresh, load-more and the footer are off, so records are refilled through
		// loadRecords instead.
		listView.setRefreshEnabled(false);
		listView.setLoadMoreEnabled(false);
		listView.setFooterVisible(false);
		listView.showEmptyView("暂无通话记录");
		
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(adapter);
	}
	
    @Override
    public void reloadIfFiltered()
    {
        // Reloads only while a search keyword is set; with an empty keyword the current rows stay.
        if(!TextUtils.isEmpty(VisitorRecordActivity.searchKeyword))
        {
        	VisitorRecordActivity.loadRecords(cxt, records, contentObserver, adapter, 0);
        }
    }
	
	@Override
	public void onLazyRefresh()
	{
		LogUtil.d(logTag, "onLazyRefresh()");
		VisitorRecordActivity.loadRecords(cxt, records, contentObserver, adapter, 0);
	}
	
	@Override
	public void setEditMode(int editMode)
	{
		LogUtil.d(logTag, "-- onEditMode() --"+editMode);
		this.editMode = editMode;
		// 0 enters edit mode and 1 exits it. Any other value is only stored.
		if(this.editMode == mode2All)
		{
			VisitorRecordActivity.enterEditMode(cxt, listView, records, adapter);
		}
		
		if(1 == this.editMode)
		{
			VisitorRecordActivity.exitEditMode(customDialog, listView, records, adapter);
        }
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		VisitorRecordActivity.onRecordClick(cxt, contentObserver, view, adapter, records, 0);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		LogUtil.d(logTag, "--onDestroy()--");
		recordObserver.release();
		
		// Leaves edit mode on destroy so a pending confirm dialog and selection state are cleared.
		VisitorRecordActivity.exitEditMode(customDialog, listView, records, adapter);
	}
	
	@Override
	public void resetEditMode()
	{
		VisitorRecordActivity.exitEditMode(customDialog, listView, records, adapter);
	}
	
	@Override
	public void selectAll()
	{
		VisitorRecordActivity.markAllRecords(records);
	}
	
	@Override
	public void setAllChecked(boolean check)
	{
		VisitorRecordActivity.setRecordsChecked(cxt, adapter, records, check);
	}
	
	@Override
	public void deleteSelected()
	{
		LogUtil.d(logTag, "点击 删除");
		// Shows a toast and returns when nothing is checked, so no confirm dialog opens.
		if(!VisitorRecordActivity.hasCheckedRecords(records))
		{
			Toast.makeText(cxt, "请选择要删除的记录", Toast.LENGTH_SHORT).show();
			return;
		}
		
		customDialog = VisitorRecordActivity.showConfirmDialog(cxt, "提示", "是否删除选择的记录？", 
		"确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				VisitorRecordActivity.deleteCheckedRecords(cxt, customDialog, listView, records, adapter, contentObserver, 0);	
			}
		}, 
		"取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				BaseFragment.dismissCustomDialog(customDialog);
			}
		});
		
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id)
	{
		customDialog = VisitorRecordActivity.showConfirmDialog(cxt, "", "是否删除该记录？", 
		"确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				BaseFragment.dismissCustomDialog(customDialog);
				// Subtracts 1 from the list position, so position 1 deletes records.get(0). The
				// dialog is dismissed before the delete runs.
				VisitorRecordActivity.deleteRecord(cxt, records.get(position-1), records, adapter, contentObserver, 0);
			}
		}, 
		"取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				BaseFragment.dismissCustomDialog(customDialog);
			}
		});
		
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
}
