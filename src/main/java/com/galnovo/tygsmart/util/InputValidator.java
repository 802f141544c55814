package com.galnovo.tygsmart.util;

import java.util.Collection;

import bolts.Task;

/** The older screens' checks: the live Validate, plus the Task check their request chains make. */
public class InputValidator extends Validate {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static void checkPhone(String phone) {
        validatePhone(phone);
    }

    /** Throws the task's error, or an ErrorEvent with the reason of an answer that is not ok. */
    public static void checkTask(Task<?> task) throws Exception {
        if (task.isFaulted()) {
            throw task.getError();
        }
        Object result = task.getResult();
        if (result instanceof com.galnovo.tygsmart.network.response.ResponseJson
                && !((com.galnovo.tygsmart.network.response.ResponseJson) result).ok()) {
            throw new AppEvents.ErrorEvent(((com.galnovo.tygsmart.network.response.ResponseJson) result).getReason());
        }
    }

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    public static void checkField(String name, String value) {
        validateEmpty(name, value);
    }

    public static void checkRequired(String name, String value) {
        validateEmpty(name, value);
    }

    public static void checkNotEmpty(String name, String value) {
        validateEmpty(name, value);
    }

    public static void checkMobilePhone(String phone) {
        validatePhone(phone);
    }

    public static void validateMobile(String phone) {
        validatePhone(phone);
    }

    /** A landline: an area code and number, 7 to 12 digits with an optional dash. */
    public static void checkLandline(String phone) {
        validateEmpty("电话号码", phone);
        if (!phone.matches("^0\\d{2,3}-?\\d{7,8}$|^\\d{7,8}$")) {
            throw new IllegalArgumentException("电话号码格式不正确");
        }
    }

    /** A mobile or a landline number. */
    public static void validateTelephone(String phone) {
        validateEmpty("电话号码", phone);
        if (!phone.matches("^1\\d{10}$")) {
            checkLandline(phone);
        }
    }

    public static void validateImageCode(String code) {
        validateEmpty("图形验证码", code);
    }

    /** A time picked as HH:mm. */
    public static void checkTime(String time) {
        if (time == null || !time.trim().matches("^\\d{1,2}:\\d{2}$")) {
            throw new IllegalArgumentException("请选择时间");
        }
    }

    /** A date picked as yyyy-MM-dd. */
    public static void checkDate(String date) {
        if (date == null || !date.trim().matches("^\\d{4}-\\d{1,2}-\\d{1,2}$")) {
            throw new IllegalArgumentException("请选择日期");
        }
    }

    public static void check(Task<?> task) throws Exception {
        checkTask(task);
    }

    /** Throws the task's error if it failed. */
    public static void validate(Task<?> task) throws Exception {
        if (task.isFaulted()) {
            throw task.getError();
        }
    }
}
