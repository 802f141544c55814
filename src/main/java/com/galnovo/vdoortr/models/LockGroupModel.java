/*
 * Mutable record linking a lock group to its parent door group, with name, display priority and
 * type kept as strings; values are stored as given, with no checks.
 */
package com.galnovo.vdoortr.models;

public class LockGroupModel {
    /**
     * 门组名
     */
    private String name;
    /**
     * 优先级
     * 1-7常用 99特殊 0不显示
     */
    private String show;
    /**
     * 门组中门的个数
     */
    private String type;
    /**
     * 门组父类ID
     */
    private String doorgroupId;
    /**
     * 门锁组ID
     */
    private String lockGourpId;

    /**
     * All fields stay null until set.
     */
    public LockGroupModel() {
    }

    /**
     * Argument order is name, show, type, doorgroupId, lockGourpId; all are Strings, so swapped
     * arguments still compile.
     */
    public LockGroupModel(String name, String show, String type, String doorgroupId, String lockGourpId) {
        this.name = name;
        this.show = show;
        this.type = type;
        this.doorgroupId = doorgroupId;
        this.lockGourpId = lockGourpId;
    }

    /**
     * The accessor names follow the field's own spelling, lockGourpId.
     */
    public String getLockGourpId() {
        return lockGourpId;
    }

    public void setLockGourpId(String lockGourpId) {
        this.lockGourpId = lockGourpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDoorgroupId() {
        return doorgroupId;
    }

    public void setDoorgroupId(String doorgroupId) {
        this.doorgroupId = doorgroupId;
    }

    /**
     * Lists name, show, type and doorgroupId; lockGourpId is left out of the output.
     */
    @Override
    public String toString() {
        return "LockGroupModel{" +
                "name='" + name + '\'' +
                ", show='" + show + '\'' +
                ", type='" + type + '\'' +
                ", doorgroupId='" + doorgroupId + '\'' +
                '}';
    }
}
