package com.galnovo.tygsmart.network.response;

/**
 * The envelope of every answer: result 0 means the request was handled (reason tells why not),
 * code is the service's own answer code (cpsApi calls: "0" = success) and message its text.
 * Each answer's own fields sit next to these.
 */
public class ResponseJson {
    private int result = -1;
    private String reason;
    private String code;
    private String message;

    public boolean ok() {
        return result == 0;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ResponseJson{result=" + result + ", reason=" + reason + ", code=" + code
                + ", message=" + message + "}";
    }
}
