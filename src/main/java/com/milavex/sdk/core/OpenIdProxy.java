/*
 * Acts as the client-side binder proxy that asks a remote service for an ID string, using
 * transaction code 1.
 */
package com.milavex.sdk.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 代理对象,远程接口对象
 */
class OpenIdProxy implements OpenIdInterface {
    /**
     * 远程服务代理对象
     */
    private IBinder mRemote;

    OpenIdProxy(IBinder remote) {
        this.mRemote = remote;
    }

    @Override
    public String getOpenId(String packageName, String key, String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The write order must match the remote side's read order: interface token first, then
            // package name, key and value.
            data.writeInterfaceToken("com.heytap.openid.IOpenID");
            data.writeString(packageName);
            data.writeString(key);
            data.writeString(value);
            // The reply is read next whatever transact returns. readException rethrows any
            // exception the remote side reported before the string.
            boolean postRet = mRemote.transact(1, data, reply, 0);
            if (!postRet) {
                int failureCode = ResultCodes.failureCode;
            }
            reply.readException();
            return reply.readString();
        } finally {
            // Both parcels are recycled even when reading the reply throws.
            reply.recycle();
            data.recycle();
        }
    }


    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }
}
