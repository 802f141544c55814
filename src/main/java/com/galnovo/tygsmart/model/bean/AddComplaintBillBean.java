package com.galnovo.tygsmart.model.bean;

/** The reply to a complaint made: result "0" when handled, then code 0 = made, 1 = no complaint service. */
public class AddComplaintBillBean {
    private String result;
    private String code;
    private String reason;

    public String getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }

    public int getCodeInt() {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getReason() {
        return reason;
    }
}
