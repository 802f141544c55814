/*
 * Response listing the households a check matched, each as a serial and an address.
 */
package com.galnovo.tygsmart.uums.response;

import java.io.Serializable;
import java.util.List;

/** The households a scanned owner QR code or phone check found. */
public class ValidQrcPhoneResponse extends ResponseJson {

    /**
     * Starts null and stays null unless the parsed answer fills it, so callers check for null
     * before they iterate.
     */
    private List<ValidQrcPhoneResponseListBean> list = null;

    public List<ValidQrcPhoneResponseListBean> getList() {
        return list;
    }

    public static class ValidQrcPhoneResponseListBean implements Serializable {
        private String householdSerial;
        private String householdAddress;

        public String getHouseholdSerial() {
            return householdSerial;
        }

        public String getHouseholdAddress() {
            return householdAddress;
        }
    }
}
