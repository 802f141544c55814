/*
 * Carries a result string, a reason string and a list of per-ad counters. Each SourceAdv records
 * how often one ad and source was opened and followed through on a given day for an organization.
 * The class passes itself as the type argument to PostJson, so whatever that generic base does is
 * typed to SourceAdvsBean. All fields are plain get/set pairs with no checks.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.post.PostJson;

import java.util.List;

public class SourceAdvsBean extends PostJson<SourceAdvsBean> {
    private String result;

    private String reason;

    /**
     * Stays null until setSourceList is called, and the getter hands back this same list object
     * rather than a copy, so changes made through it show up here.
     */
    private List<SourceAdv> sourceList;

    public List<SourceAdv> getSourceList() {
        return sourceList;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSourceList(List<SourceAdv> sourceList) {
        this.sourceList = sourceList;
    }

    /**
     * Static nested, so instances can be built without an outer SourceAdvsBean. openTimes and
     * jumpTimes start at 0 and the four string fields start at null.
     */
    public static class SourceAdv {
        private String adId;
        private String sourceId;
        private int openTimes;
        private int jumpTimes;
        private String countDay;
        private String organizationSeq;

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public int getOpenTimes() {
            return openTimes;
        }

        public void setOpenTimes(int openTimes) {
            this.openTimes = openTimes;
        }

        public int getJumpTimes() {
            return jumpTimes;
        }

        public void setJumpTimes(int jumpTimes) {
            this.jumpTimes = jumpTimes;
        }

        public String getCountDay() {
            return countDay;
        }

        public void setCountDay(String countDay) {
            this.countDay = countDay;
        }

        public String getOrganizationSeq() {
            return organizationSeq;
        }

        public void setOrganizationSeq(String organizationSeq) {
            this.organizationSeq = organizationSeq;
        }

        /**
         * Lists all six fields and quotes the string ones, so an unset adId prints as adId='null'.
         */
        @Override
        public String toString() {
            return "SourceAdv{" +
                    "adId='" + adId + '\'' +
                    ", sourceId='" + sourceId + '\'' +
                    ", openTimes=" + openTimes +
                    ", jumpTimes=" + jumpTimes +
                    ", countDay='" + countDay + '\'' +
                    ", organizationSeq='" + organizationSeq + '\'' +
                    '}';
        }
    }


}
