/*
 * Same envelope as ReqBody2, but the header token is taken from Global.getAuthcodeToken instead of
 * Global.getToken, so bodies built from it carry whichever value that field holds when
 * createBody() is called.
 */
package com.galnovo.tygsmart.network.body;

import com.galnovo.tygsmart.constant.Global;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 参数拼接在body里面
 */
public class ReqBody4 {

    public InnerBody createBody() {
        InnerBody body = new InnerBody();
        body.body = this;
        return body;
    }

    public static class InnerBody {

        Object body;
        Header header;

        public InnerBody() {
            header = new Header();
        }

        public class Header {
            //所有请求都必传此字段 yyyymmddhhmmss 格式：
            public String time_stamp;
            public String token;

            public Header() {
                time_stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                token = Global.getAuthcodeToken;
            }
        }
    }
}
