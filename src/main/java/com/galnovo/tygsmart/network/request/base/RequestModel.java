package com.galnovo.tygsmart.network.request.base;

import com.galnovo.tygsmart.constant.Global;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A request in the platform's envelope: a header with time stamp and session token, and the body. */
public class RequestModel {
    public static class Header {
        public String time_stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        public String token = Global.getToken;
    }

    private final Header header = new Header();
    private final Object body;

    private RequestModel(Object body) {
        this.body = body;
    }

    public static RequestModel create(Object body) {
        return new RequestModel(body);
    }
}
