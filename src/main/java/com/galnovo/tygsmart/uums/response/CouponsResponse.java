/*
 * Groups coupons into three lists by state: unused, overdue and used. Unlike the neighbouring
 * response classes it does not extend ResponseJson, so it carries only these lists. Each entry
 * mixes int codes for condition, overdue, scope, type and use state with string ids, names,
 * amounts and dates.
 */
package com.galnovo.tygsmart.uums.response;

import java.util.List;

public class CouponsResponse {
    /**
     * All three lists start null; check each for null before iterating.
     */
    private List<CouponsResponseBean> unUsedList;

    private List<CouponsResponseBean> overduedList;

    private List<CouponsResponseBean> usedList;

    public List<CouponsResponseBean> getUnUsedList() {
        return unUsedList;
    }

    public void setUnUsedList(List<CouponsResponseBean> unUsedList) {
        this.unUsedList = unUsedList;
    }

    public List<CouponsResponseBean> getOverduedList() {
        return overduedList;
    }

    public void setOverduedList(List<CouponsResponseBean> overduedList) {
        this.overduedList = overduedList;
    }

    public List<CouponsResponseBean> getUsedList() {
        return usedList;
    }

    public void setUsedList(List<CouponsResponseBean> usedList) {
        this.usedList = usedList;
    }

    /**
     * Static nested with package-private fields; ints default to 0 and strings to null until set,
     * so an unset numeric value reads the same as zero.
     */
    public static class CouponsResponseBean {
        int couponCondition;
        String couponId;
        String couponName;
        String denomination;
        /**
         * Start and end dates are strings and are not parsed or checked against each other.
         */
        String effectiveEnd;
        String effectiveStart;
        int overdue;
        int scope;
        int type;
        String useMsg;
        int useState;
        /**
         * conditionMoney is an int while denomination stays a string, so comparing the two needs a
         * conversion.
         */
        int conditionMoney;

        /**
         * Plain accessor; no range check is applied to the stored value.
         */
        public int getConditionMoney() {
            return conditionMoney;
        }

        public void setConditionMoney(int conditionMoney) {
            this.conditionMoney = conditionMoney;
        }

        public int getCouponCondition() {
            return couponCondition;
        }

        public void setCouponCondition(int couponCondition) {
            this.couponCondition = couponCondition;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getDenomination() {
            return denomination;
        }

        public void setDenomination(String denomination) {
            this.denomination = denomination;
        }

        public String getEffectiveEnd() {
            return effectiveEnd;
        }

        public void setEffectiveEnd(String effectiveEnd) {
            this.effectiveEnd = effectiveEnd;
        }

        public String getEffectiveStart() {
            return effectiveStart;
        }

        public void setEffectiveStart(String effectiveStart) {
            this.effectiveStart = effectiveStart;
        }

        public int getOverdue() {
            return overdue;
        }

        public void setOverdue(int overdue) {
            this.overdue = overdue;
        }

        public int getScope() {
            return scope;
        }

        public void setScope(int scope) {
            this.scope = scope;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUseMsg() {
            return useMsg;
        }

        public void setUseMsg(String useMsg) {
            this.useMsg = useMsg;
        }

        public int getUseState() {
            return useState;
        }

        public void setUseState(int useState) {
            // Stores any int as given; no check on allowed states.
            this.useState = useState;
        }
    }
}
