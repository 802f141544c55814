package com.galnovo.vdoor.call.obj;

/** The result of an open-door request: 0 opened, 1 refused, 2 offline, 3 the door station answered with an error. */
public class OpenDoorMsg extends SipMsgBase {
    public OpenDoorMsg(String result) {
        code = result;
    }

    public String getMessage() {
        switch (code) {
            case "0":
                return "开门成功";
            case "2":
                return "网络连接异常，开门失败";
            case "3":
                return "门口机无响应，开门失败";
            default:
                return "开门失败";
        }
    }
}
