/*
 * Base for full-screen, non-cancellable dialogs that hold off closing for a countdown and may bind
 * an ad banner. Subclasses supply the content and ad views, the ad type and slot, and the number
 * of seconds, and they receive progress through updateCountDown. Each show() sets the content,
 * runs initDialog() to create the timer and bind the ad, and then starts the timer. dismiss()
 * cancels the timer.
 */
package com.galnovo.tygsmart.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.SourceList;
import com.galnovo.tygsmart.widget.TencentAd.TencentBannerAdView;
import com.galnovo.tygsmart.widget.ttad.TTAdView;

/**
 * 包含: 倒计时， banner广告
 */
public abstract class CountDownBaseDialog extends Dialog {

    private CountDownTimer countDownTimer;

    public CountDownBaseDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * Called on every show() after super.show(), so the view returned here becomes the dialog's
     * content each time.
     */
    abstract View getContentView();

    abstract View getAdView();

    public abstract int getAdType();

    public abstract int getCountDownSeconds();

    /**
     * 在倒计时中更新UI
     */
    public abstract void updateCountDown(boolean canClose, int second);

    public abstract String getAdSlot();


    /**
     * Runs from show() after the content view is set. With zero seconds it reports canClose at
     * once and creates no new timer.
     */
    private void initDialog() {

        // 倒计时开始
        if (getCountDownSeconds() != 0) {
            startCountDown(getCountDownSeconds());
        } else {
            updateCountDown(true, 0);
        }

        View adView = getAdView();
        if (adView != null) {
            // Type 2 casts the ad view to TTAdView and type 4 casts it to the other banner view
            // class. Any other type leaves the ad view untouched. A view of a different class
            // would throw ClassCastException at the cast.
            if (2 == getAdType()) {
                TTAdView ttAdView = (TTAdView) adView;
                SourceList.SourceBean bean = new SourceList.SourceBean();
                bean.setThirdAdSlot(getAdSlot());
                bean.setSourceURL("");
                ttAdView
                        .setBannerWidth(251)
                        .bindSource(bean, 0)
                        .showAd();
            } else if (4 == getAdType()) {
                TencentBannerAdView tencentAdView = (TencentBannerAdView) adView;
                tencentAdView.setVisibility(View.VISIBLE);
                SourceList.SourceBean bean = new SourceList.SourceBean();
                bean.setThirdAdSlot(getAdSlot());
                bean.setSourceURL("");
                tencentAdView
                    .setBottomMargin(10)
                    .bindSource(bean);
            }
        }

        // Neither back nor outside touches close the dialog, so subclasses decide when closing is
        // possible from updateCountDown's canClose flag.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        setContentView(getContentView());
        initDialog();

        if (null != this.countDownTimer) {
            this.countDownTimer.start();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (null != this.countDownTimer) {
            this.countDownTimer.cancel();
        }
    }

    private void startCountDown(int time) {
        // Ticks every second from time seconds. The remaining whole seconds come from integer
        // division, e.g. 2,950 ms left gives l = 2.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int l = (int) (millisUntilFinished / 1000);
                // At l == 1 the subclass sees the last second, and a handler then posts canClose
                // 900 ms later, before onFinish. A tick that truncates to 0 changes nothing.
                if (l == 0) {
                    // do nothing
                } else if (l == 1) {
                    updateCountDown(false, l);
                    // 900ms后允许关闭
                    Handler closeCancelDelay = new Handler();
                    closeCancelDelay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateCountDown(true, 0);
                        }
                    }, 900);
                } else {
                    updateCountDown(false, l);
                }
            }

            @Override
            public void onFinish() {
                // Also reports canClose at the end, so the close state is set even if no l == 1
                // tick arrived.
                updateCountDown(true, 0);
            }
        };

    }

}
