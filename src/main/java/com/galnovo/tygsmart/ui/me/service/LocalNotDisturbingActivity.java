/*
 * Shows the do-not-disturb entries of the logged-in account in a list and writes changes back to
 * the server. downloadData fetches the entries, and downloadSucess replaces the content of mList
 * on the UI thread. The adapter reports each switch or time change through
 * onLocalNotDisturbingAdapterChange. That callback edits the times in mList, asking for a time in
 * a dialog when only one side is given. uploadData then posts the chosen entry with an open or
 * close status. After a successful save, or a request error, downloadData runs again so the list
 * shows the server's copy.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.QueryLocalNotDisturbBody;
import com.galnovo.tygsmart.network.body.SetLocalNotDisturbBody;
import com.galnovo.tygsmart.network.response.LocalNotDisturbingBean;
import com.galnovo.tygsmart.network.response.ResponseJson;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.LocalNotDisturbingAdapter;
import com.galnovo.tygsmart.ui.widget.CustomTimeDialog;
import com.galnovo.tygsmart.ui.widget.listView.MyScrollListView;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机勿扰设置界面
 */
public class LocalNotDisturbingActivity extends SlideBaseActivity implements LocalNotDisturbingAdapter.LocalNotDisturbingAdapterChange {
    private final String TAG = this.getClass().getSimpleName();

    private MyScrollListView mMyScrollListView;

    /**
     * Entries shown by the adapter. Index values reported by the adapter refer to positions in
     * this list. downloadSucess refills it in place, so the adapter keeps the same list object.
     */
    private List<LocalNotDisturbingBean.LocalNotDisturbingSubBean> mList = null;
    private LocalNotDisturbingAdapter mAdapter = null;


    /**----------- 勿扰相关 状态值 -----------**/

    /**
     * 勿扰模式打开
     */
    private final String NO_DISTURBING_STATUS_OPEN = "1";

    /**
     * 勿扰模式关闭
     */
    private final String NO_DISTURBING_STATUS_CLOSE = "0";

    /**
     * 时间选择框
     */
    Dialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        addCommonLayout(R.layout.activity_local_not_disturbing, "勿扰设置");

        mMyScrollListView = findViewById(R.id.myScrollListView);

        mList = new ArrayList<>();
        mAdapter = new LocalNotDisturbingAdapter(LocalNotDisturbingActivity.this, mList, R.layout.layout_local_not_disturbing);
        mAdapter.setLocalNotDisturbingAdapterChangeListener(this);
        mMyScrollListView.setAdapter(mAdapter);

