/*
 * Client-side Binder proxy for a remote device info service. Each call writes the interface token
 * into a pooled Parcel, sends a synchronous transaction and reads the reply.
 */
package com.milavex.sdk.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class MsaIdProxy implements IDeviceInfoService {
    private IBinder remote;

    MsaIdProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public String getDeviceId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
            // Transaction code 3 fetches the device id, and flags 0 makes this a blocking two-way
            // call.
            if (!this.remote.transact(3, data, reply, 0)) {
                int unused = MsaIdStub.defaultCode;
            }
            // Rethrows any exception the remote side wrote into the reply before the result is
            // read.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public boolean isEnabled() throws RemoteException {
        boolean enabled = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
            if (!this.remote.transact(1, data, reply, 0)) {
                int unused = MsaIdStub.defaultCode;
            }
            reply.readException();
            // The remote side sends the flag as an int, and any nonzero value means enabled.
            if (reply.readInt() != 0) {
                enabled = true;
            }
            return enabled;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
