/*
 * Carries the list of served cities as rows. Each row has setters as well as getters, so code can
 * build or edit rows, such as a header row holding only a title, and can mark where a divider
 * goes.
 */
package com.galnovo.tygsmart.uums.response;

import java.util.List;

/** The cities the platform serves (findCooperationCity). */
public class FindCooperationCityUnit extends ResponseJson {
    /**
     * Null unless set. Callers iterating the rows must check it first.
     */
    private List<FindCooperationCityBean> citys;

    public List<FindCooperationCityBean> getCitys() {
        return citys;
    }

    /** A city row; a row with only a title is a section header. */
    public static class FindCooperationCityBean {
        private String cityName;
        private String cityCode;
        private String title;
        /**
         * A primitive boolean, so it is false until setHaveDivider(true) is called.
         */
        private boolean haveDivider;

        public String getCityName() {
            return cityName;
        }

        /**
         * The setters change the row in place. Any list holding the same row sees the change.
         */
        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isHaveDivider() {
            return haveDivider;
        }

        public void setHaveDivider(boolean haveDivider) {
            this.haveDivider = haveDivider;
        }
    }
}
