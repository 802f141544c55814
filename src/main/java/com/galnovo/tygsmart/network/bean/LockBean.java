/*
 * Describes one row of a lock table. The COLUMN_ constants name its columns, LOCK_URI is the
 * content address through which the table is reached, and the private fields hold one row's
 * values. The constants and fields share no code, so anything copying between a cursor or content
 * values and this bean must pair each constant with its field by hand.
 */
package com.galnovo.tygsmart.network.bean;

/**
 * 数据库 门锁table表
 *
 */
public class LockBean {

    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_EXIT = "exit";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_DOOR_GROUP_ID = "door_group_id";
    public static final String COLUMN_LOCK_GROUP_ID = "lock_group_id";
    public static final String COLUMN_SHOW = "show";
    /**
     * The _id name follows the Android convention for a row key column and pairs with the id
     * field.
     */
    public static final String COLUMN_ID = "_id";

    /*用户数据表的URI*/
    public static final String LOCK_URI = "content://com.galnovo.tygsmart.vdoortr.msghandler"
            + ".appcontentproviderhandler/lock";

    /**
     * The two group ids and id are ints, so a bean that was never filled reports 0 for them rather
     * than null.
     */
    private int doorGroupId;
    private int id;
    private String name;
    private String number;
    private String exit;
    private String code;
    private int lockGroupId;
    private String show;

    public int getDoorGroupId() {
        return doorGroupId;
    }

    public void setDoorGroupId(int doorGroupId) {
        this.doorGroupId = doorGroupId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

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

    public int getLockGroupId() {
        return lockGroupId;
    }

    public void setLockGroupId(int lockGroupId) {
        this.lockGroupId = lockGroupId;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }
}
