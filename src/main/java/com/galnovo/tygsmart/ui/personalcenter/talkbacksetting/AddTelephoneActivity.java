/*
 * Shows the fixed-line numbers fetched from the UUMS service and lets a main account select and
 * delete them. Every onResume shows a progress dialog and calls reloadData, whose success
 * continuation replaces pstnBeans and passes it to showPstnList to build a fresh adapter. The edit
 * button's label is the edit-mode state: onClick toggles it, onItemClick and the popup menu read
 * it, and showPstnList resets it. In edit mode, row taps flip each bean's selected flag, and the
 * popup's delete item confirms and sends the selected numbers to deletePstns, which reloads
 * through refresh on success. Sub accounts get no add button and never see the edit button.
 */
package com.galnovo.tygsmart.ui.personalcenter.talkbacksetting;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.IconTab;
import com.galnovo.tygsmart.model.bean.PSTNBean;
import com.galnovo.tygsmart.model.bean.PSTNDelBean;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.PstnAdapter;
import com.galnovo.tygsmart.ui.widget.MenuPopupWindow;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ListResponseJson;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * One instance serves as the click listener for its edit button, its list rows and its popup menu.
 */
@EActivity(R.layout.activity_add_telephone)
public class AddTelephoneActivity extends BaseInjectActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		MenuPopupWindow.OnPopupMenuClickListener {
	private static final String TAG = "AddTelephoneActivity";

	@ViewById
	ListView listView;
	@ViewById(R.id.rl_nothing)
	RelativeLayout emptyLayout;
	@ViewById(R.id.rl_header)
	RelativeLayout headerLayout;
	private PstnAdapter adapter;
	private Button editButton;
	private ImageButton addButton;
	/**
	 * A new popup is made each time edit mode starts; it stays null until the first time.
	 */
	private MenuPopupWindow popupWindow = null;
	private List<Map<String, String>> telMaps = new ArrayList<Map<String, String>>();

	/**
	 * Item ids for the popup menu, compared with v.getId() in onPopupMenuOnClickListener, so the
	 * two values must differ.
	 */
	private static final int DELETE_ID = 1;
	private static final int CLEAR_ID = 2;

	/**
	 * These labels double as the mode flag: every mode check compares the button text with these
	 * exact strings.
	 */
	private static final String EDIT_BUTTON_TEXT = "编辑";
	private static final String DONE_BUTTON_TEXT = "完成";

	// 开通子账号
	public static final int REQUEST_OPEN_EXTENSION = 0x18;
	/**
	 * Also used for the family extension screen; no result is read here, and the list reloads
	 * anyway when onResume runs on return.
	 */
	public static final int REQUEST_PSTN_SETTING = 0x38;
	public static final int REQUEST_CODE_40 = 0x28;
	public static final int REQUEST_CODE_72 = 0x48;
	/**
	 * Replaced by each successful load and handed to the adapter, so a row position in the list
	 * view indexes this list directly.
	 */
	private List<PSTNBean> pstnBeans = new ArrayList<PSTNBean>();
	UUMS uums = MerchantApp.getInstance().getUums();
	// 子帐号为1
	private int isSubAccount = 0;

