/*
 * Wraps a request object in an envelope beside a header of time stamp and token. createBody()
 * builds a new InnerBody on each call, so each call gets a fresh header, and the token needs no
 * stored login state.
 */
package com.galnovo.tygsmart.network.body;

import com.galnovo.tygsmart.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 参数拼接在body里面
 */

public class ReqBody {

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
                // Milliseconds are read apart from the Date above, so the token is not derived
                // from time_stamp.
                time_stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                //客户端固定密码 + 当前毫秒数，md5加密
                token = StringUtils.MD5Encode("CLIENT_PASSWD_PLACEHOLDER" + System.currentTimeMillis());
            }
        }
    }
}
