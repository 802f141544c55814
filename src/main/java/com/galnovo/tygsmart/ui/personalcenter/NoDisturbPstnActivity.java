/*
 * Lets the user view and change landline do-not-disturb as all day, a start/end time range, or
 * off. On open, the checkboxes stay disabled while the current setting is queried; the reply sets
 * the checks and range fields, then enables the boxes and attaches this activity as their change
 * listener. Each later check change or time pick goes through a 200 ms debounce handler, and the
 * single submit that follows reads the current checks and fields and sends one set request.
 * onEventMainThread shows a failure toast for events whose type equals REQUEST_QUERY or
 * REQUEST_SET, the codes given to UUMS.getNewContinuation.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.ui.widget.CustomTimeDialog;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseJson;
import com.galnovo.tygsmart.uums.response.SetNoDisturbResponse;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Landline do-not-disturb settings. The server pair is "0","0" for all day, "-1","-1" for off, and
 * start/stop "HH:mm" times for a time range (the form the local do-not-disturb hours take).
 */
@EActivity(R.layout.activity_nodisturbing)
public class NoDisturbPstnActivity extends BaseInjectActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = NoDisturbPstnActivity.class.getSimpleName();

    /**
     * Request codes passed to UUMS.getNewContinuation and compared with event types in
     * onEventMainThread.
     */
    private static final int REQUEST_QUERY = 1;
    private static final int REQUEST_SET = 2;

    EditText timeEdit;
    @ViewById(R.id.edtTxt_startTime)
    EditText startTimeEdit;
    @ViewById(R.id.edtTxt_endTime)
    EditText endTimeEdit;

    @ViewById(R.id.swt_opt_allday)
    CheckBox allDayCheck;
    @ViewById(R.id.swt_opt_timeselected)
    CheckBox timeSelectedCheck;
    @ViewById(R.id.ll_timeselected)
    LinearLayout timeSelectedLayout;

    private CustomTimeDialog timeDialog;

    UUMS uums = MerchantApp.getInstance().getUums();

    /**
     * Built during construction, so it uses the main thread's looper; any message it receives
     * triggers one submit of the whole current state.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            submitNoDisturb();
        }
    };

    @AfterViews
    void initViews() {
        setCustomTitle("固话免打扰设置");
        findViewById(R.id.rl_selectedtime).setVisibility(View.GONE); // NoDisturbingActivity's own range row
        // Disabled until loadNoDisturb has applied the server state, so the user cannot change the
        // checks before that.
        allDayCheck.setEnabled(false);
        timeSelectedCheck.setEnabled(false);
        loadNoDisturb();
        showProgress("读取中");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the picker dialog from outliving the activity window.
        if (timeDialog != null && timeDialog.isShowing()) {
            timeDialog.dismiss();
        }
    }

    /**
     * Field text is expected as "HH:mm", as written by the picker or read from the server. An empty
     * field opens the picker at 00:00.
     */
    @Click({R.id.edtTxt_startTime, R.id.edtTxt_endTime})
    void onTimeFieldClick(View v) {
        EditText temp = null;
        switch (v.getId()) {
            case R.id.edtTxt_startTime:
                temp = startTimeEdit;
                break;
            case R.id.edtTxt_endTime:
                temp = endTimeEdit;
                break;

            default:
                break;
        }

        final EditText edit = temp;
        String str = edit.getText().toString();
        int timeHour = 0;
        int timeMinute = 0;
        // Splits on ':' into hour and minute, so "21:30" opens the picker at hour 21 and minute
        // 30.
        if (!TextUtils.isEmpty(str)) {
            String[] a = str.split(":");
            timeHour = Integer.parseInt(a[0]);
            timeMinute = Integer.parseInt(a[1]);

        }
        showTimePicker(edit, timeHour, timeMinute);
    }

    private void showTimePicker(final EditText edit, int timeHour, int timeMinute) {
        // Kept in a field so onDestroy can dismiss it.
        timeDialog = showTimeDialog(new CustomTimeDialog.CustomTimeOnClickedInterface() {
            @Override
            public void customTimeOnClicked(int hour, int minute) {
                // Writes zero-padded "HH:mm", for example hour 9 and minute 5 become "09:05", the
                // same form onTimeFieldClick parses back.
                edit.setText(new StringBuilder().append(formatTwoDigits(hour)).append(":").append(formatTwoDigits(minute)));
                scheduleTimeUpdate();
            }
        }, timeHour, timeMinute);
    }

    /**
     * Pads values below 10 with a leading zero: 7 gives "07" and 45 gives "45".
     */
    private static String formatTwoDigits(int value) {
        if (value >= 10) {
            return String.valueOf(value);
        }
        return "0" + String.valueOf(value);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.swt_opt_allday:
                // Turning all day on clears the range box; that setChecked fires this listener
                // again for the range box, and the debounce folds both changes into one submit.
                if (isChecked && timeSelectedCheck.isChecked()) {
                    timeSelectedCheck.setChecked(false);
                }
                scheduleTimeUpdate();
                break;
            case R.id.swt_opt_timeselected:
                // The range row is shown and its fields are enabled only while the range box is
                // checked.
                updateTimeLayout();
                if (isChecked) {
                    if (allDayCheck.isChecked()) {
                        allDayCheck.setChecked(false);
                    }
                    startTimeEdit.setEnabled(true);
                    endTimeEdit.setEnabled(true);
                } else {
                    startTimeEdit.setEnabled(false);
                    endTimeEdit.setEnabled(false);
                }
                scheduleTimeUpdate();
                break;

            default:
                break;
        }
    }

    /**
     * All day sends "0","0"; a range sends the fields' "HH:mm"; neither sends "-1","-1". If either range field
     * is empty, nothing is sent.
     */
    private void submitNoDisturb() {
        if (allDayCheck.isChecked()) {
            setNoDisturb("0", "0");
        } else if (timeSelectedCheck.isChecked()) {

            String startTimeStr = startTimeEdit.getText().toString();
            String endtimeStr = endTimeEdit.getText().toString();
            // A range with a blank start or end makes no request.
            if (!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endtimeStr)) {
                LogUtil.info(TAG, "startTime = " + startTimeStr + ", stopTime = " + endtimeStr);
                setNoDisturb(startTimeStr, endtimeStr);
            }
        } else {
            setNoDisturb("-1", "-1");
        }
    }

    // Debounces changes so only the last one within 200 ms is submitted
    private void scheduleTimeUpdate() {
        // Removing the pending message before posting restarts the wait, so changes at 0 ms and
        // 150 ms give a single submit at about 350 ms.
        messageHandler.removeMessages(0);
        messageHandler.sendEmptyMessageDelayed(0, 200);
    }

    private void updateTimeLayout() {
        if (timeSelectedCheck.isChecked()) {
            timeSelectedLayout.setVisibility(View.VISIBLE);
        } else {
            timeSelectedLayout.setVisibility(View.GONE);
        }
    }

    private void loadNoDisturb() {
        uums.queryPstnNotDisturb().onSuccess(new Continuation<SetNoDisturbResponse, Void>() {
            @Override
            public Void then(Task<SetNoDisturbResponse> task) throws Exception {
                hidProgress();
                SetNoDisturbResponse res = task.getResult();
                if (res.ok()) {
                    // The state is applied only when the reply is ok() and its code is 0;
                    // otherwise the reason is shown and the boxes stay disabled.
                    if (res.getCodeInt() == 0) {
                        String startTime = "-1";
                        String stopTime = "-1";
                        // Blank values count as "-1", so a reply with both values blank is read as
                        // off.
                        if (!TextUtils.isEmpty(res.getStartTime())) {
                            startTime = res.getStartTime();
                        }
                        if (!TextUtils.isEmpty(res.getEndTime())) {
                            stopTime = res.getEndTime();
                        }

                        if (startTime.equals("0") && stopTime.equals("0")) {
                            allDayCheck.setChecked(true);
                            timeSelectedCheck.setChecked(false);
                        } else if (startTime.equals("-1") && stopTime.equals("-1")) {
                            allDayCheck.setChecked(false);
                            timeSelectedCheck.setChecked(false);
                        } else {
                            // Any other pair is treated as a range and copied unchanged into the
                            // fields, which onTimeFieldClick later parses as "HH:mm".
                            allDayCheck.setChecked(false);
                            timeSelectedCheck.setChecked(true);
                            startTimeEdit.setText(startTime);
                            endTimeEdit.setText(stopTime);
                        }
                        // Listeners are attached only here, after the checks were set, so applying
                        // the server state does not itself schedule a submit.
                        enableCheckBoxes();
                        updateTimeLayout();
                    } else {
                        showMsg(res.getReason());
                    }
                } else {
                    showMsg(res.getReason());
                }
                return null;
            }
        }).continueWith(UUMS.getNewContinuation(REQUEST_QUERY));
    }

    private void setNoDisturb(String startTime, String stopTime) {
        uums.setPstnNotDisturb(startTime, stopTime).onSuccess(new Continuation<ResponseJson, Void>() {
            @Override
            public Void then(Task<ResponseJson> task) throws Exception {
                ResponseJson res = task.getResult();
                if (res.ok()) {
                    // Success needs both ok() and code 0; in either failure case the server's
                    // reason is shown.
                    if (res.getCodeInt() == 0) {
                        showTips("设置成功");
                    } else {
                        showMsg(res.getReason());
                    }
                } else {
                    showMsg(res.getReason());
                }
                return null;
            }
        }).continueWith(UUMS.getNewContinuation(REQUEST_SET));
    }
    

    private void enableCheckBoxes() {
    	allDayCheck.setEnabled(true);
    	timeSelectedCheck.setEnabled(true);
    	allDayCheck.setOnCheckedChangeListener(this);
    	timeSelectedCheck.setOnCheckedChangeListener(this);
    }

    public void onEventMainThread(AppEvents.AdvertiseUpdateEvent event) {
        // A query failure also hides the progress shown while loading, while a set failure has no
        // progress to hide.
        if (event.getType() == REQUEST_QUERY) {
            ToastUtil.show(mContext, "查询失败：" + event.getMessage());
            hidProgress();
        } else if (event.getType() == REQUEST_SET) {
            ToastUtil.show(mContext, "设置失败：" + event.getMessage());
        }
    }
}
