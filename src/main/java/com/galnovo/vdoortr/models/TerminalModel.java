/*
 * Mutable record of one terminal: name, unique code, area serial and name, IMS account, short
 * number, type, install location, small name, door group, sort value, face-call flag, status and
 * monitoring flag. Every field but orderValue is a String stored as given, with no parsing or
 * checks, while orderValue is an int, so an unset model sorts as 0. It is filled either through
 * the fourteen-argument constructor or field by field through setters, and toString prints every
 * field.
 */
package com.galnovo.vdoortr.models;

public class TerminalModel {
    /**
     * 终端名
     */
    private String name;
    /**
     * 终端ID
     * 作为终端唯一标识使用
     */
    private String code;
    /**
     * 区域id
     */
    private String areaSerial;
    /**
     * 区域名称
     */
    private String areaName;
    /**
     * IMS账号
     */
    private String imsAccount;
    /**
     * 短号
     */
    private String cornet;
    /**
     * 类型
     */
    private String type;
    /**
     * 下载背景图使用
     * 安装地址
     */
    private String locationName;
    /**
     * 提取终端单元号使用
     */
    private String smallName;
    /**
     * 门组 //从关联门组接口获取
     */
    private String doorGroup;
    /**
     * 排序值
     */
    private int orderValue;
    /**
     * 启用人脸呼综
     */
    private String faceActivateStatus;
    /**
     * 终端状态
     * 0 正常
     * 10异常
     */
    private String status;
    /**
     * 是否启用监控
     * 0 不启用
     * 1 启用
     */
    private String monitorStatus;

    /**
     * @param name               终端名
     * @param code               终端ID
     * @param areaSerial         区域id
     * @param areaName           区域名称
     * @param imsAccount         IMS账号
     * @param cornet             短号
     * @param type               类型
     * @param locationName       安装地址
     * @param smallName          提取终端单元号使用
     * @param doorGroup          门组
     * @param orderValue         排序值
     * @param faceActivateStatus 启用人脸呼综
     * @param status             终端状态
     * @param monitorStatus      是否启用监控
     */
    public TerminalModel(String name, String code, String areaSerial, String areaName, String imsAccount, String cornet, String type, String locationName, String smallName, String doorGroup, int orderValue, String faceActivateStatus, String status, String monitorStatus) {
        // Parameters follow field declaration order; thirteen of them are Strings, so a swapped
        // pair compiles and only shows up as wrong values.
        this.name = name;
        this.code = code;
        this.areaSerial = areaSerial;
        this.areaName = areaName;
        this.imsAccount = imsAccount;
        this.cornet = cornet;
        this.type = type;
        this.locationName = locationName;
        this.smallName = smallName;
        this.doorGroup = doorGroup;
        this.orderValue = orderValue;
        this.faceActivateStatus = faceActivateStatus;
        this.status = status;
        this.monitorStatus = monitorStatus;
    }

    /**
     * Strings start null and orderValue 0 until setters run.
     */
    public TerminalModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAreaSerial() {
        return areaSerial;
    }

    public void setAreaSerial(String areaSerial) {
        this.areaSerial = areaSerial;
    }

    /**
     * PublicManager.getNameByCode joins this value and getName() with String.concat, which needs
     * both to be non-null, so a matched terminal must have both set.
     */
    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getImsAccount() {
        return imsAccount;
    }

    public void setImsAccount(String imsAccount) {
        this.imsAccount = imsAccount;
    }

    public String getCornet() {
        return cornet;
    }

    public void setCornet(String cornet) {
        this.cornet = cornet;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getSmallName() {
        return smallName;
    }

    public void setSmallName(String smallName) {
        this.smallName = smallName;
    }

    public String getDoorGroup() {
        return doorGroup;
    }

    public void setDoorGroup(String doorGroup) {
        this.doorGroup = doorGroup;
    }

    /**
     * A primitive, so unlike the other fields it is never null.
     */
    public int getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(int orderValue) {
        this.orderValue = orderValue;
    }

    /**
     * No values are defined for this flag here; it is returned exactly as stored.
     */
    public String getFaceActivateStatus() {
        return faceActivateStatus;
    }

    public void setFaceActivateStatus(String faceActivateStatus) {
        this.faceActivateStatus = faceActivateStatus;
    }

    /**
     * Returned as text, so a check must match the exact string; "0" and "00" are different values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Also text: comparing with "1".equals(getMonitorStatus()) avoids the NumberFormatException
     * that parsing a null or non-numeric value would throw.
     */
    public String getMonitorStatus() {
        return monitorStatus;
    }

    public void setMonitorStatus(String monitorStatus) {
        this.monitorStatus = monitorStatus;
    }

    /**
     * Prints all fourteen fields in declaration order, strings quoted and orderValue bare.
     */
    @Override
    public String toString() {
        return "TerminalModel{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", areaSerial='" + areaSerial + '\'' +
                ", areaName='" + areaName + '\'' +
                ", imsAccount='" + imsAccount + '\'' +
                ", cornet='" + cornet + '\'' +
                ", type='" + type + '\'' +
                ", locationName='" + locationName + '\'' +
                ", smallName='" + smallName + '\'' +
                ", doorGroup='" + doorGroup + '\'' +
                ", orderValue=" + orderValue +
                ", faceActivateStatus='" + faceActivateStatus + '\'' +
                ", status='" + status + '\'' +
                ", monitorStatus='" + monitorStatus + '\'' +
                '}';
    }
}
