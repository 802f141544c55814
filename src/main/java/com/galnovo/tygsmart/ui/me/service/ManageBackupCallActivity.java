/*
 * Shows the household's backup call numbers in a list and lets the user add, rename, delete and
 * toggle calling for them through the /cpsApi service. onResume reloads the list through
 * queryAllPstnList, so it refreshes on first show and after the user returns from
 * AddBackupCallActivity. Each request follows the same steps: show a progress dialog, post a body
 * on the io scheduler, hide the progress in the callback, then check the outer code and, on "0",
 * the inner data code on the UI thread. A successful rename, delete or allow-call change calls
 * queryAllPstnList again. An allow-call result that needs payment opens a payment prompt that
 * closes this screen.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.AddPstnAllowCallBody2;
import com.galnovo.tygsmart.network.body.DelPstnAllowCallBody;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.body.SetPstnAliasNameBody;
import com.galnovo.tygsmart.network.response.AddPstnAllowCall;
import com.galnovo.tygsmart.network.response.FamilyAuthorization;
import com.galnovo.tygsmart.network.response.QueryAllPstnList;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.ManageBackupCallAdapter;
import com.galnovo.tygsmart.ui.widget.CustomDialog;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:备用电话设置
 */
public class ManageBackupCallActivity extends SlideBaseActivity implements View.OnClickListener {

