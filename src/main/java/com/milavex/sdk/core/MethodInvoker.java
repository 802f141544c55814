/*
 * Calls a method by name through reflection, including inherited ones. The constructor fixes the
 * target and the name, addParam records parameter types and argument values in matching order, and
 * invoke looks the method up from the target's class upward and then calls it.
 */
package com.milavex.sdk.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MethodInvoker {
    private final Object target;
    private final String methodName;
    private final List paramTypes;
    private final List args;
    private Class targetClass;

    public Object invoke() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class[] typeArray = new Class[this.paramTypes.size()];
        Class[] types = (Class[])this.paramTypes.toArray(typeArray);
        Class<?> cls = this.targetClass;
        String name = this.methodName;
        ArgumentChecks.INSTANCE.checkNotNull(name);
        ArgumentChecks.INSTANCE.checkNotNull(types);
        Method method = null;
        // getDeclaredMethod only sees a class's own methods, so the loop climbs the superclasses
        // and stops at the first declaration with exactly matching parameter types. For a method
        // declared only in the superclass, the first lookup throws and the second one finds it.
        for (Class<?> currentClass = cls; currentClass != null; currentClass = currentClass.getSuperclass()) {
            try {
                Method declaredMethod = currentClass.getDeclaredMethod(name, types);
                method = declaredMethod;
                break;
            } catch (Throwable ignored) {
                /* intentional fallback: walk superclasses until the method is found */
            }
        }

        if (method != null) {
            Object[] argsArray = this.args.toArray();
            return method.invoke(this.target, argsArray);
        } else {
            // This is also reached when the target was null, since no class is walked.
            throw new NoSuchMethodException();
        }
    }

    public MethodInvoker(final Object target, final String methodName) {
        ArgumentChecks.INSTANCE.checkNotNull(methodName);
        this.paramTypes = new ArrayList();
        this.args = new ArrayList();
        this.target = target;
        this.methodName = methodName;
        Class cls = null;
        if (target != null) {
            cls = target.getClass();
        }

        this.targetClass = cls;
    }

    public MethodInvoker addParam(Class type, Object value) {
        ArgumentChecks.INSTANCE.checkNotNull(type);
        this.paramTypes.add(type);
        this.args.add(value);
        return this;
    }
}
