package com.galnovo.tygsmart.network.response.base;

import com.galnovo.tygsmart.network.response.ResponseJson;

/** The older HTTP client's answer envelope: the app's (result, code, reason). */
public class HttpStatus extends ResponseJson {

    public boolean isSuccess() {
        return ok();
    }

    /** The server no longer knows the session's token: it refuses with result 1, "未登录". */
    public boolean isTokenInvalid() {
        return getResult() == 1 && "未登录".equals(getReason());
    }
}
