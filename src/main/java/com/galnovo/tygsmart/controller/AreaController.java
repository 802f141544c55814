/*
 * Gets one position fix from the platform location service and names the place with the Geocoder
 * where it can, reporting to a single callback. startLocation checks permissions, tries the
 * network provider before GPS and asks for one update on the main looper. The listener then stops
 * updates and hands the fix to found. Each success calls all three success methods and each
 * failure all three failure methods, so a screen overrides only the pair it uses.
 */
package com.galnovo.tygsmart.controller;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.galnovo.tygsmart.MerchantApp;

import java.util.List;
import java.util.Locale;

/**
 * One position fix from the platform's location service, with the place named by the Geocoder
 * where it can. The screens take the answer under different names (and argument orders); each
 * overrides its own pair. Errors: 1 no location permission, 2 no location provider on.
 */
public class AreaController {
    public static final int ERROR_PERMISSION = 1, ERROR_NO_PROVIDER = 2;

    /**
     * Every method has an empty default, so an implementation overrides only the names it listens
     * for. Argument orders differ: longitude comes first in two methods, latitude first in
     * onLocationFound.
     */
    public interface LocationCallback {
        default void onLocationReceived(double lng, double lat, String displayName, String pinyin, String areaCode) {
        }

        default void onLocationError(int errorCode) {
        }

        default void onLocationFound(double lat, double lon, String address, String province, String city) {
        }

        default void onLocationFailed(int errorCode) {
        }

        default void onLocationSuccess(double lng, double lat, String city, String district, String street) {
        }

        default void onLocationFail(int errorCode) {
        }
    }

    private final LocationManager manager =
            (LocationManager) MerchantApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
    /**
     * Only one callback is held at a time; setting a new one replaces the old, and with none set,
     * results and errors are dropped.
     */
    private LocationCallback callback;
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Unregisters the listener before geocoding so that this fix is handled once.
            stopLocation();
            found(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public void setLocationCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void startLocation() {
        Context context = MerchantApp.getInstance();
        // Fails with ERROR_PERMISSION only when neither fine nor coarse location is granted;
        // either one is enough to go on.
        if (!PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            failed(ERROR_PERMISSION);
            return;
        }
        // Network is tried first. GPS is used only when network is off and fine permission is
        // granted, since coarse alone does not qualify GPS here. Example: with network and GPS
        // both on, the request goes to network.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (manager.isProviderEnabled(provider) && (!LocationManager.GPS_PROVIDER.equals(provider)
                    || PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))) {
                // The main looper means the listener, and so the callback and the geocoding in
                // found, run on the UI thread.
                manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
                return;
            }
        }
        // Reached when no provider qualifies, for example with only coarse permission and the
        // network provider off.
        failed(ERROR_NO_PROVIDER);
    }

    public void stopLocation() {
        manager.removeUpdates(listener);
    }

    private void failed(int code) {
        // All three failure methods get the same code, so a callback overriding any one of them
        // still hears it.
        if (callback == null) return;
        callback.onLocationError(code);
        callback.onLocationFailed(code);
        callback.onLocationFail(code);
    }

    private void found(Location l) {
        if (callback == null) return;
        // Fields start empty so a failed or empty geocoder lookup still reports the raw
        // coordinates, with blank names.
        String province = "", city = "", district = "", street = "", line = "", areaCode = "";
        try {
            // Asks for at most one address with Chinese locale naming; this call blocks the thread
            // it runs on.
            List<Address> found = new Geocoder(MerchantApp.getInstance(), Locale.CHINA).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                province = nz(a.getAdminArea());
                city = nz(a.getLocality());
                district = nz(a.getSubLocality());
                street = nz(a.getThoroughfare());
                line = nz(a.getAddressLine(0));
                areaCode = nz(a.getPostalCode());
            }
        } catch (Exception ignored) {
            // no geocoder here: the position alone
        }
        // The pinyin argument is always empty here, and areaCode carries the postal code.
        callback.onLocationReceived(l.getLongitude(), l.getLatitude(), city, "", areaCode);
        callback.onLocationFound(l.getLatitude(), l.getLongitude(), line, province, city);
        callback.onLocationSuccess(l.getLongitude(), l.getLatitude(), city, district, street);
    }

    /**
     * Turns the geocoder's missing parts into empty strings so every reported name is non-null.
     */
    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
