/*
 * Shows a one-tap door-opening password in a dialog with a live countdown. It reuses a cached
 * password when one is still valid and otherwise asks the server for a new one. openDoor checks
 * the preference-stored JSON list through loadCachedPass: a usable entry fills password and
 * deltaTimeMillis and leads straight to showPassDialog, while a miss goes through fetchPassword,
 * which stores a new entry before showing the dialog. setPassArgs must run first, because phone is
 * both the cache lookup key and a request argument. After each add or removal, savePassCache
 * writes the whole list back under one key.
 */
package com.galnovo.tygsmart.controller;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.OpenDoorPassBean;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.DateUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.OpenPassBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *
 * 描述:一键开门[密码键盘]
 */

public class ShowOpenPassController {

    /**
     * Log tag for LogUtil output, taken from the runtime class name.
     */
    private final String logTag = this.getClass().getSimpleName();

    /**
     * Single preference key holding the whole OpenDoorPassBean as one JSON string; entries for
     * every phone share it.
     */
    private static final String PASS_BEANS_KEY = "KEY_OPEN_DOOR_PASS_BEANS";

    private String phone;
    private String houseSerial;
    private String roomCode;

    /**
     * Area id of the current community when a password was fetched; stored with the cache entry so
     * the password is reused only in that community.
     */
    private String lastAreaId = "";
    /**
     * Password shown in the dialog; stays empty until a cache hit or a successful fetch fills it.
     */
    private String password = "";
    private long startTimeMillis;//密码启动时间
    /**
     * Time left, not total length: end time minus now, then refreshed on each tick. For example,
     * an end time of now + 300000 gives 300000, a five-minute countdown.
     */
    private long deltaTimeMillis;//密码持续时间

    private Context context;
    /**
     * Static, so every controller instance sees the same dialog and showPassDialog can refuse to
     * stack a second one; set back to null whenever this class dismisses it.
     */
    public static Dialog openPassDialog;
    private int tickCount;//定时任务计时器
    /**
     * With the 1000 ms tick interval, reaching 30 ticks closes the dialog about 30 seconds after
     * it opens, while the timer runs on until validity ends.
     */
    private final int maxTicks = 30;//计时器最大值

    /**
     * API client taken from the application singleton when the controller is created.
     */
    private UUMS uumsApi = MerchantApp.getInstance().getUums();

    /**
     * In-memory copy of the cached entries; starts as an empty CopyOnWriteArrayList and is
     * replaced in loadCachedPass by the list parsed from the cache.
     */
    private List<OpenDoorPassBean.Bean> passList = new CopyOnWriteArrayList<>();
    /**
     * Wrapper that is serialized as a whole; stays null until a cache is parsed or savePassCache
     * creates it.
     */
    private OpenDoorPassBean passBeans;

    /**
     * At most one timer is kept; showPassDialog cancels the old one before making a new one, so
     * two timers never update the same fields.
     */
    private CountDownTimer countDownTimer;

    /**
     * The context is used for preferences, layout inflation, resources, toasts and as the Dialog's
     * host.
     */
    public ShowOpenPassController(Context context) {
        this.context = context;
    }

    /**
     * loadCachedPass returns true when a fetch is needed, and false when a usable cached password
     * is already loaded into the fields.
     */
    public void openDoor() {
        if (loadCachedPass()) {
            fetchPassword();
        } else {
            showPassDialog();
        }
    }

    /**
     * Must be called before openDoor: phone selects cache entries, and all three values are sent
     * to getOpenPassword.
     */
    public void setPassArgs(String phone, String houseSerial, String roomCode) {
        this.phone = phone;
        this.houseSerial = houseSerial;
        this.roomCode = roomCode;
    }

