/*
 * Adds to the common response two room lists, one for rooms that passed the check and one for
 * those that failed.
 */
package com.galnovo.tygsmart.uums.response;

import java.util.List;

/**
 * 
 * 设备绑定话机，规则检查以及批量绑定接口返回Response的父类
 *@filename:BindRoomsManualResponse
 */
public class BindRoomsManualResponse extends ResponseJson {

	public BindRoomsManualResponse() {
		super();
	}

	// 验证通过的名单
	private List<String> successRooms = null;

	// 验证未通过的名单
	private List<String> failRooms = null;

    /**
     * Both lists start null and stay null if never set.
     */
    public List<String> getSuccessRooms() {
		return successRooms;
	}

	public void setSuccessRooms(List<String> successRooms) {
		this.successRooms = successRooms;
	}

	public List<String> getFailRooms() {
		return failRooms;
	}

	public void setFailRooms(List<String> failRooms) {
		this.failRooms = failRooms;
	}
}
