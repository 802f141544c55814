/*
 * Saved door passwords as one list. Each Bean pairs a phone and lastAreaId with the password and
 * its end time in milliseconds.
 */
package com.galnovo.tygsmart.network.bean;

import java.util.List;

/**
 * The door passwords shown lately, kept in the settings as JSON.
 */
public class OpenDoorPassBean {
    /**
     * Null until setList runs; the setter keeps the caller's list itself, not a copy.
     */
    private List<Bean> list;
    public List<Bean> getList() { return list; }
    public void setList(List<Bean> list) { this.list = list; }

    public static class Bean {
        private String phone;
        private String lastAreaId;
        /**
         * endTimeMillis is 0 until set. Comparing it with System.currentTimeMillis() therefore
         * treats an unset entry as already ended.
         */
        private long endTimeMillis;
        private String pass;
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getLastAreaId() { return lastAreaId; }
        public void setLastAreaId(String lastAreaId) { this.lastAreaId = lastAreaId; }
        public long getEndTimeMillis() { return endTimeMillis; }
        public void setEndTimeMillis(long endTimeMillis) { this.endTimeMillis = endTimeMillis; }
        public String getPass() { return pass; }
        public void setPass(String pass) { this.pass = pass; }
    }
}
