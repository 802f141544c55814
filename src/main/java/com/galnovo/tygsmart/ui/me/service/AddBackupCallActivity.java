/*
 * Screen for adding a backup call number to one of the user's households. On create it sets the
 * mobile checkbox as the default type, binds a household list and loads the households from the
 * /cpsApi server. A row tap records that row's household serial, the two checkbox rows switch the
 * number type, and the save button asks for confirmation before submitting. The submit result is
 * mapped from a nested server code to a toast, and when the server reports that payment is needed
 * it opens a pay prompt instead of finishing.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.AddPstnAllowCallBody;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.response.AddPstnAllowCall;
import com.galnovo.tygsmart.network.response.QueryAllPstnList;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.BackupCallHouseholdAdapter;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.ui.widget.TygListView;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：新增备用电话
 */
public class AddBackupCallActivity extends SlideBaseActivity implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    private CheckBox chk_phone_isChecked;
    private CheckBox chk_tel_isChecked;
    private NoEmojiEditText editor_telphone;
    private NoEmojiEditText editor_notes;
    private TygListView set_up_room_listview;
    private BackupCallHouseholdAdapter adapter;
    /**
     * Rows for the household list; replaced by the server's list once the query succeeds.
     */
    private List<QueryAllPstnList.Household> households;
    /**
     * Serial of the last tapped household; stays null until a row is tapped, and the submit step
     * refuses to send without it.
     */
    private String householdSerial;
    /**
     * Only the add request's subscription is kept, so that onDestroy can dispose it and its
     * callbacks do not run after the activity is gone.
     */
    private Disposable addPstnAllowCallDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected void onDestroy() {
        if (addPstnAllowCallDisposable != null) {
            addPstnAllowCallDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initViews() {
        addCommonLayout(R.layout.add_backup_call_layout, "添加呼叫电话");
        chk_phone_isChecked = (CheckBox) findViewById(R.id.chk_phone_isChecked);
        chk_tel_isChecked = (CheckBox) findViewById(R.id.chk_tel_isChecked);
        // Mobile is the default type, matching the type "1" that addPstnAllowCall sends when this
        // box is checked.
        chk_phone_isChecked.setChecked(true);
        chk_tel_isChecked.setChecked(false);

        editor_telphone = (NoEmojiEditText) findViewById(R.id.editor_telphone);
        editor_notes = (NoEmojiEditText) findViewById(R.id.editor_notes);

        if (households == null) {
            households = new ArrayList<>();
        }
        adapter = new BackupCallHouseholdAdapter(this, households, R.layout.me_family_household_item_layout);
        set_up_room_listview = (TygListView) findViewById(R.id.set_up_room_listview);
        set_up_room_listview.setAdapter(adapter);

        set_up_room_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The serial is read from the same list the adapter shows, so the position maps
                // straight to the household.
                householdSerial = households.get(position).getHouseholdSerial();
                // Tells the adapter which row was tapped before redrawing, so the chosen row can
                // be shown differently.
                adapter.itemClick(position);
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.phone_cb_layout).setOnClickListener(this);
        findViewById(R.id.telphone_cb_layout).setOnClickListener(this);
        findViewById(R.id.save_add_telphone_btn).setOnClickListener(this);

        queryAllPstnList();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The two checkbox rows act as one choice: each tap checks one box, clears the other and
        // changes the hint for the number field.
        if (i == R.id.phone_cb_layout) {
            chk_phone_isChecked.setChecked(true);
            chk_tel_isChecked.setChecked(false);
            editor_telphone.setHint("请输入手机号");
        } else if (i == R.id.telphone_cb_layout) {
            chk_phone_isChecked.setChecked(false);
            chk_tel_isChecked.setChecked(true);
            editor_telphone.setHint("请输入固定电话（如：0201234567）");

        } else if (i == R.id.save_add_telphone_btn) {
            // Saving goes through a confirm dialog first; the request is only sent from that
            // dialog's confirm button.
            showDialog();
        }
    }

    /**
     * Either button closes this screen: the pay button first opens RechargePaymentActivity with
     * the entered number and the chosen household, and the cancel button just finishes.
     */
    private void showPayDialog(final String phone, final String householdSerial) {
        DialogMaker.showConfirmDialog(this, "服务提示", "当前小区呼叫开门服务需付费使用",
                "去缴费", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The current login user's phone is passed along with the household serial
                        // and the number just entered.
                        RechargePaymentActivity.startToRechargePaymentActivity(AddBackupCallActivity.this, "", "1", Global.sLoginUser.getPhone(),
                                "8", householdSerial, "", "", phone, "1");

                        finish();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }
        );
    }

    private void showDialog() {
        DialogMaker.showDefaultTextConfirmDialog(this, "确认添加？", "请仔细核对申请信息。", "确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addPstnAllowCall();
                    }
                }
        );
    }

    //接口作用：供APP端添加呼叫电话时调用
    private void addPstnAllowCall() {

        // Type is "1" for the mobile box and "2" for the landline box; if both were checked, "2"
        // wins because it is tested last, and if neither is checked it stays empty. For example,
        // tapping the landline row checks only that box, so type becomes "2".
        String type = "";
        if (chk_phone_isChecked.isChecked()) {
            type = "1";
        }
        if (chk_tel_isChecked.isChecked()) {
            type = "2";
        }
        String aliasName = editor_notes.getText().toString();
        final String pstn = editor_telphone.getText().toString();

        // Both checks run before any progress dialog or request, so a missing number or missing
        // household only shows a toast.
        if (TextUtils.isEmpty(pstn)) {
            TipsToast.showSimpleShort(this, "请填写电话号码", 0);
            return;
        }
        if(TextUtils.isEmpty(householdSerial)){
            TipsToast.showSimpleShort(this, "请选择房间", 0);
            return;
        }

        DialogMaker.showProgress(this, "正在提交中，请稍后...");
        AddPstnAllowCallBody addPstnAllowCallBody = new AddPstnAllowCallBody();
        addPstnAllowCallBody.setType(type);
        addPstnAllowCallBody.setAliasName(aliasName);
        addPstnAllowCallBody.setHouseholdSerial(householdSerial);
        addPstnAllowCallBody.setPstn(pstn);
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");

        // The disposable is stored so onDestroy can cancel this request if the screen closes while
        // it is in flight.
        addPstnAllowCallDisposable = RxjavaRetrofitNetworkUtils.getInstance().simplePost(url)
                .addPstnAllowCall(addPstnAllowCallBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<AddPstnAllowCall>() {
                    @Override
                    public void accept(final AddPstnAllowCall response) {
                        DialogMaker.hidProgress();
                        if (response == null) {
                            return;
                        }
                        // The response has two levels: the outer code "0" means the call itself
                        // worked, and the inner data code gives the result of the add.
                        if (response.getCode().equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (response.getData().getCode().equals("0")) {
                                        // needPayFlag is compared with the string "true"; only
                                        // then does the pay prompt open, otherwise the screen
                                        // closes with a success toast.
                                        if (response.getData().getNeedPayFlag().equals("true")) {
                                            showPayDialog(pstn, householdSerial);
                                        } else {
                                            TipsToast.showSimpleShort(AddBackupCallActivity.this, "添加成功", 0);
                                            finish();
                                        }
                                    } else if (response.getData().getCode().equals("1")) {
                                        TipsToast.showSimpleShort(AddBackupCallActivity.this, "设置号码已存在", 0);
                                    } else if (response.getData().getCode().equals("2")) {
                                        TipsToast.showSimpleShort(AddBackupCallActivity.this, "无权限，非业主账号操作", 0);
                                    } else if (response.getData().getCode().equals("3")) {
                                        TipsToast.showSimpleShort(AddBackupCallActivity.this, "呼叫电话上限为5个号码", 0);
                                    } else if (response.getData().getCode().equals("4")) {
                                        TipsToast.showSimpleShort(AddBackupCallActivity.this, "呼叫电话格式不对", 0);
                                    }
                                }
                            });
                        } else {
                            // Any outer code other than "0" shows a generic failure toast and
                            // keeps the screen open.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(AddBackupCallActivity.this, "添加失败", 0);
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Network or parsing errors hide the progress dialog and show a retry toast,
                    // leaving the inputs as they were.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TipsToast.showSimpleShort(AddBackupCallActivity.this, "网络异常，请稍后重试", 0);
                            }
                        });
                    }
                });
    }

    /**
     * Loads the households that can receive a backup number; it is started once from initViews.
     */
    private void queryAllPstnList() {
        DialogMaker.showProgress(this, "");

        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");

        RxjavaRetrofitNetworkUtils.getInstance().simplePost(url)
                .queryAllPstnList(new ReqBody2().createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<QueryAllPstnList>() {
                    @Override
                    public void accept(final QueryAllPstnList response) {
                        DialogMaker.hidProgress();
                        if (response == null) {
                            return;
                        }
                        if (response.getCode().equals("0")) {
                            // The household field is replaced on the IO thread before the UI
                            // runnable runs, so the runnable reads the new list.
                            households.clear();
                            households = response.getData().getHouseholdList();
                            Log.e(TAG, "获取到的总数为：" + households.size());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty household list leaves the adapter unchanged and
                                    // only shows a "no data" toast, so no row can be tapped and
                                    // submitting stops at the room check.
                                    if (households.size() > 0) {
                                        adapter.setList(households);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        TipsToast.showSimpleShort(AddBackupCallActivity.this, "暂无数据", 0);
                                    }
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        // A failed query only logs and hides the progress dialog, leaving the
                        // household list empty.
                        DialogMaker.hidProgress();
                    }
                });
    }

}
