/*
 * Oppo guide page whose four buttons onClick routes to the strategy's auto-boot,
 * run-in-background, trust and protected settings. It keeps the title bar link, which opens
 * OppoInstructionsActivity through OppoCommonActivity, and fills its tip with the shared helper.
 */
package com.galnovo.permissionsettinglibrary.ui.oppo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnovo.permissionsettinglibrary.R;

/**
 * oppo 除colorOs开头的页面
 */
public class OppoPermissionSettingActivity extends OppoCommonActivity implements View.OnClickListener {
    private Button btnAutoBoot, btnRunBackground, btnTrust, btnProtected;

    public static void start(Context context) {
        Intent intent = new Intent(context, OppoPermissionSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the layout id to BaseActivity's override triggers initViews and then
        // bindListeners.
        setContentView(R.layout.activity_oppo_permission_setting);
    }

    @Override
    public void initViews() {

        btnAutoBoot =  findViewById(R.id.btn_autoBoot);
        btnRunBackground = findViewById(R.id.btn_runBackground);
        btnTrust =  findViewById(R.id.btn_trust);
        btnProtected = findViewById(R.id.btn_protected);
        TextView textView = findViewById(R.id.tv_tips);
        setTipText(textView);
    }

    @Override
    protected void bindListeners() {
        btnAutoBoot.setOnClickListener(this);
        btnRunBackground.setOnClickListener(this);
        btnTrust.setOnClickListener(this);
        btnProtected.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id as the ColorOS page does. Ids not listed do nothing.
        int id = v.getId();

        if (id == R.id.btn_autoBoot) {
            strategy.openAutoBootSetting();
        } else if (id == R.id.btn_runBackground) {
            strategy.openRunBackgroundSetting();
        } else if (id == R.id.btn_trust) {
            strategy.openTrustSetting();
        } else if (id == R.id.btn_protected) {
            strategy.openProtectedSetting();
        }

    }
}
