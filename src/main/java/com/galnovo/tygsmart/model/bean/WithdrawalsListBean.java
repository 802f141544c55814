/*
 * Holds a list of withdrawal records, each with a status code, an amount, a method code and three
 * time strings, as unchecked get/set pairs. The meanings of the codes are not defined here.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.List;

public class WithdrawalsListBean extends ResponseJson {
    private List<WithdrawalsInfo> data;

    public List<WithdrawalsInfo> getData() {
        return data;
    }

    public void setData(List<WithdrawalsInfo> data) {
        this.data = data;
    }

    /**
     * Inner rather than static, so each record keeps a reference to an enclosing
     * WithdrawalsListBean, and a plain new WithdrawalsInfo() compiles only inside an instance of
     * it.
     */
    public class WithdrawalsInfo {
        private int status;
        private double money;
        private int txMethod;
        /**
         * The three times are plain strings with no format enforced here, and any that are never
         * set stay null.
         */
        private String txTime;
        private String txVerifyTime;
        private String txSuccessTime;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public int getTxMethod() {
            return txMethod;
        }

        public void setTxMethod(int txMethod) {
            this.txMethod = txMethod;
        }

        public String getTxTime() {
            return txTime;
        }

        public void setTxTime(String txTime) {
            this.txTime = txTime;
        }

        public String getTxVerifyTime() {
            return txVerifyTime;
        }

        public void setTxVerifyTime(String txVerifyTime) {
            this.txVerifyTime = txVerifyTime;
        }

        public String getTxSuccessTime() {
            return txSuccessTime;
        }

        public void setTxSuccessTime(String txSuccessTime) {
            this.txSuccessTime = txSuccessTime;
        }
    }
}
