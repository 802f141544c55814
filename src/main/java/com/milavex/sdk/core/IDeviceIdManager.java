/*
 * Binder interface that returns an identifier for a given package name.
 */
package com.milavex.sdk.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceIdManager extends IInterface {
  String getIdByPackage(String packageName) throws RemoteException;
}
