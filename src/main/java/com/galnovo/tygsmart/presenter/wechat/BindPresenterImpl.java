/*
 * BindPresenterImpl drives the WeChat bind screen in three steps. requestSmsCode checks the phone,
 * stores it and asks UUMS for a picture code. requestSmsCodeWithCaptcha sends that code for the
 * stored phone and, on success, starts a 60-second resend countdown. bindWechat verifies the SMS
 * code and then opens the bind page. The second step uses the phone stored by the first, so the
 * calls must come in that order. Bolts continuations run on the UI thread and do nothing once
 * detach has cleared the view.
 */
package com.galnovo.tygsmart.presenter.wechat;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.contract.wechat.WechatBindApi;
import com.galnovo.tygsmart.datasource.wechat.BindDataSource;
import com.galnovo.tygsmart.uums.UUMS;

import bolts.Task;

/**
 * The phone is checked with a picture code and an SMS code (the sign-in's own calls); a checked
 * phone opens the bind page with the WeChat token.
 */
public class BindPresenterImpl implements WechatBindApi.BindPresenter {
    private WechatBindApi.BindView view;
    private final BindDataSource dataSource;
    /**
     * Taken from the app singleton when the presenter is built.
     */
    private final UUMS uums = MerchantApp.getInstance().getUums();
    private String phone;
    private CountDownTimer countDown;

    public BindPresenterImpl(WechatBindApi.BindView view, BindDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    private static boolean isPhone(String phone) {
        // Eleven digits starting with 1 pass; for example, a 1 followed by ten digits passes,
        // while ten digits in all or a leading 2 fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    @Override
    public void requestSmsCode(final String phone) {
        if (!isPhone(phone)) {
            view.showToast("请输入正确的手机号");
            return;
        }
        // Kept for requestSmsCodeWithCaptcha, which receives no phone of its own.
        this.phone = phone;
        uums.checkAuth(phone, new UUMS.IAuthCodeCheck() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(String picUrl) {
                if (view != null) {
                    view.showCaptchaDialog(picUrl, phone);
                }
            }

            @Override
            public void onFailute() {
                if (view != null) {
                    view.showToast("获取图形验证码失败");
                }
            }

            @Override
            public void finish() {
                if (view != null) {
                    view.hideProgress();
                }
            }
        });
    }

    @Override
    public void requestSmsCodeWithCaptcha(String picRandomKey, String picCode) {
        uums.getRandomCodeForSmsLogin(phone, picCode).continueWith(task -> {
            if (view == null) {
                return null;
            }
            // A faulted task has no usable result, so the fault is checked first; a result that is
            // not ok shows the server's reason instead of a fixed text.
            if (task.isFaulted() || !task.getResult().ok()) {
                view.showToast(task.isFaulted() ? "获取验证码失败" : task.getResult().getReason());
                return null;
            }
            view.dismissCaptchaDialog();
            startCountDown();
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void startCountDown() {
        view.setGetCodeButtonState(false, "60秒");
        // Counts 60000 ms in 1000 ms ticks, and the label shows the whole seconds left; for
        // example, 42500 ms left gives "42秒".
        countDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (view != null) {
                    view.setGetCodeButtonState(false, (millisUntilFinished / 1000) + "秒");
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    view.setGetCodeButtonState(true, "获取验证码");
                }
            }
        }.start();
    }

    @Override
    public void bindWechat(final String accessToken, final String openId, final String phone, String smsCode) {
        if (!isPhone(phone)) {
            view.showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            view.showToast("请输入验证码");
            return;
        }
        view.showLoading();
        // The showLoading above is paired with the hideProgress in this continuation, which runs
        // on the UI thread.
        uums.checkRandomCode(phone, smsCode).continueWith(task -> {
            if (view == null) {
                return null;
            }
            view.hideProgress();
            if (task.isFaulted() || !task.getResult().ok()) {
                view.showToast(task.isFaulted() ? "验证失败" : task.getResult().getReason());
                return null;
            }
            // The phone passed in here, not the stored one, is sent on together with the WeChat
            // token and open id.
            view.openBindPage(phone, accessToken, openId, "", true, false);
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void detach() {
        // Cancelling stops ticks from arriving after the view is gone; the null check covers a
        // screen that never started a countdown.
        if (countDown != null) {
            countDown.cancel();
        }
        view = null;
    }
}
