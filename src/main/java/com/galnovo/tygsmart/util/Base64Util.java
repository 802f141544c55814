package com.galnovo.tygsmart.util;

/**
 * The original string of a Base64 text (UTF-8), as the platform sends an account's password.
 */
public class Base64Util {

    public static String base64Encode2String(String text) {
        return PasswordUtil.decodePassword(text);
    }
}
