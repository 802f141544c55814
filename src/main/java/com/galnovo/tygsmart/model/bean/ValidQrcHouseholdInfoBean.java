/*
 * Wraps one householder's binding details inside a ResponseJson subclass: serial, name, phone,
 * address, management account and a binding tip. The outer and inner classes are both
 * Serializable, and householdInfo stays null until set.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.io.Serializable;

public class ValidQrcHouseholdInfoBean extends ResponseJson
        implements Serializable {

    /**
     * Pinned so that Java serialization keeps accepting earlier serialized forms as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -4415468977304874951L;

    // 业主绑定信息
    private ValidQrcHouseholdInfo householdInfo = null;

    /**
     * An inner (non-static) class, so each instance holds a hidden reference to an enclosing
     * ValidQrcHouseholdInfoBean and must be created through one, e.g. outer.new
     * ValidQrcHouseholdInfo(). Serializing it also writes that outer object.
     */
    public class ValidQrcHouseholdInfo
            implements Serializable {

        private static final long serialVersionUID = 1L;

        private String householdSerial = null; // 业主编号

        private String householdName = null; // 业主姓名

        private String householdContact = null; // 联系电话

        private String householdAddress = null; // 小区和房间地址

        private String manageAccount = null; // 物业公司名称

        private String bindInfoTip = null; // 业主绑定信息

        public String getBindInfoTip() {
            return bindInfoTip;
        }

        public void setBindInfoTip(String bindInfoTip) {
            this.bindInfoTip = bindInfoTip;
        }

        public String getHouseholdSerial() {
            return householdSerial;
        }

        public void setHouseholdSerial(String householdSerial) {
            this.householdSerial = householdSerial;
        }

        public String getHouseholdName() {
            return householdName;
        }

        public void setHouseholdName(String householdName) {
            this.householdName = householdName;
        }

        public String getHouseholdContact() {
            return householdContact;
        }

        public void setHouseholdContact(String householdContact) {
            this.householdContact = householdContact;
        }

        public String getHouseholdAddress() {
            return householdAddress;
        }

        public void setHouseholdAddress(String householdAddress) {
            this.householdAddress = householdAddress;
        }

        public String getManageAccount() {
            return manageAccount;
        }

        public void setManageAccount(String manageAccount) {
            this.manageAccount = manageAccount;
        }

        /**
         * Returns the constant 1L. Because it is a get method, bean-style tools see it as a
         * serialVersionUID property.
         */
        public long getSerialVersionUID() {
            return serialVersionUID;
        }

    }

    public ValidQrcHouseholdInfo getHouseholdInfo() {
        return householdInfo;
    }

    public void setHouseholdInfo(ValidQrcHouseholdInfo householdInfo) {
        this.householdInfo = householdInfo;
    }
}
