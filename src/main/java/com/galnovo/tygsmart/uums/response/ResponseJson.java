package com.galnovo.tygsmart.uums.response;

/** The older screens' name for the answer envelope: the live one. */
public class ResponseJson extends com.galnovo.tygsmart.network.response.ResponseJson {
    public boolean isSuccess() {
        return ok();
    }
}
