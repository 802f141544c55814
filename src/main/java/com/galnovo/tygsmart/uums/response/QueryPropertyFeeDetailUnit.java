/*
 * Wraps one property-management bill's detail in an inner object reached through getDetail. The
 * bill splits into several fee strings plus an amount string, and callers can only read them.
 * Every value is kept as text, and none is computed from another here.
 */
package com.galnovo.tygsmart.uums.response;

/** 物业管理费账单信息: the bill, its neighbours' ids and its order, as strings as received. */
public class QueryPropertyFeeDetailUnit extends ResponseJson {
    /**
     * Null unless set, so it must be checked before any bill value is read.
     */
    private PropertyFeeDetailUnit detail;

    public PropertyFeeDetailUnit getDetail() {
        return detail;
    }

    public static class PropertyFeeDetailUnit {
        private String address;
        /**
         * amountFee is stored as it is and is not summed from the separate fees below. If it ever
         * needs checking, for example 120 + 30 + 10 against 160, every part must be parsed first.
         */
        private String amountFee;
        private String carportFee;
        private String costPeriod;
        /**
         * The three ids are unrelated strings here. lastId and nextId may be null, since nothing
         * checks them.
         */
        private String currentId;
        private String householdSerial;
        private String lastId;
        /**
         * The late fee is plain text. No overdue calculation happens in this class.
         */
        private String lateFee;
        private String name;
        private String nextId;
        private String orderNo;
        private String orderType;
        private String organization;
        /**
         * The parking and carport fees are separate strings. Nothing here combines or compares
         * them.
         */
        private String parkingFee;
        /**
         * Payment state is raw text, and no allowed values are enforced.
         */
        private String payState;
        private String propertyFee;
        private String publicPowerFee;
        private String publicWaterFee;
        private String title;

        public String getAddress() {
            return address;
        }

        public String getAmountFee() {
            return amountFee;
        }

        public String getCarportFee() {
            return carportFee;
        }

        public String getCostPeriod() {
            return costPeriod;
        }

        public String getCurrentId() {
            return currentId;
        }

        public String getHouseholdSerial() {
            return householdSerial;
        }

        public String getLastId() {
            return lastId;
        }

        public String getLateFee() {
            return lateFee;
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

        public String getParkingFee() {
            return parkingFee;
        }

        public String getPayState() {
            return payState;
        }

        public String getPropertyFee() {
            return propertyFee;
        }

        public String getPublicPowerFee() {
            return publicPowerFee;
        }

        public String getPublicWaterFee() {
            return publicWaterFee;
        }

        public String getTitle() {
            return title;
        }
    }
}
