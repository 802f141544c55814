package com.galnovo.tygsmart.network.response;

/** The answer of binding WeChat to the account: its code and the WeChat nickname. */
public class WeChatBindResponse extends ResponseJson {
    private String wxNickName;

    public String getWxNickName() { return wxNickName; }
}
