/*
 * Lets the user pick one room, shown grouped by community, and returns the first checked room's
 * serial and address to the caller. In the normal mode the groups come from a
 * `queryDistributeRooms` request. In "switch" or `addAlternativePhone` mode they are built from
 * the session's room list. `onResume` clears the shared lists before each rebuild, and
 * `showRoomList` fills them and installs a fresh `HouseListAdapter`. Either the confirm button or,
 * in switch mode, the adapter's confirm callback reads the checked flags through `getCheckedRooms`
 * and hands the result to `returnSelectedRooms`.
 */
package com.galnovo.tygsmart.ui.personalcenter.householdmanage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.model.bean.QueryDistributeRoomsUnit;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.HouseListAdapter;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseException;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 选择要绑定的小区，选择住宅
 */
@EActivity(R.layout.activity_select_house)
public class SelectHouseActivity extends SlideBaseActivity {

	/**
	 * `getClass()` gives the runtime class, so a subclass instance logs under its own name.
	 */
	private final String logTag = this.getClass().getSimpleName();

	@ViewById(R.id.lv)
	ListView listView;
	@ViewById
	Button btnConfirm;

	HouseListAdapter adapter = null;

	UUMS uumsClient = MerchantApp.getInstance().getUUMS();

	/**
	 * This is the list the adapter displays and `getCheckedRooms` scans; `showRoomList` replaces
	 * it with either the server groups or `roomInfoList`.
	 */
	List<QueryDistributeRoomsUnit.BindRoomsInfo> bindRoomsInfos = new ArrayList<>();

	/**
	 * Set only by a response with code 0; once non-null, `showRoomList` uses it instead of the
	 * session rooms.
	 */
	QueryDistributeRoomsUnit distributeRoomsResult = null;
	String communitySerial;
	
	private boolean addAlternativePhone;
	private boolean switchMode; // 是“切换住房”模式
	private boolean hasTitle;
	
	private List<QueryDistributeRoomsUnit.BindRoomsInfo> pendingRooms = new ArrayList<QueryDistributeRoomsUnit.BindRoomsInfo>();
	private ArrayList<MyRoom> myRooms;
	/**
	 * Distinct area serials in first-seen order; each one becomes one group in `roomInfoList`.
	 */
	private List<String> areaSerials = new ArrayList<String>();
	private String savedSerial;
	private String savedAddress;

	/**
	 * Groups built from session rooms; `showRoomList` appends to it, so `onResume` must clear it
	 * first or groups would repeat.
	 */
	List<QueryDistributeRoomsUnit.BindRoomsInfo> roomInfoList = new ArrayList<QueryDistributeRoomsUnit.BindRoomsInfo>();
	
	/**
	 * Runs once views are bound, reading the mode flags from the launching intent; in switch mode
	 * the button is hidden because confirmation comes through the adapter's listener instead.
	 */
	@AfterViews
	void initViews() {
		Intent pending = getIntent();
		addAlternativePhone = pending.getBooleanExtra("addAlternativePhone", false);
		switchMode = pending.getBooleanExtra("switch", false);
		if (switchMode) { // 切换住房模式
			hasTitle = !TextUtils.isEmpty(pending.getStringExtra("title"));	//是否传入了标题

			// A non-empty "title" extra selects "选择住房", and it also makes the adapter's confirm
			// return the selection rather than just closing.
			setCustomTitle(hasTitle? "选择住房" : "切换住房");
			btnConfirm.setVisibility(View.GONE);
		} else {
			setCustomTitle("选择住房");
		}

		communitySerial = "";
	}

	@Override
	public void onResume() {
		super.onResume();
		// Dropping the adapter and both lists makes every resume rebuild the list from the current
		// data.
		adapter = null;	//避免数据没刷新
		areaSerials.clear();
		roomInfoList.clear();
		
		if(addAlternativePhone || switchMode){
			showRoomList();
		}else{
			loadDistributeRooms();
		}
	}