        downloadData();
    }

    /**
     * When isCheck is true, the entry is uploaded with status "0" and its times as stored.
     * Otherwise the status is "1": with both times given, they are stored and uploaded at once.
     * With one side empty, the other time is parsed to seed a time dialog whose choice fills the
     * empty side.
     */
    @Override
    public void onLocalNotDisturbingAdapterChange(final String startTime, final String endTime, final int index, boolean isCheck) {
        if (isCheck){
            Log.v(TAG, "关闭免打扰");
            uploadData(index, NO_DISTURBING_STATUS_CLOSE);
        }else{
            String time = null;
            if (TextUtils.isEmpty(endTime)) {
                time = startTime;
            }else if (TextUtils.isEmpty(startTime)) {
                time = endTime;
            }else if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                mList.get(index).setStartTime(startTime);
                mList.get(index).setEndTime(endTime);
                Log.v(TAG, "第" + index + "个bean的startTime=" + mList.get(index).getStartTime());
                Log.v(TAG, "第" + index + "个bean的endTime=" + mList.get(index).getEndTime());
                uploadData(index,NO_DISTURBING_STATUS_OPEN);
                return;
            }
            int hour = 0, minute = 0;
            try {
                // Expects "HH:mm", and anything other than exactly two parts stops with a log.
                // Example: "22:30" gives hour 22 and minute 30 as the dialog's starting value.
                String[] time_array = time.split(":");
                if (time_array.length != 2) {
                    Log.v(TAG, "时间格式错误！");
                    return;
                }
                hour = Integer.valueOf(time_array[0]);
                minute = Integer.valueOf(time_array[1]);
            } catch (NullPointerException e) {
                e.printStackTrace();
                Log.v(TAG, "分割时间失败！");
                return;
            }
            // The picked time is written into whichever side was empty when the change was
            // reported, zero-padded by dealSingleNumber. The entry is then uploaded as open.
            // Example: hour 7 and minute 5 give "07:05".
            mDialog = DialogMaker.showDefaultTimeDialog(LocalNotDisturbingActivity.this, new CustomTimeDialog.CustomTimeOnClickedInterface() {
                @Override
                public void customTimeOnClicked(int hour, int minute) {
                    if (TextUtils.isEmpty(endTime)) {
                        mList.get(index).setStartTime(dealSingleNumber(hour) + ":" + dealSingleNumber(minute));
                        Log.v(TAG, "第" + index + "个bean的startTime=" + mList.get(index).getStartTime());
                        uploadData(index,NO_DISTURBING_STATUS_OPEN);
                    }else if(TextUtils.isEmpty(startTime)){
                        mList.get(index).setEndTime(dealSingleNumber(hour) + ":" + dealSingleNumber(minute));
                        Log.v(TAG, "第" + index + "个bean的endTime=" + mList.get(index).getEndTime());
                        uploadData(index,NO_DISTURBING_STATUS_OPEN);
                    }
                }
            }, hour, minute);
        }
    }

    /**
     * 处理hour或minute，当前为单个数字时，添加一个0
     *
     * @param hour hour对应的正数
     */
    public static String dealSingleNumber(int hour) {
        // Values below 10 get a leading zero: 7 gives "07" and 12 gives "12".
        if (hour < 10)
            return "0" + hour;
        else
            return hour + "";
    }

    /**
     * 下载数据
     */
    private void downloadData(){
        // Nothing is fetched when the user is not logged in, and the list stays as it is.
        if(!Global.isLogin){
            return;
        }
        DialogMaker.showProgress(this, "载入中...");
        QueryLocalNotDisturbBody requestBody = new QueryLocalNotDisturbBody();
        requestBody.setAccount(Global.sLoginUser.getAccount());
        requestBody.setFlag("1");
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/vdcs_hori");
        // The consumer runs on an io thread. It hides the dialog, then passes a successful result
        // to downloadSucess, which switches to the UI thread itself. A rejected query shows the
        // server's reason.
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).queryLocalNotDisturb(requestBody.createBody()).subscribeOn(Schedulers.io()).subscribe(new Consumer<LocalNotDisturbingBean>() {
            @Override
            public void accept(LocalNotDisturbingBean Rsp) throws Exception {
                DialogMaker.hidProgress();
                if(Rsp == null){
                    return;
                }
                if(Rsp.ok()){
                    Log.v(TAG, "查询成功");
                    downloadSucess(Rsp);
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TipsToast.showSimpleShort(LocalNotDisturbingActivity.this, Rsp.getReason(), 0);
                        }
                    });
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors only log and hide the dialog, and the list keeps its previous content.
                Log.e(TAG, "接口响应异常");
                throwable.printStackTrace();
                DialogMaker.hidProgress();
            }
        });
    }

    /**
     * 上传数据
     * @param index
     * @param flag
     */
    private void uploadData(int index, String flag){
        // Sends the entry's household serial and its current start and end times from mList, so
        // callers set the times in mList first. On success the progress dialog is left up, and
        // downloadData's answer hides it.
        LocalNotDisturbingBean.LocalNotDisturbingSubBean selectBean = mList.get(index);
        DialogMaker.showProgress(this, "保存中...");
        SetLocalNotDisturbBody requestBody = new SetLocalNotDisturbBody();
        requestBody.setAccount(Global.sLoginUser.getAccount());
        requestBody.setHouseholdSerial(selectBean.getHouseholdSerial());
        requestBody.setStartTime(selectBean.getStartTime());
        requestBody.setEndTime(selectBean.getEndTime());
        requestBody.setStatus(flag);

        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/vdcs_hori");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).setLocalNotDisturb(requestBody.createBody()).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseJson>() {
                    @Override
                    public void accept(ResponseJson Rsp) {
                        if(Rsp == null){
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(Rsp.ok()){
                                    Log.v(TAG, "提交成功");
                                    downloadData();
                                }else{
                                    // A rejected save keeps the locally edited times in mList and
                                    // does not reload the list.
                                    DialogMaker.hidProgress();
                                    TipsToast.showSimpleShort(LocalNotDisturbingActivity.this, Rsp.getReason(), 0);
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                        // Not saved: the user is told, and the list is reloaded so it shows what
                        // the server stored rather than the times changed for this upload.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TipsToast.showSimpleShort(LocalNotDisturbingActivity.this, "保存失败，请稍后重试", 0);
                                downloadData();
                            }
                        });
                    }
                });
    }

    /**
     * Replaces the list content with the entries in the response on the UI thread. The adapter is
     * set again on the list view to show the new data.
     */
    private  void downloadSucess(LocalNotDisturbingBean Rsp ){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mList.clear();
                mList.addAll(Rsp.getList());
                mMyScrollListView.setAdapter(mAdapter);
            }
        });
    }

}
