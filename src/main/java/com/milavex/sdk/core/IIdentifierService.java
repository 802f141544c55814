/*
 * Binder interface for a remote service that returns an identifier and says whether it is
 * supported.
 */
package com.milavex.sdk.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface IIdentifierService extends IInterface {

    String getIdentifier() throws RemoteException;

    boolean isSupported() throws RemoteException;
}