	/**
	 * 请求分配房间
	 */
	private void loadDistributeRooms() {

		// Continuations run on the UI thread executor, which posts to the main looper, so
		// `showProgress` below always runs before `hidProgress` can.
		Task<QueryDistributeRoomsUnit> req = uumsClient.queryDistributeRooms(
				communitySerial, "");
		req.onSuccess(new Continuation<QueryDistributeRoomsUnit, Void>() {
			@Override
			public Void then(Task<QueryDistributeRoomsUnit> task)
					throws Exception {
				QueryDistributeRoomsUnit response = task.getResult();
				// Throwing faults the task, which skips the `onSuccess` body and passes the error
				// to the failure continuation.
				if (!response.ok()) {
					throw new ResponseException(response.getReason());
				}

				// Only code 0 shows rooms; every other code shows a toast and leaves the list as
				// it was.
				int code = response.getCodeInt();
				switch (code) {
				case 0:
					distributeRoomsResult = response;
					showRoomList();
					break;
				case 1:
					Toast.makeText(mContext, "暂无权限处理该申请", Toast.LENGTH_LONG)
							.show();
					break;
				case 2:// 该用户已关联住房，请勿重复操作
					Toast.makeText(mContext, "该用户已关联住房，请勿重复操作",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:// 分号申请已过期
					Toast.makeText(mContext, "分号申请已过期", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					Toast.makeText(mContext, "code返回错误", Toast.LENGTH_LONG).show();
					break;
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION).continueWith(
				new Continuation<Object, Object>() {
					@Override
					public Object then(Task<Object> task) throws Exception {
						hidProgress();
						return null;
					}
				} , Task.UI_THREAD_EXECUTOR);

		showProgress("请稍等…");
	}

	/**
	 * Posted to the main thread by the subclass, so it runs after the calling method returns.
	 */
	@UiThread
	void showRoomList() {

		if (distributeRoomsResult != null) {
			bindRoomsInfos = distributeRoomsResult.getBindRoomsInfo();
			LogUtil.d(logTag, "communityList.size()" + bindRoomsInfos.size());
		} else {
			if(switchMode){
				myRooms = UserSession.myRooms;
			}else{
				myRooms = SessionManager.getMyRooms();
			}
			
			// With no session rooms nothing is set, and the list keeps no adapter.
			if(myRooms == null){
				return;
			}
			//获取areaSerial去重后的小区集合 
			for(MyRoom myRoom : myRooms){
				// For example, rooms in areas A, B, A give `areaSerials` [A, B], then group A
				// holds two rooms and group B one.
				String resultSerial = myRoom.getAreaSerial();
				if(!areaSerials.contains(resultSerial)){
					areaSerials.add(resultSerial);
				}
			}
			//将areaserial 相等的房号根据小区放到一个小区对象里面
			for(int i=0; i<areaSerials.size(); i++){
				String serial = areaSerials.get(i);
				QueryDistributeRoomsUnit bris = new QueryDistributeRoomsUnit();
				QueryDistributeRoomsUnit.BindRoomsInfo bri = bris.new BindRoomsInfo();
				// This local list shadows the field of the same name; the field is only assigned
				// at the end of this branch.
				List<QueryDistributeRoomsUnit.BindRooms> bindRoomsInfos = new ArrayList<QueryDistributeRoomsUnit.BindRooms>();
				String areaName = "";
				String areaSerial = "";
				for(MyRoom myRoom: myRooms){
					areaSerial = myRoom.getAreaSerial();
					if(serial.equals(areaSerial)){
						areaName = myRoom.getAreaName();
						QueryDistributeRoomsUnit.BindRooms br = new QueryDistributeRoomsUnit.BindRooms();
						br.setChecked(false);
						br.setHouseholdSerial(myRoom.getHouseholdSerial());
						br.setHouseholdAddress(myRoom.getHouseholdAddress());
						br.setAppOpenType(myRoom.getAppOpenType());
						br.setValid(myRoom.getValid());
						// Rooms of areas whose oauth type is "2" get household code "3", so the
						// single-room auto-check below skips them.
						if(myRoom.getAreaOauthType().equals("2")){
							br.setHouseholdCode("3");
						}
						bindRoomsInfos.add(br);
					}
				}
				bri.setAreaName(areaName);
				bri.setAreaSerial(serial);
				bri.setBindRooms(bindRoomsInfos);
				roomInfoList.add(bri);
			}
			bindRoomsInfos = roomInfoList;
		}
		// A room is pre-checked only when there is exactly one group with exactly one room and
		// that room's household code is "0".
		if(1 == bindRoomsInfos.size()){		//只有一个小区一个房间时默认选中
			if(1 == bindRoomsInfos.get(0).getBindRooms().size()){
				if("0".equals(bindRoomsInfos.get(0).getBindRooms().get(0).getHouseholdCode())){
				    bindRoomsInfos.get(0).getBindRooms().get(0).setChecked(true);
				}
			}
		}

		if (switchMode) {
			adapter = new HouseListAdapter(mContext, bindRoomsInfos,
					R.layout.item_single_house, switchMode);
			adapter.setOnConfirmListener(new HouseListAdapter.OnConfirmListener() {
				@Override
				public void onConfirm() {
					// Without a title nothing is returned; the activity just closes with no result
					// set.
					if (hasTitle) {
						List<QueryDistributeRoomsUnit.BindRooms> selectedRooms = getCheckedRooms();
						LogUtil.d(logTag, "选择的房间：");
						for (QueryDistributeRoomsUnit.BindRooms room : selectedRooms) {
							LogUtil.d(logTag, "  " + room.getHouseholdAddress());
						}
						returnSelectedRooms(selectedRooms);
					}
					finish();
				}
			});
			
			adapter.setHasTitle(hasTitle);
		} else {
			adapter = new HouseListAdapter(mContext, bindRoomsInfos,
					R.layout.item_single_house);
		}
		listView.setAdapter(adapter);
	}

	@Click(R.id.btn_confirm)
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_confirm) {	//确认
			List<QueryDistributeRoomsUnit.BindRooms> selectedRooms = getCheckedRooms();
			// Checking the size first keeps `returnSelectedRooms` from reading an empty list.
			if (selectedRooms.size() > 0) {
				LogUtil.d(logTag, "选择的房间：");
				for (QueryDistributeRoomsUnit.BindRooms room : selectedRooms) {
					LogUtil.d(logTag, "  " + room.getHouseholdAddress());
				}
				
				returnSelectedRooms(selectedRooms);
			} else {
				LogUtil.d(logTag, "无选择房间！");
				showMsg("请选择住房！");
			}
		}
	}
	
	/**
	 * 返回选择的房间的信息
	 */
	private void returnSelectedRooms(List<QueryDistributeRoomsUnit.BindRooms> selectedRooms) {
		// Requires a non-empty list; with several rooms checked, only the first in display order
		// is returned.
		QueryDistributeRoomsUnit.BindRooms room = selectedRooms.get(0);	//取得第一个就可以了
		String serial = room.getHouseholdSerial();
		String address = room.getHouseholdAddress();
		
		// The launching intent is reused as the result, so its original extras go back along with
		// these two.
		Intent data = getIntent();
		data.putExtra("householdSerial", serial);
		data.putExtra("address", address);
		// Result code 1 is not `RESULT_OK` (-1), so callers must compare against 1.
		setResult(1, data);
		finish();
	}
	
	/**
	 * 得到用户选择的房间列表
	 */
	private List<QueryDistributeRoomsUnit.BindRooms> getCheckedRooms() {
		List<QueryDistributeRoomsUnit.BindRooms> checkedRooms = new ArrayList<QueryDistributeRoomsUnit.BindRooms>();
		
		// Walks the groups and rooms in display order, which fixes which room counts as first.
		for (QueryDistributeRoomsUnit.BindRoomsInfo bindRoomsInfo : bindRoomsInfos) {
			List<QueryDistributeRoomsUnit.BindRooms> rooms = bindRoomsInfo.getBindRooms();
			for (QueryDistributeRoomsUnit.BindRooms room : rooms) {
				room.getHouseholdCode();
				if (room.isChecked()) {	//只返回选中的房间
					checkedRooms.add(room);
				}
			}
		}
		
		return checkedRooms;
	}
}
