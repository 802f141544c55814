/*
 * Response holding a list of rooms, each with a house phone, a room name and a serial string.
 */
package com.galnovo.tygsmart.uums.response;

import java.util.List;

public class RoomInfoUnit extends ResponseJson{
    /**
     * Null until set, so check it before iterating over the rooms.
     */
    private List<RoomInfoListUnit> list;

    public List<RoomInfoListUnit> getList() {
        return list;
    }

    public void setList(List<RoomInfoListUnit> list) {
        this.list = list;
    }



    /**
     * Non-static inner class, so creating one in code needs a RoomInfoUnit instance.
     */
    public class RoomInfoListUnit {
        private String housePhone;
        private String roomName;
        private String serial;

        /**
         * The accessor pair is named HoursePhone while the field is housePhone. Bean-style
         * property lookup therefore sees a property called hoursePhone.
         */
        public String getHoursePhone() {
            return housePhone;
        }

        public void setHoursePhone(String housePhone) {
            this.housePhone = housePhone;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }
        
    }
}
