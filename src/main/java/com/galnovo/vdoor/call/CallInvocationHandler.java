/*
 * Wraps one target object so that every method call made through a dynamic proxy is logged by name
 * and then passed straight to the target.
 */
package com.galnovo.vdoor.call;

import com.galnovo.vdoor.util.VdLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 对call manager的中介事件形成的代理实例进行统一拦截处理
 */

public class CallInvocationHandler implements InvocationHandler {
    private Object target;

    public CallInvocationHandler(Object target){
        this.target=target;
    }
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws
            Throwable {
        VdLog.i(method.getName());
        // The proxy returns the target's own result, so callers see the same result the target
        // gives.
        return method.invoke(target,args);
    }
}
