/*
 * Extends the common response with two lists of areas, own areas and cooperation areas, sharing
 * one bean type. Besides server data each bean carries UI state in bind, select, title and divider
 * fields. Equality and hashing use only organizationSeq, so beans with the same sequence count as
 * the same area.
 */
package com.galnovo.tygsmart.uums.response;

import java.util.List;

public class FindAreaInfosUnit extends ResponseJson {

    /**
     * Both lists are package-private and start null.
     */
    List<FindAreaInfosBean> areas;

    List<FindAreaInfosBean> cooperationAreas;

    public List<FindAreaInfosBean> getAreas() {
        return areas;
    }

    public void setAreas(List<FindAreaInfosBean> areas) {
        this.areas = areas;
    }

    public List<FindAreaInfosBean> getCooperationAreas() {
        return cooperationAreas;
    }

    public void setCooperationAreas(List<FindAreaInfosBean> cooperationAreas) {
        this.cooperationAreas = cooperationAreas;
    }

    public static class FindAreaInfosBean {

        // 区域系列号
        String organizationSeq;

        // 区域名称
        String areaName;

        // 区域类型
        String areaType;

        // 是否绑定了该区域
        boolean isBind = false;

        /**
         * Starts false like isBind and haveDivider; setSelect writes it and isSelect reads it.
         */
        boolean isSelect = false;

        String titleName;

        boolean haveDivider = false;

        String serial;

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public boolean isHaveDivider() {
            return haveDivider;
        }

        public void setHaveDivider(boolean haveDivider) {
            this.haveDivider = haveDivider;
        }

        public boolean isBind() {
            return isBind;
        }

        public void setBind(boolean bind) {
            isBind = bind;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public String getOrganizationSeq() {
            return organizationSeq;
        }

        public void setOrganizationSeq(String organizationSeq) {
            this.organizationSeq = organizationSeq;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setAreaType(String areaType) {
            this.areaType = areaType;
        }

        public String getAreaType() {
            return areaType;
        }

        /**
         * Part of the same bean though declared after the accessors above; lifePageType defaults
         * to 0 and lifePageUrl to null.
         */
        int lifePageType;
        String lifePageUrl;

        public int getLifePageType() {
            return lifePageType;
        }

        public void setLifePageType(int lifePageType) {
            this.lifePageType = lifePageType;
        }

        public String getLifePageUrl() {
            return lifePageUrl;
        }

        public void setLifePageUrl(String lifePageUrl) {
            this.lifePageUrl = lifePageUrl;
        }

        /**
         * Starts from 155 and adds the hash of organizationSeq, or 0 when it is null, so beans
         * equal by organizationSeq hash alike and every bean with a null sequence hashes to 155.
         */
        @Override
        public int hashCode() {
            return 155 + (organizationSeq == null ? 0 : organizationSeq.hashCode());
        }

        /**
         * Two beans are equal only when this bean's organizationSeq is non-null and equals the
         * other's; all other fields are ignored. For example, beans with sequence "A" but
         * different names are equal, so a HashSet keeps one of them. A bean with a null sequence
         * equals no bean, itself included.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null)
                return false;
            if (obj instanceof FindAreaInfosBean) {
                FindAreaInfosBean other = (FindAreaInfosBean) obj;
                return organizationSeq != null && organizationSeq.equals(other.organizationSeq);
            }
            return false;
        }
    }

}
