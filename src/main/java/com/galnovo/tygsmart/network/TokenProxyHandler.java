/*
 * InvocationHandler for a java.lang.reflect.Proxy. It forwards each call, with its arguments
 * unchanged, to the wrapped service object and returns that result.
 */
package com.galnovo.tygsmart.network;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Passes each service call to the Retrofit service; the operator keeps the token and when it was renewed. */
public class TokenProxyHandler implements InvocationHandler {

    /**
     * Callbacks to store a token and to read or write a last-update time as a long.
     */
    public interface TokenOperator {
        void updateToken(String token);

        long getLastUpdateTokenTime();

        void updateUpdateTokenLastTime(long lastTime);
    }

    private final Object service;
    private final TokenOperator tokenOperator;

    public TokenProxyHandler(Object service, TokenOperator tokenOperator) {
        this.service = service;
        this.tokenOperator = tokenOperator;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(service, args);
        } catch (InvocationTargetException e) {
            // Method.invoke wraps anything the service throws. Rethrowing the cause lets callers
            // see the service's own exception instead of the reflection wrapper.
            throw e.getCause();
        }
    }
}
