/*
 * Static screen that shows the points-explanation layout under a fixed title. It uses the shared
 * empty presenter and leaves both init hooks empty, so the layout alone supplies the content.
 */
package com.galnovo.tygsmart.ui.memberpoints;

import android.app.Activity;
import android.content.Intent;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;

/**
 * 积分说明页面
 */
public class PointsDescriptionActivity extends AbstractHoriActivity {

    private static final String TITLE = "积分说明";

    /**
     * Uses a plain start, not a start for result, since this page returns nothing.
     */
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,PointsDescriptionActivity.class));
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // The page loads no data, so it returns the shared no-op presenter instead of creating
        // one.
        return BaseContract.BasePresenter.EMPTY;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_member_points_description;
    }

    @Override
    public String getTitleText() {
        return TITLE;
    }

    @Override
    protected void initContentViews() {
    }

    @Override
    protected void initData() {

    }
}
