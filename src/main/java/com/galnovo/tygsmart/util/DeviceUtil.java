/*
 * Collects device identifiers and hides the soft keyboard. getDeviceId draws on getMacAddress and
 * getIMEI as fallbacks, and generateUniqueCode hashes its result with MD5Utils and replaces the
 * hash's first character with an underscore. The two keyboard helpers close the input method for
 * an activity's window or for a given EditText.
 */
package com.galnovo.tygsmart.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.net.NetworkInterface;
import java.net.SocketException;

public class DeviceUtil {

    /**
     * 返回设备ID，依次尝试序列号、MAC地址、IMEI
     */
    public static String getDeviceId(Context context) {
        // Sources are tried in order: serial, then the wlan0 MAC, then IMEI, then ANDROID_ID. The
        // first non-empty value that is not a placeholder wins. The result can still be empty or null.
        String deviceId = Build.SERIAL;
        // Build.UNKNOWN is the value reported when the serial cannot be read, so it is handled
        // like an empty serial.
        if (TextUtils.isEmpty(deviceId) || Build.UNKNOWN.equals(deviceId)) {
            deviceId = getMacAddress(context);
            if (TextUtils.isEmpty(deviceId)) {
                // Before Android 6.0 getIMEI is tried directly and relies on its own permission
                // check; from 6.0 up to 9 it is tried only when READ_PHONE_STATE is granted; from
                // 10 on IMEI is skipped.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    deviceId = getIMEI(context);
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                            && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED) {
                        deviceId = getIMEI(context);
                    }
                }
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return deviceId;
    }

    /**
     * 处理获取设备ID规则，将首字母处理成_
     */
    public static String generateUniqueCode(Context context) {
        String deviceId = DeviceUtil.getDeviceId(context);
        String deviceId_md5 = MD5Utils.MD5Encode(deviceId);
        // replaceFirst treats that first character as a regex, which for a letter or digit matches
        // itself at index 0, so only the first position changes, e.g. "9b1c..." becomes "_b1c...".
        return deviceId_md5.replaceFirst(deviceId_md5.substring(0, 1), "_");
    }

    public static String getMacAddress(Context context) {
        String macSerial = null;
        try {
            NetworkInterface iF = NetworkInterface.getByName("wlan0");
            // A missing wlan0 interface or hardware address yields an empty string, while a
            // SocketException leaves the result null.
            if (iF == null) {
                return "";
            }
            byte[] addr = iF.getHardwareAddress();
            if (addr == null) {
                return "";
            }
            StringBuilder buf = new StringBuilder();
            for (byte b : addr) {
                // Each byte becomes two lowercase hex digits and a colon, with a Byte formatted
                // unsigned, e.g. 0x02 and 0xAB give "02:ab:"; the trailing colon is removed below.
                buf.append(String.format("%02x:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            macSerial = buf.toString();
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    //获取IMIE
    public static String getIMEI(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        //获取IMEI号
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String imei = telephonyManager.getDeviceId();
        Log.i("ttad", "imei = " + telephonyManager.getDeviceId());
        return imei;
    }


    //收起键盘
    public static void hideSoftKeyboard(Activity activity) {
        // peekDecorView returns null while the window has no decor view yet, and then nothing is
        // hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏弹出的虚拟键盘
     */
    public static void hideSoftKeyboard(Context context, EditText edit) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
}
