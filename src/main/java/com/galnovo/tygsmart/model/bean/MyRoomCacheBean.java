/*
 * Holds a list of MyRoom objects, typed as ArrayList, so rooms are stored as one unit.
 */
package com.galnovo.tygsmart.model.bean;

import java.util.ArrayList;

public class MyRoomCacheBean {
	private ArrayList<MyRoom> myRoomList;

	public ArrayList<MyRoom> getMyRoomList() {
		return myRoomList;
	}

	public void setMyRoomList(ArrayList<MyRoom> myRoomList) {
		this.myRoomList = myRoomList;
	}
}
