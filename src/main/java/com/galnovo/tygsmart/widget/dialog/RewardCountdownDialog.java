/*
 * Full-screen dialog that shows a title, a close-delay countdown, a reward countdown in HH:mm:ss
 * and an optional ad banner. Callers chain the setters and then call setupViews(), which reads
 * those values, creates the timers and binds the banner; show() starts the timers. CountdownTimer
 * makes the close button visible only when the close countdown reaches its last second.
 * RewardTimer cancels the dialog by itself when the reward time runs out. Cancelling, by the close
 * button or by a timer, stops both timers.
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
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.widget.ttad.TTAdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 倒计时、广告
 */
public class RewardCountdownDialog extends Dialog {

    private static final String TAG = "RewardCountdownDialog";

    /**
     * CountdownTimer makes this visible once the close countdown runs down, and its click cancels
     * the dialog.
     */
    private RelativeLayout closeLayout; // 关闭按钮

    private TextView countdownText; // 倒计时

    private TextView rewardCountdownText;  // 倒计时中间时间显示

    private String title; // 标题

    private String subtitle;
    /**
     * Both counts are in seconds, and a value of 0 or less means setupViews() creates no timer for
     * that count.
     */
    private Integer rewardCountDown = 0; // 倒计时
    private Integer countDown = 0;
    private RewardTimer rewardTimer;
    private CountdownTimer countdownTimer;
    private SimpleDateFormat timeFormat;

    /**
     * Only 2 is handled in setupViews(): it binds the TTAdView with adSlot, and any other value
     * leaves the banner unbound.
     */
    private int adType = 2;
    private String adSlot;

    public RewardCountdownDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    public RewardCountdownDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * Must be called after the setters and before show(), because the setters only store values
     * and the timers are created here.
     */
    public RewardCountdownDialog setupViews() {

        // Formatting in GMT makes a millisecond duration read as elapsed time, e.g. 90 s gives new
        // Date(90000), which prints as 00:01:30.
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        Context context = this.getContext();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.dialog_reward_countdown, null);
        this.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        countdownText = (TextView) layout.findViewById(R.id.tv_countdown);
        rewardCountdownText = (TextView) layout.findViewById(R.id.tv_reward_countdown);

        TextView mainText = (TextView) layout.findViewById(R.id.tv_main);
        TextView subText = (TextView) layout.findViewById(R.id.tv_sub);
        closeLayout = (RelativeLayout) layout.findViewById(R.id.rl_close);

        TTAdView ttView = (TTAdView) layout.findViewById(R.id.ads_tt_view);

        if (null != title) {
            mainText.setText(title);
        }

        if (null != subText) {
            subText.setText(this.subtitle);
        }

        closeLayout.setOnClickListener(v -> onCloseClick(RewardCountdownDialog.this, v));

        if (countDown > 0) {
            // The two extra seconds come before the visible count, e.g. countDown 5 becomes 7, the
            // label starts at "7" and the timer runs 7,000 ms.
            this.countDown += 2; // 倒计时多加2秒
            LogUtil.debug(TAG, "################# countDown =" + countDown);
            countdownText.setText(String.valueOf(countDown));
            this.countdownTimer = new CountdownTimer(this.countDown * 1000, 1000);
        }

        if (rewardCountDown > 0) {
            LogUtil.debug(TAG, "################# rewardCountDown =" + rewardCountDown);
            // The reward label is set at once from the full duration, e.g. 60 seconds shows
            // 00:01:00 before the first tick.
            rewardCountdownText.setText(formatTime(this.rewardCountDown * 1000));
            rewardTimer = new RewardTimer(this.rewardCountDown * 1000, 1000);
        }


        if (2 == this.adType) {
            LogUtil.debug(TAG, "################# AD_TT " );
            SourceList.SourceBean sourceBean = new SourceList.SourceBean();
            sourceBean.setThirdAdSlot(this.adSlot);
            sourceBean.setSourceURL("");
            ttView
                    .setBannerWidth(287)
                    .bindSource(sourceBean, 0)
                    .showAd();
        }

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.setContentView(layout);

        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Multiplying by 1.0 keeps the full default display width.
        lp.width = (int) (d.getWidth() * 1.0);
        dialogWindow.setAttributes(lp);
        return this;
    }

    private static void onCloseClick(RewardCountdownDialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * The timers start only here, so setupViews() must already have run; without it there are no
     * timers to start.
     */
    @Override
    public void show() {
        super.show();

        if (null != this.countdownTimer) {
            this.countdownTimer.start();
        }

        if (null != this.rewardTimer) {
            this.rewardTimer.start();
        }
    }

    /**
     * Stops both timers after cancelling so neither keeps updating views of a closed dialog.
     * RewardTimer calls this from its own callbacks, so the reward timer also cancels itself here.
     */
    @Override
    public void cancel() {
        super.cancel();

        if (null != this.countdownTimer) {
            this.countdownTimer.cancel();
        }
        if (null != this.rewardTimer) {
            this.rewardTimer.cancel();
        }
    }


    /**
     * Takes milliseconds, not seconds, despite the parameter name.
     */
    public String formatTime(long rewardCountDown) {
        return this.timeFormat.format(new Date(rewardCountDown));
    }


    public RewardCountdownDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public RewardCountdownDialog setCountDown(Integer countDown) {
        this.countDown = countDown;
        return this;
    }

    public RewardCountdownDialog setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public RewardCountdownDialog setRewardCountDown(Integer rewardCountDown) {
        this.rewardCountDown = rewardCountDown;
        return this;
    }

    public RewardCountdownDialog setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public RewardCountdownDialog setAdSlot(String adSlot) {
        this.adSlot = adSlot;
        return this;
    }

    //自定义计时器
    class RewardTimer extends CountDownTimer {

        public RewardTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // When the whole seconds left drop to 1, the dialog is cancelled, and through cancel()
            // this timer is too. The label is still updated once afterwards, and onFinish is
            // reached only if that tick is missed.
            int l = (int) (millisUntilFinished / 1000);
            if (l == 1) {
                RewardCountdownDialog.this.cancel();
            }
            rewardCountdownText.setText(formatTime(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            RewardCountdownDialog.this.cancel();
        }
    }

    //自定义计时器
    class CountdownTimer extends CountDownTimer {

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.debug(TAG, "#################  " + millisUntilFinished);
            // The label shows l - 1, so a 7,000 ms run shows 5s down to 1s for l = 6 through 2,
            // and l = 1 reveals the close button instead.
            int l = (int) (millisUntilFinished / 1000);
            if (l == 1) {
                LogUtil.debug(TAG, "#################  ?????????");
                countdownText.setVisibility(View.GONE);
                LogUtil.debug(TAG, "#################  1111111111");
                closeLayout.setVisibility(View.VISIBLE);
                LogUtil.debug(TAG, "#################  222222");
                // From here an outside touch also cancels the dialog.
                setCanceledOnTouchOutside(true);
                LogUtil.debug(TAG, "#################  3333333333");
            } else {
                countdownText.setText(String.valueOf(l - 1).concat("s"));
            }
        }

        @Override
        public void onFinish() {
            LogUtil.debug(TAG, "#################  finish");
            countdownText.setVisibility(View.GONE);
            closeLayout.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(true);
        }
    }

}
