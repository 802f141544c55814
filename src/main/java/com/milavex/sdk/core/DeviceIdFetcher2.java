/*
 * Reads an identifier over a bound service's binder. It converts the binder through
 * DeviceIdManagerLookup and asks for the ID tied to this app's package name, taken from the
 * holder's context. A null interface raises OaidException.
 */
package com.milavex.sdk.core;

import android.os.IBinder;
import android.os.RemoteException;

class DeviceIdFetcher2
  implements BinderIdReader {
  final IdFetcherContext holder;
  
  DeviceIdFetcher2(IdFetcherContext holder) {
    this.holder = holder;
  }
  
  @Override
  public String getDeviceId(IBinder iBinder) throws RemoteException {
    IDeviceIdManager iDeviceIdManager = DeviceIdManagerLookup.asInterface(iBinder);
    if (iDeviceIdManager == null)
      throw new OaidException("IDeviceIdManager is null"); 
    return iDeviceIdManager.getIdByPackage(this.holder.context.getPackageName());
  }
}
