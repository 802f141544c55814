/*
 * Runs the screen for binding a household device to a chosen house: the user types or scans a
 * 32-character device ID, picks a house, adds an optional remark and submits. submit() validates
 * the form, checks the two-minute rebind block kept in DeviceBindCache, then shows progress and
 * calls bindDevice(). bindDevice() sends the request through UUMS and maps the server's result
 * code to a toast, a dialog or finishing the screen. onActivityResult() feeds the scanned ID and
 * the picked house (serial plus address) back into the fields that submit() reads.
 */
package com.galnovo.tygsmart.ui.personalcenter.familymachine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.datasource.cache.DeviceBindCache;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.common.ScanerActivity;
import com.galnovo.tygsmart.ui.personalcenter.householdmanage.SelectHouseActivity_;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_family)
public class AddFamilyMachineActivity extends BaseInjectActivity{
	private static final String TAG = "AddFamilyMachineActivity";
	/**
	 * Request code 1 marks a scanner result and addressRequestCode (2) marks a house-picker
	 * result, so onActivityResult can tell them apart.
	 */
	private static final int REQUEST_CODE_SCAN = 1;

	@ViewById NoEmojiEditText remarkEditText;
	@ViewById EditText deviceIdEditText;
	@ViewById TextView addressView;
	
	UUMS uums = MerchantApp.getInstance().getUums();
	private String deviceId;
	private String remark, householdSerial;
	private final int addressRequestCode = 2;
	/**
	 * Last text this watcher wrote back, used to stop the uppercase rewrite from re-entering
	 * itself forever.
	 */
	private String lastUpperText = "";
	/**
	 * Set by setScannedDeviceId before it writes the field, so the uppercase watcher leaves
	 * scanned text alone; nothing here sets it back to false.
	 */
	private boolean fromScan = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setCustomTitle("添加家庭机");
	}

	@AfterViews
	public void initViews(){
		// An ID passed in by the caller prefills the field; without it the field starts empty.
		deviceId = getIntent().getStringExtra("family_machine_num");
		if(!TextUtils.isEmpty(deviceId)){
			deviceIdEditText.setText(deviceId);
		}
		
		deviceIdEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// setText re-enters afterTextChanged: typing "ab" stores "AB" and writes it back,
				// and the second pass sees text equal to lastUpperText and stops. The cursor is
				// moved to the end because setText would otherwise reset it.
				if(s.length() > 0 && !fromScan && !lastUpperText.equals(s.toString())){
					lastUpperText = s.toString().toUpperCase();
					deviceIdEditText.setText(lastUpperText);
					deviceIdEditText.setSelection(lastUpperText.length());
				}
			}
		});
		
		remarkEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only warns once 20 or more characters are present; this watcher does not cut the
				// text itself.
				if(s!=null && s.toString().length() >= 20){
					showMsg("您输入的字符长度已达上限（20字），不能再输入");
				}
			}
		});
	}
	@Click({R.id.btn_add, R.id.btn_scan, R.id.tv_addrs})
	void onViewClick(View v){
		switch (v.getId()) {
		case R.id.btn_add:
			submit();
			break;
		case R.id.btn_scan:
			startActivityForResult(new Intent(this, ScanerActivity.class), REQUEST_CODE_SCAN);
			break;
		case R.id.tv_addrs:
			// Saves the currently chosen serial under "current_house" before opening the house
			// picker, whose result comes back with addressRequestCode.
			PreferenceUtil.putString(mContext, "current_house", householdSerial);
			startActivityForResult(new Intent(this, SelectHouseActivity_.class), addressRequestCode);
			break;
		
		}
	}

	// 提交服务器绑定信息
	void submit() {
		if (TextUtils.isEmpty(deviceIdEditText.getText().toString())) {
			showMsg("请输入家庭机设备ID！");
			return;
		} else {
			deviceId = deviceIdEditText.getText().toString();
			// The length is checked on the raw field text, so a 31- or 33-character entry is
			// rejected here before any network call.
			if(deviceId.length() != 32){
				showMsg("设备ID长度有误，请输入32位的设备ID！");
				return;
			}
		}
		// addressView is filled only by a house-picker result, so an empty view means
		// householdSerial was never set.
		if(TextUtils.isEmpty(addressView.getText())){
			showMsg("请选择住房");
			return;
		}
		remark = remarkEditText.getText().toString();
		
		// 同一设备刚解绑后两分钟内不允许再次绑定
		long lastBindTime = DeviceBindCache.getInstance().getLastBindTime();
		String lastBindId = DeviceBindCache.getInstance().getLastBindId();
		// Blocks only the same ID within 120000 ms of the time FamilyMachineActivity records on
		// unbind; for example, an ID unbound 90 seconds ago is refused, while a different ID or a
		// zero time passes.
		if(lastBindTime != 0 && lastBindId != null && lastBindId.equals(deviceId) && System.currentTimeMillis() - lastBindTime < 2* 60 *1000){
			DialogHelper.showSingleButtonDialog(this, null, "请于2分钟后再尝试绑定该家庭机", "确定", AddFamilyMachineActivity::dismissDialog);
			return;
		}else{
			String tmpId = "" + deviceId;
			// Only the ID is stored here; the time stays as the last unbind wrote it.
			DeviceBindCache.getInstance().setLastBindId(tmpId);
		}

		// The progress is hidden at the start of the success continuation, or on failure.
		showProgress("数据正在提交，请稍候......");
		bindDevice();
	}
	
	private static void dismissDialog(DialogInterface dialog, int which){
		dialog.dismiss();
	}
	
	private void bindDevice(){
		// onSuccess runs only if the request succeeds, on the UI thread; a fault in the request or
		// in that block skips it and reaches the continueWith below.
		uums.bindHouseTerminal(deviceId, UserSession.currentUser.getPassword(), remark, householdSerial).onSuccess(new Continuation<ResponseJson, Void>(){

			@Override
			public Void then(Task<ResponseJson> responseJsonTask) throws Exception {
				hidProgress();
				ResponseJson bindJson = responseJsonTask.getResult();
				// When ok() is false nothing but hiding the progress happens. Code "0" finishes
				// the screen, "1" to "3" each open a one-button dialog and any other code shows
				// the server's reason.
				if(bindJson.ok()){
					StatisticsController.getInstance().onEvent("AddIntercomClick", "添加分机次数");
					String reCode = bindJson.getCode();
					if ("0".equals(reCode)) {
						showMsg("操作成功！");
						finish();
					} else if ("1".equals(reCode)) {
						showAlertDialogWithBtn("", "设备ID已存在", getString(R.string.iknown_btntxt), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
					} else if ("2".equals(reCode)) {
						showAlertDialogWithBtn("", "该住户已达到10个住户（含家庭机）上限，若要继续添加，请在住户管理删除其中一成员后再添加！",
								getString(R.string.iknown_btntxt), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
					} else if ("3".equals(reCode)) {
						showAlertDialogWithBtn("", "该住房由物业授权，这里无法添加家庭机，请到物业处登记！", getString(R.string.iknown_btntxt), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
					} else {
						showMsg(bindJson.getReason());
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Void, Object>(){

			@Override
			public Object then(Task<Void> task) throws Exception {
				// On failure, a ResponseException supplies its own message; any other error shows
				// the generic connection-failure text.
				if(task.isFaulted()){
					if(task.isFaulted()){
						hidProgress();
						Exception error = task.getError();
						error.printStackTrace();
						String errInfo = "连接服务器失败";
						if (error instanceof ResponseException) {
							errInfo = error.getMessage();
						}
						showMsg(errInfo);
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	@Override
	public void onActivityResult(int requestCode, int result, Intent data) {
		LogUtil.info(TAG, "onActivityResult " + requestCode + "　result " + result);
		super.onActivityResult(requestCode, result, data);
		// The scanner returns its text under the key "scan_reuslt", spelled as here.
		if(requestCode == REQUEST_CODE_SCAN && result == Activity.RESULT_OK){
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String scanResult = bundle.getString("scan_reuslt");
				LogUtil.info(TAG, "扫描结果: " + scanResult + ", 长度 ： " + scanResult.length());
				// Wrapped scan text is unpacked by ActivityResultController before validation;
				// plain text is validated as it is.
				if(ActivityResultController.isWrappedScanResult(scanResult)){
					String scanResultId = ActivityResultController.extractDeviceId(scanResult);
					setScannedDeviceId(scanResultId);
				}else{
					setScannedDeviceId(scanResult);
				}
			}
		} else if(requestCode == addressRequestCode && data!=null){
			householdSerial = data.getStringExtra("householdSerial");
			String address = data.getStringExtra("address");
			addressView.setText(address);
		}
	}

	private void setScannedDeviceId(String scanResultId) {
		// The same 32-character rule as submit(), so an invalid scan never reaches the field.
		if (TextUtils.isEmpty(scanResultId) || scanResultId.length() != 32) {
			TipsToast.show(mContext, "不是合法的设备ID", R.drawable.tips_error);
		} else {
			// fromScan must be set before setText so the watcher skips this write; the ID is
			// stored as scanned, while the field shows it uppercased.
			fromScan = true;
			this.deviceId = scanResultId;
			deviceIdEditText.setText(deviceId.toUpperCase());
		}
	}

	public void setHouseholdSerial(String householdSerial) {
		this.householdSerial = householdSerial;
		LogUtil.debug(TAG, "householdSerial = " + householdSerial);
	}
}