    /**
     * Taken from the runtime class, so a subclass would log under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();

    private ManageBackupCallAdapter adapter;
    private ListView manage_open_call_listview;
    /**
     * Backing list for the adapter; it starts empty and is replaced by the server's list after
     * each successful query.
     */
    private List<QueryAllPstnList.Household> households;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        addCommonLayout(R.layout.manage_open_call_layout, "呼叫电话设置");
        if (households == null) {
            households = new ArrayList<>();
        }
        manage_open_call_listview = (ListView) findViewById(R.id.manage_open_call_listview);
        adapter = new ManageBackupCallAdapter(this, households, R.layout.manage_open_call_item_layout);
        manage_open_call_listview.setAdapter(adapter);
        // The method reference sends clicks to onClick below, which only reacts to the add button.
        findViewById(R.id.add_open_call_btn).setOnClickListener(this::onClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate means numbers added in AddBackupCallActivity
        // appear when the user comes back.
        queryAllPstnList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_open_call_btn) {
            startActivity(new Intent(this, AddBackupCallActivity.class));
        }
    }

    /**
     * Public entry that opens a two-item menu for one number: index 0 edits the remark and index 1
     * deletes it. The values passed in are forwarded unchanged to the chosen action.
     */
    public void showDialog(String householdSerial, String pstn, String aliasName) {

        DialogMaker.showListDialog(this, "", new String[]{"修改备注", "删除电话"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    showInputDialog(householdSerial,pstn,aliasName);
                } else if (which == 1) {

                    DialogMaker.showProgress(ManageBackupCallActivity.this, "正在删除中，请稍候...");
                    delPstnAllowCall(householdSerial, pstn);
                }

                // The menu closes for either choice; a rename opens its own input dialog after
                // this.
                dialog.dismiss();
            }
        });
    }

    /**
     * 输入修改备注名dialog
     *
     * @param householdSerial
     * @param pstn
     * @param aliasName
     */
    private void showInputDialog(String householdSerial, String pstn, String aliasName) {

        new CustomDialog.Builder(this).setTitle("修改备注").setInputDefaultText(aliasName)
                .setInputButton("确定", new CustomDialog.OnInputClickListner() {
            @Override
            public void onClick(Dialog dialog, String text) {
                // Empty input only shows a toast, and the input dialog stays open.
                if (TextUtils.isEmpty(text)) {
                    TipsToast.showSimpleShort(ManageBackupCallActivity.this, "修改的备注名不能为空", Toast.LENGTH_SHORT);
                } else {
                    // Counts Java chars, so up to 11 characters pass; a 12-character remark is
                    // rejected and the dialog stays open.
                    if (text.length() > 11) {
                        TipsToast.showSimpleShort(ManageBackupCallActivity.this, "修改的备注名不能超过11个汉字", Toast.LENGTH_SHORT);
                        return;
                    }
                    DialogMaker.showProgress(ManageBackupCallActivity.this, "正在修改中，请稍候...");
                    setPstnAliasName(householdSerial, pstn, text);
                    // The dialog closes only after a valid remark has been sent.
                    dialog.dismiss();
                }
            }
        }).create().show();

    }

    /**
     * 设置备注名
     *
     * @param householdSerial
     * @param pstn
     * @param aliasName
     */
    private void setPstnAliasName(String householdSerial, String pstn, String aliasName) {
        SetPstnAliasNameBody body = new SetPstnAliasNameBody();
        body.setAliasName(aliasName);
        body.setHouseholdSerial(householdSerial);
        body.setPstn(pstn);
        // Every request in this class uses the same /cpsApi base URL.
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
                .setPstnAliasName(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<FamilyAuthorization>() {
                    @Override
                    public void accept(FamilyAuthorization s) throws Exception {
                        // Hidden before any checks, so the spinner is cleared even when the
                        // response is null or not accepted.
                        DialogMaker.hidProgress();

                        if (s == null) return;

                        // Outer code "0" means the request was accepted. The inner data code then
                        // picks the outcome: "0" shows success and reloads, "1" reports the number
                        // does not exist, and "2" reports the account is not the owner's. Any
                        // other value shows nothing.
                        if (s.getCode().equals("0")) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (s.getData().getCode().equals("0")) {
                                        TipsToast.showSimpleShort(ManageBackupCallActivity.this, "设置成功", Toast.LENGTH_SHORT);

                                        queryAllPstnList();

                                    } else if (s.getData().getCode().equals("1")) {
                                        TipsToast.showSimpleShort(ManageBackupCallActivity.this, "号码不存在", Toast.LENGTH_SHORT);
                                    } else if (s.getData().getCode().equals("2")) {
                                        TipsToast.showSimpleShort(ManageBackupCallActivity.this, "无权限，非业主账号操作", Toast.LENGTH_SHORT);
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
                        // Errors are only logged and the progress is hidden; no message reaches
                        // the user and the list is not reloaded.
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * 删除备用电话
     *
     * @param householdSerial
     * @param pstn
     */
    private void delPstnAllowCall(String householdSerial, String pstn) {
        DialogMaker.showProgress(this, "正在提交中，请稍后...");

        // The delete body takes a list, so the single number is wrapped in a one-element list.
        List<String> pstnList = new ArrayList<>();
        pstnList.add(pstn);
        DelPstnAllowCallBody body = new DelPstnAllowCallBody();
        body.setHouseholdSerial(householdSerial);
        body.setPstn(pstnList);

        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
                .delPstnAllowCall(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<FamilyAuthorization>() {
                    @Override
                    public void accept(FamilyAuthorization s) throws Exception {
                        DialogMaker.hidProgress();

                        if (s == null) return;

                        if (s.getCode().equals("0")) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Inner code "0" shows a success toast and reloads the list;
                                    // "1" reports that the account is not the owner's.
                                    if (s.getData().getCode().equals("0")) {
                                        TipsToast.showSimpleShort(ManageBackupCallActivity.this, "设置成功", Toast.LENGTH_SHORT);

                                        queryAllPstnList();

                                    } else if (s.getData().getCode().equals("1")) {
                                        TipsToast.showSimpleShort(ManageBackupCallActivity.this, "无权限，非业主账号操作", Toast.LENGTH_SHORT);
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
                        DialogMaker.hidProgress();
                    }
                });

    }

    /**
     * 设置备用电话是否允许呼叫
     *
     * @param name
     * @param householdSerial
     */
    public void setPstnAllowCall(String name, String householdSerial, String pstn, String isAllowCall) {
        DialogMaker.showProgress(this, "正在设置中，请稍候...");
        // name is not sent with the request; it is only passed on to the pay dialog if the server
        // asks for payment.
        AddPstnAllowCallBody2 body = new AddPstnAllowCallBody2();
        body.setPstn(pstn);
        body.setIsAllowCall(isAllowCall);
        body.setHouseholdSerial(householdSerial);

        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
                .setPstnAllowCall(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<AddPstnAllowCall>() {
                    @Override
                    public void accept(AddPstnAllowCall s) throws Exception {
                        DialogMaker.hidProgress();

                        if (s == null) return;

                        if (s.getCode().equals("0")) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (s.getData().getCode().equals("0")) {

                                        // The flag is compared as the string "true". When it
                                        // matches, there is no success toast and no reload, and
                                        // the pay dialog takes over.
                                        if (s.getData().getNeedPayFlag().equals("true")) {//如果需要付费，跳转付费页面

                                            showPayDialog(name, pstn, householdSerial);

                                        } else {
                                            TipsToast.showSimpleShort(ManageBackupCallActivity.this, "设置成功", Toast.LENGTH_SHORT);
                                            queryAllPstnList();
                                        }

                                    } else if (s.getData().getCode().equals("1")) {
                                        TipsToast.showSimpleShort(ManageBackupCallActivity.this, "号码不存在", Toast.LENGTH_SHORT);
                                    } else if (s.getData().getCode().equals("2")) {
                                        TipsToast.showSimpleShort(ManageBackupCallActivity.this, "无权限，非业主账号操作", Toast.LENGTH_SHORT);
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
                        DialogMaker.hidProgress();
                    }
                });
    }

    private void queryAllPstnList() {
        // An empty message, so only the spinner is shown while loading.
        DialogMaker.showProgress(this, "");
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
                .queryAllPstnList(new ReqBody2().createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<QueryAllPstnList>() {
                    @Override
                    public void accept(QueryAllPstnList queryAllPstnList) throws Exception {
                        DialogMaker.hidProgress();
                        if (queryAllPstnList == null) return;

                        if (queryAllPstnList.getCode().equals("0")) {

                            households.clear();
                            // The field now points at the server's list, so the adapter is given
                            // the new reference through setList below.
                            households = queryAllPstnList.getData().getHouseholdList();
                            Log.e(TAG, "获取到的总数为：" + households.size());

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty result is passed to the adapter as well, and a
                                    // "no data" toast is shown.
                                    if (households.size() > 0) {
                                        adapter.setList(households);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter.setList(households);
                                        adapter.notifyDataSetChanged();
                                        TipsToast.showSimpleShort(ManageBackupCallActivity.this, "暂无数据", Toast.LENGTH_SHORT);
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
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * 显示付费dialog
     */
    private void showPayDialog(String name, String phone, String householdSerial) {

        // Confirming dismisses the dialog, opens the recharge screen and finishes this activity,
        // so this list is not reloaded here.
        DialogMaker.showDefaultTextConfirmDialog(this, "服务提示", "当前小区呼叫开门服务需付费使用", "去缴费", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Passes the login user's phone and, as the last phone argument, the backup
                // number; the other literal arguments are fixed values.
                RechargePaymentActivity.startToRechargePaymentActivity(ManageBackupCallActivity.this,
                        name,
                        "1",
                        Global.sLoginUser.getPhone(),
                        "8",
                        householdSerial,
                        "",
                        "",
                        phone, "1");

                finish();
            }
        });
    }
}
