/*
 * Holds one room's details as a serializable set of strings and two boolean flags. The details
 * cover area, household, account, validity and call settings. Each value is kept as given, with no
 * parsing or checks, and has a plain getter and setter. Any meaning of codes such as appOpenType
 * or valid is not decided in this class.
 */
package com.galnovo.tygsmart.model.bean;

import java.io.Serializable;

/**
 * 我的房间的序列化对象
 */
public class MyRoom implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized MyRoom
     * objects fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -7921245085802034378L;

    private String isFace = null;
    private String areaId = null;    //小区Id
    private String areaName = null;    //小区名称
    private String areaAddress = null;    //小区地址
    private String propertyName = null;    //物业名字
    private String areaPhone = null;    //物业电话
    private String appOpenType = null;    //app开锁
    private String organizationSeq = null;    //企业对维代码
    private String areaSerial = null;    //小区序列号
    private String serviceAccount = null;    //服务帐号
    /**
     * This has no explicit initializer, but as an object field it still starts null like the
     * fields above.
     */
    private String lifePlateAddrLevel;    //生活服务楼层最大数
    private String lifePlateAddrVertical;    //生活服务楼层最大数
    private String accountType = null;    //用户类型
    private String validDate = null;    //有效期
    /**
     * Kept next to validDate but set independently; nothing here keeps the two consistent.
     */
    private String valid = null;
    private String householdAddress = null;    //户编码名称
    private String householdSerial = null;    //户序列号
    /**
     * dedicatedNumber, cardId and callRegex get no handling here; callRegex is stored as text and
     * is not compiled into a pattern.
     */
    private String dedicatedNumber = null;
    private String cardId = null;
    private String callRegex = null;
    private String callState=null;//是否在线
    private String qrcCodeData;    //二维码相关信息
    private String areaOauthType;    //内网环境
    /**
     * Neither flag is transient, so selection and visibility state are written out with the room
     * when it is serialized.
     */
    private boolean selectFlag = false;
    private boolean showFlag = false;
    private String accountIdentity;//业主身份

    public String getValid() {
        return valid;
    }

    /**
     * Accepts null and stores the reference unchanged; every setter in this class behaves the same
     * way.
     */
    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getAppOpenType() {
        return appOpenType;
    }

    public void setAppOpenType(String appOpenType) {
        this.appOpenType = appOpenType;
    }

    public String getCallRegex() {
        return callRegex;
    }

    public void setCallRegex(String callRegex) {
        this.callRegex = callRegex;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaPhone() {
        return areaPhone;
    }

    public void setAreaPhone(String areaPhone) {
        this.areaPhone = areaPhone;
    }

    public String getDedicatedNumber() {
        return dedicatedNumber;
    }

    public void setDedicatedNumber(String dedicatedNumber) {
        this.dedicatedNumber = dedicatedNumber;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getOrganizationSeq() {
        return organizationSeq;
    }

    public void setOrganizationSeq(String organizationSeq) {
        this.organizationSeq = organizationSeq;
    }

    public String getHouseholdAddress() {
        return householdAddress;
    }

    public void setHouseholdAddress(String householdAddress) {
        this.householdAddress = householdAddress;
    }

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    public String getServiceAccount() {
        return serviceAccount;
    }

    public void setServiceAccount(String serviceAccount) {
        this.serviceAccount = serviceAccount;
    }

    public String getLifePlateAddrLevel() {
        return lifePlateAddrLevel;
    }

    public void setLifePlateAddrLevel(String lifePlateAddrLevel) {
        this.lifePlateAddrLevel = lifePlateAddrLevel;
    }

    public String getLifePlateAddrVertical() {
        return lifePlateAddrVertical;
    }

    public void setLifePlateAddrVertical(String lifePlateAddrVertical) {
        this.lifePlateAddrVertical = lifePlateAddrVertical;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAreaSerial() {
        return areaSerial;
    }

    public void setAreaSerial(String areaSerial) {
        this.areaSerial = areaSerial;
    }

    public String getQrcCodeData() {
        return qrcCodeData;
    }

    public void setQrcCodeData(String qrcCodeData) {
        this.qrcCodeData = qrcCodeData;
    }

    public String getAreaOauthType() {
        return areaOauthType;
    }

    public void setAreaOauthType(String areaOauthType) {
        this.areaOauthType = areaOauthType;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getCallState() {
        return callState;
    }

    public void setCallState(String callState) {
        this.callState = callState;
    }

    public String getAccountIdentity() {
        return accountIdentity;
    }

    public void setAccountIdentity(String accountIdentity) {
        this.accountIdentity = accountIdentity;
    }

    /**
     * Returns the stored string as is; the value is not turned into a boolean here.
     */
    public String getIsFace() {
        return isFace;
    }

    public void setIsFace(String isFace) {
        this.isFace = isFace;
    }

    /**
     * Static accessor that returns the serialization constant and reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
