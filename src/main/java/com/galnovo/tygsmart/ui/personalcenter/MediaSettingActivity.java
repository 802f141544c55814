/*
 * Chat settings screen: once views are bound it sets the page title, and tapping the resolution
 * row opens a two-item video quality picker whose chosen label replaces the text of the resolution
 * view.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_media_setting)
public class MediaSettingActivity extends SlideBaseActivity {


    @ViewById(R.id.chatReslutionField)
    LinearLayout resolutionLayout;

    @ViewById(R.id.chatReslution)
    TextView resolutionText;


    @AfterViews
    public void initTitle() {
        setCustomTitle("聊天设置");
    }

    @Click(R.id.chatReslutionField)
    void showResolutionDialog() {

        DialogHelper.showItemsDialog(this, "视频质量", new String[]{"普通", "清晰"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped item in the array above, so 0 shows the first
                // label and 1 the second; the choice only updates the shown text and is not saved
                // anywhere here.
                switch (which) {
                    case 0:
                        resolutionText.setText("普通");
                        break;
                    case 1:
                        resolutionText.setText("清晰");
                        break;
                }
            }
        });
    }

}
