/*
 * Holds a local do-not-disturb setting for cloud intercom: one account plus a list of
 * per-household entries, each with serial, address, start and end time and a call status. The
 * constructors and setters store the references as given, with no checks on times or status
 * values.
 */
package com.galnovo.tygsmart.uums.response;

import java.util.List;

/**
 * @描述: 云对讲本地免打扰 实体
 */
public class LocalNotDisturbingBean extends ResponseJson {

    private String account = null;
    private List<LocalNotDisturbingSubBean> list = null;

    /**
     * This is the only constructor, so the bean has no no-argument form and any code creating it
     * must pass both values, either of which may be null.
     */
    public LocalNotDisturbingBean(String account, List<LocalNotDisturbingBean.LocalNotDisturbingSubBean> list) {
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
     * Static nested, so entries can be built on their own; its single constructor takes serial,
     * address, start time, end time and status in that order.
     */
    public static class LocalNotDisturbingSubBean {
        private String householdSerial; // 住宿编码（移动装罗唯一）
        private String householdAddress;// 住宿地址
        /**
         * Start and end times are plain strings with no format check, so parsing or comparing them
         * is left to the caller.
         */
        private String startTime;       // 开始时间
        private String endTime;         // 结束时间
        private String callStatus;      // 拨号状态 0=全天，1=静音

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
