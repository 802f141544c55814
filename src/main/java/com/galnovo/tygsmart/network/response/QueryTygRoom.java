/*
 * Holds the room list under data.list; each Room pairs a name with a serial, both strings. getList
 * is null when no list came back.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * Answer of /cpsApi/vdcs/servlet/queryTygRoom (payload under "data").
 */
public class QueryTygRoom extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    /**
     * A room has no serial field of its own: householdSerial identifies it, the same key the
     * household lists elsewhere in this package use.
     */
    public static class Room {
        private String roomName;
        private String householdSerial;
        public String getRoomName() { return roomName; }
        public void setRoomName(String roomName) { this.roomName = roomName; }
        public String getHouseholdSerial() { return householdSerial; }
        public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
    }

    public static class Data {
        private List<Room> list;
        public List<Room> getList() { return list; }
        public void setList(List<Room> list) { this.list = list; }
    }
}
