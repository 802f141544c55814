/*
 * Reads door groups, lock groups and locks from a content provider and copies each row into
 * DoorGroupBean, LockGroupBean or LockBean lists, with matching methods that write those lists to
 * the verbose log. Door groups are filtered by the area serial of Global.currentCommunity, lock
 * groups by a door group id, and locks by a door group id, a lock group id or both. All three
 * query methods share one shape: query, copy each row, close the cursor in finally, and return a
 * list that is never null.
 */
package com.galnovo.tygsmart.db.DoorGuard;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.bean.DoorGroupBean;
import com.galnovo.tygsmart.network.bean.LockBean;
import com.galnovo.tygsmart.network.bean.LockGroupBean;

import java.util.ArrayList;

public class DoorGuardDAO {

	Context mContext = null;
	/**
	 * Volatile so the double-checked locking in getInstance sees a fully built instance from any
	 * thread.
	 */
	private static volatile DoorGuardDAO mDoorGuardDAO = null;

	public DoorGuardDAO(Context context) {
		mContext = context;
	}

	/**
	 * Lazily creates one shared instance; the second null check inside the lock stops two threads
	 * from each building one. Only the context from the first call is kept, and later contexts are
	 * ignored.
	 */
	public static DoorGuardDAO getInstance(Context context) {
		if (mDoorGuardDAO == null) {
			synchronized (DoorGuardDAO.class) {
				if (mDoorGuardDAO == null) {
					mDoorGuardDAO = new DoorGuardDAO(context);
				}
			}
		}
		return mDoorGuardDAO;
	}
	/**
	 * Synchronized on the instance, so the three query methods never overlap on one DAO. Rows come
	 * back with the highest type first, and a null or empty cursor gives an empty list.
	 */
	public synchronized ArrayList<DoorGroupBean> queryDoorGroupData(Context context) {
		// The log tag is the calling context's class name, so these entries appear under the
		// caller.
		final String TAG = context.getClass().getSimpleName();
		// Global.currentCommunity must be set before this call; this read sits outside the try, so
		// a null there throws to the caller instead of being logged.
		Log.v(TAG, "--queryDoorGroupData()-- , AreaSerial :" + Global.currentCommunity.getAreaSerial() );
		ArrayList<DoorGroupBean> list = new ArrayList<DoorGroupBean>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://com.galnovo.tygsmart.vdoortr.msghandler.appcontentproviderhandler/doorgroup"),
					null, "areaSerial = ? ",
					new String[] { Global.currentCommunity.getAreaSerial() }, "type desc");
			if (cursor == null || !cursor.moveToFirst()) {
				Log.v(TAG, "  DoorGroup无数据");
			} else {
				Log.v(TAG, "  查询数据长度=" + cursor.getCount());
				// Any exception while copying a row stops the loop and is only logged, so the
				// method then returns the rows added before it.
				do {
					DoorGroupBean bean = new DoorGroupBean();
					bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					bean.setName(cursor.getString(cursor.getColumnIndex("name")));
					bean.setNumber(cursor.getString(cursor.getColumnIndex("number")));
					bean.setAreaSerial(cursor.getString(cursor.getColumnIndex("areaSerial")));
					bean.setExit(cursor.getString(cursor.getColumnIndex("exit")));
					bean.setCode(cursor.getString(cursor.getColumnIndex("code")));
					bean.setShow(cursor.getString(cursor.getColumnIndex("show")));
					bean.setType(cursor.getString(cursor.getColumnIndex("type")));
					bean.setSortId(cursor.getString(cursor.getColumnIndex("sort_id")));
					bean.setDoorGroupId(cursor.getString(cursor.getColumnIndex("door_group_id")));
					list.add(bean);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e(TAG, "  查询DoorGroup错误！");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * Logs one verbose line per bean under the caller's class name, for checking query results.
	 */
	public void logDoorGroupData(Context context, ArrayList<DoorGroupBean> list) {
		final String TAG = context.getClass().getSimpleName();
		Log.v(TAG, "--logDoorGroupData()--");
		for (DoorGroupBean bean : list) {
			Log.v(TAG, "  _id: " + bean.getId() +  "  name: " + bean.getName() + "  areaSerial: " + bean.getAreaSerial() +
					"  number: "  + bean.getNumber() + "  exit: "  + bean.getExit() + "  code: "  + bean.getCode() + " show: " + 
					bean.getShow() + " type: " + bean.getType()+ " sort_id: " + bean.getSortId());
		}
	}
	
	/**
	 * Returns the lock groups of one door group in ascending _id order; door_group_id is read back
	 * as an int even though the filter value is passed as a string.
	 */
	public synchronized ArrayList<LockGroupBean> queryLockGroupData(Context context, String doorGroupId) {
		final String TAG = context.getClass().getSimpleName();
		ArrayList<LockGroupBean> list = new ArrayList<LockGroupBean>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://com.galnovo.tygsmart.vdoortr.msghandler.appcontentproviderhandler/lockgroup"),
					null, "door_group_id = ?",
					new String[] { doorGroupId }, "_id asc");
			if (cursor == null || !cursor.moveToFirst()) {
				Log.v(TAG, "  LockGroup无数据");
			} else {
				Log.v(TAG, "  查询LockGroup数据长度=" + cursor.getCount());
				do {
					LockGroupBean bean = new LockGroupBean();
					bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					bean.setName(cursor.getString(cursor.getColumnIndex("name")));
					bean.setShow(cursor.getString(cursor.getColumnIndex("show")));
					bean.setDoorGroupId(cursor.getInt(cursor.getColumnIndex("door_group_id")));
					bean.setType(cursor.getString(cursor.getColumnIndex("type")));
					bean.setLockGroupId(cursor.getString(cursor.getColumnIndex("lock_group_id")));
					list.add(bean);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e(TAG, "  查询LockGroup错误！");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	public void logLockGroupData(Context context, ArrayList<LockGroupBean> list) {
		final String TAG = context.getClass().getSimpleName();
		Log.v(TAG, "--logLockGroupData()--");
		for (LockGroupBean bean : list) {
			Log.v(TAG, "  _id: " + bean.getId() +  "  name: " + bean.getName() + "  show: " + bean.getShow() +
					"  door_group_id: "  + bean.getDoorGroupId() + "  type: "  + bean.getType());
		}
	}
	
	/**
	 * Builds the filter from whichever ids are non-empty, since TextUtils.isEmpty treats both null
	 * and "" as empty. With doorGroupId "3" and lockGroupId "", only "door_group_id = ?" with
	 * {"3"} is used. When both are empty, selection stays null and every lock row is returned.
	 */
	public synchronized ArrayList<LockBean> queryLockData(Context context, String doorGroupId, String lockGroupId){
		final String TAG = context.getClass().getSimpleName();
		String selection = null;
        String [] selectionArgs = null;
        if(TextUtils.isEmpty(doorGroupId) != true && TextUtils.isEmpty(lockGroupId) != true ){
        	selection = "door_group_id = ? and lock_group_id = ?";
        	selectionArgs = new String [] {doorGroupId, lockGroupId};
        }else if(TextUtils.isEmpty(doorGroupId) != true && TextUtils.isEmpty(lockGroupId) == true ){
        	selection = "door_group_id = ?";
        	selectionArgs = new String [] {doorGroupId};
        }else if(TextUtils.isEmpty(doorGroupId) == true && TextUtils.isEmpty(lockGroupId) != true ){
        	selection = "lock_group_id = ?";
        	selectionArgs = new String [] {lockGroupId};
        }
		ArrayList<LockBean> list = new ArrayList<LockBean>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://com.galnovo.tygsmart.vdoortr.msghandler.appcontentproviderhandler/lock"),
					null, selection, selectionArgs, "_id asc");
			if (cursor == null || !cursor.moveToFirst()) {
				Log.v(TAG, "  Lock无数据");
			} else {
				Log.v(TAG, "  查询数据长度=" + cursor.getCount());
				do {
					LockBean bean = new LockBean();
					bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					bean.setName(cursor.getString(cursor.getColumnIndex("name")));
					bean.setNumber(cursor.getString(cursor.getColumnIndex("number")));
					bean.setExit(cursor.getString(cursor.getColumnIndex("exit")));
					bean.setCode(cursor.getString(cursor.getColumnIndex("code")));
					bean.setShow(cursor.getString(cursor.getColumnIndex("show")));
					bean.setDoorGroupId(cursor.getInt(cursor.getColumnIndex("door_group_id")));
					// Both group ids are read as ints for LockBean, unlike the string door group
					// id set on DoorGroupBean.
					bean.setLockGroupId(cursor.getInt(cursor.getColumnIndex("lock_group_id")));
					list.add(bean);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e(TAG, "  查询Lock错误！");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	public void logLockData(Context context, ArrayList<LockBean> list) {
		final String TAG = context.getClass().getSimpleName();
		Log.v(TAG, "--logLockGroupData()--");
		for (LockBean bean : list) {
			logLock(TAG, bean);
		}
	}
	
	/**
	 * Writes the id, number, exit, code and show values of one lock on a single verbose line.
	 */
	private void logLock(String tag, LockBean bean) {
		Log.v(tag, "  _id: " + bean.getId() + 
				"  number: "  + bean.getNumber() + "  exit: "  + bean.getExit() + " code: "  + bean.getCode() + 
				" show: " + bean.getShow() + " " );
	}

}
