/*
 * Carries one order for an open-door package: the household, the packageId, the buyer's mobile and
 * name, a count, a pstn and a source. All are strings except num.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /cpsApi/tsms/servlet/openDoorPackage/confirmOrder.
 */
public class ConfirmOrderBody extends ReqBody2 {
    private String householdSerial;
    private String packageId;
    private String mobile;
    private String name;
    /**
     * num is the only primitive field, so it cannot be null; if the caller never sets it, it stays
     * 0, and with Gson it is written as 0 rather than left out.
     */
    private int num;
    private String pstn;
    /**
     * source is free text; nothing here limits its values.
     */
    private String source;
    public String getHouseholdSerial() { return householdSerial; }
    public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
    public String getPackageId() { return packageId; }
    public void setPackageId(String packageId) { this.packageId = packageId; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public String getPstn() { return pstn; }
    public void setPstn(String pstn) { this.pstn = pstn; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
}
