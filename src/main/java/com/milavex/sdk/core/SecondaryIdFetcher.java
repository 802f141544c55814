/*
 * Reads an OAID over a binder. It converts the binder through OaidManagerLookup, calls
 * setEnabled(true), then returns getOaid. The owner argument is not kept.
 */
package com.milavex.sdk.core;

import android.os.IBinder;
import android.os.RemoteException;

class SecondaryIdFetcher
  implements BinderIdReader {
  SecondaryIdFetcher(IdFetcherOwner owner) {}
  
  @Override
  public String getDeviceId(IBinder iBinder) throws RemoteException {
    OaidManager oaidManager = OaidManagerLookup.asInterface(iBinder);
    oaidManager.setEnabled(true);
    return oaidManager.getOaid();
  }
}
