/*
 * Wraps one electricity bill's detail in an inner object reached through getDetail. Every field is
 * a String that is kept as it is, and callers can only read the values. No value is computed from
 * another here.
 */
package com.galnovo.tygsmart.uums.response;

/** 电费账单信息: the bill, its neighbours' ids and its order, as strings as received. */
public class QueryPowerFeeDetailUnit extends ResponseJson {
    /**
     * Null unless set. Callers must check it before reading any bill value.
     */
    private PowerFeeDetailUnit detail;

    public PowerFeeDetailUnit getDetail() {
        return detail;
    }

    public static class PowerFeeDetailUnit {
        private String address;
        /**
         * The charge period is text, and it is not parsed into dates here.
         */
        private String chargePeriod;
        /**
         * The ids are independent strings. lastId and nextId are not checked, so either may be
         * null.
         */
        private String currentId;
        /**
         * The readings stay as strings. Usage such as 830 minus 800, giving 30, must be computed
         * by parsing both.
         */
        private String currentTimeMeter;
        private String lastId;
        private String lastTimeMeter;
        private String name;
        private String nextId;
        private String orderNo;
        private String orderType;
        private String payState;
        private String paymentWay;
        /**
         * The fee and totalAmount are separate strings. totalAmount is not summed from powerFee or
         * any other value here.
         */
        private String powerFee;
        private String title;
        private String totalAmount;
        /**
         * The power type is raw text with no enforced set of values.
         */
        private String usePowerType;

        public String getAddress() {
            return address;
        }

        public String getChargePeriod() {
            return chargePeriod;
        }

        public String getCurrentId() {
            return currentId;
        }

        public String getCurrentTimeMeter() {
            return currentTimeMeter;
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

        public String getPayState() {
            return payState;
        }

        public String getPaymentWay() {
            return paymentWay;
        }

        public String getPowerFee() {
            return powerFee;
        }

        public String getTitle() {
            return title;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getUsePowerType() {
            return usePowerType;
        }
    }
}
