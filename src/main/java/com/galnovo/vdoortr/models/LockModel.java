/*
 * Mutable record of one door lock: its ID, name, release code, display priority, lock group,
 * parent door group, default-release flag, area and number, all as strings. Values are stored as
 * given, and the exit flag is text, so callers compare it against strings rather than booleans.
 */
package com.galnovo.vdoortr.models;

public class LockModel {

    /**
     * 门锁ID
     */
    private String lockId;
    /**
     * 门锁名
     */
    private String name;
    /**
     * 密码放行使用
     * 4-8位 随机码
     */
    private String code;
    /**
     * 优先级
     * 1-7常用 99特殊 0不显示
     */
    private String show;
    /**
     * 门锁组ID
     * 为0时为默认组
     */
    private String lockgroupId;
    /**
     * 门组父类ID
     */
    private String doorgroupId;
    /**
     * 是否是默认放行锁
     * false 否
     * true 默认放行门
     */
    private String exit;
    /**
     * 区域id
     */
    private String areaSerial;
    /**
     * 门锁编号 提供图片下载使用
     */
    private String number;

    /**
     * Argument order is lockId, name, number, exit, code, show, areaSerial, lockgroupId,
     * doorgroupId, unlike the field order; every parameter is a String, so a swapped pair compiles
     * silently.
     */
    public LockModel(String lockId, String name, String number, String exit, String code, String show, String areaSerial, String lockgroupId, String doorgroupId) {
        this.lockId = lockId;
        this.name = name;
        this.number = number;
        this.exit = exit;
        this.code = code;
        this.show = show;
        this.areaSerial = areaSerial;
        this.lockgroupId = lockgroupId;
        this.doorgroupId = doorgroupId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAreaSerial() {
        return areaSerial;
    }

    public void setAreaSerial(String areaSerial) {
        this.areaSerial = areaSerial;
    }

    /**
     * Leaves all nine fields null until their setters run.
     */
    public LockModel() {
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the flag as text; Boolean.parseBoolean on it gives true only for "true" in any case
     * and false for anything else, null included.
     */
    public String getExit() {
        return exit;
    }

    public void setExit(String exit) {
        this.exit = exit;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getLockgroupId() {
        return lockgroupId;
    }

    public void setLockgroupId(String lockgroupId) {
        this.lockgroupId = lockgroupId;
    }

    public String getDoorgroupId() {
        return doorgroupId;
    }

    public void setDoorgroupId(String doorgroupId) {
        this.doorgroupId = doorgroupId;
    }

    /**
     * Lists seven fields; areaSerial and number are not printed.
     */
    @Override
    public String toString() {
        return "LockModel{" +
                "lockId='" + lockId + '\'' +
                ", name='" + name + '\'' +
                ", exit='" + exit + '\'' +
                ", code='" + code + '\'' +
                ", show='" + show + '\'' +
                ", lockgroupId='" + lockgroupId + '\'' +
                ", doorgroupId='" + doorgroupId + '\'' +
                '}';
    }
}
