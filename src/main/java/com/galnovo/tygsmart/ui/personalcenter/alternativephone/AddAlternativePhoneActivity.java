/*
 * Collects a backup phone number for a household and submits it. The household serial and address
 * arrive as intent extras and can be replaced by picking another house through
 * SelectHouseActivity_ with request code 1. Tapping the phone field fixes phoneType from the radio
 * buttons and opens a dialog that writes the number back. Switching radios clears a number entered
 * under the other type. submit validates the number, shows progress and calls addPstnAllowCall;
 * server code "0" returns RESULT_OK with the serial and finishes.
 */
package com.galnovo.tygsmart.ui.personalcenter.alternativephone;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.personalcenter.householdmanage.SelectHouseActivity_;
import com.galnovo.tygsmart.ui.widget.dialog.AddAlternativephoneDialog;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_alternative)
public class AddAlternativePhoneActivity extends SlideBaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	@ViewById(R.id.edtTxt_remark)
	EditText remarkEdit;// 备注

	@ViewById(R.id.edtTxt_phone)
	TextView phoneEdit;// 手机号

	@ViewById(R.id.txtView_addrs)
	TextView addressText;// 地址

	@ViewById(R.id.rdoBtn_mobile)
	RadioButton mobileRadio;

	@ViewById(R.id.rdoBtn_tel)
	RadioButton telRadio;

	private String householdSerial;// 门牌号码
	
	private String address;
	
	private String phoneNumber;

	private String remark;

	/**
	 * Stays 0 until the phone field is tapped; in the shown code only that dialog fills the
	 * number, so a non-empty number means it is 1 or 2.
	 */
	private int phoneType;// 1-手机 2-固话

	UUMS api = MerchantApp.getInstance().getUums();

	@AfterViews
	void initViews() {
		setCustomTitle("添加备用电话");
		Intent it = getIntent();
		//获取当前需要设置的门牌号和地址值
		householdSerial = it.getStringExtra("householdSerial");
		address = it.getStringExtra("address");
		addressText.setText(address);
		remarkEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					// Only warns once the text reaches 20 chars; this listener neither cuts nor
					// blocks the text.
					if (s.toString().length() >= 20) {
						showMsg("您输入的字符长度已达上限（20字），不能再输入");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});
		mobileRadio.setOnCheckedChangeListener(this);

		telRadio.setOnCheckedChangeListener(this);
	}

	@Click(resName = { "btn_add", "txtView_addrs",
			"edtTxt_phone" })
	void onClickView(View view) {
		switch (view.getId()) {
		case R.id.edtTxt_phone:
			
			// The type is read from the radios at tap time and passed to the dialog.
			if(mobileRadio.isChecked()){
				phoneType = 1;
			}else{
				phoneType = 2;
			}
			
			new AddAlternativephoneDialog.Builder(mContext)
						.setPhoneType(phoneType)//电话类型
						.setConfirmListener(new AddAlternativephoneDialog.OnPhoneConfirmListener() {
							@Override
							public void onPhoneConfirm(String phone) {
								phoneEdit.setText(phone);
							}
						}).create().show();
			break;
		case R.id.txtView_addrs:
			//切换选择房屋
			PreferenceUtil.putString(mContext, "current_house",
					householdSerial);
			Intent intent = new Intent(AddAlternativePhoneActivity.this,SelectHouseActivity_.class);
			intent.putExtra("addAlternativePhone", true);//设置添加备用电话的标识
			startActivityForResult(intent,1);
			
			break;
		case R.id.btn_add:
			submit();
			break;
		default:
			break;
		}

	}
	
	/**
	 * 从其他页面返回时动态修改选择的房子信息
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 1 is handled and resultCode is not checked: any returned intent
		// replaces serial and address, and a null one keeps them.
		if(requestCode==1) {
			if(intent!=null) {
				//重新获取点击地址的门牌号码值以及地址信息
				householdSerial = intent.getStringExtra("householdSerial");
				address = intent.getStringExtra("address");
				addressText.setText(address);
			}
		}
	}

	void submit() {
		if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
			showMsg("设备号不能为空！");
			return;
		}
		
		phoneNumber = phoneEdit.getText().toString();
		try{
			// validatePhone reports problems by throwing; its message is shown and nothing is
			// sent.
			InputValidator.validatePhone(phoneNumber);	
		}catch(Exception e){
			showMsg(e.getMessage());
			return;
		}
		

		remark = remarkEdit.getText().toString();

		// The progress shown here is hidden in the request callback, on success and on failure.
		showProgress("数据正在提交，请稍候......");
		addAlternativePhone();
	}
	
	private void addAlternativePhone() {
		// No executor is passed to onSuccess, so its body may run off the main thread;
		// AddAlternativePhoneActivity_ posts showMsg and hidProgress to the main looper.
		api.addPstnAllowCall(phoneNumber, phoneType, remark, householdSerial)
			.onSuccess(new Continuation<ResponseJson, Void>() {
				@Override
				public Void then(Task<ResponseJson> task) throws Exception {
					hidProgress();
					ResponseJson responseObject = task.getResult();
					if (responseObject.ok()) {
						String code = responseObject.getCode();
						// Code "0" is the only success; "1" to "4" each show their own message and
						// keep the form open, and any other code shows nothing.
						if ("0".equals(code)) {
							showMsg("操作成功！");
							Intent intent = getIntent();
							intent.putExtra("householdSerial",householdSerial);
							setResult(RESULT_OK, intent);
							finish();
						} else if("1".equals(code)){
							showMsg("待设置号码已存在");
						} else if("2".equals(code)){
							showMsg("管理帐号不存在");
						} else if("3".equals(code)){
							showMsg("备用号码上限为5");
						} else if("4".equals(code)){
							showMsg("备用号码格式不对");
						}
					} else {
						showMsg(responseObject.getReason());
					}
					return null;
				}
			}).continueWithTask(new Continuation<Void, Task<Void>>() {
				@Override
				public Task<Void> then(Task<Void> task) throws Exception {
					// Covers the paths where the success block was skipped or threw: progress is
					// hidden, and the same task is returned so its fault still reaches
					// REQUEST_FAILED_CONTINUATION.
					if (task.isFaulted() || task.isCancelled()) {
						hidProgress();
					}
					return task;
				}
			}).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.rdoBtn_mobile:
			if (isChecked) {
				// Clears only when the newly checked type differs from the one last used for the
				// dialog, so switching back to that type keeps the number; before the first tap
				// phoneType is 0 and either check clears.
				if (phoneType != 1) {
					phoneEdit.setText("");
				}
			}
			break;
		case R.id.rdoBtn_tel:
			if (isChecked) {
				if (2 != phoneType) {
					phoneEdit.setText("");
				}
			}
			break;
		}
	}

}
