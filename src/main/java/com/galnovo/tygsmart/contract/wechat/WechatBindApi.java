package com.galnovo.tygsmart.contract.wechat;

import com.galnovo.tygsmart.contract.BaseContract;

/** Binding a WeChat sign-in to a phone: picture code, SMS code, then the bind page for the checked phone. */
public interface WechatBindApi {

    interface BindView extends BaseContract.MvpView {
        void showCaptchaDialog(String picBase64, String picRandomKey);

        void dismissCaptchaDialog();

        void setGetCodeButtonState(boolean enabled, String text);

        void openBindPage(String accountName, String accessToken, String openId, String unionId, boolean isBind,
                          boolean isSetPwd);
    }

    interface BindPresenter extends BaseContract.BasePresenter {
        void requestSmsCode(String phone);

        void requestSmsCodeWithCaptcha(String picRandomKey, String picCode);

        void bindWechat(String accessToken, String openId, String phone, String smsCode);
    }
}
