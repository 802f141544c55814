/*
 * Holds the Android menu entries as a list of AndroidParamBean items. Each item has a display
 * name, a target page title, an order number, download, class, package, jump and logo strings, an
 * int link type and an unread property-message count. Values are stored as given; nothing here
 * picks, filters or sorts entries.
 */
package com.galnovo.tygsmart.uums.response;

import java.util.List;

/**
 * 解析所有菜单信息
 */
public class NavigationLogoUnit extends ResponseJson {

    /**
     * The accessors are named getAndroidParametersList and setAndroidParametersList, so code
     * working through bean properties sees "androidParametersList" while the field itself is named
     * androidParam.
     */
    private List<AndroidParamBean> androidParam = null;

    public List<AndroidParamBean> getAndroidParametersList() {
        return androidParam;
    }

    public void setAndroidParametersList(List<AndroidParamBean> androidParam) {
        this.androidParam = androidParam;
    }

    /**
     * Static nested, so menu entries can be created without an enclosing NavigationLogoUnit.
     */
    public static class AndroidParamBean {
        private String name = null;
        private String targetPageTitle = null;
        /**
         * Kept as text, so ordering entries by String comparison puts "10" before "9"; parse it to
         * a number first for numeric order.
         */
        private String androidOrderNo = null;
        private String androidDownLoad = null;
        private String androidClass = null;
        private String androidPackage = null;
        private String androidJumpUrl = null;
        private String androidLogoUrl = null;
        /**
         * A primitive int that starts at 0, so a value that was never set cannot be told apart
         * from an explicit 0.
         */
        private int androidLinkType = 0;
        // 物业消息中未读消息数
        private String propertyMessageCount = "0";

        /**
         * The count starts as the string "0" rather than null, so reading it before any value is
         * set still gives a parseable number.
         */
        public String getPropertyMessageCount() {
            return propertyMessageCount;
        }

        public void setPropertyMessageCount(String propertyMessageCount) {
            this.propertyMessageCount = propertyMessageCount;
        }

        public String getTargetPageTitle() {
            return targetPageTitle;
        }

        public void setTargetPageTitle(String targetPageTitle) {
            this.targetPageTitle = targetPageTitle;
        }

        public int getAndroidLinkType() {
            return androidLinkType;
        }

        public void setAndroidLinkType(int androidLinkType) {
            this.androidLinkType = androidLinkType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAndroidOrderNo() {
            return androidOrderNo;
        }

        public void setAndroidOrderNo(String androidOrderNo) {
            this.androidOrderNo = androidOrderNo;
        }

        public String getAndroidDownLoad() {
            return androidDownLoad;
        }

        public void setAndroidDownLoad(String androidDownLoad) {
            this.androidDownLoad = androidDownLoad;
        }

        public String getAndroidClass() {
            return androidClass;
        }

        public void setAndroidClass(String androidClass) {
            this.androidClass = androidClass;
        }

        public String getAndroidPackage() {
            return androidPackage;
        }

        public void setAndroidPackage(String androidPackage) {
            this.androidPackage = androidPackage;
        }

        public String getAndroidJumpUrl() {
            return androidJumpUrl;
        }

        public void setAndroidJumpUrl(String androidJumpUrl) {
            this.androidJumpUrl = androidJumpUrl;
        }

        public String getAndroidLogoUrl() {
            return androidLogoUrl;
        }

        public void setAndroidLogoUrl(String androidLogoUrl) {
            this.androidLogoUrl = androidLogoUrl;
        }
    }

}
