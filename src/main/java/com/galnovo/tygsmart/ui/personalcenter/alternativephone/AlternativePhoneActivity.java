/*
 * Shows the backup phone numbers of one household and lets the user add, rename and delete them.
 * onResume reloads the session's room list and picks a room: the one matching the remembered
 * household serial, else the one in the current area, else the first room. It then fills the
 * address drop-down and, when the user may manage, queries the server for the number list. The
 * query result replaces pstnList, which backs the adapter. Managers can long-press an entry to
 * rename it in a separate screen or delete it, and a deletion removes the entry at the remembered
 * position once the server answers code "0". Adding goes through a separate screen, allowed only
 * below maxCount entries.
 */
package com.galnovo.tygsmart.ui.personalcenter.alternativephone;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.model.bean.PSTNBean;
import com.galnovo.tygsmart.model.bean.PSTNDelBean;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.PstnAdapter;
import com.galnovo.tygsmart.ui.registerdoorguard.ScanOwnerResultHaveBindActivity;
import com.galnovo.tygsmart.ui.widget.NotBindHouseView;
import com.galnovo.tygsmart.ui.widget.TextDropDownListView;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ListResponseJson;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 备用电话设置
 */
@EActivity(R.layout.activity_alternative_phone)
public class AlternativePhoneActivity extends SlideBaseActivity implements
        AdapterView.OnItemLongClickListener {
	/**
	 * Built from the runtime class, so when the generated subclass runs, this is that subclass's
	 * simple name.
	 */
	private final String logTag = getClass().getSimpleName();

	/**
	 * Request code for the add screen; onActivityResult matches it to read back the household
	 * serial that screen returns.
	 */
	public static final int REQUEST_ADD_ALTERNATIVE = 17;

	/**
	 * These view fields are assigned by the generated subclass in onViewChanged after the layout
	 * is set, so they are null before initView runs.
	 */
	@ViewById(R.id.lv)
	ListView listView;
	@ViewById(R.id.txt_address)
	TextDropDownListView addressDropDown;
	@ViewById(R.id.btn_add_alternative)
	Button addButton;
	@ViewById(R.id.rl_content)
	RelativeLayout contentLayout;
	@ViewById(R.id.rl_nohouse)
	NotBindHouseView noHouseView;
	private PstnAdapter adapter;
	/**
	 * Replaced wholesale by each successful query and shrunk in place by a successful delete;
	 * onAddClick compares its size with maxCount.
	 */
	private List<PSTNBean> pstnList = new ArrayList<PSTNBean>();

	/**
	 * Kept across onResume calls: loadRoomsAndSelect only overwrites it on a match, and
	 * applyCurrentRoom only falls back to the first room while it is null.
	 */
	MyRoom currentRoom;
	UUMS uumsApi = MerchantApp.getInstance().getUums();

	/**
	 * Serial of the selected household; every server call in this class sends it, the add screen's
	 * result may overwrite it, and onDestroy clears it.
	 */
	private String householdSerial;
	private String householdAddress;

	private final int maxCount = 5;

	/**
	 * Same order as the drop-down labels built in setupAddressDropDown, so a drop-down position
	 * indexes straight into this list.
	 */
	List<MyRoom> rooms = new ArrayList<MyRoom>();
	/**
	 * Written in the delete confirmation just before deletePstn and read in its success callback
	 * to remove the matching local entry.
	 */
	int pendingDeletePosition = 0;

	/**
	 * Called by the generated subclass's onViewChanged once the view fields are bound.
	 */
	@AfterViews
	void initView() {
		LogUtil.debug(logTag, "--- initView ---");
		setCustomTitle("备用电话");
	}

	@Override
	public void onResume() {
		LogUtil.debug(logTag, "--- onResume ---");
		// 更新地址列表
		super.onResume();
		// With no login or no house nothing is loaded here and the no-house view keeps its current
		// visibility.
		if (UserSession.isLogin() && SessionManager.hasHouse()) {
			noHouseView.setVisibility(View.GONE);
			// Must run before applyCurrentRoom, which relies on the refreshed rooms list and the
			// room matched here.
			loadRoomsAndSelect();
			applyCurrentRoom();
			// 查询数据
			updateContentState();
		}
	}

	/**
	 * Without manage permission the no-permission view replaces the content; otherwise the list
	 * loads only when a serial is known, so an empty serial leaves the screen as it is. The
	 * progress shown here is hidden at the end of loadPstnList's chain.
	 */
	private void updateContentState() {
		if (SessionManager.noManagePermission()) {
			findViewById(R.id.nopermission).setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(householdSerial)) { // 有管理权限
			this.showProgress("数据加载中，请稍候......");
			loadPstnList();
		}
	}

	/**
	 * Example: rooms [A, B] with no room chosen yet picks A, copies its serial and address, shows
	 * the address and rebuilds the drop-down.
	 */
	private void applyCurrentRoom() {
		if (this.currentRoom == null && this.rooms.size() > 0) {
			this.currentRoom = this.rooms.get(0);
		}
		if (this.currentRoom != null) {
			this.householdSerial = this.currentRoom.getHouseholdSerial();
			this.householdAddress = this.currentRoom.getHouseholdAddress();
			this.currentRoom.getAreaPhone();
			this.addressDropDown.setText(householdAddress);
			setupAddressDropDown();
		}
	}

	/**
	 * Matches by serial when one is remembered, else by the current area's serial; the first match
	 * wins. Example: serial "S2" and rooms [S1, S2] selects the second room. With no match,
	 * currentRoom keeps its previous value.
	 */
	private void loadRoomsAndSelect() {
		this.rooms = SessionManager.getRooms();
		if (this.rooms != null && this.rooms.size() > 0) {
			if (!TextUtils.isEmpty(this.householdSerial)) {
				for (MyRoom r : this.rooms) {
					if (this.householdSerial.equals(r.getHouseholdSerial())) {
						this.currentRoom = r;
						return;
					}
				}
			} else if (UserSession.currentArea != null) {
				for (MyRoom r : this.rooms) {
					if (r.getAreaSerial().equals(UserSession.currentArea.getAreaSerial())) {
						this.currentRoom = r;
						return;
					}
				}
			}
		}
	}

	/**
	 * Each label is the room's address, prefixed by the bracketed property-authorization text when
	 * its area auth type is "2".
	 */
	private void setupAddressDropDown() {
		List<String> names = new ArrayList<String>();
		for (MyRoom r : this.rooms) {
			String addr = r.getHouseholdAddress();
			if (r.getAreaOauthType().equals("2")) {
				addr = "[" + getString(R.string.property_authorization) + "]"
						+ addr;
			}
			names.add(addr);
		}
		addressDropDown.setItems(names, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Switches room, serial and address, then reloads, so the manager check in
				// showPstnList follows the picked room.
				MyRoom room = AlternativePhoneActivity.this.rooms
						.get(position);
				if (room != null) {
					currentRoom = room;
					householdSerial = room.getHouseholdSerial();
					householdAddress = room.getHouseholdAddress();
					loadPstnList();
				}
			}
		});
	}

	/**
	 * Example: with five entries listed, only the limit message shows and no screen opens.
	 * Otherwise the serial and address go to the add screen as the extras "householdSerial" and
	 * "address".
	 */
	@Click(R.id.btn_add_alternative)
	void onAddClick(View v) {
		if (v.getId() == R.id.btn_add_alternative) {
			if (this.pstnList.size() >= this.maxCount) {
				showMsg("最多只能添加5个备用电话！");
				return;
			}
			Intent i = new Intent(this, AddAlternativePhoneActivity_.class);
			i.putExtra("householdSerial", this.householdSerial);
			i.putExtra("address", this.householdAddress);
			startActivityForResult(i, REQUEST_ADD_ALTERNATIVE);
		}

	}

	/*
	 * 查询当前房屋的备用电话列表
	 */
	void loadPstnList() {
		// The first continuation runs on the UI thread and only for successful tasks. Code "0"
		// swaps in the new list and toggles list and empty views, code "1" reports a missing
		// manager account, and a non-ok response shows its reason. Faulted tasks skip it and reach
		// REQUEST_FAILED_CONTINUATION. The last continuation runs whatever happened before, and
		// its hidProgress call is reposted to the main thread by the generated subclass.
		uumsApi.queryPstnAllowCall(householdSerial)
				.onSuccess(new Continuation<ListResponseJson<PSTNBean>, Void>() {
					@Override
					public Void then(Task<ListResponseJson<PSTNBean>> task)
							throws Exception {
						ListResponseJson<PSTNBean> res = task.getResult();
						if (res.ok()) {
							String code = res.getCode();
							if ("0".equals(code)) {
								List<PSTNBean> list = res.getList();
								// A null list is stored as is and leaves both views unchanged.
								AlternativePhoneActivity.this.pstnList = list;
								if (AlternativePhoneActivity.this.pstnList != null) {
									if (AlternativePhoneActivity.this.pstnList
											.size() > 0) {
										setEmptyState(false);
										showPstnList();
									} else {
										setEmptyState(true);
									}
								}
							} else if ("1".equals(code)) {
								showMsg("管理帐号不存在!");
							}
						} else {
							AlternativePhoneActivity.this.showMsg(res
									.getReason());
						}

						return null;
					}
				}, Task.UI_THREAD_EXECUTOR)
				.continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
				.continueWith(new Continuation<Object, Object>() {

					@Override
					public Object then(Task<Object> task) throws Exception {
						AlternativePhoneActivity.this.hidProgress();
						return null;
					}

				});
	}

	/**
	 * true shows the no-data view with its tip text and hides the list; false does the reverse.
	 */
	private void setEmptyState(boolean b) {
		View v = findViewById(R.id.nodata);
		if (b) {
			TextView tips = (TextView) v.findViewById(R.id.tv_nodata_tips);
			tips.setText("暂无备用电话");
			v.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Sends the allow flag, the number and the household serial. On code "0" it only redraws the
	 * adapter and fetches nothing, so the list shows local state; codes "1" and "2" map to their
	 * own messages. Progress is hidden first whatever the outcome.
	 */
	public void updatePstnAllowCall(String isAllowCall, String pstn) {
		uumsApi.setPstnAllowCall(isAllowCall, pstn, this.householdSerial)
				.onSuccess(new Continuation<ResponseJson, Void>() {

					@Override
					public Void then(Task<ResponseJson> task) throws Exception {
						hidProgress();
						ResponseJson res = task.getResult();
						if (res.ok()) {
							String code = res.getCode();
							if ("0".equals(code)) {
								AlternativePhoneActivity.this.showMsg("操作成功！");
								refreshAdapter();
							} else if ("1".equals(code)) {
								AlternativePhoneActivity.this
										.showMsg("待设置被叫号码不存在");
							} else if ("2".equals(code)) {
								AlternativePhoneActivity.this
										.showMsg("管理帐号不存在");
							}
						} else {
							AlternativePhoneActivity.this.showMsg(res
									.getReason());
						}
						return null;
					}
				})
				.continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
	}

	/**
	 * Each entry is marked selected exactly when its allow flag is "1". A new adapter is built on
	 * every call with the manager flag of the current room, and the long-press handler is set only
	 * for managers.
	 */
	@UiThread
	void showPstnList() {
		for (PSTNBean pstn : pstnList) {
			if (pstn.getIsAllowCall().equals("1")) {
				pstn.setSelected(true);
			} else {
				pstn.setSelected(false);
			}
		}
		adapter = new PstnAdapter(this, pstnList,
				SessionManager.isManager(this.currentRoom));
		listView.setAdapter(adapter);
		if (SessionManager.isManager(this.currentRoom)) {
			listView.setOnItemLongClickListener(this);
		} else {
			listView.setOnItemLongClickListener(null);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		this.showItemActions(view, position, id);
		// Returning true consumes the long press so no normal item click follows.
		return true;

	}

	/**
	 * The dialog title falls back to the number only when the alias is the empty string. Choice 0
	 * opens the rename screen with INFO "number,alias,serial,1"; for number "123" with a null
	 * alias in household S1 that is "123,null,S1,1", whose "null" the rename screen shows as
	 * empty. Choice 1 asks for confirmation and then deletes.
	 */
	private void showItemActions(View view, final int position, long id) {
		final PSTNBean pstnBean = this.pstnList.get(position);
		if (pstnBean == null) {
			return;
		}
		String[] actions = { "修改备注", "删除" };
		String title = pstnBean.getAliasName();
		String pstn = pstnBean.getPstn();
		System.out.println(title + ", " + pstn);
		if ("".equals(title)) {
			title = pstn;
		}

		DialogHelper.showListDialog(this, title, actions,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						switch (which) {
						default:
							return;
						case 0: // 更改备用电话的名称
							PSTNBean pstn = AlternativePhoneActivity.this.pstnList
									.get(position);
							String pstnStr = pstn.getPstn();
							String aliasname = pstn.getAliasName();
							Intent i = new Intent(
									AlternativePhoneActivity.this,
									ChangeAliasNameActvity_.class);
							i.putExtra("INFO", pstnStr + "," + aliasname + ","
									+ AlternativePhoneActivity.this.householdSerial
									+ ",1");
							AlternativePhoneActivity.this.startActivity(i);
							return;
						case 1:
							showDefaultConfirmDialog("", "您确定要将此备用电话删除吗？",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (which == DialogInterface.BUTTON_POSITIVE) {
												dialog.dismiss();
												String pstn = AlternativePhoneActivity.this.pstnList
														.get(position)
														.getPstn();
												// 记录待确认删除的备用电话位置
												AlternativePhoneActivity.this.pendingDeletePosition = position;
												// The delete request takes a list, so the single
												// number is wrapped in one.
												List<String> pstnList = new ArrayList<String>();
												pstnList.add(pstn);
												deletePstn(pstnList);
											}
										}
									});
						}

					}
				});
	}

	// 删除备用电话
	protected void deletePstn(List<String> pstnList) {

		// Runs its success callback on the UI thread; on code "0" it removes the entry at
		// pendingDeletePosition from the local list and redraws without querying again.
		uumsApi.delPstnAllowCall(pstnList, this.householdSerial)
				.onSuccess(new Continuation<PSTNDelBean, Void>() {

					@Override
					public Void then(Task<PSTNDelBean> task) throws Exception {
						PSTNDelBean res = task.getResult();
						if (res.ok()) {
							String code = res.getCode();
							if ("0".equals(code)) {
								showMsg("备用电话删除成功！");
								AlternativePhoneActivity.this.pstnList
										.remove(pendingDeletePosition);
								refreshAdapter();

							} else if ("1".equals(code)) {
								showMsg("管理帐号不存在!");
							}
						} else {
							showMsg(res.getReason());
						}
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR)
				.continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
	}

	/**
	 * Needs the adapter built by showPstnList; the generated subclass posts this call to the main
	 * thread.
	 */
	@UiThread
	protected void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	// 接收被返回的结果。
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.info(logTag, "返回结果 requestCode:" + requestCode + " resultCode"
				+ resultCode);
		// Bind, phone and scan results go to the shared controller. A RESULT_OK from the add
		// screen that carries extras replaces the household serial, and since this runs before
		// onResume, the reload there matches and loads that household.
		if (requestCode == ScanOwnerResultHaveBindActivity.REQUEST_CODE_BIND
				|| requestCode == ActivityResultController.REQUEST_PHONE
				|| requestCode == ActivityResultController.REQUEST_SCAN) {
			ActivityResultController.handleActivityResult(AlternativePhoneActivity.this,
					requestCode, resultCode, data, false);
		} else if (requestCode == REQUEST_ADD_ALTERNATIVE) {
			if (resultCode == RESULT_OK) {
				if (data.getExtras() != null) {
					householdSerial = data.getStringExtra("householdSerial");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the serial means a fresh instance starts from the current-area match.
		this.householdSerial = null;
	}

}
