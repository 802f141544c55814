/*
 * Turns call result codes into Chinese user-facing texts, with separate wording for calls and for
 * monitor sessions. 404, 408, 480, 486 and 603 match SIP response statuses. 000 and 001 are local
 * codes that CallManager sends for being offline and for no answer.
 */
package com.galnovo.vdoor.call;

public class SipCodeMsg {

    public static final String LOCAL_NOT_ONLINE = "000";
    public static final String NOT_FOUND = "404";
    public static final String Decline = "603";
    public static final String LOCAL_NO_ANSWER="001";

    public static final String REQUEST_TIMEOUT = "408";
    public static final String TEMPORARILY_UNAVAILABLE = "480";
    public static final String BUSY_HERE = "486";

    /**
     * Any code not listed, including other SIP statuses, gets the generic failure text. A null
     * code throws NullPointerException from the string switch.
     */
    public static String getMakeCallErrorMsg(String code){
        switch (code){
            case LOCAL_NOT_ONLINE:
                return "网络连接异常";
            case NOT_FOUND:
                return "用户不存在";
            case BUSY_HERE:
                return "用户忙";
            case LOCAL_NO_ANSWER:
                return "暂时无人接听";
            case REQUEST_TIMEOUT:
                return "呼叫超时";
            case Decline:
                return "对方已挂断你的通话请求";
            case TEMPORARILY_UNAVAILABLE:
                return "对方不在线";
                default:
                    return "呼叫失败";
        }
    }

    /**
     * Same codes as getMakeCallErrorMsg, worded for a terminal instead of a person, with its own
     * generic fallback.
     */
    public static String getMonitorErrorMsg(String code){
        switch (code){
            case NOT_FOUND:
                return "终端不存在";
            case BUSY_HERE:
                return "终端忙";
            case REQUEST_TIMEOUT:
                return "监控超时";
            case Decline:
                return "终端已拒接";
            case TEMPORARILY_UNAVAILABLE:
                return "设备不在线";
            case LOCAL_NO_ANSWER:
                return "暂时无人接听";
            case LOCAL_NOT_ONLINE:
                return "网络连接异常";
            default:
                return "监控失败";
        }
    }
}
