/*
 * Groups small event classes, one per kind of event, whose class alone tells which event happened
 * and whose public fields carry any data that goes with it. Each class with data fills its fields
 * from its constructor. TygLogin, TygLogout, TygCloseAd and the classes with empty constructors
 * carry nothing. Fields are public and not final, so any holder of an event object can still
 * change them after it is created.
 */
package com.galnovo.tygsmart.util;

/**
 * 所有的EventBus事件
 */
public class ALLEvents {

    // 广告

    public static class TygRewardVideoCloseAd { // 激励视频关闭视频广告
        public String type;

        public TygRewardVideoCloseAd(String type) {
            this.type = type;
        }
    }

    public static class WindMillSdkReady {  // 风车初始化成功
        public WindMillSdkReady() {
        }
    }

    public static class TTAdSdkReady {  // 穿山甲初始化成功
        public TTAdSdkReady() {
        }
    }


    // 用户
    public static class TygLogin {  // 登录
    }

    public static class TygLogout {  // 退出登录
    }

    public static class MessageSystemReaded { //系统消息已读更新
        public MessageSystemReaded(int type) {
            this.type = type;
        }
        /**
         * This form leaves type at its default of 0.
         */
        public MessageSystemReaded() {

        }
        public int type;
    }
    public static class OnItemClickAreaItem{ //社区左侧区域切换事件
        /**
         * The position is stored as given, with no range check.
         */
        public OnItemClickAreaItem(int position){
            this.position=position;
        }
        public int position;
    }
    public static class GetAuthcode{  //人脸获取授权码
        public GetAuthcode(boolean isSuccess){
            this.isSuccess = isSuccess;
        }
        public boolean isSuccess;
    }
    public static class TygOpenDoor {  // 开门的事件
        public String code;
        public String number;

        /**
         * Both strings are stored in constructor argument order, unchecked.
         */
        public TygOpenDoor(String code, String number) {
            this.code = code;
            this.number = number;
        }
    }

    public static class PopToHomePage { // 切换Tab栏
        public String tabName;

        public PopToHomePage(String tabName) {
            this.tabName = tabName;
        }
    }

    public static class TygAddFace { // 添加人脸
        public String facePath;

        public TygAddFace(String facePath) {
            this.facePath = facePath;
        }
    }

    public static class TygUpdateUserInfo { // 更新用户信息
        public TygUpdateUserInfo() {
        }
    }

    public static class TygRefreshOpenDoor { // 更新推开门UI
        public TygRefreshOpenDoor() {
        }
    }

    // 门禁设备
    public static class TygRefreshOpenDoorUi { // 更新推开门UI
        public TygRefreshOpenDoorUi() {
        }
    }

    public static class ApplyOpenDoorOauth { // 申请授权开门  type: 0:applyOpenDoorCode,1:openDoorCode,2:applyFaceCode,3.faceCode
        /**
         * The three strings are stored exactly as given; nothing here checks them against type.
         */
        public ApplyOpenDoorOauth(int type, String str1, String str2, String str3) {
            this.type = type;
            this.str1 = str1;
            this.str2 = str2;
            this.str3 = str3;
        }

        public int type;
        public String str1;
        public String str2;
        public String str3;
    }

    public static class TygDoorHeight { // 更新门禁门口高度
        /**
         * The height is kept as a float exactly as passed.
         */
        public TygDoorHeight(float height) {
            this.height = height;
        }

        public float height;
    }


    public static class TygRefreshScreen { // 横屏显示
        public TygRefreshScreen() {
        }
    }

    public static class DoorRecord { // 门禁记录
        public DoorRecord() {
        }
    }

    // 全局
    public static class TygShowTip { // 显示TIP
        public TygShowTip() {
        }
    }

    public static class TygConflict { // 异地登录
        public TygConflict() {
        }
    }

    public static class TygRefreshHomeAd {  // 刷新首页广告
        public TygRefreshHomeAd() {
        }
    }

    /**
     * No constructor is declared, so payState starts as false and must be assigned after creation;
     * a fresh instance therefore reads as not paid.
     */
    public static class PayRespEvent {
        public boolean payState;//支付状态，true为支付成功
    }

    public static class TygCloseAd{}  // 关闭广告
}
