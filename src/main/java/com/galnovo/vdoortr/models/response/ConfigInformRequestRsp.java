package com.galnovo.vdoortr.models.response;

/** FaultCode "0" is accepted; UpgradeStatus 1 means a newer configuration waits. */
public class ConfigInformRequestRsp {
    private String faultCode;
    private String faultText;
    private int upgradeStatus;

    public String getFaultCode() { return faultCode; }
    public String getFaultText() { return faultText; }
    public int getUpgradeStatus() { return upgradeStatus; }
}
