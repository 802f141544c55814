/*
 * Supplies an OAID from a system service package. Support is detected by looking that package up,
 * and a request binds to its service through an explicit component, with ServiceBinder fetching
 * the result and AsusOaidReader reading the reply.
 */
package com.milavex.sdk.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

class AsusOaidProvider implements OaidSupplier {

    private final Context context;

    public AsusOaidProvider(Context appContext) {
        context = appContext;
    }

    @Override
    public boolean isSupported() {
        if (context == null) {
            return false;
        }

        try {
            // Any failure in the lookup, including a missing package, counts as unsupported.
            return SdkContext.getPackageManager().getPackageInfo("com.asus.msa.SupplementaryDID", 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void requestOaid(final OaidResult result) {
        if (context == null || result == null) {
            return;
        }

        final Intent intent = new Intent("com.asus.msa.action.ACCESS_DID");
        intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
        ServiceBinder.fetchOaid(context, intent, result,
                new AsusOaidReader(this));
    }
}
