/*
 * Static helpers: keyguard and speaker state, mapping media-direction strings to ints, deciding
 * whether calls fall in a stored daily forbidden window, reading the app label and host app id,
 * and recognizing door numbers. The window check reads two longs through VdPrefUtil, so
 * initPreference must have run. It reduces each time to a minute of the day with TimeSum.
 */
package com.galnovo.vdoor.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.galnovo.vdoor.VdoorKit;
import com.galnovo.vdoortr.managers.PublicManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VdTools {


    public static boolean isScreenLocked() {
        VdLog.i("isScreenLocked()");
        KeyguardManager keyguardManager = (KeyguardManager) VdoorKit.client().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    public static void setSpeaker(Activity acty, boolean isSpeakerOn) {
        AudioManager audioManager = (AudioManager) acty.getSystemService(Context.AUDIO_SERVICE);
        if (isSpeakerOn) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            // The off branch also routes audio to the earpiece, points this activity's volume keys
            // at the voice-call stream and sets in-call mode. The on branch undoes none of these.
            audioManager.setSpeakerphoneOn(false);// 关闭扬声器
            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            //把声音设定成Earpiece（听筒）出来，设定为正在通话中
            acty.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }


    /**
     * recvonly 1 plus sendonly 2 gives sendrecv 3, and an unknown string gives -1. A null dir
     * throws NullPointerException at the switch.
     */
    public static int getMediaDirect(String name, String dir) {
        VdLog.i(name + "'s dir is " + dir);
        switch (dir) {
            case "sendonly":
                return 2;
            case "sendrecv":
                return 3;
            case "recvonly":
                return 1;
            case "inactive":
                return 0;
            default:
                return -1;
        }
    }


    /**
     * 是否禁止签到呼叫
     *
     * @return true 不允许呼叫；false 允许呼叫
     */
    public static boolean isCallForbiden() {
        long starttime = VdPrefUtil.getLong(VdConstants.FORBIDEN_STARTTIME, -1);
        long stoptime = VdPrefUtil.getLong(VdConstants.FORBIDEN_STOPTIME, -1);
        // -1 is getLong's default here, so both keys missing means no window and calls are
        // allowed.
        if (-1 == starttime && -1 == stoptime) {
            VdLog.i("call is forbiden no time.");
            return false;
        } else if ((0 == starttime && 0 == stoptime)) {
            VdLog.i("call is forbiden all the time.");
            return true;
        }
        //获取当前时间
        long nowLongTime = System.currentTimeMillis();
        TimeSum now = new TimeSum(nowLongTime);
        TimeSum start = new TimeSum(starttime);
        TimeSum stop = new TimeSum(stoptime);
        // The branch is chosen by minutes of the day, as are the tests below.
        if (start.getSum() <= stop.getSum()) {
            if (now.getSum() >= start.getSum() && now.getSum() < stop.getSum()) {
                return true;
            } else {
                return false;
            }
        } else {
            // A start after stop wraps past midnight. For 22:00 to 06:00 (1320 and 360), 23:30
            // (1410) and 05:00 (300) are forbidden and 12:00 (720) is not.
            if (now.getSum() >= start.getSum() || now.getSum() < stop.getSum()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把时间转换成当天的分钟数
     */
    private static class TimeSum {
        private final static String FORMAT_HOUR = "HH";
        private final static String FORMAT_MINUTE = "mm";

        private int sum = 0;

        /**
         * Hour and minute are read in the default time zone, so 14:05 gives 14 * 60 + 5 = 845,
         * always within 0 to 1439.
         */
        public TimeSum(long millSeconds) {
            Date date = new Date(millSeconds);
            SimpleDateFormat sdf1 = new SimpleDateFormat(FORMAT_HOUR);
            int hour = Integer.valueOf(sdf1.format(date));
            SimpleDateFormat sdf2 = new SimpleDateFormat(FORMAT_MINUTE);
            int minute = Integer.valueOf(sdf2.format(date));
            sum = (hour * 60 + minute);
            VdLog.i("Hour = " + hour + ", Minute = " + minute);
            VdLog.i("Sum = " + sum);
        }

        public int getSum() {
            return sum;
        }
    }

    /**
     * 获取app名称
     */
    public static String getAppName(Context context) {
        String name = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            name = context.getResources().getString(labelRes);

            return name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取 HostAppId
     */
    public static String getHostAppId(Context context) {
        // Each failure path falls back to the package name: a lookup error, no meta-data bundle or
        // no string under HOST_APP_ID.
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
        if (appInfo == null || appInfo.metaData == null) {
            return context.getPackageName();
        } else {
            if (appInfo.metaData.getString("HOST_APP_ID") == null) {
                return context.getPackageName();
            }
            return appInfo.metaData.getString("HOST_APP_ID");
        }
    }


    /**
     * 判断是否是门铃号码
     *
     * @param phoneNumber 呼叫号码
     * @return true 门铃号码，false不是门灵号码
     */
    public static boolean isDoorNum(String phoneNumber) {
        //判断是否在门铃号码列表中
        if (PublicManager.getManager().isDoorNum(phoneNumber)) {
            return true;
        } else {
            //如果号码字符长度大于20个，即为口令
            if (phoneNumber.length() > 20) {
                return true;
            } else {
                return false;
            }
        }
    }

}
