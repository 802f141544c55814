/*
 * Pairs an account with a list of per-household entries, each holding a household serial and
 * address, a start and end time and a call status, all as strings. Both levels take every value
 * through a constructor and also expose setters, so instances can be edited after creation.
 * Nothing here parses or checks the times or the status.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * @Description : 本地存储免打扰子区实体Bean
 */
public class LocalNotDisturbingBean extends ResponseJson{
    private String account = null;
    private List<LocalNotDisturbingSubBean> list = null;

    /**
     * Stores the list reference as given, so later changes to the caller's list show up here; null
     * is accepted.
     */
    public LocalNotDisturbingBean(String account, List<LocalNotDisturbingSubBean> list) {
        this.account = account;
        this.list = list;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public List<LocalNotDisturbingSubBean> getList() {
        return list;
    }

    public void setList(List<LocalNotDisturbingSubBean> list) {
        this.list = list;
    }

    /**
     * 子item实体
     */
    public static class LocalNotDisturbingSubBean {
        private String householdSerial;
        private String householdAddress;
        private String startTime;
        private String endTime;
        private String callStatus;

        /**
         * All five arguments are positional strings, so swapping start and end time, or serial and
         * address, still compiles; keep the order serial, address, start, end, status.
         */
        public LocalNotDisturbingSubBean(String householdSerial, String householdAddress, String startTime, String endTime, String callStatus) {
            this.householdSerial = householdSerial;
            this.householdAddress = householdAddress;
            this.startTime = startTime;
            this.endTime = endTime;
            this.callStatus = callStatus;
        }

        public String getCallStatus() {
            return callStatus;
        }

        public void setCallStatus(String callStatus) {
            this.callStatus = callStatus;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getHouseholdAddress() {
            return householdAddress;
        }

        public void setHouseholdAddress(String householdAddress) {
            this.householdAddress = householdAddress;
        }

        public String getHouseholdSerial() {
            return householdSerial;
        }

        public void setHouseholdSerial(String householdSerial) {
            this.householdSerial = householdSerial;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
