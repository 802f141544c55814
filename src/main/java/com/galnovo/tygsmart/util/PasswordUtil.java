package com.galnovo.tygsmart.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The platform sends an account's password Base64-encoded in its sign-in answers. */
public class PasswordUtil {

    public static String decodePassword(String encoded) {
        if (encoded == null) {
            return null;
        }
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
