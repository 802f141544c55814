/*
 * Shows the address and binding tip of the household passed in as "intent_key_data", and reports
 * back to its caller. The result starts as RESULT_CANCELED, so leaving any other way reports
 * cancel. The relation button returns RESULT_OK with "intent_key_switch" set to 0 and finishes.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.ValidQrcHouseholdInfoBean;
import com.galnovo.tygsmart.ui.SlideBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_scan_owner_result_have_bind)
public class ScanOwnerResultHaveBindActivity extends SlideBaseActivity {

    public static final int REQUEST_CODE_BIND = 13;
    public static final String EXTRA_KEY_DATA = "intent_key_data";

    @ViewById(R.id.tv_hint)
    TextView hintText;
    @ViewById(R.id.tv_address)
    TextView addressText;
    @ViewById(R.id.btn_relation)
    Button relationButton;

    ValidQrcHouseholdInfoBean.ValidQrcHouseholdInfo householdInfo = null;
    public final String logTag = getClass().getSimpleName();

    @AfterViews
    public void setupViews() {
        setCustomTitle("提示");
        readIntentExtras();
        fillAddress();
        fillBindTip();
        // Set during setup so back navigation returns a cancel unless the button replaces it.
        setResult(RESULT_CANCELED);
    }

    private void readIntentExtras() {
        householdInfo =
                (ValidQrcHouseholdInfoBean.ValidQrcHouseholdInfo)
                        getIntent().getSerializableExtra(EXTRA_KEY_DATA);
    }

    private void fillBindTip() {
        if (householdInfo == null) {
            return;
        }
        String bindTip = householdInfo.getBindInfoTip();
        hintText.setText(bindTip);
    }

    private void fillAddress() {
        if (householdInfo == null) {
            return;
        }
        addressText.setText(householdInfo.getHouseholdAddress());
    }

    @Click(R.id.btn_relation)
    public void onButtonsClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key_switch", 0);
        // Reuses the launching intent, so the caller gets back its own extras plus the switch
        // value.
        setResult(RESULT_OK, getIntent().putExtras(bundle));
        finish();
    }
}
