package com.milavex.sdk.core;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * URL 编码工具类。
 * 
 * 用于对字符串进行 URL 编码。
 */
public abstract class UrlEncoder {
    /**
     * 对字符串进行 URL 编码。
     * 
     * @param value 要编码的字符串
     * @return URL 编码后的字符串
     */
    public static String encodeUrl(String value) {
        if (value == null) {
            return "";
        }
        String encodedString = "";
        try {
            // 使用 UTF-8 字符集进行 URL 编码
            String encodedChinese = new String(value.getBytes(), StandardCharsets.UTF_8);
            encodedString = URLEncoder.encode(encodedChinese, "UTF-8");
        } catch (Throwable e) {
            // 编码失败，记录日志并返回空字符串
            AdLog.error("toURLEncoded error: ", e);
        }
        return encodedString;
    }
}
