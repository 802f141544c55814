/*
 * Binder stub for a device info service. asInterface returns null for a null binder. It returns
 * the in-process IDeviceInfoService when the local lookup finds one. Otherwise it wraps the binder
 * in a DeviceInfoServiceProxy.
 */
package com.milavex.sdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ServiceStub extends Binder implements IDeviceInfoService {
    private static final String DESCRIPTOR = "";
    public static final int FLAG_NONE = 0;

    public static IDeviceInfoService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof IDeviceInfoService)) {
            return new DeviceInfoServiceProxy(obj);
        }
        return (IDeviceInfoService) iin;
    }

}
