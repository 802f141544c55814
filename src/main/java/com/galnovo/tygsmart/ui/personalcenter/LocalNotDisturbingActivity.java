/*
 * "Do not disturb" settings screen for the user's houses. It lists one entry per house from the
 * UUMS service and saves edits back. onCreate shows the list only when a house is bound and the
 * user is logged in, and shows a not-bound view otherwise. loadBeans and saveBean run async bolts
 * chains: the results apply on the UI thread, failures go to UUMS.REQUEST_FAILED_CONTINUATION, and
 * the progress indicator is always hidden at the end. Edits from NotDisturbAdapter arrive in
 * onItemChanged. That method saves directly or first opens a time picker, then calls saveBean,
 * which submits and then re-queries the full list.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.NotDisturbAdapter;
import com.galnovo.tygsmart.ui.registerdoorguard.ScanOwnerResultHaveBindActivity;
import com.galnovo.tygsmart.ui.widget.NotBindHouseView;
import com.galnovo.tygsmart.ui.widget.dialog.CustomTimeDialog;
import com.galnovo.tygsmart.ui.widget.listView.MyScrollListView;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.LocalNotDisturbingBean;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;

/**
 * 免扰设置Activity
 */
@EActivity
public class LocalNotDisturbingActivity extends BaseInjectActivity implements NotDisturbAdapter.OnItemChangeListener {
    private final String tag = this.getClass().getSimpleName();
    // 免扰模式开启
    private final String enabledValue = "1";
    // 免扰模式关闭
    private final String disabledValue = "0";

    /**
     * Only set when the bound-and-logged-in layout is used; null otherwise.
     */
    MyScrollListView listView;
    NotBindHouseView notBindView;
    
    /**
     * List shared with the adapter. applyBeans refills it in place, so the adapter keeps the same
     * instance.
     */
    List<LocalNotDisturbingBean.LocalNotDisturbingSubBean> beans = null;
    NotDisturbAdapter adapter = null;
    
