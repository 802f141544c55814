/*
 * ColorOS guide page whose four buttons onClick routes to the strategy's auto-boot, floating
 * window, run-in-background and notification settings. It gets its tip text and instruction page
 * link from OppoCommonActivity. It keeps the link because its initViews does not call
 * clearTitleLinks.
 */
package com.galnovo.permissionsettinglibrary.ui.oppo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnovo.permissionsettinglibrary.R;

public class OppoColorOSPermissionSettingActivity extends OppoCommonActivity {
    private Button btnAutoBoot, btnFloatWindow, btnCloseBgFreeze, btnOpenNotify;

    public static void start(Context context) {
        Intent intent = new Intent(context, OppoColorOSPermissionSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity's override of setContentView nests this layout and then calls initViews and
        // bindListeners, in that order.
        setContentView(R.layout.activity_oppocoloros_permission_setting);
    }

    @Override
    protected void initViews() {
        btnAutoBoot = findViewById(R.id.btn_autoBoot);
        btnFloatWindow = findViewById(R.id.btn_floatWindow);
        btnCloseBgFreeze = findViewById(R.id.btn_close_bgfreeze);
        btnOpenNotify = findViewById(R.id.btn_open_notify);
        TextView textView = findViewById(R.id.tv_tips);
        // The shared helper fills the tip with the same highlighted text as the other Oppo page.
        setTipText(textView);
    }

    @Override
    protected void bindListeners() {
        btnAutoBoot.setOnClickListener(this);
        btnFloatWindow.setOnClickListener(this);
        btnCloseBgFreeze.setOnClickListener(this);
        btnOpenNotify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids not listed fall through with no action.
        int id = v.getId();

        if (id == R.id.btn_autoBoot) {
            strategy.openAutoBootSetting();
        } else if (id == R.id.btn_floatWindow) {
            strategy.openFloatWindowSetting();
        } else if (id == R.id.btn_close_bgfreeze) {
            // The background freeze button uses openRunBackgroundSetting, the call the other pages
            // use for their run-in-background buttons.
            strategy.openRunBackgroundSetting();
        } else if (id == R.id.btn_open_notify) {
            strategy.openNotificationSetting();
        }

    }
}
