/*
 * Checks Validate's rules for server address, port, phone, empty fields, password length and
 * letters-and-digits, each with a value that passes or the refusal message it gets.
 */
package com.galnovo.tygsmart.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules the server setting and the sign-in screens check before they post. */
public class ValidateTest {

    /**
     * Turns a check into its outcome: null when it passes, the IllegalArgumentException's message
     * when it refuses; any other exception still fails the test.
     */
    private static String refusal(Runnable check) {
        try {
            check.run();
            return null;
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
    }

    @Test
    public void serverSettingAndPhoneAndPasswordRules() {
        assertEquals(null, refusal(() -> Validate.validateURL("http://127.0.0.1")));
        assertEquals("服务器地址格式不正确", refusal(() -> Validate.validateURL("http://")));
        assertEquals(null, refusal(() -> Validate.validatePort("端口号 ", "8080")));
        // The label is prefixed to the message as given, trailing space included; 70000 is above
        // 65535.
        assertEquals("端口号 应在1-65535之间", refusal(() -> Validate.validatePort("端口号 ", "70000")));
        assertEquals("端口号 格式不正确", refusal(() -> Validate.validatePort("端口号 ", "80a")));
        assertEquals(null, refusal(() -> Validate.validatePhone("13800000000")));
        // Ten digits are refused where eleven pass.
        assertEquals("手机号格式不正确", refusal(() -> Validate.validatePhone("1380000000")));
        // A lone space counts as empty.
        assertEquals("验证码不能为空", refusal(() -> Validate.validateEmpty("验证码", " ")));
        // Five characters fall below the minimum of 6.
        assertEquals("密码长度应为6-15位", refusal(() -> Validate.validatePassword("12345", 6, 15)));
        assertTrue(Validate.isLetterDigit("abc123"));
        assertFalse(Validate.isLetterDigit("abc 123"));
    }
}
