/*
 * Binder stub for a device identifier service. asInterface returns null for a null binder. It
 * returns the local IIdentifierService when the binder is in this process under the descriptor.
 * Otherwise it wraps the binder in an IdentifierServiceProxy.
 */
package com.milavex.sdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class DeviceIdStub2 extends Binder implements IIdentifierService {
    private static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";
    public static final int FLAG_NONE = 0;

    public static IIdentifierService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof IIdentifierService)) {
            return new IdentifierServiceProxy(obj);
        }
        return (IIdentifierService) iin;
    }

}
