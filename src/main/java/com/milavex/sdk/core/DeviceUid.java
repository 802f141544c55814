package com.milavex.sdk.core;

import android.text.TextUtils;

import java.util.UUID;

/**
 * Process-wide id, stored under "device_uid" so the same value is returned after a restart.
 */
public class DeviceUid {
    private String uid;

    private static volatile DeviceUid instance = null;

    private DeviceUid() {
        this.uid = SeedPreferences.getStringValue("device_uid");
    }

    public static DeviceUid getInstance() {
        if (instance == null) {
            synchronized (DeviceUid.class) {
                if (instance == null) {
                    instance = new DeviceUid();
                }
            }
        }
        return instance;
    }

    /**
     * Generated only when nothing is stored: a random UUID without dashes, 32 hex characters. The
     * lock keeps two threads from storing different ids.
     */
    public String getUid() {
        if (TextUtils.isEmpty(uid)) {
            synchronized (this) {
                if (TextUtils.isEmpty(uid)) {
                    uid = UUID.randomUUID().toString().replace("-", "");
                    SeedPreferences.putStringValue("device_uid", uid);
                }
            }
        }
        return uid;
    }
}