    Dialog dialog = null;
    /**
     * Obtained when the activity is constructed, before onCreate.
     */
    UUMS uums = MerchantApp.getInstance().getUums();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both conditions are needed for the list layout. With either missing, initListView and
        // loadBeans never run.
        if (SessionManager.hasBoundHouse() && UserSession.isLogin()) {
            setContentView(R.layout.activity_local_not_disturbing);
            initListView();
        } else {
            setContentView(R.layout.layout_nodisturbing_nobind);
            notBindView = (NotBindHouseView) findViewById(R.id.rl_nohouse);
        }
        setCustomTitle("勿扰设置");
    }

    /**
     * Order matters: the adapter is created on the empty list and attached before loadBeans, and
     * the later results fill that same list.
     */
    public void initListView() {
        listView = (MyScrollListView) findViewById(R.id.myScrollListView);
        beans = new ArrayList<LocalNotDisturbingBean.LocalNotDisturbingSubBean>();
        adapter = new NotDisturbAdapter(this, beans, R.layout.layout_local_not_disturbing);
        adapter.setOnItemChangeListener(this);
        listView.setAdapter(adapter);
        loadBeans();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!UserSession.isLogin()) {
            return;
        }
        // On coming back while logged in, the screen is closed and reopened with CLEAR_TOP, which
        // re-runs onCreate and reloads the data. When logged out it stays as it is.
        finish();
        Intent intent = new Intent(this, LocalNotDisturbingActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 查询免扰信息
     */
    private void loadBeans() {
        if (!UserSession.isLogin()) {
            return;
        }
        // onSuccess only runs when the request itself succeeded. A result that is not ok throws
        // ResponseException, so both request errors and rejected results reach
        // REQUEST_FAILED_CONTINUATION.
        uums.queryLocalNotDisturb().onSuccess(new Continuation<LocalNotDisturbingBean, Void>() {
            
            @Override
            public Void then(Task<LocalNotDisturbingBean> task) throws Exception {
                LocalNotDisturbingBean queryBean = task.getResult();
                if (queryBean.ok()) {
                    LogUtil.d(tag, "查询成功");
                    applyBeans(queryBean);
                } else {
                    throw new ResponseException(queryBean.getReason());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                // Runs after success or failure, so the progress shown below is always dismissed.
                hidProgress();
                return null;
            }
        });
        // Called after starting the request. Results arrive through the UI-thread executor, so
        // they cannot arrive before this line finishes.
        showProgress("载入中…");
    }

    /**
     * 设置免扰信息
     */
    private void saveBean(int position, String action) {
        // The entry must already hold the times to send. onItemChanged sets them before calling
        // this method.
        LocalNotDisturbingBean.LocalNotDisturbingSubBean bean = beans.get(position);
        // A two-step chain: submit the entry, then on an ok reply query the whole list again, so
        // the screen shows what the server stored and not the local edit.
        uums.setLocalNotDisturb(bean.getHouseholdSerial(),
                bean.getStartTime(), bean.getEndTime(), action).onSuccessTask(new Continuation<ResponseJson, Task<LocalNotDisturbingBean>>() {
            
            @Override
            public Task<LocalNotDisturbingBean> then(Task<ResponseJson> task) throws Exception {
                ResponseJson submitResult = task.getResult();
                if (submitResult.ok()) {
                    LogUtil.d(tag, "提交成功");
                    return uums.queryLocalNotDisturb();
                }
                else {
                    // A rejected submit skips the re-query and goes to the shared failure
                    // handling.
                    throw new ResponseException(submitResult.getReason());
                }
            }
        }, Task.UI_THREAD_EXECUTOR).onSuccess(new Continuation<LocalNotDisturbingBean, Void>() {
            
            @Override
            public Void then(Task<LocalNotDisturbingBean> task) throws Exception {
                LocalNotDisturbingBean queryBean = task.getResult();
                if (queryBean.ok()) {
                    LogUtil.d(tag, "查询成功！");
                    applyBeans(queryBean);
                } else {
                    throw new ResponseException(queryBean.getReason());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                hidProgress();
                return null;
            }
        });
        showProgress("保存中……");
    }

    private void applyBeans(LocalNotDisturbingBean queryBean) {
        // Cleared and refilled in place because the adapter holds this list instance. Re-setting
        // the adapter makes the list view redraw from it.
        beans.clear();
        beans.addAll(queryBean.getList());
        listView.setAdapter(adapter);
    }
    @Override
    public void onItemChanged(String startTimeStr, String endTimeStr, int position, boolean onOrCloseOnly) {
        // The on/off-only change turns the mode off and sends the entry's current times with
        // action "0".
        if (onOrCloseOnly) {
            LogUtil.d(tag, "关闭免打扰");
            saveBean(position, disabledValue);

            return;
        }
        String defaultTime = null;
        //弹出选择时间dialog
        if(TextUtils.isEmpty(endTimeStr)) {
            // Only the start time was given: the picker opens at that time and the result is saved
            // as the start. For example "08:30" opens at 08:30.
            defaultTime = startTimeStr;
        } else if (TextUtils.isEmpty(startTimeStr)) {
            defaultTime = endTimeStr;
        } else if (!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
            // Both times were given: they are stored on the entry and saved with "1" without a
            // dialog.
            beans.get(position).setStartTime(startTimeStr);
            beans.get(position).setEndTime(endTimeStr);
            LogUtil.d(tag, "第" + position + "个bean的startTime=" + beans.get(position).getStartTime());
            LogUtil.d(tag, "第" + position + "个bean的endTime=" + beans.get(position).getEndTime());
            saveBean(position, enabledValue);
            return;
        }
        int hour, minute;
        try {
            // Expects "HH:MM". When both strings are empty, the first branch picks an empty
            // startTimeStr, split gives one element and the method returns at the length check
            // without a dialog.
            String[] timeStr = defaultTime.split(":");
            if (timeStr.length != 2) {
                LogUtil.d(tag, "时间格式错误！");
                return;
            }
            // "07:05" gives hour 7 and minute 5, the picker's starting values.
            hour = Integer.valueOf(timeStr[0]);
            minute = Integer.valueOf(timeStr[1]);
        } catch (NullPointerException e) {
            e.printStackTrace();
            LogUtil.d(tag, "分割时间失败！");
            return;
        }
        // Kept in a field so onDestroy can dismiss the dialog.
        dialog = showDefaultTimeDialog(new CustomTimeDialog.TimeSetListener() {

            @Override
            public void onTimeSet(int hour, int minute) {
                // The same emptiness checks as above pick which end the chosen time fills. Values
                // are padded to two digits, so 7 and 5 become "07:05".
                if(TextUtils.isEmpty(endTimeStr)) {
                    beans.get(position).setStartTime(DialogHelper.formatTwoDigits(hour) + ":" + DialogHelper.formatTwoDigits(minute));
                    LogUtil.d(tag, "第" + position + "个bean的startTime=" + beans.get(position).getStartTime());
                    saveBean(position, enabledValue);
                } else if (TextUtils.isEmpty(startTimeStr)) {
                    beans.get(position).setEndTime(DialogHelper.formatTwoDigits(hour) + ":" + DialogHelper.formatTwoDigits(minute));
                    LogUtil.d(tag, "第" + position + "个bean的endTime=" + beans.get(position).getEndTime());
                    saveBean(position, enabledValue);
                }
            }
        }, hour, minute);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(tag, "返回结果 requestCode:" + requestCode + " resultCode" + resultCode);
        // Only these three request codes go to ActivityResultController. Other results are only
        // logged.
        if (requestCode == ScanOwnerResultHaveBindActivity.REQUEST_CODE_BIND || requestCode == ActivityResultController.REQUEST_PHONE || requestCode == ActivityResultController.REQUEST_SCAN) {
            ActivityResultController.handleResult(this, requestCode, resultCode, data, false);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the time picker if it is still showing, so it does not outlive the activity.
        dismissCustomDialog(dialog);
        super.onDestroy();
    }
}
