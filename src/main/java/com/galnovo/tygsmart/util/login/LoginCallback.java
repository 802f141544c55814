package com.galnovo.tygsmart.util.login;

import java.util.Map;

/** The answer of a social login: the platform's result (e.g. WeChatLogin.KEY_ACCESS_CODE), or its error. */
public interface LoginCallback {
    void onResult(Map<String, Object> result);

    default void onError(String message) {
    }
}
