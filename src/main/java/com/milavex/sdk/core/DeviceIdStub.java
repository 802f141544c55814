/*
 * Turns a raw IBinder into a RemoteIdentifierService: a local object registered under the
 * descriptor string is returned directly, otherwise calls go through a DeviceIdServiceProxy
 * wrapping the binder; a null binder yields null.
 */
package com.milavex.sdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class DeviceIdStub extends Binder implements RemoteIdentifierService {
    public static final int TRANSACTION_CODE = 0;

    public static RemoteIdentifierService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface queryLocalInterface = obj.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
        if (queryLocalInterface != null && (queryLocalInterface instanceof RemoteIdentifierService)) {
            return (RemoteIdentifierService) queryLocalInterface;
        }
        return new DeviceIdServiceProxy(obj);
    }
}
