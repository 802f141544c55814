package com.galnovo.vdoortr.models.request;

/** Asks for the account's door configuration. */
public class MobileDownloadConfigRequest {
    private String account;

    public MobileDownloadConfigRequest(String account) {
        this.account = account;
    }
}
