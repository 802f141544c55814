/*
 * Intercom settings hub: it shows the managing account, opens the sub-screens for call, family
 * phone, NFC, do-not-disturb and PSTN settings, and offers unbinding from the title bar.
 * setupViews records the static instance, adds the title-bar unbind button, and hides rows based
 * on isMainAccount and AccountRole.role. Clicking unbind shows a confirm dialog; on the positive
 * button unbindAccount sends the managing account to UUMS, and on success it clears the session
 * and closes the screen. onDestroy clears instance only when it still points to this object.
 */
package com.galnovo.tygsmart.ui.personalcenter.talkbacksetting;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.AccountRole;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.model.bean.SubAccountDelBean;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.me.service.LocalNotDisturbingActivity;
import com.galnovo.tygsmart.ui.personalcenter.NoDisturbPstnActivity_;
import com.galnovo.tygsmart.uums.UUMS;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_talkbacksettings)
public class TalkbackSettingsActivity extends BaseInjectActivity implements
		View.OnClickListener {

	@ViewById
	LinearLayout callSettingLayout;
	@ViewById
	LinearLayout familyPhoneLayout;
	@ViewById
	LinearLayout nfcLayout;
	@ViewById
	LinearLayout noDisturbingLayout;
	@ViewById
	LinearLayout pstnLayout;
	@ViewById
	LinearLayout noDisturbingTelLayout;
	@ViewById
	LinearLayout indoorUnitLayout;
	@ViewById(R.id.txt_mobilehost)
	TextView mobileHostText;
	/**
	 * Found in the inflated title bar as btn_one; it opens the unbind confirmation.
	 */
	private Button unbindButton;

	UUMS uums = MerchantApp.getInstance().getUums();
	/**
	 * Holds the last instance whose views were set up, until it is destroyed; it is assigned only in setupViews.
	 */
	public static TalkbackSettingsActivity instance;

	@AfterViews
	void setupViews() {
		// Each setupViews overwrites the static, so it points to the latest instance set up.
		instance = this;
		setCustomTitle("对讲设置");

		View titleBar = View.inflate(TalkbackSettingsActivity.this,
				R.layout.title_bar_btns, null);
		// The title bar is inflated into titleCustom first, so btn_one exists for the findViewById
		// that follows.
		titleCustom.addView(titleBar);
		unbindButton = (Button) findViewById(R.id.btn_one);
		unbindButton.setText("解除绑定");
		unbindButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		unbindButton.setOnClickListener(this);

		// Concatenating with "" turns a null account into the text "null" instead of throwing.
		mobileHostText.setText(UUMS.getManageAccount() + "");
		bindClickListeners();
		// Role 3 hides the indoor unit row; other roles keep it.
		if (AccountRole.role == 3) {
			indoorUnitLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Only the instance that still owns the static clears it, so a newer instance set up
		// before this one is destroyed stays referenced.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void bindClickListeners() {
		callSettingLayout.setOnClickListener(this);
		familyPhoneLayout.setOnClickListener(this);
		nfcLayout.setOnClickListener(this);
		noDisturbingTelLayout.setOnClickListener(this);
		pstnLayout.setOnClickListener(this);
		// Local do-not-disturb is reachable only for the main account; for others the row is
		// hidden and gets no listener.
		if (isMainAccount()) {
			noDisturbingLayout.setOnClickListener(this);
		} else {
			noDisturbingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.linearLayout_callsetting:
			intent = new Intent(TalkbackSettingsActivity.this,
					AddTelephoneActivity_.class);
			startActivity(intent);
			break;
		case R.id.linearLayout_familyphonemnt:// 手机分号管理
			intent = new Intent(TalkbackSettingsActivity.this,
					FamilyTelMntActivity_.class);
			startActivity(intent);
			break;
		case R.id.linearLayout_nfc:// nfc门禁卡
			intent = new Intent(TalkbackSettingsActivity.this,
					NFCSetingActivity_.class);
			startActivity(intent);
			break;
		case R.id.linearLayout_nodisturbing:// 本地免打扰
			intent = new Intent(TalkbackSettingsActivity.this,
					LocalNotDisturbingActivity.class);
			startActivity(intent);
			break;
		case R.id.linearLayout_nodisturbing_tel:// 免打扰电话
			intent = new Intent(TalkbackSettingsActivity.this,
					NoDisturbPstnActivity_.class);
			startActivity(intent);
			break;
		case R.id.linearLayout_pstn:
			intent = new Intent(TalkbackSettingsActivity.this,
					AddIndoorUnitActivity_.class);
			startActivity(intent);
			break;
		case R.id.btn_one:
			// A main account is warned that every mobile sub-number is unbound with it; other
			// accounts get the plain question.
			showDefaultConfirmDialog("解除绑定", !isMainAccount() ? "你确定要解除绑定吗？"
					: "解绑成功后，将同时解绑所有手机分号，确定解绑？",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button unbinds; other buttons leave the dialog to
							// its default handling.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								unbindAccount();
								dialog.dismiss();
							}
						}
					});
			break;
		}
	}

	protected void unbindAccount() {
		// The list holds one entry, the managing account itself.
		List<String> accountList = new ArrayList<String>();
		accountList.add(UUMS.getManageAccount());
		// The continuation runs on Task.UI_THREAD_EXECUTOR, so it can touch views directly; a
		// faulted task skips it and reaches REQUEST_FAILED_CONTINUATION.
		uums.unBindSubAccount(accountList, "").onSuccess(new Continuation<SubAccountDelBean, Void>() {

			@Override
			public Void then(Task<SubAccountDelBean> task) throws Exception {
				SubAccountDelBean json = task.getResult();
				if (json.ok()) {
					String code = json.getCode();
					if ("0".equals(code)) {
						// Code "0" shows success, clears the session and finishes; "1" reports a
						// missing managing account, and a reply that is not ok shows its reason.
						showMsg("解绑成功！");
						// Unbound from its room, the account's session ends, as in FamilyTelMntActivity.handleDeleted.
						SessionManager.clearSession(mContext);
						finish();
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

}
