/*
 * Models a paged reply nested three deep: the envelope holds Data, Data holds a Page under a field
 * also named data, and the Page holds the Record list plus totalCount. Reaching the records
 * therefore takes getData().getData().getResult().
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * Answer of /cpsApi/vdcs/servlet/issueCardRecordList (payload under "data").
 */
public class IssueCardRecordList extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Record {
        private String householdAddress;
        private String cardNo;
        private String efftiveDate;
        private String payType;
        private String householdName;
        private String householdSerial;
        public String getHouseholdAddress() { return householdAddress; }
        public void setHouseholdAddress(String householdAddress) { this.householdAddress = householdAddress; }
        public String getCardNo() { return cardNo; }
        public void setCardNo(String cardNo) { this.cardNo = cardNo; }
        public String getEfftiveDate() { return efftiveDate; }
        public void setEfftiveDate(String efftiveDate) { this.efftiveDate = efftiveDate; }
        public String getPayType() { return payType; }
        public void setPayType(String payType) { this.payType = payType; }
        public String getHouseholdName() { return householdName; }
        public void setHouseholdName(String householdName) { this.householdName = householdName; }
        public String getHouseholdSerial() { return householdSerial; }
        public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
    }

    /**
     * Data only wraps the Page; because of the doubled data name, the outer and inner getters
     * share one name but return different types.
     */
    public static class Data {
        private Page data;
        public Page getData() { return data; }
        public void setData(Page data) { this.data = data; }
    }

    public static class Page {
        private List<Record> result;
        /**
         * totalCount is a String and is not tied to result.size() here; for example, "25"
         * alongside a result of 10 records is a state this class holds unchanged.
         */
        private String totalCount;
        public List<Record> getResult() { return result; }
        public void setResult(List<Record> result) { this.result = result; }
        public String getTotalCount() { return totalCount; }
        public void setTotalCount(String totalCount) { this.totalCount = totalCount; }
    }
}
