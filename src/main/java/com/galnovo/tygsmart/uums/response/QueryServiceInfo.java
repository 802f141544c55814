/*
 * Response for one repair service: its name, current price and description, plus contacts that
 * each carry a person, phone, address, household serial and property name. The outer class and its
 * contact type are both Serializable, so the whole object can be put in an Intent or a Bundle.
 */
package com.galnovo.tygsmart.uums.response;

import java.io.Serializable;
import java.util.List;

/** One repair service: its name, price and description, and the household's contacts to book it for. */
public class QueryServiceInfo extends ResponseJson implements Serializable {
    private String serviceName;
    private String currentPrice;
    private String serviceDesc;
    private List<ContactorListBean> contactorList;

    public String getServiceName() {
        return serviceName;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public List<ContactorListBean> getContactorList() {
        return contactorList;
    }

    public static class ContactorListBean implements Serializable {
        private String peopleName;
        private String phone;
        private String addr;
        /**
         * The serial ties this contact to one household; propertyName names the property that
         * household belongs to.
         */
        private String householdSerial;
        private String propertyName;

        public String getPeopleName() {
            return peopleName;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddr() {
            return addr;
        }

        public String getHouseholdSerial() {
            return householdSerial;
        }

        public String getPropertyName() {
            return propertyName;
        }
    }
}
