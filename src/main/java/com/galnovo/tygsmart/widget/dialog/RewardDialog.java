/*
 * Full-screen reward dialog with a title, a subtitle, a clickable reward text, a grid filled from
 * RewardSignBean items, an ad banner and a close button that a countdown unlocks. Setters only
 * store values. setupViews() inflates the layout, applies those values, creates the timer and
 * picks one of two banner views, and show() then starts the timer. Back presses and outside
 * touches cannot close the dialog until the countdown reaches its last second, when the close
 * button is made visible.
 */
package com.galnovo.tygsmart.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.SourceList;
import com.galnovo.tygsmart.ui.cash.DialogRewardSignAdapter;
import com.galnovo.tygsmart.ui.cash.bean.RewardSignBean;
import com.galnovo.tygsmart.ui.widget.NoScrollGridView;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.widget.TencentAd.TencentBannerAdView;
import com.galnovo.tygsmart.widget.ttad.TTAdView;

import java.util.ArrayList;

/**
 * 奖励弹出框
 */
public class RewardDialog extends Dialog {

    private static final String TAG = "RewardDialog";

    private RelativeLayout closeLayout;

    private TextView countdownText;

    private CountdownTimer countdownTimer;

    private String title;

    private String subtitle;

    /**
     * Text for the tv_rewardVideo view, not the local TextView of the same name inside
     * setupViews().
     */
    private String rewardText;

    /**
     * Seconds before the close button appears. A value of 0 or less skips the timer, so no code
     * here makes the close button visible.
     */
    private Integer countDown = 0;

    private View.OnClickListener rewardClickListener;

    private DialogRewardSignAdapter adapter;

    /**
     * Kept by reference and handed to the adapter in setupViews(), and null skips updateData.
     */
    private ArrayList<RewardSignBean> rewardSigns;

    private int adType = 2;
    private String adSlot;

    public RewardDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    public RewardDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * Call after all setters and before show(), because values set later are not applied; nothing
     * reads them again.
     */
    public RewardDialog setupViews() {

        Context context = this.getContext();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.dialog_reward, null);
        this.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        countdownText = (TextView) layout.findViewById(R.id.tv_countdown);
        TextView mainText = (TextView) layout.findViewById(R.id.tv_main);
        TextView subText = (TextView) layout.findViewById(R.id.tv_xb);
        TextView rewardText = (TextView) layout.findViewById(R.id.tv_rewardVideo);
        NoScrollGridView gridView = (NoScrollGridView) layout.findViewById(R.id.reward_grid);

        closeLayout = (RelativeLayout) layout.findViewById(R.id.rl_close);

        TTAdView ttAdView = (TTAdView) layout.findViewById(R.id.ads_tt_view); // 穿山甲

        TencentBannerAdView tencentAdView = (TencentBannerAdView) layout.findViewById(R.id.ads_tencent_view);

        if (null != title) {
            mainText.setText(title);
        }

        if (null != subtitle) {
            subText.setText(subtitle);
        }

        // this.rewardText is the stored string, while plain rewardText is the local TextView that
        // shadows it.
        if (this.rewardText != null) {
            rewardText.setText(this.rewardText);
        }

        // The listener is attached as is, so a tap on the reward text does not close the dialog
        // unless the listener does.
        if (null != this.rewardClickListener) {
            rewardText.setOnClickListener(this.rewardClickListener);
        }

        closeLayout.setOnClickListener(v -> onCloseClick(RewardDialog.this, v));

        if (countDown > 0) {
            // Adds two seconds, e.g. 5 becomes 7, the label first shows "7" and the timer runs
            // 7,000 ms.
            this.countDown += 2; // 倒计时多加2秒
            LogUtil.debug(TAG, "################# countDown =" + countDown);
            countdownText.setText(String.valueOf(countDown));
            this.countdownTimer = new CountdownTimer(this.countDown * 1000, 1000);
        }

        // Type 2 shows the TTAdView banner and hides the other one, and type 4 does the reverse.
        // With any other value, both keep the visibility the layout gives them and neither is
        // bound.
        if (2 == this.adType) {
            ttAdView.setVisibility(View.VISIBLE);
            tencentAdView.setVisibility(View.GONE);
            SourceList.SourceBean sourceBean = new SourceList.SourceBean();
            sourceBean.setThirdAdSlot(this.adSlot);
            sourceBean.setSourceURL("");
            ttAdView
                    .setBannerWidth(287)
                    .bindSource(sourceBean, 0)
                    .showAd();
        } else if (4 == this.adType) {
            ttAdView.setVisibility(View.GONE);
            tencentAdView.setVisibility(View.VISIBLE);
            SourceList.SourceBean sourceBean = new SourceList.SourceBean();
            sourceBean.setThirdAdSlot(this.adSlot);
            sourceBean.setSourceURL("");
            tencentAdView
                .setAdWidth(287)
                .bindSource(sourceBean);
        }

        gridView.setFocusable(false);
        // 注册适配器
        this.adapter = new DialogRewardSignAdapter(context);
        gridView.setAdapter(adapter);

        if (null != this.rewardSigns) {
            adapter.updateData(this.rewardSigns);
        }
        adapter.notifyDataSetChanged();

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.setContentView(layout);

        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width equals the default display width, and the height is left unchanged.
        lp.width = (int) (d.getWidth() * 1.0);

        dialogWindow.setAttributes(lp);
        return this;
    }

    private static void onCloseClick(RewardDialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * Starts the timer created by setupViews(); if setupViews() has not run, there is nothing to
     * start.
     */
    @Override
    public void show() {
        super.show();
        if (null != this.countdownTimer) {
            this.countdownTimer.start();
        }
    }

    /**
     * Stopping the timer here keeps its ticks from changing views after the dialog is cancelled,
     * e.g. by the close button.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (null != this.countdownTimer) {
            this.countdownTimer.cancel();
        }
    }

    public RewardDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public RewardDialog setRewardText(String text) {
        this.rewardText = text;
        return this;
    }

    public RewardDialog setRewardClickListener(View.OnClickListener listener) {
        this.rewardClickListener = listener;
        return this;
    }

    public RewardDialog setCountDown(Integer countDown) {
        this.countDown = countDown;
        return this;
    }

    public RewardDialog setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public RewardDialog setAdSlot(String adSlot) {
        this.adSlot = adSlot;
        return this;
    }

    public RewardDialog setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public RewardDialog setRewardSigns(ArrayList<RewardSignBean> rewardSigns) {
        this.rewardSigns = rewardSigns;
        return this;
    }

    //自定义计时器
    class CountdownTimer extends CountDownTimer {

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left come from integer division. The label shows l - 1, so a 7,000 ms
            // run shows 5s down to 1s for l = 6 through 2. At l = 1 the label is hidden, the close
            // button is shown and an outside touch can cancel.
            int l = (int) (millisUntilFinished / 1000);
            if (l == 1) {
                countdownText.setVisibility(View.GONE);
                closeLayout.setVisibility(View.VISIBLE);
                setCanceledOnTouchOutside(true);
            } else {
                countdownText.setText(String.valueOf(l - 1).concat("s"));
            }
        }

        @Override
        public void onFinish() {
            LogUtil.debug(TAG, "#################  finish");
        }
    }
}
