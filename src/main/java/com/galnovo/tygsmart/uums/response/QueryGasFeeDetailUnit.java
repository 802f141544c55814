/*
 * Wraps one gas bill's detail in an inner object reached through getDetail. Every field is a
 * String with no parsing, so readings, usage, fee and price keep whatever text they hold. Nothing
 * in either class derives one value from another, and callers can only read the values.
 */
package com.galnovo.tygsmart.uums.response;

/** 燃气费账单信息: the bill, its neighbours' ids and its order, as strings as received. */
public class QueryGasFeeDetailUnit extends ResponseJson {
    /**
     * Null unless set. Every bill value is reached through this object, so callers must check it
     * first.
     */
    private GasFeeDetailUnit detail;

    public GasFeeDetailUnit getDetail() {
        return detail;
    }

    public static class GasFeeDetailUnit {
        private String address;
        private String costPeriod;
        /**
         * The check time is kept as text. No date parsing or validation happens here.
         */
        private String currentCheckTime;
        /**
         * The three ids are plain strings with no link between them here, and nothing checks that
         * lastId or nextId is present, so either may be null.
         */
        private String currentId;
        /**
         * Both readings are strings. A usage figure such as 1250 minus 1200, giving 50, needs both
         * to be parsed first. useAmount is stored separately and is not computed from these
         * readings.
         */
        private String currentTimeMeter;
        private String gasFee;
        private String householdSerial;
        private String lastId;
        private String lastTimeMeter;
        private String name;
        private String nextId;
        private String orderNo;
        private String orderType;
        private String organization;
        /**
         * Payment state is raw text, and no allowed values are enforced here.
         */
        private String payState;
        private String paymentWay;
        /**
         * Price and gasFee are strings, so no rounding or currency handling happens in this class.
         */
        private String price;
        private String title;
        private String useAmount;

        public String getAddress() {
            return address;
        }

        public String getCostPeriod() {
            return costPeriod;
        }

        public String getCurrentCheckTime() {
            return currentCheckTime;
        }

        public String getCurrentId() {
            return currentId;
        }

        public String getCurrentTimeMeter() {
            return currentTimeMeter;
        }

        public String getGasFee() {
            return gasFee;
        }

        public String getHouseholdSerial() {
            return householdSerial;
        }

        public String getLastId() {
            return lastId;
        }

        public String getLastTimeMeter() {
            return lastTimeMeter;
        }

        public String getName() {
            return name;
        }

        public String getNextId() {
            return nextId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getOrganization() {
            return organization;
        }

        public String getPayState() {
            return payState;
        }

        public String getPaymentWay() {
            return paymentWay;
        }

        public String getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }

        public String getUseAmount() {
            return useAmount;
        }
    }
}
