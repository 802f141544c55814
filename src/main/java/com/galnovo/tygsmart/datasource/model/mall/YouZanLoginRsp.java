package com.galnovo.tygsmart.datasource.model.mall;

/** The partner shop's sign-in: its cookie pair and access token. */
public class YouZanLoginRsp {
    public String cookie_key, cookie_value, access_token;
}
