/*
 * Vivo guide page whose four buttons onClick routes to the strategy's auto-boot,
 * run-in-background, protected and floating window settings. Its title bar link opens
 * VivoInstructionsActivity. initViews also fills the highlighted tip and can replace the
 * background protection hint depending on strategy.romVersion. It can read romVersion there
 * because BaseActivity sets strategy in onCreate, before setContentView.
 */
package com.galnovo.permissionsettinglibrary.ui.vivo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnovo.permissionsettinglibrary.R;
import com.galnovo.permissionsettinglibrary.util.TipTextHighlighter;
import com.galnovo.permissionsettinglibrary.ui.BaseActivity;

public class VivoPermissionSettingActivity extends BaseActivity implements View.OnClickListener {
    private Button btnAutoBoot, btnKeepRunBackground, btnProtectedRunBackground, btnFloatWindow;
    /**
     * Hint label for background protection. Only initViews changes it.
     */
    private TextView bgProtectText;


    public static void start(Context context) {
        Intent intent = new Intent(context, VivoPermissionSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vivo_permission_setting);
    }

    /**
     * 打开使用说明
     */
    @Override
    protected void openInstructions() {
        // This class handles the link itself because it extends BaseActivity directly rather than
        // a shared vendor base.
        Intent intent = new Intent(this, VivoInstructionsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initViews() {
        btnAutoBoot = findViewById(R.id.btn_autoBoot);
        btnKeepRunBackground = findViewById(R.id.btn_keepRunBackground);
        btnProtectedRunBackground = findViewById(R.id.btn_protectedRunBackground);
        btnFloatWindow = findViewById(R.id.btn_floatWindow);
        bgProtectText = findViewById(R.id.tv_bg_protect);

        //启动activity提示信息
        TextView tip = findViewById(R.id.tv_tips);
        // Same highlighter call as the other pages, written inline because this class does not
        // extend OppoCommonActivity.
        tip.setText(TipTextHighlighter.highlight(context, getResources().getString(R.string.title_tips), "", 8, 12));

        // Replace the background protection hint on matching systems
        if("".equals(strategy.romVersion)||"".equals(strategy.romVersion)){
            bgProtectText.setText("");

        }

    }

    @Override
    protected void bindListeners() {
        btnAutoBoot.setOnClickListener(this);
        btnKeepRunBackground.setOnClickListener(this);
        btnProtectedRunBackground.setOnClickListener(this);
        btnFloatWindow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids not listed fall through with no action.
        int id = v.getId();

        if (id == R.id.btn_autoBoot) {
            strategy.openAutoBootSetting();
        } else if (id == R.id.btn_keepRunBackground) {
            // The keep-running button maps to openRunBackgroundSetting. The protected button goes
            // to openProtectedSetting, as the Oppo page's protected button does.
            strategy.openRunBackgroundSetting();
        } else if (id == R.id.btn_protectedRunBackground) {
            strategy.openProtectedSetting();
        } else if (id == R.id.btn_floatWindow) {
            strategy.openFloatWindowSetting();
        }

    }
}
