package com.galnovo.tygsmart.util;

/**
 * String helpers: MD5 as lower-case hex and the masked phone number.
 */
public class StringUtils {

    public static String MD5Encode(String text) {
        return MD5Utils.MD5Encode(text);
    }

    /** Shows a mobile number as 138****1234; anything shorter than 11 characters stays as it is. */
    public static String mobileNumberProtection(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
