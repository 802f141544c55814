/*
 * Instruction page opened from the Oppo setting pages. initViews replaces the default title with
 * the instruction title and removes the title bar link, so the bar never reaches openInstructions,
 * and bindListeners has nothing to bind.
 */
package com.galnovo.permissionsettinglibrary.ui.oppo;

import android.os.Bundle;

import com.galnovo.permissionsettinglibrary.R;
import com.galnovo.permissionsettinglibrary.ui.BaseActivity;

public class OppoInstructionsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oppo_instructions);
    }

    @Override
    protected void initViews() {
        this.setTitleResource(R.string.title_instruction);
        clearTitleLinks();

    }

    @Override
    protected void openInstructions() {
        return;
    }

    @Override
    protected void bindListeners() {
        return;
    }
}
