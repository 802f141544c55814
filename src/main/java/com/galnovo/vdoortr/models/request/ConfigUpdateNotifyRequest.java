package com.galnovo.vdoortr.models.request;

/** Reports whether the downloaded configuration was stored ("1") or not ("0"). */
public class ConfigUpdateNotifyRequest {
    private String result;
    private String version;
    private String account;

    public ConfigUpdateNotifyRequest(String result, String version) {
        this.result = result;
        this.version = version;
        this.account = com.galnovo.vdoortr.utils.SharedPreferenceUtil.getString("key_account", "");
    }
}
