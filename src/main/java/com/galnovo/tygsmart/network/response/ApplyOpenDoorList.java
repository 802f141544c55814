/*
 * Models a reply whose Data holds a list of ApplyOpenDoor entries, each with date, status, address
 * and id all typed as String. Callers reach the entries through getData().getList(), so both
 * levels can be null while unset.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * Answer of /cpsApi/openDoor/applyOpenDoorList (payload under "data").
 */
public class ApplyOpenDoorList extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    /**
     * One entry of the list; applyDate and status are raw Strings, so any date parsing or status
     * comparison happens in the caller.
     */
    public static class ApplyOpenDoor {
        private String applyDate;
        private String status;
        private String address;
        private String id;
        public String getApplyDate() { return applyDate; }
        public void setApplyDate(String applyDate) { this.applyDate = applyDate; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
    }

    public static class Data {
        private List<ApplyOpenDoor> list;
        public List<ApplyOpenDoor> getList() { return list; }
        public void setList(List<ApplyOpenDoor> list) { this.list = list; }
    }
}
