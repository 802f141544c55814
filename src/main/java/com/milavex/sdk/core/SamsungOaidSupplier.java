/*
 * Supplies the OAID from a vendor device ID service. isSupported checks that the service package
 * is installed, and loadOaid binds to its service class through OaidServiceConnection with a
 * DeviceIdFetcher built around this supplier.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

class SamsungOaidSupplier implements OaidProvider {
   private final Context context;

   public SamsungOaidSupplier(Context context) {
      this.context = context;
   }

   @Override
   public void loadOaid(OaidCallback callback) {
      // With no context or callback, nothing is requested and the callback is never invoked.
      if (this.context != null && callback != null) {
         Intent intent = new Intent();
         intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
         OaidServiceConnection.fetchOaid(this.context, intent, callback, new DeviceIdFetcher(this));
      }
   }

   @Override
   public boolean isSupported() {
      if (this.context == null) {
         return false;
      } else {
         try {
            // Any exception from the lookup yields false.
            PackageInfo packageInfo = AppInfo.getPackageManager().getPackageInfo("com.samsung.android.deviceidservice", 0);
            if (packageInfo != null) {
               return true;
            }
         } catch (Exception e) {
         }

         return false;
      }
   }

}
