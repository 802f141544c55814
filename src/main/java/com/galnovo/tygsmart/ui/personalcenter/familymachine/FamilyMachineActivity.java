/*
 * Lists the household devices bound to the user's houses and lets the user remove one by
 * long-pressing it. onResume decides which panel to show from the login, house and permission
 * state and, when allowed, loads the list through UUMS. A confirmed long-press unbinds the device,
 * updates the list or shows the empty view, and records the ID and time in DeviceBindCache, which
 * AddFamilyMachineActivity reads to block rebinding that ID for two minutes. The add button opens
 * AddFamilyMachineActivity_.
 */
package com.galnovo.tygsmart.ui.personalcenter.familymachine;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.galnovo.tygsmart.datasource.cache.DeviceBindCache;
import com.galnovo.tygsmart.model.bean.FamilyMachineBean;
import com.galnovo.tygsmart.model.bean.SubAccount;
import com.galnovo.tygsmart.model.bean.SubAccountDelBean;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.FamilyMachineAdapter;
import com.galnovo.tygsmart.ui.registerdoorguard.ScanOwnerResultHaveBindActivity;
import com.galnovo.tygsmart.ui.widget.NotBindHouseView;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_familymachine)
public class FamilyMachineActivity extends BaseInjectActivity implements AdapterView.OnItemLongClickListener{

	private final String TAG = getClass().getSimpleName();

	@ViewById ListView deviceListView;
	@ViewById RelativeLayout contentLayout;
	@ViewById(R.id.rl_nohouse) NotBindHouseView notBoundHouseView;
	UUMS uums = MerchantApp.getInstance().getUums();
	/**
	 * Replaced by the server list on each load; unbind removes entries by position from this same
	 * list.
	 */
	private List<SubAccount> subAccounts = new ArrayList<>();
	private FamilyMachineAdapter adapter;
	private String householdSerial;

	@AfterViews
	void initView() {
		setCustomTitle("家庭机");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Nothing changes when the user is logged out or has no bound house.
		if (UserSession.isLoggedIn()) {
			if (SessionManager.hasBoundHouse()) {
				notBoundHouseView.setVisibility(View.GONE);
				if (SessionManager.hasBoundHouse()) {
					if (SessionManager.hasNoManagePermission()) {
						View view = findViewById(R.id.nopermission);
						TextView textView = (TextView) view.findViewById(R.id.tv_nopermission_tips);
						textView.setText("您没有权限设置家庭机");
						view.setVisibility(View.VISIBLE);
						contentLayout.setVisibility(View.GONE);
					} else {
						// Loading needs a manage account; with an empty one the progress is never
						// shown and the list stays as it was.
						if (!TextUtils.isEmpty(UUMS.getManageAccount())) {
							showProgress("数据加载中，请稍候......");
							loadFamilyMachines();
						}
					}
				} else {
					contentLayout.setVisibility(View.GONE);
				}
			}

		}
	}

	@Click(R.id.btn_add_family_machine)
	void onAddClick(View view){
		if(view.getId() == R.id.btn_add_family_machine)
			startActivity(new Intent(this, AddFamilyMachineActivity_.class));
	}
	
	// 获取家庭机列表数据
	private void loadFamilyMachines() {
		// Runs again on every resume, so returning from the add screen refreshes the list.
		uums.queryAllHouseholdMachine().onSuccess(new Continuation<FamilyMachineBean, Void>() {
			
			@Override
			public Void then(Task<FamilyMachineBean> deviceListTask) throws Exception {
				hidProgress();
				FamilyMachineBean deviceListJson = deviceListTask.getResult();
				// Code 0 with a null list leaves the views untouched; code 1 shows a message and
				// any other ok code shows nothing.
				if (deviceListJson.ok()) {
					int code = deviceListJson.getCodeInt();
					switch (code) {
					case 0:
						subAccounts = deviceListJson.getList();
						if (subAccounts != null) {
							if (subAccounts.size() > 0) {
								showEmptyView(false);
								showDeviceList();
							} else {
								showEmptyView(true);
							}
						}
						break;
					case 1:
						showMsg("管理号码不存在！");
						break;
					}
				} else {
					showMsg(deviceListJson.getReason());
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION).continueWith(new Continuation<Object, Object>() {
			@Override
			public Object then(Task<Object> task) throws Exception {
				hidProgress();
				return null;
			}
		});
	}

	private void showEmptyView(boolean empty){
		View emptyView = findViewById(R.id.nodata);
		if(empty) {
			TextView tv_nodata_tips = (TextView) emptyView.findViewById(R.id.tv_nodata_tips);
			tv_nodata_tips.setText("还未添加家庭机");
			emptyView.setVisibility(View.VISIBLE);
			deviceListView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			deviceListView.setVisibility(View.VISIBLE);
		}
	}
	
	@UiThread
	void showDeviceList(){
		hidProgress();
		adapter = new FamilyMachineAdapter(FamilyMachineActivity.this, subAccounts);
		deviceListView.setAdapter(adapter);
		deviceListView.setOnItemLongClickListener(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		showDefaultConfirmDialog("", "确定删除该家庭机吗？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE){
					dialog.dismiss();

					// The item is read from the adapter at the long-pressed position, and its
					// serial is stored for unbindDevice to send.
					SubAccount subAccount = (SubAccount) parent.getItemAtPosition(position);
					householdSerial = subAccount.getHouseholdSerial();
					unbindDevice(subAccount.getSubAccount(), position);

					// The ID and time are recorded as soon as the request is sent, whether or not
					// the unbind later succeeds.
					DeviceBindCache.getInstance().setLastBindId(subAccount.getSubAccount());
					DeviceBindCache.getInstance().setLastBindTime(System.currentTimeMillis());
				}
			}
		});
		return true;
	}
	
	protected void unbindDevice(String subAccount, int position) {
		List<String> subAccountIds = new ArrayList<>();
		subAccountIds.add(subAccount);
		// A one-element list is sent; the position is kept so the local row can be removed on
		// success without reloading.
		uums.unBindSubAccount(subAccountIds, householdSerial).onSuccess(new Continuation<SubAccountDelBean, Void>(){

			@Override
			public Void then(Task<SubAccountDelBean> subAccountDelBeanTask) throws Exception {
				SubAccountDelBean json = subAccountDelBeanTask.getResult();
				if (json.ok()) {

					String code = json.getCode();
					if ("0".equals(code)) {
						showMsg("解绑成功！");
						// position is the index at long-press time, so the list must not have
						// changed in between.
						subAccounts.remove(position);
						adapter.notifyDataSetChanged();
						if (subAccounts.size() == 0)
							showEmptyView(true);
					} else if ("1".equals(code)) {
						showMsg("管理帐号不存在！");
					}
				} else {
					showMsg(json.getReason());
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.warn(TAG, "返回结果 requestCode:" + requestCode + " resultCode" + resultCode);
		// Only the three listed request codes are passed to ActivityResultController with false;
		// any other result is ignored here.
		if (requestCode == ScanOwnerResultHaveBindActivity.REQUEST_CODE_BIND || requestCode == ActivityResultController.REQUEST_PHONE || requestCode == ActivityResultController.REQUEST_SCAN) {
			ActivityResultController.handleResult(this, requestCode, resultCode, data, false);
		}
	}
	
}
