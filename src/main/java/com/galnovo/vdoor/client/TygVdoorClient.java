/*
 * Public entry point for the host app. Static methods write settings such as the forbidden time
 * range, notification icons, screen orientation and voice modes through VdPrefUtil, and they
 * forward SIP state and Sonic listeners to SipEngine. An instance is made only through Builder,
 * which holds the server address, the port (default 6000), the account, the password and the Tr069
 * flag (default true). startServiceLogin then hands these values to VdoorService as intent extras.
 * The static call name listener is kept here so that other code can fetch it with
 * getRequestCallNameListener.
 */
package com.galnovo.vdoor.client;

import android.content.Intent;
import android.os.Build;

import com.seldeto.hlsip.core.SipEngine;
import com.seldeto.hlsip.listener.OnSipPacketListener;
import com.seldeto.hlsip.listener.OnSipStateListener;
import com.seldeto.hlsip.message.filter.PacketTypeFilter;
import com.seldeto.hlsip.message.packet.TopPacketElement;
import com.seldeto.hlsip.message.packetx.Sonic;
import com.galnovo.vdoor.VdoorKit;
import com.galnovo.vdoor.call.interfaces.ISipCallUIListener;
import com.galnovo.vdoor.call.obj.VoiceMode;
import com.galnovo.vdoor.listener.RequestCallNameListener;
import com.galnovo.vdoor.listener.SonicMsgListener;
import com.galnovo.vdoor.manager.NotifyManager;
import com.galnovo.vdoor.manager.SipManager;
import com.galnovo.vdoor.service.VdoorService;
import com.galnovo.vdoor.util.VdPrefUtil;

/**
 * 可视对讲通话客户端
 */

public class TygVdoorClient {
    /**
     * Connection settings copied from the Builder once at construction; only startServiceLogin
     * reads them.
     */
    private String serverUrl;

    private int port;

    private String account;

    private String password;

    private boolean needTr069;

    /**
     * 设置禁止时间段
     * @param forbidenStarttime 开始时间
     * @param forbidenStoptime 结束时间
     */
    public static void setForbidenTime(long forbidenStarttime, long forbidenStoptime) {
        // Both bounds are stored as given, and nothing here checks that start comes before stop.
        VdPrefUtil.putLong("forbidenStarttime", forbidenStarttime);
        VdPrefUtil.putLong("forbidenStoptime", forbidenStoptime);
    }

    /**
     * 设置通知栏显示的图标
     * @param smallIcon 小图标
     * @param largeIcon 大图标
     */
    public static void setNotifiCationIcon(int smallIcon, int largeIcon) {
        // The ids are stored as raw ints under fixed keys, and nothing here checks that they are
        // valid resource ids.
        VdPrefUtil.putInt("smallIconId", smallIcon);
        VdPrefUtil.putInt("largeIconId", largeIcon);
    }

    /**
     * 设置配置对讲通话界面UI监听
     */
    public static void setSipCallListener(ISipCallUIListener sipCallListener) {
        NotifyManager.getInstance().setSipCallListener(sipCallListener);
    }

    public static RequestCallNameListener getRequestCallNameListener(){
        return requestCallNameListener;
    }

    /**
     * Held statically, so one listener serves the whole process and each set replaces the earlier
     * one; it stays null until set.
     */
    private  static RequestCallNameListener requestCallNameListener;

    public static void setRequestCallNameListener(RequestCallNameListener requestCallNameListener) {
        TygVdoorClient.requestCallNameListener = requestCallNameListener;
    }

    /**
     * 设置通话界面朝向
     *
     * @param onLand true=横屏显示界面，false=竖屏显示界面
     */
    public static void setCallScreenOrientation(boolean onLand) {
        VdPrefUtil.putBoolean("if_on_landscreen", onLand);
    }


    /**
     * 设置可视通话时通话界面的音量模式
     */
    public static void setVideoTalkingVoiceMode(VoiceMode mode) {
        // Only the mode's int value is kept; a null mode throws a NullPointerException at getMode.
        VdPrefUtil.putInt("videoTalkingMode", mode.getMode());
    }