	@AfterViews
	void setupViews() {
		setCustomTitle("固定电话");
		View btnLayout = View.inflate(this, R.layout.title_bar_btns, null);
		titleCustom.addView(btnLayout);
		editButton = (Button) findViewById(R.id.btn_one);
		editButton.setText(EDIT_BUTTON_TEXT);
		editButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		editButton.setOnClickListener(this);
		// Stays hidden until showPstnList finds at least one entry for a main account.
		editButton.setVisibility(View.GONE);

		if (!isMainAccount()) {
			isSubAccount = 1;
			// 子帐号 只能查看主账号下 固定电话 不能进行添加
		} else {
			View btnLayout2 = View.inflate(this, R.layout.title_bar_image_btns,
					null);
			titleCustom.addView(btnLayout2);
			addButton = (ImageButton) findViewById(R.id.ib_one);
			addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When this screen returns, onResume reloads the list.
					startActivityForResult(new Intent(AddTelephoneActivity.this,
							PSTNPhoneSettingActivity_.class), REQUEST_PSTN_SETTING);

				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		showProgress("数据加载中，请稍候......");
		reloadData();
	}

	/**
	 * The continuation may run off the main thread; the subclass posts hidProgress, showMsg and
	 * showPstnList to the main looper.
	 */
	void reloadData() {
		uums.queryPstnAllowCall("")
				.onSuccess(new Continuation<ListResponseJson<PSTNBean>, Void>() {

					@Override
					public Void then(Task<ListResponseJson<PSTNBean>> task) throws Exception {
						hidProgress();
						ListResponseJson<PSTNBean> json = task.getResult();
						if (json.ok()) {
							pstnBeans = json.getList();
							showPstnList(pstnBeans);
						} else {
							showMsg(json.getReason());
						}
						return null;
					}

				}).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
	}

	/**
	 * Each call builds a new adapter and leaves edit mode: the label goes back to edit and the
	 * popup is dismissed.
	 */
	@UiThread
	void showPstnList(List<PSTNBean> pstns) {
		// An empty result still gets an empty adapter, so rows from an earlier load are cleared.
		if (pstns.size() == 0) {
			headerLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
			editButton.setText(EDIT_BUTTON_TEXT);
			dismissPopupWindow(popupWindow);
			adapter = new PstnAdapter(this, pstns, isMainAccount());
			listView.setAdapter(adapter);
			return;
		}
		if (isSubAccount == 0) {
			editButton.setVisibility(View.VISIBLE);
		}
		headerLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		adapter = new PstnAdapter(this, pstns, isMainAccount());
		listView.setAdapter(adapter);
		editButton.setText(EDIT_BUTTON_TEXT);
		dismissPopupWindow(popupWindow);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_one:
			if (editButton.getText().toString().equals(EDIT_BUTTON_TEXT)) {
				editButton.setText(DONE_BUTTON_TEXT);
				List<IconTab> iconTabs = new ArrayList<IconTab>();
				iconTabs.add(new IconTab(DELETE_ID, "删除",
						R.drawable.visitor_record_del));
				iconTabs.add(new IconTab(CLEAR_ID, "取消",
						R.drawable.visitor_record_clean));
				popupWindow = new MenuPopupWindow(this, iconTabs);
				popupWindow.setOnPopupMenuClickListener(this);
				popupWindow.showAtLocation(listView, Gravity.BOTTOM
						| Gravity.RIGHT, 0, 0);
				// Sets the show flag on every bean before the adapter redraws.
				for (PSTNBean p : pstnBeans) {
					p.setShow(true);
				}
				adapter.notifyDataSetChanged();
				// Row taps toggle selection only while in edit mode. This listener is not removed
				// when edit mode ends; onItemClick ignores taps then.
				listView.setOnItemClickListener(this);
			} else if (editButton.getText().toString().equals(DONE_BUTTON_TEXT)) {
				editButton.setText(EDIT_BUTTON_TEXT);
				clearSelection();
				adapter.notifyDataSetChanged();
				dismissPopupWindow(popupWindow);
			}
			break;
		case R.id.btn_addSubPhoneBtn: // 加子话机
			startActivityForResult(new Intent(AddTelephoneActivity.this,
					OpenExtensionActivity_.class), REQUEST_OPEN_EXTENSION);

			break;
		case R.id.btn_addFamilySubPhoneBtn: // 加家庭子话机
			 startActivityForResult(new
			 Intent(AddTelephoneActivity.this,AddFamilyExtensionActivity_.class),REQUEST_PSTN_SETTING);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps outside edit mode do nothing.
		if (!editButton.getText().toString().equals(DONE_BUTTON_TEXT)) {
			return;
		}
		PSTNBean bean = pstnBeans.get(position);
		if (bean.isSelected()) {
			bean.setSelected(false);
		} else {
			bean.setSelected(true);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPopupMenuOnClickListener(View v) {
		switch (v.getId()) {
		case DELETE_ID:
			LogUtil.d(TAG, "点击 删除");
			// Selected beans are collected before the dialog opens; with none, a message appears
			// and edit mode stays on.
			final List<PSTNBean> pstns = new ArrayList<PSTNBean>();
			for (PSTNBean p : pstnBeans) {
				if (p.isSelected()) {
					pstns.add(p);
				}
			}
			if (pstns.size() == 0) {
				showMsg("请先选择固话");
				return;
			}
			showDefaultConfirmDialog("删除", "您确定要将此固话删除吗？",
					new DialogInterface.OnClickListener() {
				@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								dialog.dismiss();
								// Only a positive answer deletes, and only the numbers of beans
								// still selected are sent.
								List<String> pstnList = new ArrayList<String>();
								for (PSTNBean p : pstns) {
									if (p.isSelected()) {
										pstnList.add(p.getPstn());
									}
								}
								deletePstns(pstnList);
							}
						}
					});
			break;
		// Same effect as tapping the done button.
		case CLEAR_ID:
			LogUtil.d(TAG, "点击 清空");
			editButton.setText(EDIT_BUTTON_TEXT);
			clearSelection();
			adapter.notifyDataSetChanged();
			dismissPopupWindow(popupWindow);
			break;
		}
	}

	/**
	 * Resets both selected and show on every bean, so all rows redraw in normal mode.
	 */
	private void clearSelection() {
		for (PSTNBean p : pstnBeans) {
			p.setSelected(false);
			p.setShow(false);
		}
		adapter.notifyDataSetChanged();
	}


	/**
	 * Result codes map to messages: "0" reloads the list, "1" and "2" show their messages, and any
	 * other code shows nothing.
	 */
	public void updateAllowCall(String pstn, String allowCall) {
		uums.setPstnAllowCall(pstn, allowCall, "")
				.onSuccess(new Continuation<ResponseJson, Void>() {

					@Override
					public Void then(Task<ResponseJson> task) throws Exception {
						hidProgress();
						ResponseJson json = task.getResult();
						if (json.ok()) {
							String code = json.getCode();
							if ("0".equals(code)) {
							refresh();
								showMsg("操作成功！");
							} else if ("1".equals(code)) {
								showMsg("待设置被叫号码不存在");
							} else if ("2".equals(code)) {
								showMsg("管理帐号不存在");
							}
						} else {
							showMsg(json.getReason());
						}
						return null;
					}

				}).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
	}

	/**
	 * Code "0" reloads the list and reports success; code "1" shows a message; a response that is
	 * not ok shows its reason.
	 */
	protected void deletePstns(List<String> pstns) {
		uums.delPstnAllowCall(pstns, "")
				.onSuccess(new Continuation<PSTNDelBean, Void>() {

					@Override
					public Void then(Task<PSTNDelBean> task) throws Exception {
						PSTNDelBean json = task.getResult();
						if (json.ok()) {
							String code = json.getCode();
							if ("0".equals(code)) {
								refresh();
								showMsg("操作成功！");
							} else if ("1".equals(code)) {
								showMsg("管理帐号不存在");
							}
						} else {
							showMsg(json.getReason());
						}
						return null;
					}

				}).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
	}

	/**
	 * Reuses the onResume path, so a reload always shows the progress dialog first.
	 */
	@UiThread
	protected void refresh() {
		onResume();
	}

}
