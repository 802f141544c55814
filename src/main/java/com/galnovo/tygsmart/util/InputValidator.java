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
}
