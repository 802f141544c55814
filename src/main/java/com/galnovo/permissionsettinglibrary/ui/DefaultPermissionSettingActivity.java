/*
 * Fallback guide page with three buttons that onClick routes to the strategy's auto-boot, clean
 * and run-in-background settings. It also shows a highlighted tip and removes the title bar's
 * instruction link.
 */
package com.galnovo.permissionsettinglibrary.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnovo.permissionsettinglibrary.R;
import com.galnovo.permissionsettinglibrary.util.TipTextHighlighter;

public class DefaultPermissionSettingActivity extends BaseActivity implements View.OnClickListener {
    private Button btnAutoBoot, btnClean, btnRunBackground;

    /**
     * Starts this page with an explicit intent from the given context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DefaultPermissionSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
    }

    @Override
    protected void initViews() {
        btnAutoBoot = findViewById(R.id.btn_autoBoot);
        btnClean = findViewById(R.id.btn_clean);
        btnRunBackground = findViewById(R.id.btn_runBackground);

        TextView tvTips = findViewById(R.id.tv_tips);
        // The tips string passes through TipTextHighlighter with the same fixed arguments the
        // other setting pages use.
        tvTips.setText(TipTextHighlighter.highlight(context, getResources().getString(R.string.title_tips), "", 8,
                12));
        // Because the link added by BaseActivity is removed, the title bar never reaches this
        // class's empty openInstructions.
        clearTitleLinks();
    }

    @Override
    protected void bindListeners() {
        btnAutoBoot.setOnClickListener(this);
        btnClean.setOnClickListener(this);
        btnRunBackground.setOnClickListener(this);
    }

    @Override
    protected void openInstructions() {
        return;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. A view id not listed here matches no branch, and nothing happens.
        int id = v.getId();

        if (id == R.id.btn_autoBoot) {
            strategy.openAutoBootSetting();
        } else if (id == R.id.btn_clean) {
            strategy.openCleanSetting();
        } else if (id == R.id.btn_runBackground) {
            strategy.openRunBackgroundSetting();
        }
    }
}