    /**
     * 设置语音通话时通话界面的音量模式
     */
    public static void setAudioTalkingVoiceMode(VoiceMode mode) {
        VdPrefUtil.putInt("audioTalkingMode", mode.getMode());
    }

    /**
     * 获取sip是否已登录
     */
    public static boolean isSipLogin() {
        return SipEngine.get().isLogin();
    }

    /**
     * sip登录状态监听
     */
    public static void addOnSipStateListener(OnSipStateListener onSipStateListener) {
        // Registration goes straight to the SipEngine singleton; to unregister, pass the same
        // instance to removeOnSipStateListener.
        SipEngine.get().addOnSipStateListener(onSipStateListener);
    }

    public static void removeOnSipStateListener(OnSipStateListener onSipStateListener) {
        SipEngine.get().removeOnSipStateListener(onSipStateListener);
    }

    /**
     * sonic消息回调设置监听
     */
    public static void addSonicMsgPacketListener(SonicMsgListener sonicMsgListener) {
        // Each call adds another wrapper around the given listener, and each wrapper takes one
        // packet, in the order added.
        SipEngine.get().addAsyncMessagePacketListener(new OnSipPacketListener() {
            /**
             * 处理消息
             *
             * @param packet 解析后的结果
             */
            @Override
            public void processMessage(TopPacketElement packet) throws Exception {
                // A packet that is not a Sonic instance is reported to onFailure with a fixed
                // "parse failed" text rather than ignored.
                if (packet instanceof Sonic) {
                    Sonic sonic = (Sonic) packet;
                    // isOk picks the branch: number and time go to onSuccess, otherwise the reason
                    // goes to onFailure.
                    if (sonic.isOk()) {
                        sonicMsgListener.onSuccess(sonic.getNumber(), sonic.getTime());
                    } else {
                        sonicMsgListener.onFailure(sonic.getReason());
                    }
                } else {
                    sonicMsgListener.onFailure("解析失败");
                }
            }
        }, PacketTypeFilter.SONIC);
    }

    public static void loginOut() {
        // Delegates to SipManager.loginOut, which is the same call NetworkManager makes when the
        // network drops.
        SipManager.loginOut();
    }


    public static class Builder {
        protected String serverUrl; //服务器地址
        /**
         * Used unless setPort is called.
         */
        protected int port = 6000;
        protected String account; // 账号
        protected String password; // 密码
        protected boolean needTr069 = true; // 是否带TR069配置

        public Builder() {
        }


        /**
         * Each setter returns the same Builder so calls can be chained; no value is validated.
         */
        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setNeedTr069(boolean needTr069) {
            this.needTr069 = needTr069;
            return this;
        }

        /**
         * Each build makes a new client from the Builder's current values, so later setter calls
         * on the Builder do not change clients already built.
         */
        public TygVdoorClient build() {
            return new TygVdoorClient(this);
        }
    }

    /**
     * Package-private, so outside code has to go through Builder.
     */
    TygVdoorClient(Builder builder) {
        this.serverUrl = builder.serverUrl;
        this.port = builder.port;
        this.account = builder.account;
        this.password = builder.password;
        this.needTr069 = builder.needTr069;
    }

    /**
     * Sends the five settings to VdoorService under the extra keys below; a null serverUrl,
     * account or password is sent as a null extra.
     */
    public void startServiceLogin() {
        Intent intent = new Intent();
        intent.setClass(VdoorKit.client(), VdoorService.class);
        intent.putExtra("serverUrl", serverUrl);
        intent.putExtra("serverPort", port);
        intent.putExtra("userAccount", account);
        intent.putExtra("userPassword", password);
        intent.putExtra("needTr069", needTr069);

        // From Android O onward, a service started with startForegroundService must call
        // startForeground shortly after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VdoorKit.client().startForegroundService(intent);
        } else {
            VdoorKit.client().startService(intent);
        }
    }


}
