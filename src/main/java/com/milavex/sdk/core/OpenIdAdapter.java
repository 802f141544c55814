/*
 * Reads an open ID from a binder through OpenIdService. OaidException and RemoteException pass
 * through unchanged, and any other exception is wrapped in OaidException.
 */
package com.milavex.sdk.core;

import android.os.IBinder;
import android.os.RemoteException;

class OpenIdAdapter implements BinderIdReader {
    final OpenIdService owner;

    OpenIdAdapter(OpenIdService owner) {
        this.owner = owner;
    }

    @Override
    public String readOpenId(IBinder binder) throws RemoteException {
        try {
            return OpenIdService.readOpenId(this.owner, binder);
        } catch (OaidException oaidException) {
            throw oaidException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new OaidException(exception);
        }
    }
}
