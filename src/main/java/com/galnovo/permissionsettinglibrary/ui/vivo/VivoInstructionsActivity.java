/*
 * Instruction page opened from the Vivo setting page. initViews sets the instruction title and
 * clears the title bar link, so the bar never reaches openInstructions, and bindListeners has
 * nothing to bind.
 */
package com.galnovo.permissionsettinglibrary.ui.vivo;

import android.os.Bundle;

import com.galnovo.permissionsettinglibrary.R;
import com.galnovo.permissionsettinglibrary.ui.BaseActivity;

public class VivoInstructionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vivo_instructions);
    }

    @Override
    protected void initViews() {
        this.setTitleResource(R.string.title_instruction);
        clearTitleLinks();
    }

    @Override
    protected void bindListeners() {
        return;
    }

    @Override
    protected void openInstructions() {
        return;
    }
}
