/*
 * Answers reflective device-identifier and permission queries from the host CustomController,
 * which is looked up again on each call. Identifier getters fall back to empty strings, and
 * permission checks return true when no controller is set. Methods it does not recognise return
 * the null or zero default of their return type.
 */
package com.milavex.sdk.base.common;

import android.text.TextUtils;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.core.AppInfo;
import com.milavex.sdk.api.MilaVexSdkConfig;
import com.milavex.sdk.api.CustomController;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;

class SdkConfigInvocationHandler implements InvocationHandler {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        // The lookup runs per invocation rather than being cached, so later config changes are
        // seen; a missing SDK instance or config leaves cc null, which selects the fallback
        // branches below.
        MilaVexSdkConfig config = MilaVexSdk.getInstance() != null ? MilaVexSdk.getInstance().getSdkConfig() : null;
        CustomController cc = config != null ? config.customController : null;
        if ("getOaid".equals(name)) {
            String value = cc != null ? cc.getOaid() : "";
            // An empty or null OAID from the controller, or an absent controller, is replaced by
            // the value AppInfo holds.
            return TextUtils.isEmpty(value) ? AppInfo.getInstance().getOaid() : value;
        }
        if ("getAndroidId".equals(name)) return cc != null ? cc.getAndroidId() : "";
        if ("getImei".equals(name)) return cc != null ? cc.getImei() : "";
        if ("getMacAddress".equals(name)) return cc != null ? cc.getMacAddress() : "";
        // With no controller each permission check returns true, so a missing controller never
        // denies access.
        if ("canUseAndroidId".equals(name)) return cc == null || cc.canUseAndroidId();
        if ("canUsePhoneState".equals(name)) return cc == null || cc.canUsePhoneState();
        if ("canUseWifiState".equals(name)) return cc == null || cc.canUseWifiState();
        if ("canReadLocation".equals(name)) return cc == null || cc.canReadLocation();
        if ("getLocation".equals(name)) return cc != null ? cc.getLocation() : null;
        if ("getCustomData".equals(name)) {
            MilaVexSdkConfig current = MilaVexSdk.getInstance() != null ? MilaVexSdk.getInstance().getSdkConfig() : null;
            return current != null ? current.customData : null;
        }
        if ("getInstallPackages".equals(name)) {
            return cc != null ? cc.getInstallPackages() : new ArrayList<String>();
        }

        // Any other method gets the default value of its return type
        Class<?> returnType = method.getReturnType();
        // Reference return types can take null; primitives need a boxed zero, because a null
        // returned for a primitive fails when the proxy unboxes it.
        if (!returnType.isPrimitive()) {
            return null;
        }
        if (boolean.class.equals(returnType)) {
            return Boolean.FALSE;
        }
        if (void.class.equals(returnType)) {
            return null;
        }
        if (double.class.equals(returnType)) {
            return 0D;
        }
        if (float.class.equals(returnType)) {
            return 0F;
        }
        if (long.class.equals(returnType)) {
            return 0L;
        }
        return 0;
    }
}
