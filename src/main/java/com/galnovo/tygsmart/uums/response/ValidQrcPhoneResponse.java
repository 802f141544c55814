package com.galnovo.tygsmart.uums.response;

import java.io.Serializable;

/** The households a scanned owner QR code or phone check found. */
public class ValidQrcPhoneResponse extends ResponseJson {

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