    /**
     * Returns false only if an entry for this phone carries the current community's area id and
     * its end time is not yet past; that entry then sets password and deltaTimeMillis. Entries for
     * this phone in other communities are skipped. An empty cache, a null parse result, an empty
     * or null list, no match, or an expired match all give true. Example: end 1000000 and now
     * 940000 gives delta 60000 and false; with now 1000001 the entry is removed and saved, and the
     * method returns true.
     */
    private boolean loadCachedPass() {
        //load cached pass
        String passJson = PreferenceUtil.getString(
                context, PASS_BEANS_KEY, "");
        LogUtil.d(logTag, "has cached pass : " + !"".equals(passJson));
        // The empty-string default means nothing has been stored under the key yet.
        if (!"".equals(passJson)) {
            passBeans = JsonUtil.fromJson(passJson, OpenDoorPassBean.class);
            if (passBeans != null) {
                passList = passBeans.getList();
                if (passList != null && passList.size() > 0) {//是否有有效密码
                    for (OpenDoorPassBean.Bean bean : passList) {
                        if (bean.getPhone().equals(phone)) {
                            LogUtil.d(logTag, "lastAreaId = " + bean.getLastAreaId() + ", currentCommunity AreaId = " + UserSession.currentCommunity.getAreaId());
                            if (bean.getLastAreaId() != null && bean.getLastAreaId().equals(UserSession.currentCommunity.getAreaId())) {//与上次一致的小区才可使用
                                long lastEndTimeMillis = bean.getEndTimeMillis();
                                // An end time equal to now still counts as valid and gives a delta
                                // of zero.
                                if (System.currentTimeMillis() <= lastEndTimeMillis) {
                                    deltaTimeMillis = bean.getEndTimeMillis() - System.currentTimeMillis();
                                    password = bean.getPass();
                                    return false;
                                } else {//密码超时，移除
                                    // The loop stops right after removing the expired entry, so no
                                    // further entries are examined in this call.
                                    passList.remove(bean);
                                    savePassCache();
                                    break;
                                }
                            } else {
                                continue;
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Requests a password asynchronously and handles the result on the UI thread, which is needed
     * because the handler shows toasts and the dialog. A cache entry is made only when result.ok()
     * holds and the code is 0. Code 1 shows a toast that the phone number does not exist, and code
     * 2 a toast that the room code does not exist; any other result shows nothing. The
     * continueWith step reports a connection failure when the request fails or the success handler
     * throws.
     */
    private void fetchPassword() {
        uumsApi.getOpenPassword(phone, houseSerial, roomCode)
                .onSuccess(new Continuation<OpenPassBean, Void>() {
                    @Override
                    public Void then(Task<OpenPassBean> task) throws Exception {
                        OpenPassBean result = task.getResult();
                        if (result.ok()) {
                            switch (result.getCodeInt()) {
                                case 0:
                                    password = result.getPassword();
                                    String startTime = result.getStartTime();
                                    String endTime = result.getEndTime();
                                    LogUtil.d(logTag, "opendoor pass received, startTime : " + startTime + ", endTime : " + endTime);
                                    // Records the local clock at the moment the response is
                                    // handled, not the server's start time.
                                    startTimeMillis = System.currentTimeMillis();
                                    DateUtil.parseMillis(startTime, 0L);
                                    long endTimeMillis = DateUtil.parseMillis(endTime, 0L);
                                    // Remaining time comes from the server end time measured
                                    // against the local clock. For example, an end time that
                                    // parses to now + 600000 gives a ten-minute countdown.
                                    deltaTimeMillis = endTimeMillis - System.currentTimeMillis();
                                    // The entry is bound to the community that is current when the
                                    // response arrives.
                                    lastAreaId = UserSession.currentCommunity.getAreaId();
                                    LogUtil.d(logTag, "mStartTimeMillis : " + startTimeMillis + ", mDeltaTimeMillis : " + deltaTimeMillis + ", lastAreaId : " + lastAreaId);

                                    OpenDoorPassBean.Bean bean = new OpenDoorPassBean.Bean();
                                    bean.setPhone(phone);
                                    bean.setPass(password);
                                    bean.setLastAreaId(lastAreaId);
                                    bean.setEndTimeMillis(endTimeMillis);
                                    // Appended without removing older entries for the same phone,
                                    // and saved before the dialog shows, so the password stays
                                    // cached even if the dialog is closed at once.
                                    passList.add(bean);
                                    savePassCache();

                                    showPassDialog();

                                    break;

                                case 1:
                                    showToast("手机号码不存在");
                                    break;

                                case 2:
                                    showToast("房间编号不存在");
                                    break;
                            }
                        }

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new Continuation<Void, Object>() {
                    @Override
                    public Object then(Task<Void> task) throws Exception {
                        // True when the request task failed or the onSuccess continuation threw,
                        // since either faults the chained task.
                        if (task.isFaulted()) {
                            TipsToast.show(context, "服务器连接失败", 1);
                        }

                        return null;
                    }
                });
    }

    /**
     * Returns without doing anything when either dialog is already showing, so repeated taps
     * neither stack dialogs nor restart the timer. Otherwise it inflates and shows the layout,
     * writes the password next to a star icon, and starts a countdown over deltaTimeMillis with
     * one-second ticks.
     */
    private void showPassDialog() {
        if (DialogHolder.dialog != null && DialogHolder.dialog.isShowing()) {
            return;
        }

        if (openPassDialog != null && openPassDialog.isShowing()) {
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_showpass, null);
        openPassDialog = new Dialog(context, R.style.Dialog);
        openPassDialog.setContentView(view);
        openPassDialog.show();

        //Dialog关闭按钮
        view.findViewById(R.id.imgBtn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the static lets the next call build a new dialog; the timer keeps
                // running, so onFinish still removes the cache entry later.
                openPassDialog.dismiss();
                openPassDialog = null;
            }
        });

        TextView passTv = view.findViewById(R.id.tv_pass);
        final TextView minTv = view.findViewById(R.id.tv_min);
        final TextView secTv = view.findViewById(R.id.tv_sec);
        //drawable params set
        Drawable drawStar = context.getResources().getDrawable(R.drawable.ic_star);
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the star
        // would have zero size.
        drawStar.setBounds(0, 0, drawStar.getMinimumWidth(), drawStar.getMinimumHeight());
        passTv.setCompoundDrawables(drawStar, null, null, null);
        passTv.setText(password);

        // Stops an earlier countdown so that only one timer updates deltaTimeMillis and runs
        // onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Restarts the 30-tick close count for this dialog.
        tickCount = 0;
        countDownTimer = new CountDownTimer(deltaTimeMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                String formatTimeStr = DateUtil.formatMinSec(millisUntilFinished);
                // A value such as 04:59 is split into "04" for minutes and "59" for seconds;
                // without a colon, the labels and deltaTimeMillis are left unchanged.
                if (formatTimeStr.contains(":")) {
                    String[] arrays = formatTimeStr.split(":");
                    minTv.setText(arrays[0]);
                    secTv.setText(arrays[1]);

                    deltaTimeMillis = millisUntilFinished;//update delta time
                }

                tickCount++;
                // Equality fires only once, on the 30th tick. If the validity is shorter than 30
                // seconds, onFinish closes the dialog first.
                if (tickCount == maxTicks) {//30秒后closeDialog
                    if (openPassDialog != null && openPassDialog.isShowing()) {
                        openPassDialog.dismiss();
                        openPassDialog = null;
                    }
                }
            }

            @Override
            public void onFinish() {
                // Closes the dialog if it is still open, then drops the cached entry for this
                // password so it is not offered again.
                if (openPassDialog != null && openPassDialog.isShowing()) {
                    openPassDialog.dismiss();
                    openPassDialog = null;
                }
                //移除无效的缓存password
                for (OpenDoorPassBean.Bean bean : passList) {
                    // Removes the first entry for this phone holding the password shown here.
                    if (bean.getPhone().equals(phone) && password.equals(bean.getPass())) {
                        passList.remove(bean);
                        savePassCache();
                        break;
                    }
                }
            }
        };
        countDownTimer.start();
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates the wrapper when no cache was parsed, puts the current list in it, and overwrites
     * the stored JSON with the whole wrapper; called after every add or removal.
     */
    private void savePassCache() {
        if (passBeans == null) {
            passBeans = new OpenDoorPassBean();
        }
        passBeans.setList(passList);
        PreferenceUtil.putString(
                context,
                PASS_BEANS_KEY,
                JsonUtil.toJson(passBeans));
    }
}
