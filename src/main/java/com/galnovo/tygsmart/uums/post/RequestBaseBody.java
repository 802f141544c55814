package com.galnovo.tygsmart.uums.post;

import com.galnovo.tygsmart.MerchantApp;

public class RequestBaseBody {

    /**
     * The header's token and timestamp are fixed when this runs, not when the body is sent.
     */
    public InnerBody createBody(){
        InnerBody body = new InnerBody();
        body.body = this;
        return body;
    }

    public static class InnerBody{
        public class Header{
            public String token = MerchantApp.getInstance().getUums().getToken();
            public long time_stamp = System.currentTimeMillis();
        }

        Header header = new Header();
        Object body;
    }
}
