/*
 * Implements WeChat login with the WeChat open SDK. login sends an authorization request, and the
 * result arrives as a broadcast carrying a parcelled Response, which the private receiver turns
 * into a map holding the authorization code. handleLoginResult then passes each new code to the
 * stored callback, and lastAccessCode drops repeats. bind behaves exactly as login.
 */
package com.galnovo.tygsmart.util.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.ui.widget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class WeChatLogin extends ISocialLogin {

    public static final String TAG = WeChatLogin.class.getSimpleName();

    private IWXAPI wxApi;

    public static final String ACTION_LOGIN_RESPONSE = "action_wx_login_response";
    public static final String EXTRA_RESULT_LOGIN = "result_login";
    public static final String KEY_ACCESS_CODE = "access_code";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_OPENID = "openid";
    /**
     * Holds the last code handed to the callback; login resets it to empty so a new attempt starts
     * with no remembered code.
     */
    private String lastAccessCode;

    private LoginReceiver loginReceiver;

    public WeChatLogin(Context context) {
        super(context);
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    boolean isAppInstalled() {
        return wxApi.isWXAppInstalled();
    }

    @Override
    public void login(LoginCallback callback) {
        super.login(callback);
        lastAccessCode = "";
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope requests access to the user's basic profile.
        req.scope = "snsapi_userinfo";
        req.state = "";
        wxApi.sendReq(req);
    }

    @Override
    public void bind(LoginCallback callback) {
        login(callback);
    }

    @Override
    public void handleLoginResult(Map<String, Object> result) {
        // Only maps that contain KEY_ACCESS_CODE are handled; any other input is ignored.
        if (result != null && result.containsKey(KEY_ACCESS_CODE)) {
            String code = (String) result.get(KEY_ACCESS_CODE);
            // A code equal to the last delivered one is dropped: after "abc" reaches the callback,
            // a second map with "abc" returns here.
            if (lastAccessCode != null && lastAccessCode.equals(code)) {
                return;
            }

            // lastAccessCode is updated only when a callback exists, so a code that arrives with
            // no callback is not remembered.
            if (callback != null) {
                lastAccessCode = code;
                LogUtil.info(TAG, "获取到access_code");
                callback.onResult(result);
            }
        }

    }

    @Override
    void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LOGIN_RESPONSE);
        loginReceiver = new LoginReceiver();
        // On API 33 and above the export flag is passed, and RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps away from this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(loginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(loginReceiver, intentFilter);
        }
    }

    @Override
    void unregisterReceiver() {
        if (loginReceiver != null) {
            context.unregisterReceiver(loginReceiver);
        }
    }

    @Override
    String getPlatformName() {
        return "微信";
    }

    /**
     * Parcelable copy of an SDK BaseResp that can travel in an Intent extra; code is filled in
     * only for SendAuth responses.
     */
    public static class Response implements Parcelable {
        public int errCode;
        public String errStr;
        public String transaction;
        public String openId;
        private int type;
        private boolean valid;
        public String code;

        public Response(BaseResp resp) {
            errCode = resp.errCode;
            errStr = resp.errStr;
            transaction = resp.transaction;
            openId = resp.openId;
            type = resp.getType();
            valid = resp.checkArgs();

            switch (resp.getType()) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp resp1 = (SendAuth.Resp) resp;
                    code = resp1.code;
                    break;
                default:
                    break;
            }
        }

        public int getType() {
            return type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.errCode);
            dest.writeString(this.errStr);
            dest.writeString(this.transaction);
            dest.writeString(this.openId);
            dest.writeInt(this.type);
            dest.writeByte(this.valid ? (byte) 1 : (byte) 0);
            dest.writeString(this.code);
        }

        protected Response(Parcel in) {
            this.errCode = in.readInt();
            this.errStr = in.readString();
            this.transaction = in.readString();
            this.openId = in.readString();
            this.type = in.readInt();
            this.valid = in.readByte() != 0;
            this.code = in.readString();
        }

        public static final Creator<Response> CREATOR = new Creator<Response>() {
            public Response newResponse(Parcel source) {
                return new Response(source);
            }

            public Response[] newResponseArray(int size) {
                return new Response[size];
            }

            @Override
            public Response createFromParcel(Parcel source) {
                return newResponse(source);
            }

            @Override
            public Response[] newArray(int size) {
                return newResponseArray(size);
            }
        };
    }

    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects a Response under EXTRA_RESULT_LOGIN, in the layout written by writeToParcel.
            WeChatLogin.Response response = intent.getParcelableExtra(EXTRA_RESULT_LOGIN);
            switch (response.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    switch (response.getType()) {
                        case ConstantsAPI.COMMAND_SENDAUTH:
                            String code = response.code;
                            Map<String, Object> map = new HashMap<>();
                            map.put(KEY_ACCESS_CODE, code);
                            handleLoginResult(map);
                            break;
                        // A successful response whose type is not SendAuth is passed to onError
                        // with the SDK's error string.
                        default:
                            if (callback != null) {
                                callback.onError(response.errStr);
                            }
                            break;
                    }
                    break;
                // A cancelled auth request only shows a toast and the callback is not told; no
                // branch handles other error codes.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (response.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                        ToastUtil.show("授权已取消");
                    }
                    break;
            }
        }
    }
}
