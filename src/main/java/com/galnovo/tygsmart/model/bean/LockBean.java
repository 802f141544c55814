/*
 * Describes one door lock: each COLUMN_ constant is a column name that sits next to the field
 * holding that column's value, and LOCK_URI holds a content provider URI. The bean itself only
 * stores values; nothing here reads or writes any table.
 */
package com.galnovo.tygsmart.model.bean;

/**
 * 门锁
 * 
 */
public class LockBean {

	public static final String COLUMN_ID = "_id";// 门列表表id字段
	private int id;

	public static final String COLUMN_CODE = "code";// 门代码
	private String code;
	/**
	 * 门所属组ID
	 */
	public static final String COLUMN_DOOR_GROUP_ID = "door_group_id";
	private int doorGroupId;
	public static final String COLUMN_NAME = "name";// 门禁名称 USER_DEFINED_NAME
	private String name;
	public static final String COLUMN_LOCK_GROUP_ID = "lock_group_id";// LOCK_ID
	private int lockGroupId;
	public static final String COLUMN_NUMBER = "number";// 门号
	private String number;
	public static final String COLUMN_EXIT = "exit";// 是否存在于门锁界面（0-不存在，1-存在）
	/**
	 * exit is held as the raw string; getExit returns it unparsed, so callers compare against "0"
	 * or "1" themselves, and null means it was never set.
	 */
	private String exit;
	public static final String COLUMN_SHOW = "show";// 是否显示	（0-不显示，1-显示）
	/**
	 * show follows the same raw-string rule as exit.
	 */
	private String show;
	public static final String LOCK_URI = "content://com.galnovo.tygsmart.vdoortr.msghandler.appcontentproviderhandler/lock";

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
