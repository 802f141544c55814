/*
 * Settings screen for NFC door access. A checkbox toggles the feature, with its state stored in
 * preferences under "NFC_OPEN", and a row opens the system NFC settings. onResume restores the
 * checkbox from that preference and attaches the listener only on KitKat or later with an NFC
 * adapter present; otherwise the box is disabled. Checking the box asks the UUMS service to issue
 * a card, and setNfcEnabled records the outcome; unchecking records false directly.
 */
package com.galnovo.tygsmart.ui.personalcenter.talkbacksetting;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.NFCCardInfo;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.uums.UUMS;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * NFC门禁设置页面
 */
@EActivity(R.layout.activity_nfcseting)
public class NFCSetingActivity extends BaseInjectActivity implements CompoundButton.OnCheckedChangeListener {
	@ViewById(R.id.chk_open) CheckBox openCheckBox;
	@ViewById(R.id.ll_nfc_systemseting) LinearLayout systemSettingsLayout;
	private final String TAG  = "NFCSetingActivity";
    UUMS uums = MerchantApp.getInstance().getUums();
	
	@AfterViews
	void initViews() {
		setCustomTitle("NFC门禁设置");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On the first resume, setChecked runs before the listener is attached, so restoring the
		// stored value does not start a card request. On later resumes, the listener attached by
		// the earlier call is still in place.
		if (isSdkSupported() && hasNfcAdapter()) {
			boolean nfcEnabled = PreferenceUtil.getBoolean(NFCSetingActivity.this,"NFC_OPEN",false);
			openCheckBox.setChecked(nfcEnabled);
			openCheckBox.setOnCheckedChangeListener(this);
		}else {
			// Without KitKat or an adapter, the box is disabled and never gets a listener, so it
			// cannot start a request.
			openCheckBox.setEnabled(false);
		}
		
	}
	
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The box stays checked while the request runs; only codes "1" and "2" uncheck it.
            issueNfcCard();
        } else {
        	setNfcEnabled(false, "");

            showMsg("NFC门禁功能已关闭！");
        }
    }
    
    /**
     * 开通NFC卡
     */
    private void issueNfcCard() {
    	// Code "0" stores NFC_OPEN as true (the answer carries no card id). Codes "1" and "2" uncheck
    	// the box and store NFC_OPEN as false. "3" only shows a message. Any other code leaves the box as it is.
    	uums.issueCard().onSuccess(new Continuation<NFCCardInfo, Void>() {
			@Override
			public Void then(Task<NFCCardInfo> task) throws Exception {
				NFCCardInfo nfcCardInfo= task.getResult();
				if (nfcCardInfo.ok()) {
                    String code = nfcCardInfo.getCode();
                    if ("0".equals(code)) {
                        showMsg("操作成功!");
                        setNfcEnabled(true, "");
                    }else if ("1".equals(code)) {
                        showMsg("号码不存在!");
                        setNfcEnabled(false, "");
                    }else if ("2".equals(code)) {
                        showMsg("未开通物业业务!");
                        setNfcEnabled(false, "");
                    }else if ("3".equals(code)) {
                        showMsg("已存在卡信息，不能多次开通!");
                    }
				}else {
					showMsg(nfcCardInfo.getReason());
				}
				return null;
			}
		}).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
	}
    /**
     * 记录NFC开关状态
     * @param enabled
     * @param nfcId 
     */
    @UiThread
    protected void setNfcEnabled(boolean enabled , String nfcId) {
        // Unchecking the box here fires onCheckedChanged when it was checked. That calls this
        // method again with false and shows the closed message, so code "1" ends with "号码不存在!"
        // followed by "NFC门禁功能已关闭！".
        if (enabled) {
        	PreferenceUtil.putString(NFCSetingActivity.this,"NFC_CARDID",nfcId);
        } else {
            openCheckBox.setChecked(false);
        }
        PreferenceUtil.putBoolean(NFCSetingActivity.this,"NFC_OPEN",enabled);
    }
	
    private boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;    //判断手机Android版本是否不低于4.4

    }
    /**
     * 判断手机是否拥有Nfc功能
     *
     * @return true 拥有返回这个功能，
     *         false 不拥有该功能
     *
     */
	private boolean hasNfcAdapter() {
        NfcManager nfcManager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        // True when a default NFC adapter exists, that is, the device has NFC hardware, whether or
        // not NFC is switched on.
        NfcAdapter mNfcAdapter = nfcManager.getDefaultAdapter();
        if (mNfcAdapter != null)
			return true;
		else{
			return false;
		}
	}
	
	/**
	 * 跳转到NFC系统设置页面
	 */
	@Click(R.id.ll_nfc_systemseting)
	public void ClickListener(View v) {
	    // Applies the same checks as onResume before opening the system NFC settings screen.
	    if (!isSdkSupported() ||!hasNfcAdapter()) {
            showMsg("抱歉，当前手机不支持NFC功能！");
            return;
        }
		Intent intent;
		intent= new Intent(Settings.ACTION_NFC_SETTINGS);
		startActivity(intent);
	}
}
