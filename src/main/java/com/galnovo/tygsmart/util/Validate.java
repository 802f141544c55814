/*
 * Each validateXxx method runs its checks in order and stops at the first one that fails. The
 * Chinese messages are meant to be shown to the user directly.
 */
package com.galnovo.tygsmart.util;

import java.util.List;

/**
 * Input checks. The validateXxx methods throw an IllegalArgumentException whose message is shown
 * to the user; the isXxx methods answer.
 */
public class Validate {

    public static void validateEmpty(String name, String value) {
        // A value of only whitespace counts as empty, so "  " fails.
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + "不能为空");
        }
    }

    public static void validatePhone(String phone) {
        validateEmpty("手机号", phone);
        // Only a "1" followed by exactly ten more digits passes. A leading "+86" or any space
        // makes the check fail.
        if (!phone.matches("^1\\d{10}$")) {
            throw new IllegalArgumentException("手机号格式不正确");
        }
    }

    public static void validatePassword(String password, int min, int max) {
        // min and max are both inclusive. With 6 and 16, a 16-character password passes and a
        // 17-character one fails. Null fails with the same length message.
        if (password == null || password.length() < min || password.length() > max) {
            throw new IllegalArgumentException("密码长度应为" + min + "-" + max + "位");
        }
    }

    public static void validateURL(String url) {
        if (url == null || !url.matches("^https?://[A-Za-z0-9.-]+(:\\d+)?(/.*)?$")) {
            throw new IllegalArgumentException("服务器地址格式不正确");
        }
    }

    public static void validatePort(String name, String port) {
        validateEmpty(name, port);
        int p;
        try {
            // Surrounding spaces are trimmed, so " 80 " passes. Letters, or a number beyond the
            // int range, throw NumberFormatException, which becomes the format message.
            p = Integer.parseInt(port.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(name + "格式不正确");
        }
        // The range check runs after parsing, so "0" and "70000" both fail with the range message.
        if (p < 1 || p > 65535) {
            throw new IllegalArgumentException(name + "应在1-65535之间");
        }
    }

    /** Letters and digits only, at least one character. */
    public static boolean isLetterDigit(String text) {
        return text != null && text.matches("^[A-Za-z0-9]+$");
    }

    public static boolean isEmptyOrNullList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
