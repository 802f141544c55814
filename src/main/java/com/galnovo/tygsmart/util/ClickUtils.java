/*
 * Reports whether the camera or microphone permission is missing, through PermissionHelper. Each
 * check has several names that return the same answer. The camera checks use the application
 * context, while the record checks use the context the caller passes in.
 */
package com.galnovo.tygsmart.util;

import android.Manifest;
import android.content.Context;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.controller.PermissionHelper;

/** Whether the camera or the microphone is forbidden to the app (its permission not granted). */
public class ClickUtils {

    public static boolean isCameraForbidden() {
        return !PermissionHelper.hasPermission(MerchantApp.getInstance(), Manifest.permission.CAMERA);
    }

    public static boolean checkCameraForbidden() {
        return isCameraForbidden();
    }

    public static boolean isCameraDenied() {
        return isCameraForbidden();
    }

    public static boolean needCameraPermission() {
        return isCameraForbidden();
    }

    public static boolean isRecordForbidden(Context context) {
        return !PermissionHelper.hasPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isRecordAudioForbidden(Context context) {
        return isRecordForbidden(context);
    }

    public static boolean isVoiceForbidden(Context context) {
        return isRecordForbidden(context);
    }

    public static boolean checkVoiceForbidden(Context context) {
        return isRecordForbidden(context);
    }
}
