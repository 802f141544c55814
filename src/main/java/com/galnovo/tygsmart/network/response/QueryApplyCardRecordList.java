/*
 * Models a reply whose Data holds a list of Apply entries, each carrying date, status, address,
 * name and number Strings plus its own list of Card entries. Cards are reached as
 * getData().getApplyList(), then getCardList() per entry, and any of these lists can be null while
 * unset.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * Answer of /cpsApi/card/queryApplyCardRecordList (payload under "data").
 */
public class QueryApplyCardRecordList extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    /**
     * applyStatus belongs to the whole apply entry, while each Card has only a number and a
     * validDate, so per-card status is not modelled.
     */
    public static class Apply {
        private String applyDate;
        private String applyStatus;
        private String address;
        private String applyName;
        private String applyNum;
        private List<Card> cardList;
        public String getApplyDate() { return applyDate; }
        public void setApplyDate(String applyDate) { this.applyDate = applyDate; }
        public String getApplyStatus() { return applyStatus; }
        public void setApplyStatus(String applyStatus) { this.applyStatus = applyStatus; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getApplyName() { return applyName; }
        public void setApplyName(String applyName) { this.applyName = applyName; }
        public String getApplyNum() { return applyNum; }
        public void setApplyNum(String applyNum) { this.applyNum = applyNum; }
        public List<Card> getCardList() { return cardList; }
        public void setCardList(List<Card> cardList) { this.cardList = cardList; }
    }

    public static class Card {
        private String cardNo;
        /**
         * validDate is kept as text; comparing it with today's date needs parsing, which this
         * class leaves to the caller.
         */
        private String validDate;
        public String getCardNo() { return cardNo; }
        public void setCardNo(String cardNo) { this.cardNo = cardNo; }
        public String getValidDate() { return validDate; }
        public void setValidDate(String validDate) { this.validDate = validDate; }
    }

    public static class Data {
        private List<Apply> applyList;
        public List<Apply> getApplyList() { return applyList; }
        public void setApplyList(List<Apply> applyList) { this.applyList = applyList; }
    }
}
