/*
 * Shared base for the two Oppo setting pages. It declares the click listener interface and opens
 * OppoInstructionsActivity from the title bar link. It also fills a tip TextView with the
 * highlighted tips string.
 */
package com.galnovo.permissionsettinglibrary.ui.oppo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnovo.permissionsettinglibrary.R;
import com.galnovo.permissionsettinglibrary.util.TipTextHighlighter;
import com.galnovo.permissionsettinglibrary.ui.BaseActivity;

public abstract class OppoCommonActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void openInstructions() {
        // Uses an explicit intent started from this activity, which keeps the instruction page in
        // the same task.
        Intent intent = new Intent(this, OppoInstructionsActivity.class);
        startActivity(intent);
    }

    /**
     * 资源引用高亮的文本设置提示中
     */

    public void setTipText(TextView textView) {
        //启动activity提示信息
        textView.setText(TipTextHighlighter.highlight(context, getResources().getString(R.string.title_tips), "", 8,
                12));
    }


}
