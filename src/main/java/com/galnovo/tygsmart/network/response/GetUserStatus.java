/*
 * Extends the envelope with a Data object of three flag-like Strings: isNewUser, hasReceive and
 * hasConsumerRecord.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/vdcs/servlet/receiveAdFree/getUserStatus (payload under "data").
 */
public class GetUserStatus extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        /**
         * Each flag is independent text; the class holds no rule tying them together, so a caller
         * must handle each one, including null, on its own.
         */
        private String isNewUser;
        private String hasReceive;
        private String hasConsumerRecord;
        public String getIsNewUser() { return isNewUser; }
        public void setIsNewUser(String isNewUser) { this.isNewUser = isNewUser; }
        public String getHasReceive() { return hasReceive; }
        public void setHasReceive(String hasReceive) { this.hasReceive = hasReceive; }
        public String getHasConsumerRecord() { return hasConsumerRecord; }
        public void setHasConsumerRecord(String hasConsumerRecord) { this.hasConsumerRecord = hasConsumerRecord; }
    }
}
