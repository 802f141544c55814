/*
 * Two-level reply: list holds one AreaBean per community, and each AreaBean holds its door
 * openings as OpenRecordsBean entries. Extending ResponseJson gives the reply whatever
 * ResponseJson carries.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.List;

/** The door-open records of a visitor, grouped by community (queryOpenRecord). */
public class EntryRecordBean extends ResponseJson {
    /**
     * Null, not empty, when the reply has no list, because there is no initializer.
     */
    private List<AreaBean> list;

    public List<AreaBean> getList() {
        return list;
    }

    public static class AreaBean {
        private String areaName;
        private List<OpenRecordsBean> openRecords;

        public String getAreaName() {
            return areaName;
        }

        public List<OpenRecordsBean> getOpenRecords() {
            return openRecords;
        }
    }

    public static class OpenRecordsBean {
        private String doorName;
        private String openTime;

        public String getDoorName() {
            return doorName;
        }

        public String getOpenTime() {
            // The open time is kept as text and is never parsed here.
            return openTime;
        }
    }
}
