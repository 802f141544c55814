/*
 * Screen for adding a fixed-line number through UUMS, optionally also marking it as called.
 * setupViews decides editability: a main account gets a title-bar save button, a clear icon that
 * follows the text, and a checkbox listener that records addToCalledValue. Other accounts get a
 * field and checkbox that cannot be edited. Saving runs savePhone, which validates the number and
 * shows progress, then submitPstnPhone sends it and maps the server code to a message.
 */
package com.galnovo.tygsmart.ui.personalcenter.talkbacksetting;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pstn)
public class PSTNPhoneSettingActivity extends BaseInjectActivity implements
		View.OnClickListener {
	@ViewById(R.id.edtTxt_pstnphone)
	EditText phoneEdit;
	@ViewById(R.id.imgView_clearText)
	ImageView clearImage;
	@ViewById(R.id.rl_addToCalled)
	RelativeLayout addToCalledLayout;
	@ViewById(R.id.chk_addToCalled)
	CheckBox addToCalledCheck;

	private String phone;
	private Button saveButton;
	/**
	 * "1" when the box is ticked and "0" when unticked; it stays null until the box is toggled,
	 * and the later check treats that like unticked.
	 */
	private String addToCalledValue;

	UUMS uums = MerchantApp.getInstance().getUums();

	@AfterViews
	void setupViews() {
		setCustomTitle("添加固定电话");
		if (isMainAccount()) {
			// Only main accounts get the save button; it is looked up as btn_one after the title
			// bar is inflated into titleCustom.
			View titleBar = View.inflate(PSTNPhoneSettingActivity.this,
					R.layout.title_bar_btns, null);
			titleCustom.addView(titleBar);
			saveButton = (Button) findViewById(R.id.btn_one);
			saveButton.setText("保存");
			saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			saveButton.setOnClickListener(this);
			clearImage.setOnClickListener(this);
			phoneEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The clear icon shows only while the field has text.
					if (s.length() == 0) {
						clearImage.setVisibility(View.GONE);
					} else {
						clearImage.setVisibility(View.VISIBLE);
					}
				}
			});
			addToCalledCheck
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								addToCalledValue = "1";
							} else {
								addToCalledValue = "0";
							}
						}
					});
		} else {
			// Non-main accounts get no listeners, and the field and checkbox are left so they
			// cannot be changed.
			addToCalledCheck.setClickable(false);
			phoneEdit.setFocusable(false);
		}
	}

	void savePhone() {
		// An empty or rejected number shows a message and returns before any progress or request.
		if (InputValidator.isNotEmpty(phoneEdit.getText())) {
			phone = phoneEdit.getText().toString();
			try {
				InputValidator.validateTelephone(phone);
			} catch (Exception e) {
				showMsg(e.getMessage());
				return;
			}
		} else {
			showMsg("请输入电话号码！");
			return;
		}
		showProgress("数据加载中，请稍候......");
		submitPstnPhone();
	}

	private void submitPstnPhone() {

		// Server codes: "0" means added, "1" means the number already exists, "2" means the
		// managing account is missing. A reply that is not ok shows its reason.
		uums.addPstnAllowCall(phone, 0, "", "")
				.onSuccess(new Continuation<ResponseJson, Void>() {

					@Override
					public Void then(Task<ResponseJson> task) throws Exception {
						hidProgress();
						ResponseJson rs = task.getResult();
						if (rs.ok()) {
							String code = rs.getCode();
							if ("0".equals(code)) {
								// A ticked 加入呼叫 box sets the new number as called.
								if ("1".equals(addToCalledValue)) {
									// This follow-up is not awaited: finish runs right after, and
									// its failures only reach REQUEST_FAILED_CONTINUATION.
									uums.setPstnAllowCall("1", phone, "").continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
								}
								showMsg("操作成功！");
								finish();
							} else if ("1".equals(code)) {
								showMsg("待设置号码已存在");
							} else if ("2".equals(code)) {
								showMsg("管理帐号不存在");
							}
						} else {
							showMsg(rs.getReason());
						}
						return null;
					}
				}).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgView_clearText:
			// Emptying the field fires afterTextChanged with length 0, which hides the clear icon.
			phoneEdit.setText("");
			break;
		case R.id.btn_one:
			savePhone();
			break;
		}
	}
}
