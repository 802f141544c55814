/*
 * Overlay view that inflates the milavex_dialog_open layout over a translucent black background
 * and, through bind, fills it with an ad unit's reward time, title, description and icon. Views
 * are looked up by resource name at runtime through ResourceUtil, and the continue button gets the
 * caller's click listener.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.view.RoundImageView;

public class RewardDialogView extends RelativeLayout {
    private Context context;

    public RewardDialogView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "milavex_dialog_open"), this, true);
        // 0x80000000 is black with alpha 0x80 (128 of 255), about half transparent.
        setBackgroundColor(0x80000000);
    }

    public void bind(MilavexAdUnit milavexAdUnit, OnClickListener onClickListener) {
        // Any failure, such as a missing view id, stops binding at that step and is swallowed,
        // leaving later fields and the button listener unset.
        try {
            TextView dialogTitle = this.findViewById(ResourceUtil.getId(getContext(), "dialog_title"));
            // %d needs rewardOpenAppTime to be an integer type; a value of 5 puts 5 into both the
            // title and the hint.
            dialogTitle.setText(String.format("%d秒更快拿奖励", milavexAdUnit.rewardOpenAppTime));
            TextView dialogHint = this.findViewById(ResourceUtil.getId(getContext(), "dialog_hint"));
            dialogHint.setText(String.format("直接点击并浏览广告详情%d秒即可获得奖励", milavexAdUnit.rewardOpenAppTime));

            TextView app_name = this.findViewById(ResourceUtil.getId(getContext(), "app_name"));
            app_name.setText(milavexAdUnit.getTitle());
            TextView app_des = this.findViewById(ResourceUtil.getId(getContext(), "app_des"));
            app_des.setText(milavexAdUnit.getDesc());
            RoundImageView app_icon = this.findViewById(ResourceUtil.getId(getContext(), "app_icon"));

            // The icon loads asynchronously; IconImageCallback receives this view and the icon
            // view.
            ImageLoader.getInstance(context).load(milavexAdUnit.getIconUrl(), new IconImageCallback(this, app_icon));

            this.findViewById(ResourceUtil.getId(getContext(), "dialog_continue_btn")).setOnClickListener(onClickListener);
        } catch (Exception unused) {
        }
    }
}
