/*
 * Binder interface that returns an identifier and takes no arguments.
 */
package com.milavex.sdk.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface IIdProvider extends IInterface {
  String getId() throws RemoteException;
}
