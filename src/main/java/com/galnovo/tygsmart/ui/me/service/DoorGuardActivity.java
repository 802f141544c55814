/*
 * Lists the door units for the selected community and starts a live "monitor" call when one is
 * tapped. Each resume picks the community, fills the dropdown from cached bind-address data or a
 * network query, and rebuilds the list adapter. It also registers a content observer on the
 * doornum provider, whose changes reach onLazyRefresh through LazyRefresher. displayDoorguard
 * checks the talkback flag and the room validity in Global.myRoomList, then queries the provider
 * by area serial and sorts the rows. The area fields and mIsLongTimeFace are shared state, set by
 * onResume and by dropdown selection; the observer is registered in onResume and removed in
 * onPause.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.bean.DoorNumUnit;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.network.body.QueryBindAddressBody;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.DoorGuardNumAdapter;
import com.galnovo.tygsmart.ui.widget.NotBindHouseView;
import com.galnovo.tygsmart.ui.widget.TextDropDownListView;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.util.LazyRefresher;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.util.Validate;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.vdoor.VdoorController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DoorGuardActivity extends SlideBaseActivity implements
		LazyRefresher.LazyRefresherListener {

	private static final String TAG = DoorGuardActivity.class.getSimpleName();
	private PullListView mPLV_List;
	private DoorGuardNumAdapter mAdapter = null;
	private RelativeLayout mRL_validHint;
	private TextView mTV_message;
	private LinearLayout mLL_emptyView;
	private TextView mTV_phone;
	private String mAreaSerial;
	private String mAreaName;
	private String mAreaPhone;
	private TextDropDownListView mTXT_address;// 门户群组
	/**
	 * Time in milliseconds of the last accepted item tap. It starts at 0, so the first tap is
	 * never throttled.
	 */
	private long firstTime; // 冗余机制，用于控制按钮不连续操作
	private QueryBindAddress.QueryBindAddressInfoListUnit currentCommunity;
	// 刷新
	private LazyRefresher lazyRefresher = new LazyRefresher(this);
	/**
	 * Registered in onResume and unregistered in onPause; its change notifications end in
	 * onLazyRefresh.
	 */
	private LazyRefresher.MyObserver observer = lazyRefresher.getObserver();
	/**
	 * Backing list shared with mAdapter. initPullListView replaces it on every resume, and
	 * initTerminalGrid clears and refills the same instance so the adapter sees the change.
	 */
	List<DoorNumUnit> mList = null;

	/**
	 * True when the selected community's isLongTimeFace is "1"; it blocks monitoring of units with
	 * face recognition active.
	 */
	private boolean mIsLongTimeFace;
	List<QueryBindAddress.QueryBindAddressInfoListUnit> communityList = new ArrayList<>();
	private NotBindHouseView mNotBindHouseView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		addCommonLayout(R.layout.activity_door_guard, "实时监控");
		mPLV_List = (PullListView) findViewById(R.id.plv_list);
		mRL_validHint = (RelativeLayout) findViewById(R.id.rl_terminated_valid);
		mTV_phone = (TextView) findViewById(R.id.txt_tips);
		mTXT_address = (TextDropDownListView) findViewById(R.id.txt_address);
		mNotBindHouseView = (NotBindHouseView) findViewById(R.id.rl_nohouse);
		mTV_message = (TextView) findViewById(R.id.message);
		mLL_emptyView = (LinearLayout) findViewById(R.id.emptyView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Area fields kept from an earlier resume or a dropdown choice take priority over the
		// Global selection.
		if (Global.isLogin && VdoorController.haveCommunity()) {
			// 已有小区信息时直接显示当前小区
			if (isAreaInfoExist()) {
				mTXT_address.setText(mAreaName);
			} else {
				// 选择业主所在的小区
				currentCommunity = Global.currentCommunity;
				if (!VdoorController.isMyCommunity()) {
					// If Global.communityList is null, currentCommunity stays null and the area
					// fields stay unset, so quaryData later returns an empty list.
					currentCommunity = Global.communityList==null?null : Global.communityList.get(0);
				}
				if (currentCommunity != null) {
					mAreaName = currentCommunity.getAreaName();
					mAreaSerial = currentCommunity.getAreaSerial();
					mAreaPhone = currentCommunity.getAreaPhone();
					mTXT_address.setText(mAreaName);
					mIsLongTimeFace = isLongTimeFaceCommunity(currentCommunity);
				}
			}
		}
		// Cached bind-address data avoids a network call; otherwise downloadData fills the
		// dropdown asynchronously.
		if (Global.queryBindAddress != null) {
			communityList = Global.queryBindAddress.getList();
			initDropDownList();
		} else {
			downloadData();
		}
		// Must run before displayDoorguard, because it creates the mList and mAdapter that
		// displayDoorguard fills.
		initPullListView();
		mNotBindHouseView.setVisibility(View.GONE);
		// Passing true for descendants makes changes under the doornum URI also notify; onPause
		// unregisters the same observer.
		getContentResolver()
				.registerContentObserver(
						Uri.parse("content://com.galnovo.tygsmart.vdoortr.msghandler.appcontentproviderhandler/doornum"),
						true, observer);
		displayDoorguard();
	}

	private void initPullListView() {
		mList = new ArrayList<>();
		mAdapter = new DoorGuardNumAdapter(this, mList, R.layout.item_door_num_detail);
		mPLV_List.initEmptyView("暂无门口机");
		mPLV_List.setPullRefreshEnable(false);
		mPLV_List.setPullLoadEnable(false);
		mPLV_List.setTimeView(false);
		mPLV_List.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mPLV_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (view == null) {
					return;
				}
				// CAMERA权限处理
				if(ContextCompat.checkSelfPermission(DoorGuardActivity.this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
					MerchantApp.animationUtil.showTips(DoorGuardActivity.this,"使用摄像头权限说明","用于进行实时监控");
					ActivityCompat.requestPermissions(DoorGuardActivity.this,new String[]{Manifest.permission.CAMERA},16);
					return;
				}
				// Example: a tap at 10000 is accepted and sets firstTime to 10000. A tap at 11500
				// (1500 ms later) is rejected without moving firstTime, so a tap at 12100 is
				// accepted.
				if ((System.currentTimeMillis() - firstTime) < 2000) {
					TipsToast.showSimpleShort(DoorGuardActivity.this, "操作太频繁啦，请耐心等待2秒后再操作！", 0);
					return;
				}
				firstTime = System.currentTimeMillis();
				// The position comes from the row view's tag, not from pos; the cast requires that
				// tag to be an Integer.
				int position = (int) view.getTag();
				DoorNumUnit doorNum = (DoorNumUnit) mAdapter.getItem(position);

				if (doorNum.isFaceFunActived() && mIsLongTimeFace) {
					TipsToast.showSimpleShort(DoorGuardActivity.this, "该设备已开启24小时人脸识别，不支持远程监控功能", 0);
					return;
				}

				// Only an explicit "0" blocks monitoring; a null or empty status passes through to
				// the call.
				if(!TextUtils.isEmpty(doorNum.getMonitorStatus())&&doorNum.getMonitorStatus().equals("0")){
					TipsToast.showSimpleShort(DoorGuardActivity.this, "该设备暂不支持实时监控", 0);
					return;
				}
				// 发起监控
				VdoorController.startCall(DoorGuardActivity.this, "monitor", doorNum.getNumber());
			}
		});
	}

	/**
	 * 判断是否有地址信息
	 */
	private boolean isAreaInfoExist() {
		return !TextUtils.isEmpty(mAreaSerial) && !TextUtils.isEmpty(mAreaName);
	}

	/**
	 * Each preference lookup falls back to the logged-in user's value. The dropdown is only filled
	 * when the response reports ok(); failures are logged and the dropdown stays empty.
	 */
	private void downloadData() {
		String userAccount = PrefUtils.getString(MerchantApp.getInstance(), "ACCOUNT",
				Global.sLoginUser.getAccount());
		String registerAccount = PrefUtils.getString(MerchantApp.getInstance(),
				"USER_ACCOUNT", Global.sLoginUser.getUserAccount());
		QueryBindAddressBody body = new QueryBindAddressBody();
		body.setUserAccount(userAccount);
		body.setRegisterAccount(registerAccount);
		String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/tsms");
		RxjavaRetrofitNetworkUtils.getInstance().simplePost(url)
				.queryBindAddress(body.createBody()).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<QueryBindAddress>() {
					@Override
					public void accept(QueryBindAddress queryBindAddress) {
						if (queryBindAddress == null) {
							return;
						}
						if (queryBindAddress.ok()) {
							communityList = queryBindAddress.getList();
							initDropDownList();
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						Log.e(TAG, "接口响应异常");
						throwable.printStackTrace();
					}
				});
	}

	/**
	 * Names are added in communityList order, so a click position maps back to the same unit.
	 * Choosing one replaces the area fields and reloads the list.
	 */
	private void initDropDownList() {
		List<String> list = new ArrayList<>();
		for (QueryBindAddress.QueryBindAddressInfoListUnit unit : communityList) {
			list.add(unit.getAreaName());
		}
		mTXT_address.setData(list, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				QueryBindAddress.QueryBindAddressInfoListUnit unit = communityList.get(position);
				if (unit == null) {
					return;
				}
				mAreaSerial = unit.getAreaSerial();
				mAreaName = unit.getAreaName();
				mAreaPhone = unit.getAreaPhone();
				mIsLongTimeFace = isLongTimeFaceCommunity(unit);
				mTXT_address.setText(mAreaName);
				displayDoorguard();
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		Log.v(TAG,"grantResults length="+grantResults.length);
		// Android delivers empty result arrays when the request is cancelled, so nothing is shown
		// in that case.
		if(grantResults.length==0)
			return;
		switch (requestCode) {
			case 16:// 摄像头权限
				if (grantResults.length <= 0
						|| grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					// On denial, the dialog's button dismisses it and opens the system settings
					// screen.
					DialogMaker.showDefaultTextConfirmDialog(this, "无法进行实时监控",
							"请在手机设置->应用->权限中允许访问摄像头", "去设置", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
									goToSettings();
								}
							});
				}
				break;
		}
	}


	// 跳到settings界面让用户手动触发
	private void goToSettings() {
		Intent intent = new Intent();
		// API 22 and above opens this app's details page. Exactly Lollipop opens the general
		// settings screen, and older versions use application settings with the package data.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", getPackageName(), null);
			intent.setData(uri);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			intent.setAction(Settings.ACTION_SETTINGS);
		} else {
			intent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
			intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
			intent.setData(Uri.parse("package:" + getPackageName()));
		}
		startActivity(intent);
	}

	private boolean isLongTimeFaceCommunity(QueryBindAddress.QueryBindAddressInfoListUnit unit) {
		// TextUtils.equals tolerates null, so only an exact "1" counts as 24-hour face
		// recognition.
		boolean isLongTimeFace = TextUtils.equals("1", unit.getIsLongTimeFace());
		Log.v(TAG, String.format("是否24小时启用人脸识别  %s", isLongTimeFace));
		return isLongTimeFace;
	}

	@Override
	public void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(observer);
	}

	private void displayDoorguard() {
		Log.v(TAG, "--displayDoorguard()--");
		// The list is filled only when the talkback flag is set and the area's terminal is valid.
		// Because of short-circuiting, the hint check and its view changes only run when the flag
		// is true.
		if (!(Global.mTalkbackOpenFlag && !isShowTerminatedInvalidHint(mAreaSerial))) {
			mList.clear();
			mAdapter.notifyDataSetChanged();
			return;
		}
		// 初始化门口机列表
		initTerminalGrid();
		// 加载完门口机数据之后隐藏emptyView
		mLL_emptyView.setVisibility(View.GONE);
		mPLV_List.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the property phone tip, then shows either the invalid hint or the list. It returns true
	 * when no room in the area is valid, including when no room matches the serial.
	 */
	private boolean isShowTerminatedInvalidHint(String mAreaSerial) {

		String phone = "请与物业联系";

		if (!TextUtils.isEmpty(mAreaPhone)) {
			phone = "请与物业联系(" + mAreaPhone + ")";
		}
		mTV_phone.setText(phone);
		final List<MyRoom> myRooms = getCurrentAreaRooms(mAreaSerial);
		if (isTerminatedInvalid(myRooms)) {
			mRL_validHint.setVisibility(View.VISIBLE);
			mPLV_List.setVisibility(View.GONE);
			mLL_emptyView.setVisibility(View.GONE);
			return true;
		} else {
			mRL_validHint.setVisibility(View.GONE);
			mPLV_List.setVisibility(View.VISIBLE);
			return false;
		}
	}

	/**
	 * Stops at the first room whose valid is "1". For example, rooms with "0" then "1" give false,
	 * and an empty list gives true.
	 */
	private boolean isTerminatedInvalid(List<MyRoom> myRooms) {
		Iterator<MyRoom> iterator = myRooms.iterator();
		while (iterator.hasNext()) {
			MyRoom roomInfo = iterator.next();
			Log.i(TAG, "房间:" + roomInfo.getHouseholdAddress() + "--" + roomInfo.getValid());
			if ("1".equals(roomInfo.getValid())) {// 有一个有效，则终端有效
				return false;
			}
		}
		return true;
	}

	/**
	 * Keeps the entries of Global.myRoomList whose area serial equals the given one. A null or
	 * empty serial matches none, which leads to the invalid hint.
	 */
	private List<MyRoom> getCurrentAreaRooms(String mAreaSerial) {
		Log.i(TAG, "getCurrentAreaRooms()");
		List<MyRoom> roomInfoList = new ArrayList<>();
		for (MyRoom myRoom : Global.myRoomList) {
			Log.i(TAG, "小区名称：" + myRoom.getAreaName());
			if (myRoom.getAreaSerial().equals(mAreaSerial)) {
				roomInfoList.add(myRoom);
			}
		}
		return roomInfoList;
	}

	private void initTerminalGrid() {
		Log.v(TAG, "--initTerminalGrid()--");
		mList.clear();
		// The provider sorts by orderValue ascending. Collections.sort is stable, so units with
		// equal monitor status keep that order.
		List<DoorNumUnit> list = quaryData(
				"content://com.galnovo.tygsmart.vdoortr.msghandler.appcontentproviderhandler/doornum", null, null, null,
				"orderValue asc");
		if (!Validate.isEmptyOrNullList(list)) {
			Collections.sort(list, new Comparator<DoorNumUnit>() {
				@Override
				public int compare(DoorNumUnit o1, DoorNumUnit o2) {
					// Sorts by monitorStatus as a descending number: with o1 "0" and o2 "1", the
					// result is 1 - 0 = 1, so o1 goes after o2. If only one status is empty,
					// parseInt throws and the pair counts as equal.
					int result = 0;
					try {
						if (TextUtils.isEmpty(o1.getMonitorStatus()) && TextUtils.isEmpty(o2.getMonitorStatus()))
							result = 0;
						else
							result = Integer.parseInt(o2.getMonitorStatus()) - Integer.parseInt(o1.getMonitorStatus());
					} catch (Exception e) {
						result = 0;
					}
					return result;
				}
			});
			mList.addAll(list);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns an empty list when the area serial or name is empty. The area filter is ANDed in
	 * front of any caller selection, and each cursor row is mapped to a DoorNumUnit.
	 */
	private List<DoorNumUnit> quaryData(String uriStr, String[] projection, String selection,
										String[] selectionArgs, String sortOrder) {
		Cursor cr = null;
		List<DoorNumUnit> l = new ArrayList<DoorNumUnit>();
		if (TextUtils.isEmpty(mAreaSerial)) {
			Log.v(TAG, "getAreaSerial() == null，取消查询");
			return l;
		}
		if (TextUtils.isEmpty(mAreaName)) {
			Log.v(TAG, "getAreaName() == null，取消查询");
			return l;
		}
		// sqlEscapeString quotes the serial and doubles inner single quotes, so A'1 becomes 'A''1'
		// in the selection.
		String areaSelection = "areaSerial = " + DatabaseUtils.sqlEscapeString(mAreaSerial);
		if (!TextUtils.isEmpty(selection)) {
			selection = areaSelection + " and " + selection;
		} else {
			selection = areaSelection;
		}
		Log.v(TAG, "selection : " + selection);
		try {
			cr = getContentResolver().query(Uri.parse(uriStr), projection, selection, selectionArgs,
					sortOrder);
			if (cr != null && cr.moveToFirst()) {
				Log.v(TAG, "DoorNum有数据, 数据长度=" + cr.getCount());
				while (!cr.isAfterLast()) {
					DoorNumUnit unit = new DoorNumUnit();
					unit.setId(cr.getInt(cr.getColumnIndex("_id")));
					unit.setName(cr.getString(cr.getColumnIndex("name")));
					unit.setNumber(cr.getString(cr.getColumnIndex("number")));
					unit.setFaceActivateStatus(
							cr.getString(cr.getColumnIndex("faceActivateStatus")));
					unit.setStatus(cr.getString(cr.getColumnIndex("status")));
					unit.setMonitorStatus(cr.getString(cr.getColumnIndex("monitorStatus")));
					l.add(unit);
					cr.moveToNext();
				}
			} else {
				Log.v(TAG, "DoorNum无数据");
			}
		} catch (Exception e) {
			// Rows read before the failure stay in l and are returned; the finally block still
			// closes the cursor.
			Log.e(TAG, "查询DoorNum错误！");
		} finally {
			if (null != cr) {
				cr.close();
				cr = null;
			}
		}
		return l;
	}

	@Override
	public void onLazyRefresh() {
		Log.v(TAG, "--onLazyRefresh()--");
		displayDoorguard();
	}

	@Override
	public void onDestroy() {
		// Stops the refresher before the base teardown, then clears the area fields.
		lazyRefresher.destroy();
		super.onDestroy();
		mAreaName = null;
		mAreaSerial = null;
		mAreaPhone = null;
	}
}
