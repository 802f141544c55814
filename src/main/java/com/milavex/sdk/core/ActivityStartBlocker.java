/*
 * Acts as a java.lang.reflect.Proxy handler that forwards each call to a wrapped target object.
 * Calls whose method name begins with startActivity or startActivities first go to
 * DeeplinkManager.resolveDeeplink with their arguments. When that resolution marks the start as
 * blocked, the target is never called and a fixed value of the method's return type is returned
 * instead. Exceptions thrown by the target are unwrapped and rethrown as they are, checked ones
 * included.
 */
package com.milavex.sdk.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ActivityStartBlocker implements InvocationHandler {
  /**
   * The object that every call which is not blocked is forwarded to.
   */
  private final Object target;

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    try {
      if (method != null && method.getName() != null && (method.getName()
              .startsWith("startActivity") || method.getName()
              .startsWith("startActivities"))) {
        DeeplinkManager.Resolution resolution = DeeplinkManager.resolveDeeplink(args);
        if (resolution.blocked) {
          // a blocked start returns a neutral value of the method's return type
          Class<?> returnType = method.getReturnType();
          // For void and reference return types this chain is skipped and the null below is
          // returned.
          if (returnType != null && !void.class.equals(returnType))
            if (boolean.class.equals(returnType)) {
              return Boolean.FALSE;
            } else if (int.class.equals(returnType)) {
              // An int-returning start reports 102 rather than zero.
              return 102;
            } else if (long.class.equals(returnType)) {
              return (long) -1;
            } else if (float.class.equals(returnType)) {
              return (float) 0;
            } else if (double.class.equals(returnType)) {
              return (double) 0;
            } else if (short.class.equals(returnType)) {
              return (short) -1;
            } else if (byte.class.equals(returnType)) {
              return (byte) -1;
            } else if (char.class.equals(returnType)) {
              return '\000';
            }
            return null;
        }
      }
      try {
        return method.invoke(target, args);
      } catch (InvocationTargetException e) {
        // Unwrapping lets the proxy's caller see the target's own exception instead of the
        // reflection wrapper.
        throw (e.getCause() != null) ? e.getCause() : e;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  ActivityStartBlocker(Object target) {
    this.target = target;
  }

  // rethrows a checked throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to the type variable is erased, so the throwable leaves unchecked, and the declared
    // RuntimeException is never actually returned.
    throw (T) thrown;
  }
}
