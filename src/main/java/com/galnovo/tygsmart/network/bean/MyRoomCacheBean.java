/*
 * Holds an ArrayList of MyRoom entries behind one getter and setter, storing and returning the
 * list without copying it.
 */
package com.galnovo.tygsmart.network.bean;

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
