/*
 * Holds the newbie task list; each entry pairs an action code and display name with points per
 * completion and a completion status, like DailyTask entries but without per-day or completion
 * counts.
 */
package com.galnovo.tygsmart.datasource.model;

import java.io.Serializable;
import java.util.List;

public class NewMemberTask {
    private List<NewbieListBean> newbieList;

    public List<NewbieListBean> getNewbieList() {
        return newbieList;
    }

    public void setNewbieList(List<NewbieListBean> newbieList) {
        this.newbieList = newbieList;
    }


    public static class NewbieListBean implements Serializable {
        /**
         * onceScore : 2
         * appActionCode : 010001
         * completeStatus : 0
         * appActionName : 新手指南之用户签到
         */

        private int onceScore;
        /**
         * Takes the form of the AppActionCode constants, as the sample 010001 above shows.
         */
        private String appActionCode;
        /**
         * The sample above shows 0; no other values are defined here.
         */
        private int completeStatus;
        private String appActionName;

        public int getOnceScore() {
            return onceScore;
        }

        public void setOnceScore(int onceScore) {
            this.onceScore = onceScore;
        }

        public String getAppActionCode() {
            return appActionCode;
        }

        public void setAppActionCode(String appActionCode) {
            this.appActionCode = appActionCode;
        }

        public int getCompleteStatus() {
            return completeStatus;
        }

        public void setCompleteStatus(int completeStatus) {
            this.completeStatus = completeStatus;
        }

        public String getAppActionName() {
            return appActionName;
        }

        public void setAppActionName(String appActionName) {
            this.appActionName = appActionName;
        }
    }
}
