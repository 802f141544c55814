/*
 * Lists the managing account's sub accounts with their allow-call flags and lets a main account
 * save changed flags in one request. onResume shows progress, and loadSubAccounts turns each
 * SubAccount from UUMS into a map with tel and isAllowCall keys in settings, which showSettingList
 * gives to a new CallSettingAdapter. Row taps reach the adapter's selectItem only for main
 * accounts. saveSettings builds a MultiSubAccounts from settings, preferring a map's isChecked
 * value over the loaded isAllowCall, and closes the screen after a success code.
 */
package com.galnovo.tygsmart.ui.personalcenter.talkbacksetting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.AccountsAndInvites;
import com.galnovo.tygsmart.model.bean.MultiSubAccounts;
import com.galnovo.tygsmart.model.bean.SubAccount;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.CallSettingAdapter;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ListResponseJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_callsetting)
public class CallSettingActivity extends BaseInjectActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewById(R.id.lv_settings)
	ListView listView;

	private CallSettingAdapter adapter;

	/**
	 * The same list object is passed to every adapter and is cleared and refilled on each load.
	 */
	private List<Map<String, String>> settings = new ArrayList<Map<String, String>>();
	UUMS uums = MerchantApp.getInstance().getUums();
	// 子帐号为1
	public int isSubAccount = 0;

	/**
	 * Assigned only for main accounts; sub accounts have no save button.
	 */
	private Button editButton;// 保存按钮

	@AfterViews
	void setupViews() {
		setCustomTitle("呼叫设置");
		if (isMainAccount()) {
			View btnLayout = View.inflate(this, R.layout.title_bar_btns, null);
			titleCustom.addView(btnLayout);
			editButton = (Button) findViewById(R.id.btn_one);
			editButton.setText("保存");
			editButton.setOnClickListener(this);
		}else {
			isSubAccount = 1;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		showProgress("数据加载中，请稍候......");
		loadSubAccounts();

	}

	/**
	 * Builds a new adapter on each load; sub accounts get a list that ignores taps.
	 */
	@UiThread
	void showSettingList() {
		adapter = new CallSettingAdapter(this, settings, isSubAccount);
		listView.setAdapter(adapter);
		if (isSubAccount == 0) {
			listView.setOnItemClickListener(this);
		}

	}

	private void loadSubAccounts() {
		uums.queryAllSubAccount("", "1")
				.onSuccess(new Continuation<AccountsAndInvites, Void>() {
					@Override
					public Void then(Task<AccountsAndInvites> task)
							throws Exception {
						hidProgress();
						ListResponseJson json = task.getResult();
						// Elements are cast to SubAccount, so any other element type would throw
						// here.
						if (json.ok()) {
							// Clearing first keeps repeated resumes from duplicating rows.
							settings.clear();
							List<?> data = json.getList();
							for (int i = 0; i < data.size(); i++) {
								SubAccount subAccount = (SubAccount) data
										.get(i);
								Map<String, String> map = new HashMap<String, String>();
								map.put("url", "");
								map.put("tel", subAccount.getSubAccount());
								map.put("isAllowCall",
										subAccount.getIsAllowCall());
								settings.add(map);
							}
							showSettingList();
						} else {
							showMsg(json.getReason());
						}
						return null;
					}

				}).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isSubAccount == 0) {
			adapter.selectItem(position);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_one:
			saveSettings();
			break;

		default:
			break;
		}
	}

	private void saveSettings() {
		// The adapter is null until the first load finishes, and saving also requires a selected
		// item.
		if (adapter == null || adapter.getSelectedItem() == null) {
			showMsg("请选择号码再保存！");
			return;
		}
		showProgress("数据加载中，请稍候......");
		MultiSubAccounts subAccounts = new MultiSubAccounts();
		subAccounts.setManageAccount(UUMS.getManageAccount());
		List<SubAccount> list = new ArrayList<SubAccount>();
		for (Map<String, String> s : settings) {
			SubAccount subAccount = new SubAccount();
			subAccount.setSubAccount(s.get("tel"));
			// Example: a map with isAllowCall "1" and isChecked "0" sends "0"; without isChecked
			// it sends "1". Values other than "0" and "1" leave the flag unset.
			if (s.get("isChecked") == null) {
				if (s.get("isAllowCall").equals("1")) {
					subAccount.setIsAllowCall("1");
				} else if (s.get("isAllowCall").equals("0")) {
					subAccount.setIsAllowCall("0");
				}
			} else {
				if ("1".equals(s.get("isChecked"))) {
					subAccount.setIsAllowCall("1");
				} else if ("0".equals(s.get("isChecked"))) {
					subAccount.setIsAllowCall("0");
				}
			}
			list.add(subAccount);
		}
		subAccounts.setList(list);
		uums.setAccountAllowCall(subAccounts)
				.onSuccess(new Continuation<MultiSubAccounts, Void>() {
					@Override
					public Void then(Task<MultiSubAccounts> task)
							throws Exception {
						hidProgress();
						MultiSubAccounts list = task.getResult();
						// Only a result of 0 reads the code: "0" reports success and closes the
						// screen, "1" shows a message, and other codes show nothing.
						if (list.getResult() == 0) {
							String code = list.getCode();
							if ("0".equals(code)) {
								showMsg("保存成功！");
								finish();
							} else if ("1".equals(code)) {
								showMsg("管理号码不存在！");
							}
						} else {
							showMsg(list.getReason());
						}
						return null;
					}

				}).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);

	}
}
