/*
 * Screen for switching a daily do-not-disturb window on and off and for picking its start and stop
 * times as "HH:MM" texts. setupViews restores the saved check state and times from preferences,
 * then listens for check changes and registers a receiver for the result broadcast. Toggling the
 * box or picking a time only calls scheduleRefresh, which debounces through refreshHandler so that
 * applySettings runs 200 ms after the last change. applySettings turns the texts into millisecond
 * times on today's date and hands them to SessionManager.setNoDisturbTime, or hands over -1 twice
 * to cancel, and saves the texts. The receiver passes the "ret" extra of each result broadcast to
 * SessionManager.handleNoDisturbResult.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.widget.CustomTimeDialog;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_nodisturbing)
public class NoDisturbingActivity extends BaseInjectActivity implements
        CompoundButton.OnCheckedChangeListener {
    public static final String ALLDAY_CHECKED_KEY = "isAlldayChecked";
    /**
     * Check-box state; it is written as soon as the box changes and read back in setupViews.
     */
    public static final String SELECTED_TIME_CHECKED_KEY = "isSelectedtimeChecked";
    /**
     * The start and stop texts are saved only by applySettings, and only when both are non-empty.
     */
    public static final String START_TIME_KEY = "startTime";
    public static final String STOP_TIME_KEY = "stopTime";
    private static final String LOG_TAG = "NoDisturbingActivity";
    @ViewById(R.id.swt_opt_timeselected)
    CheckBox timeSelectedCheckBox;

    @ViewById(R.id.ll_timeselected)
    LinearLayout timeSelectedLayout;

    @ViewById(R.id.rl_selectedtime)
    RelativeLayout selectedTimeLayout;

    @ViewById(R.id.nextDay)
    TextView nextDayText;

    @ViewById(R.id.txtView_time_start)
    TextView startTimeText;

    @ViewById(R.id.txtView_time_end)
    TextView endTimeText;

    /**
     * The last picker shown, kept so that onDestroy can dismiss it if it is still open.
     */
    private CustomTimeDialog timeDialog;

    /**
     * Flips on every row click, starting from false, so clicks alternate: first start, then stop,
     * then start again.
     */
    private boolean selectingStart = false;
    private ForbidResultReceiver forbidReceiver = new ForbidResultReceiver();

    /**
     * Created on the thread building the activity and bound to its looper; any message, whatever
     * its what, runs applySettings.
     */
    private Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            applySettings();
        }

        ;
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        if (!UserSession.isLoggedIn()) {
            // finish only requests the close; the rest of onCreate still runs, including the
            // layout setup in the subclass.
            finish();
        }
    }

    @AfterViews
    void setupViews() {
        // 设置顶部栏
        setCustomTitle("勿扰设置");

        // 回显之前的设置
        boolean selectedTimeChecked = PreferenceUtil.getBoolean(this,
                SELECTED_TIME_CHECKED_KEY, false);
        // Restored before the listener is attached below, so restoring does not fire
        // onCheckedChanged or schedule a save.
        timeSelectedCheckBox.setChecked(selectedTimeChecked);
        String startTime = PreferenceUtil.getString(this, START_TIME_KEY, "");
        String stopTime = PreferenceUtil.getString(this, STOP_TIME_KEY, "");
        // Empty strings when nothing has been saved; updateCrossDayHint then hides the next-day
        // hint.
        startTimeText.setText(startTime);
        endTimeText.setText(stopTime);

        // 可点击部分过期
        if (selectedTimeChecked) {
            selectedTimeLayout.setEnabled(true);
        } else {
            selectedTimeLayout.setEnabled(false);
        }
        updateCrossDayHint(startTimeText.getText().toString(), endTimeText
                .getText().toString());
        timeSelectedCheckBox.setOnCheckedChangeListener(this);

        IntentFilter filter = new IntentFilter();
        // Same action string that ForbidResultReceiver checks before reading the result.
        filter.addAction("com.galnovo.tygsmart.action.vdoor.call.forbiden.res");
        mContext.registerReceiver(forbidReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeDialog != null && timeDialog.isShowing()) {
            timeDialog.dismiss();
        }
        // Pairs with the registration in setupViews.
        mContext.unregisterReceiver(forbidReceiver);
    }

    /**
     * 时间点点击触发的的事件处理
     *
     * @param v
     */
    @Click(R.id.rl_selectedtime)
    void onTimeRowClick(View v) {
        // Only the time row is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.rl_selectedtime:
                selectingStart = !selectingStart;

                if (selectingStart) {
                    // The picker always opens at 00:00, not at the time already shown.
                    showTimePicker(startTimeText, 0, 0);
                } else {
                    showTimePicker(endTimeText, 0, 0);
                }
                break;
        }
    }

    /**
     * 弹出时间选择窗口显示时间，用于startTime或stopTime
     *
     * @param initHour
     * @param initMinute
     */
    private void showTimePicker(final TextView textView, int initHour,
                                int initMinute) {
        timeDialog = showTimeDialog(new CustomTimeDialog.CustomTimeOnClickedInterface() {

            @Override
            public void customTimeOnClicked(int hour, int minute) {
                // Writes the choice as "HH:MM", e.g. hour 7 and minute 5 give "07:05", the form
                // that applySettings and updateCrossDayHint parse.
                textView.setText(new StringBuilder()
                        .append(formatTwoDigits(hour)).append(":")
                        .append(formatTwoDigits(minute)));
                // 延迟一段时间再执行设置
                scheduleRefresh();
            }
        }, initHour, initMinute);
    }

    /**
     * 返回两位数字格式的时间字串
     *
     * @param num
     * @return
     */
    private static String formatTwoDigits(int num) {
        // Pads one-digit values: 9 gives "09", 12 gives "12".
        if (num >= 10) {
            return String.valueOf(num);
        } else {
            return "0" + String.valueOf(num);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.swt_opt_timeselected:
                // Saved at once, while the times are saved only later by applySettings.
                PreferenceUtil.putBoolean(this, SELECTED_TIME_CHECKED_KEY, isChecked);

                if (isChecked) {
                    startTimeText.setEnabled(true);
                    endTimeText.setEnabled(true);
                    String startTime = startTimeText.getText().toString();
                    String stopTime = endTimeText.getText().toString();
                    // Defaults fill in only when both texts are empty; with just one empty,
                    // nothing is filled and applySettings returns early without calling
                    // SessionManager.
                    if ((startTime == null || TextUtils.isEmpty(startTime))
                            && (stopTime == null || TextUtils.isEmpty(stopTime))) {
                        startTimeText.setText("00:00");
                        endTimeText.setText("23:59");
                    }
                    // 可点击部分过期
                    selectedTimeLayout.setEnabled(true);
                } else {
                    // The row is not disabled here; applySettings does that when it runs with the
                    // box unchecked.
                    startTimeText.setEnabled(false);
                    endTimeText.setEnabled(false);
                }

                // Debounced, so flipping the box several times within 200 ms yields one
                // applySettings call.
                scheduleRefresh();
                break;
        }
    }

    private void applySettings() {
        // Reads the box at the moment the delayed message runs, so quick toggles apply only their
        // final state.
        if (timeSelectedCheckBox.isChecked()) {
            String startTime = startTimeText.getText().toString();
            String stopTime = endTimeText.getText().toString();

            // 可点击部分过期
            selectedTimeLayout.setEnabled(true);
            // Leaves before SessionManager, the preferences and the hint are touched.
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(stopTime)) {
                return;
            }

            // Current date and time; only hour and minute are replaced below, so seconds and
            // milliseconds keep their current values.
            Calendar c = Calendar.getInstance();
            LogUtil.debug(LOG_TAG, "时:" + c.get(Calendar.HOUR_OF_DAY));
            LogUtil.debug(LOG_TAG, "分:" + c.get(Calendar.MINUTE));

            // 设置给第三方的start时间（当天）
            String[] startTimeArr = startTime.split(":");
            // "22:30" splits into "22" and "30"; text that is not of this form throws
            // NumberFormatException here.
            int startTimeHour = Integer.parseInt(startTimeArr[0]);
            int startTimeMinute = Integer.parseInt(startTimeArr[1]);
            c.set(Calendar.HOUR_OF_DAY, startTimeHour);
            c.set(Calendar.MINUTE, startTimeMinute);
            long startTimeMills = c.getTimeInMillis();
            LogUtil.info(LOG_TAG, "startTime = " + startTimeMills);

            // 设置给第三方的stop时间
            String[] stopTimeArr = stopTime.split(":");
            int stopTimeHour = Integer.parseInt(stopTimeArr[0]);
            int stopTimeMinute = Integer.parseInt(stopTimeArr[1]);
            // The same Calendar is reused, so the stop time shares the start's date. For 22:30 to
            // 07:00 the stop millis come out smaller than the start millis, and that order alone
            // marks the crossing of midnight.
            c.set(Calendar.HOUR_OF_DAY, stopTimeHour);
            c.set(Calendar.MINUTE, stopTimeMinute);
            long stopTimeMills = c.getTimeInMillis();
            LogUtil.info(LOG_TAG, "stopTime = " + stopTimeMills);

            // 设置给第三方
            SessionManager.setNoDisturbTime(this, startTimeMills,
                    stopTimeMills);
            LogUtil.info(LOG_TAG, "hasSet");

            // 将设置保存至preference
            PreferenceUtil.putString(this, START_TIME_KEY, startTimeText
                    .getText().toString());
            PreferenceUtil.putString(this, STOP_TIME_KEY, endTimeText
                    .getText().toString());

            updateCrossDayHint(startTime, stopTime);
        } else {

            // Minus one for both times cancels the window; the message is shown without waiting
            // for the result broadcast.
            SessionManager.setNoDisturbTime(this, -1L,
                    -1L);
            showMsg("已成功取消免打扰！");
            selectedTimeLayout.setEnabled(false);
        }
    }

    private void scheduleRefresh() {
        // 之前有未完成的操作，则移除，瞬间多次触发时有用
        refreshHandler.removeMessages(0);
        refreshHandler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * 更新是否可见
     */
    private void updateTimeVisibility() {
        if (timeSelectedCheckBox.isChecked()) {
            timeSelectedLayout.setVisibility(View.VISIBLE);
        } else {
            timeSelectedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新跨天提示是否可见
     *
     * @param startTime
     * @param stopTime
     */
    private void updateCrossDayHint(String startTime, String stopTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(stopTime)) {
            nextDayText.setVisibility(View.INVISIBLE);
        } else {
            // Compares the times as numbers with the colon removed: "22:30" gives 2230 and "07:00"
            // gives 700, so the hint shows; equal times hide it.
            if (Integer.parseInt(startTime.replace(":", "")) > Integer
                    .parseInt(stopTime.replace(":", ""))) {
                LogUtil.verbose(LOG_TAG, "跨天");
                nextDayText.setVisibility(View.VISIBLE);
            } else {
                nextDayText.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 设置结果的广播接收器
     *
     */
    private class ForbidResultReceiver extends BroadcastReceiver {
        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();

            // 免打扰设置返回
            if ("com.galnovo.tygsmart.action.vdoor.call.forbiden.res".equals(lastAction)) {
                // ret is 0 when the extra is absent, and is passed on unchanged.
                int ret = intent.getIntExtra("ret", 0);
                LogUtil.info(LOG_TAG, "对讲APP返回免打扰处理结果ret:" + ret);
                SessionManager.handleNoDisturbResult(context, ret);
            }
        }
    }
}
