/*
 * Keyword history per account. Each HistoryKeyWord pairs one account with one keywords string, so
 * all of an account's keywords share that single string.
 */
package com.galnovo.tygsmart.model.bean;

import java.util.List;

/** The search keywords typed on this phone, per account, as stored in the preferences. */
public class HistoryKeyWords {
    /**
     * Null until setMapList runs. The setter stores the given list itself, so later edits to that
     * list show here.
     */
    private List<HistoryKeyWord> mapList;

    public List<HistoryKeyWord> getMapList() {
        return mapList;
    }

    public void setMapList(List<HistoryKeyWord> mapList) {
        this.mapList = mapList;
    }

    public static class HistoryKeyWord {
        private String account;
        /**
         * A single string, not a list; any splitting into separate words happens outside this
         * class.
         */
        private String keywords;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }
    }
}
