/*
 * Holds the daily task list. Each entry pairs an action code and its display name with points per
 * completion, times per day, times completed so far, and a completion status, all set and read
 * through plain getters and setters.
 */
package com.galnovo.tygsmart.datasource.model;

import java.io.Serializable;
import java.util.List;

public class DailyTask {
    private List<EverydayListBean> everydayList;

    public List<EverydayListBean> getEverydayList() {
        return everydayList;
    }

    public void setEverydayList(List<EverydayListBean> everydayList) {
        this.everydayList = everydayList;
    }


    /**
     * One daily task; its appActionCode takes the form of the AppActionCode constants, as the
     * sample 010003 above shows.
     */
    public static class EverydayListBean implements Serializable {
        /**
         * onceScore : 2
         * appActionCode : 010003
         * dailyNum : 1
         * completeStatus : 0
         * appActionName : 完成业主租客绑定
         */

        private int onceScore;//每次积分数
        private String appActionCode;//接口
        private int dailyNum;//每日次数
        /**
         * The sample above shows 0; the shown code defines no other values.
         */
        private int completeStatus;//完成状态
        private String appActionName;//接口描述
        /**
         * Not among the fields in the sample above; it is an int, so it reads 0 until set.
         */
        private int completeNum;//完成次数

        public int getOnceScore() {
            return onceScore;
        }

        public void setOnceScore(int onceScore) {
            this.onceScore = onceScore;
        }

        public int getCompleteNum() {
            return completeNum;
        }

        public void setCompleteNum(int completeNum) {
            this.completeNum = completeNum;
        }

        public String getAppActionCode() {
            return appActionCode;
        }

        public void setAppActionCode(String appActionCode) {
            this.appActionCode = appActionCode;
        }

        public int getDailyNum() {
            return dailyNum;
        }

        public void setDailyNum(int dailyNum) {
            this.dailyNum = dailyNum;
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
