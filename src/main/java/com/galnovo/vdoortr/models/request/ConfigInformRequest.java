package com.galnovo.vdoortr.models.request;

/** Tells the platform which configuration version the app holds. */
public class ConfigInformRequest {
    private String version;
    private String account;
    private String userName;

    public ConfigInformRequest(String version, String account, String userName) {
        this.version = version;
        this.account = account;
        this.userName = userName;
    }
}
