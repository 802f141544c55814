/*
 * Full-screen tip: a title and one image resource, passed in as extras. start() packs "title" and
 * "img" into the Intent, and showTip reads them back once the views are bound.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.BaseInjectActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 显示提示图片
 */
@EActivity(R.layout.me_imageview_tip_layout)
public class MeTipActivity extends BaseInjectActivity {
    private final String tag = this.getClass().getSimpleName();

    @ViewById(R.id.me_tip_img)
    ImageView tipImage;

    /**
     * @param titleString 标题内容
     * @param imgId 图片id
     */
    public static void start(Context context, String titleString, int imgId){
        // Targets the underscore subclass, which inflates the layout and binds tipImage.
        Intent intent = new Intent(context, MeTipActivity_.class);
        Bundle b = new Bundle();
        b.putString("title", titleString);
        b.putInt("img", imgId);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @AfterViews
    void showTip() {
        // Needs both extras. Starting the activity through start() supplies them.
        setCustomTitle(getIntent().getExtras().getString("title"));
        tipImage.setImageResource(getIntent().getExtras().getInt("img"));
    }
}
