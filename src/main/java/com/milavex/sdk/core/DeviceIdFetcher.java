/*
 * Reads an identifier over a binder: the IBinder is wrapped as a RemoteIdentifierService through
 * DeviceIdStub and its getIdentifier() result is returned, and a null wrapper raises
 * OaidException.
 */
package com.milavex.sdk.core;

import android.os.IBinder;
import android.os.RemoteException;

class DeviceIdFetcher implements BinderIdReader {
	DeviceIdFetcher(DeviceIdProvider provider) {}

	@Override
	public String getDeviceId(IBinder binder) throws RemoteException {
		RemoteIdentifierService service = DeviceIdStub.asInterface(binder);
		if (service == null) {
			throw new OaidException("IDeviceIdService is null");
		}
		return service.getIdentifier();
	}
}
