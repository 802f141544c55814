/*
 * Gets a door-open password for a phone number and shows it in a dialog that counts down until it
 * expires. Callers set the phone, household serial and code with setShow, then call showPassWord.
 * showPassWord first checks the passwords cached in preferences as one JSON value, one entry per
 * phone and area. A cached, unexpired entry for the current area is shown directly. Otherwise the
 * server is asked, and a successful result is appended to the list, saved and shown. mPass and
 * mDeltaTimeMillis carry the password and remaining time from either path into showPassDialog,
 * whose timer removes the entry when it runs out.
 */
package com.galnovo.tygsmart.manager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ad.ScreenAdManager;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.bean.OpenDoorPassBean;
import com.galnovo.tygsmart.network.body.GetOpenPasswordBody;
import com.galnovo.tygsmart.network.response.OpenPassBean;
import com.galnovo.tygsmart.util.GsonUtil;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShowOpenPassManager {

   private  final String TAG = getClass().getSimpleName();

    private Activity mContext;
    private  String mPhone;
    private   String householdSerial;
    private   String code;
    private   CountDownTimer mCountDownTimer;
    private   int count ;
    private   OpenDoorPassBean mPassBean;
    private   String lastAreaId = "";
    private   String mPass = "";
    private   long mStartTimeMillis;// 开始计时时间
    private   long mDeltaTimeMillis;//计时分钟秒数
    private static final String KEY_OPEN_DOOR_PASS_BEANS = "KEY_OPEN_DOOR_PASS_BEANS";
    /**
     * Replaced by the list read from preferences in shouldRequestPass; saveBean writes this list
     * back as the whole stored value.
     */
    private   List<OpenDoorPassBean.Bean> mBeanList= new CopyOnWriteArrayList<>();

    private final int CLOSEDIALOG_COUNTDOWNTIME = 30;// 密码弹窗自动消失时长

    public ShowOpenPassManager(Activity mContext) {

        this.mContext = mContext;
    }

    /**
     * setShow must be called first, since both paths match entries against mPhone. The cache check
     * runs on the caller's thread; the dialog is posted to the UI thread, either here or from the
     * network callback.
     */
    public void showPassWord() {

        if (shouldRequestPass()) {
            openTheDoorWithPass();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPassDialog();
                }
            });
        }
    }

    public void setShow(String phone, String householdSerial, String code) {
        mPhone= phone;
        this.householdSerial=householdSerial;
        this.code=code;
    }




    /**
     * Returns false only when a stored entry has this phone, the current community's area id and
     * an end time not yet passed; in that case it also sets mPass and mDeltaTimeMillis for the
     * dialog. An expired entry for this phone and area is removed and saved, and true is returned
     * so a new password is fetched. Example: an end time 120,000 ms ahead gives mDeltaTimeMillis
     * of 120,000.
     */
    private boolean shouldRequestPass(){
        //从sp中找到之前有没有存过
        String passBeans = PrefUtils.getString(mContext, KEY_OPEN_DOOR_PASS_BEANS, "");

        // An empty string means nothing was ever saved; a stored list with no entries also ends in
        // true.
        if (!"".equals(passBeans)) {
            mPassBean= GsonUtil.json2bean(passBeans, OpenDoorPassBean.class);
            if (mPassBean!=null) {
                mBeanList= mPassBean.getList();
                //判断一下是否需要重新请求
                if (mBeanList!=null&&mBeanList.size() > 0) {
                    for (OpenDoorPassBean.Bean bean:mBeanList) {
                        // Entries for this phone in other areas are passed over, so one phone can
                        // hold a separate password per area.
                        if (bean.getPhone().equals(mPhone)) {
                            Log.e(TAG, "lastAreaId = " + bean.getLastAreaId() + ", currentCommunity AreaId = " + Global.currentCommunity.getAreaId());
                            if (bean.getLastAreaId()!=null&&bean.getLastAreaId().equals(Global.currentCommunity.getAreaId())) {
                                long endTimeMillis = bean.getEndTimeMillis();
                                if (System.currentTimeMillis()<=endTimeMillis) {
                                    long deltaTime= endTimeMillis-System.currentTimeMillis();
                                    mDeltaTimeMillis = deltaTime;
                                    mPass = bean.getPass();

                                    //在有效期内，返回false
                                    return false;
                                } else {
                                    //从list中删除这个过期的数据
                                    mBeanList.remove(bean);
                                    saveBean();
                                    // The loop stops right after the removal, so iteration does
                                    // not continue over the changed list.
                                    break;
                                }


                            }
                        }

                    }
                }
            }
        }


        return true;
    }



    /**
     * The request body carries the values from setShow. The request is subscribed on an io thread,
     * and the success callback posts its dialog and messages through runOnUiThread.
     */
    private void openTheDoorWithPass() {
        GetOpenPasswordBody body = new GetOpenPasswordBody();
        body.setPhone(mPhone);
        body.setHouseholdSerial(householdSerial);
        body.setCode(code);
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi")).getOpenPassword(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe((new Consumer<OpenPassBean>() {
                    @Override
                    public void accept(OpenPassBean responseJson) {
                        if (null == responseJson) return;
                        if (responseJson.ok()) {
                            // Codes 2 and 1 report an unknown room number or phone; any other code
                            // besides 0 is ignored without a message.
                            switch (responseJson.getCodeInt()) {
                                case 2:
                                    showMsg( "房间编号不存在");
                                    break;
                                case 1:
                                    showMsg("手机号码不存在");
                                    break;
                                case 0:
                                    mPass= responseJson.getPassword();
                                    String startTime = responseJson.getStartTime();
                                    String endTime = responseJson.getEndTime();
                                    Log.e(TAG, "opendoor pass received, startTime : " + startTime + ", endTime : " + endTime);
                                    mStartTimeMillis = System.currentTimeMillis();
                                    long startTimeMills = timestampToMillis(startTime, 0);
                                    // timestampToMillis returns 0 when endTime is missing or
                                    // unparseable, which makes mDeltaTimeMillis negative; the
                                    // saved entry then counts as expired at the next
                                    // shouldRequestPass check.
                                    long endTimeMills = timestampToMillis(endTime, 0);
                                    // Remaining time runs from the device clock to the server's
                                    // end time, read as GMT+8 when the text has no zone; for
                                    // example, an end 300,000 ms ahead gives a 300,000 ms
                                    // countdown.
                                    mDeltaTimeMillis = endTimeMills - System.currentTimeMillis();
                                    // The area is stored so the cached entry applies only while
                                    // the same community is current.
                                    lastAreaId= Global.currentCommunity.getAreaId();
                                    Log.e(TAG, "mStartTimeMillis : " + mStartTimeMillis + ", mDeltaTimeMillis : " + mDeltaTimeMillis + ", lastAreaId : " + lastAreaId);
                                    //保存下来，保存好多个手机号的
                                    OpenDoorPassBean.Bean bean= new OpenDoorPassBean.Bean();
                                    bean.setPhone(mPhone);
                                    bean.setPass(mPass);
                                    bean.setLastAreaId(lastAreaId);
                                    bean.setEndTimeMillis(endTimeMills);
                                    // The entry is appended, and the whole list is written back to
                                    // preferences before the dialog is shown.
                                    mBeanList.add(bean);
                                    saveBean();
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showPassDialog();
                                        }
                                    });
                                    break;

                            }
                        }
                    }
                }), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        TipsToast.showSimpleLong(mContext, "服务器连接失败", Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * Static, so every instance shares it; the isShowing check below keeps a second password
     * dialog from opening while one is up.
     */
    public static Dialog dialog;

    private void showPassDialog() {
        // Nothing is shown while a screen ad dialog is up.
        if (ScreenAdManager.dialog != null && ScreenAdManager.dialog.isShowing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_showpass, null);
        dialog = new Dialog(mContext, R.style.Dialog);
        dialog.setContentView(dialogView);
        // Touches outside the dialog do not close it; the close button does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        View imgBtn_close = dialogView.findViewById(R.id.imgBtn_close);

        imgBtn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog = null;
            }
        });


        final TextView passTv = (TextView) dialogView.findViewById(R.id.tv_pass);
        final TextView minTv = (TextView) dialogView.findViewById(R.id.tv_min);
        final TextView secTv = (TextView) dialogView.findViewById(R.id.tv_sec);
        Drawable nav_up = mContext.getResources().getDrawable(R.mipmap.ic_star);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        passTv.setCompoundDrawables(nav_up, null, null, null);
        passTv.setText(mPass);

        // A timer from an earlier dialog is cancelled, so only one countdown updates the views and
        // handles expiry.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        count = 0;
        // The area is captured now, so onFinish removes the entry for the area the countdown began
        // in even if the current community changes meanwhile.
        final String timerAreaId = Global.currentCommunity.getAreaId();
        // Ticks every second over the remaining validity. The timer outlives the dialog, so expiry
        // still clears the cached entry.
        mCountDownTimer = new CountDownTimer(mDeltaTimeMillis, 1000) {
            @Override
            public void onTick(long leftMills) {
                String minAndSecond = getMinAndSecond(leftMills);

                // The mm:ss text splits into minute and second parts; for example, 95,000 ms left
                // shows "01" and "35".
                if (minAndSecond.contains(":")) {
                    String[] split = minAndSecond.split(":");
                    minTv.setText(split[0]);
                    secTv.setText(split[1]);
                    // The latest remaining time is kept here, though shouldRequestPass recomputes
                    // it from the stored end time.
                    mDeltaTimeMillis = leftMills;
                }
                count++;
                // count reaches 30 after 30 one-second ticks, which closes the dialog early while
                // the countdown keeps running.
                if (count == CLOSEDIALOG_COUNTDOWNTIME) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }

            @Override
            public void onFinish() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                // At expiry the first entry for this phone and the timer's area is removed, and
                // the list is saved.
                for (OpenDoorPassBean.Bean bean:mBeanList) {
                    if (bean.getPhone().equals(mPhone) && timerAreaId != null && timerAreaId.equals(bean.getLastAreaId())) {
                        //从list中删除这个过期的数据
                        mBeanList.remove(bean);
                        saveBean();
                        break;
                    }
                }
            }
        }.start();

    }

    private void showMsg(final String msg) {
        // Toast must be shown on the UI thread; responses arrive on an io thread
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates the wrapper when nothing was loaded from preferences, then replaces the whole stored
     * JSON with the current list.
     */
    private void saveBean(){
        if (mPassBean== null) {
            mPassBean = new OpenDoorPassBean();
        }
        mPassBean.setList(mBeanList);
        PrefUtils.putString(mContext, KEY_OPEN_DOOR_PASS_BEANS, GsonUtil.bean2json(mPassBean));
    }


    /**
     * Formats in the device's default time zone and drops hours. Under a whole-hour offset, 90,000
     * ms gives "01:30", and so does 3,690,000 ms (one hour, one minute, thirty seconds).
     */
    public static String getMinAndSecond(long millSeconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        Date date = new Date(millSeconds);
        return sdf.format(date);
    }

    /**
     * Returns fallback for null or empty text, and for text that matches none of the accepted
     * formats.
     */
    public static long timestampToMillis(String timestamp, long fallback) {
        if (TextUtils.isEmpty(timestamp)) {
            return fallback;
        } else {
            Date date = parseTimestamp(timestamp);
            return date != null ? date.getTime() : fallback;
        }
    }

    /**
     * Shared static formatters; parseTimestamp sets each one to GMT+8 before use, so the zone-less
     * patterns are read in that zone, while the first pattern takes its offset from the text.
     */
    private static final SimpleDateFormat[] ACCEPTED_TIMESTAMP_FORMATS = new SimpleDateFormat[]{new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("yyyy-MM-dd HH:mm"), new SimpleDateFormat("yyyy-MM-dd")};

    public static Date parseTimestamp(String timestamp) {
        SimpleDateFormat[] formats = ACCEPTED_TIMESTAMP_FORMATS;
        int length = formats.length;

        // Formats are tried in order and the first successful parse wins. parse reads only a
        // leading match, so the longer patterns come first; otherwise a full date and time would
        // be cut down to its date part.
        for (int i = 0; i < length; ++i) {
            SimpleDateFormat format = formats[i];
            // 时区问题
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));

            try {
                return format.parse(timestamp);
            } catch (ParseException e) {
            }
        }
        return null;
    }
}
