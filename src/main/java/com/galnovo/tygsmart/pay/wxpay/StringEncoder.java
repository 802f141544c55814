/*
 * One static helper; it wraps the checked NoSuchAlgorithmException in an unchecked one, so callers
 * need no throws clause.
 */
package com.galnovo.tygsmart.pay.wxpay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The MD5 digest of some bytes as 32 lower-case hex digits. */
class StringEncoder {

    static String encode(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // %02x pads each byte to two digits and reads a negative byte as unsigned, so -1
                // becomes ff and 10 becomes 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
