/*
 * Wraps the one SipEngine instance in static methods for opening, logging in, logging out and
 * releasing. init registers sipStateListener, opens the engine, and creates the call and network
 * managers. Each login logs out first, builds a SipLoginInfo, and passes a persisted random token
 * with it. Login results arrive through sipStateListener, which broadcasts "online" on success and
 * "reconnecting" on any failure via EventManager. release undoes init in roughly reverse order.
 */
package com.galnovo.vdoor.manager;

import android.text.TextUtils;

import com.seldeto.hlsip.bean.SipLoginInfo;
import com.seldeto.hlsip.core.SipEngine;
import com.seldeto.hlsip.listener.OnSipPacketListener;
import com.seldeto.hlsip.listener.OnSipStateListener;
import com.seldeto.hlsip.message.filter.PacketFilter;
import com.galnovo.vdoor.VdoorKit;
import com.galnovo.vdoor.call.CallManager;
import com.galnovo.vdoor.util.VdLog;
import com.galnovo.vdoor.util.VdPrefUtil;
import com.galnovo.vdoortr.managers.VdoorDataManager;
import com.galnovo.vdoortr.models.SipConfiguration;

import java.util.UUID;

/**
 * sip登录管理
 */

public class SipManager {

    /**
     * Taken once when the class loads and shared by every method.
     */
    private static SipEngine mSipEngine = SipEngine.get();

    private static OnSipStateListener sipStateListener = new OnSipStateListener() {

        @Override
        public void onLogin(boolean logined, String errorCode, String errMsg) {
            if (logined) {
                VdLog.i("Sip连接成功");
                //发出sip连接状态变化事件通知
                EventManager.getInstance().sendSipState(VdoorKit.client(), "online");
            } else {
                // "-1" only changes the log text: a disconnect and a failed login both broadcast
                // "reconnecting".
                if ("-1".equals(errorCode)) {
                    VdLog.i("Sip已断开");
                } else {
                    VdLog.i("Sip连接失败: " + errorCode);
                }
                EventManager.getInstance().sendSipState(VdoorKit.client(), "reconnecting");
            }
        }

        @Override
        public void onInit(boolean inited, String message) {
            VdLog.i(inited ? "初始化成功" : "初始化失败");
        }

        @Override
        public void onClose(boolean closed, String message) {
            VdLog.i(closed ? "关闭成功" : "关闭失败");
        }
    };

    /**
     * The listener is added before open, so it is in place for any event the engine raises once
     * opened.
     */
    public static void init() {
        mSipEngine.addOnSipStateListener(sipStateListener);
        mSipEngine.open();
        CallManager.create();
        NetworkManager.create();
    }

    public static void addOnSipStateListener(OnSipStateListener listener) {
        mSipEngine.addOnSipStateListener(listener);
    }

    public static boolean isLogin() {
        return mSipEngine.isLogin();
    }

    /**
     * 分辨率设置
     */
    public static void setVideoRate() {
        // An empty video size falls back to 2. The CIF rate has no fallback, so an empty or
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        SipConfiguration sipConfiguration = VdoorDataManager.getManager().getSipConfiguration();
        mSipEngine.setVideoRate(
                TextUtils.isEmpty(sipConfiguration.getVideoSize()) ? 2 : Integer.parseInt(sipConfiguration.getVideoSize()), Integer.parseInt(sipConfiguration.getCifRate()));
    }

    public static void sipLogin() {
        VdLog.i("login...");

        SipConfiguration sipConfiguration = VdoorDataManager.getManager().getSipConfiguration();

        //校验sip的账号、密码以及域名
        if (TextUtils.isEmpty(sipConfiguration.getSipAccount())
                || TextUtils.isEmpty(sipConfiguration.getSipPassword())||TextUtils.isEmpty(sipConfiguration.getSipDomain())) {
            VdLog.e("sip 配置信息不完整，不进行sip登录操作...");
            return;
        }

        // Ends any current session before the new login is sent.
        loginOut();
        SipLoginInfo info = new SipLoginInfo();
        info.domain = sipConfiguration.getSipDomain();
        // Both ports are parsed with Integer.parseInt and throw on empty or non-numeric config
        // values.
        info.port = Integer.parseInt(sipConfiguration.getSipProxyPort());
        info.bakport = Integer.parseInt(sipConfiguration.getSipBackUpPort());
        info.proxy = sipConfiguration.getSipProxy();
        info.num = sipConfiguration.getSipAccount();
        info.password = sipConfiguration.getSipPassword();

        // The UUID is created only when no token is stored, then reused for every later login.
        if (VdPrefUtil.getString("sps_token", "").isEmpty()) {
            VdPrefUtil.putString("sps_token", UUID.randomUUID().toString());
        }

        mSipEngine.setVideoRate(
                TextUtils.isEmpty(sipConfiguration.getVideoSize()) ? 2 : Integer.parseInt(sipConfiguration.getVideoSize()), Integer.parseInt(sipConfiguration.getCifRate()));
        mSipEngine.login(VdPrefUtil.getString("sps_token", ""), info);
    }

    /**
     * Skips the config check and video-rate setup; the domain also serves as proxy, and the backup
     * port equals the main port.
     */
    public static void sipLogin(String domain, int port, String account, String password) {
        loginOut();

        SipLoginInfo info = new SipLoginInfo();
        info.domain = domain;
        info.port = port;
        info.bakport = port;
        info.proxy = domain;
        info.num = account;
        info.password = password;
        if (VdPrefUtil.getString("sps_token", "").isEmpty()) {
            VdPrefUtil.putString("sps_token", UUID.randomUUID().toString());
        }
        mSipEngine.login(VdPrefUtil.getString("sps_token", ""), info);
    }

    public static void loginOut() {
        if (mSipEngine != null) {
            mSipEngine.unlogin();
        }
    }


    /**
     * 释放sip底层资源
     */
    public static void release() {
        VdLog.e("开始释放sip 底层");
        loginOut();
        mSipEngine.close();
        mSipEngine.removeOnSipStateListener(sipStateListener);
        NetworkManager.release();
        CallManager  callManager  =  CallManager.create();
        callManager.release();
    }

    public static void addAsyncPacketListener(OnSipPacketListener packetListener, PacketFilter filter) {
        mSipEngine.addAsyncPacketListener(packetListener, filter);
    }

}
