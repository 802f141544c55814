/*
 * Computes MD5 digests as lowercase 32-character hex strings, either for a file read in chunks or
 * for a string's UTF-8 bytes. Each method returns null on any failure, and on a non-file or null
 * input.
 */
package com.milavex.sdk.core;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * MD5工具类
 * 提供字符串和文件的MD5计算
 */
public abstract class Md5Utils {

    /**
     * 计算文件的MD5值
     * @param file 要计算MD5的文件
     * @return MD5字符串，失败返回null
     */
    public static String fileMd5(File file) {
        // Directories and missing paths return null before any digest is made.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte[] buffer = new byte[2048];
        int len;
        String sRet = null;
        try {
            digest = MessageDigest.getInstance("md5");
            in = new FileInputStream(file);
            // Reads at most 1024 bytes per pass even though the buffer holds 2048; only the first
            // len bytes of each read are hashed.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }

        } catch (Throwable e) {
            AdLog.error("fileMd5 2 error: ", e);
            // Returning from the catch still runs the finally block, so the stream is closed on
            // failure as well.
            return null;
        } finally {
            try {
                if (null != digest) {
                    digest.clone();
                }
            } catch (Throwable d) {
                AdLog.error("close error" + d.getMessage());
            }

            try {
                if (null != in) {
                    in.close();
                }
            } catch (Throwable i) {
                AdLog.error("close error" + i.getMessage());
            }
        }

        // Reached only when reading succeeded, so digest is non-null here.
        byte[] b = digest.digest();
        StringBuilder sb = new StringBuilder("");
        if (b != null && b.length > 0) {
            for (int i = 0; i < b.length; i++) {
                // Masking gives 0..255 so negative bytes don't produce sign-extended hex; for
                // example, byte -1 becomes 255, which is ff.
                int v = b[i] & 0xFF;
                String s = Integer.toHexString(v);
                // Single-digit values get a leading zero, so every byte takes exactly two
                // characters; for example, 10 gives "a" and is written as 0a.
                if (s.length() < 2) {
                    sb.append(0);
                }
                sb.append(s);
            }
            sRet = sb.toString();
        }
        return sRet;
    }

    /**
     * 计算字符串的MD5值
     * @param string 要计算MD5的字符串
     * @return MD5字符串，失败返回null
     */
    public static String stringMd5(String string) {
        if (string == null) {
            return null;
        }
        final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] btInput = string.getBytes("UTF-8");
            MessageDigest mdInst = MessageDigest.getInstance("md5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            // Two hex characters per digest byte, 32 for MD5's 16 bytes.
            char[] str = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // High nibble, then low nibble; for example, byte 0x3C gives '3' then 'c'. The &
                // 0xf also clears the sign bits a negative byte carries after promotion.
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(str);
        } catch (Throwable e) {
            AdLog.error("md5 error: ", e);
        }
        return null;
    }

}
