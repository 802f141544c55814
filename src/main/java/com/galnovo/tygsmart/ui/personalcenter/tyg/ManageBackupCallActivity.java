/*
 * Shows the account's backup call numbers in a list and lets the user add, rename or delete them.
 * The list is fetched from the API in onResume, so it refreshes on first display and whenever the
 * user comes back to this screen, for example from the add screen opened by the button. Each
 * change request shows a loading dialog, sends the call, picks a toast from the nested data code
 * and reloads the list when the change succeeded. showItemMenu and addBackupCall are public entry
 * points that nothing in this class calls. An add that needs payment opens the payment screen
 * instead of reloading, and closes this one.
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.BackupCallAdapter;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.AddPstnAllowCall;
import com.galnovo.tygsmart.uums.response.FamilyAuthorization;
import com.galnovo.tygsmart.uums.response.QueryAllPstnList;

import java.util.ArrayList;
import java.util.List;

public class ManageBackupCallActivity extends SlideBaseActivity implements View.OnClickListener {
    private ListView listView;
    /**
     * Backing list for the adapter. loadBackupCallList points this field at the server's list
     * rather than filling it, so the adapter is handed the new list through setData after every
     * load.
     */
    private List<QueryAllPstnList.Household> householdList;
    private BackupCallAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_open_call_layout);

        initViews();
    }

    private void initViews(){
        setCustomTitle("呼叫电话设置");

        // The field starts null, so an empty list gives the adapter something to show before the
        // first load returns.
        if(householdList == null){
            householdList = new ArrayList<>();
        }
        listView = (ListView) findViewById(R.id.manage_open_call_listview);
        adapter = new BackupCallAdapter(this,householdList,R.layout.manage_open_call_item_layout);
        listView.setAdapter(adapter);

        findViewById(R.id.add_open_call_btn).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading here rather than in onCreate also picks up numbers added on the add screen
        // once the user returns from it.
        loadBackupCallList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_open_call_btn:
                startActivity(new Intent(this,AddBackupCallActivity.class));
                break;
        }
    }

    /**
     * Offers two actions for one list entry. Choice 0 opens the remark editor with the current
     * remark filled in. Choice 1 shows a loading dialog and deletes the number. The list dialog is
     * dismissed after either choice.
     */
    public void showItemMenu(final String serial, final String phone, final String remark){
        DialogHelper.showListDialog(ManageBackupCallActivity.this, "", new String[]{"修改备注", "删除电话"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0){
                    showEditRemarkDialog(serial,phone,remark);
                }else if(which == 1){
                    DialogHelper.showLoading(ManageBackupCallActivity.this,"正在删除中，请稍候...");
                    deleteBackupCall(serial,phone);
                }
                dialog.dismiss();
            }
        });
    }

    private void showEditRemarkDialog(final String serial, final String phone, String oldRemark){
        showInputDialog("修改备注", "确定", new CustomDialog.InputListener() {
            @Override
            public void onInput(Dialog dialog, String text) {
                // Empty text and text longer than 11 characters are rejected with a toast, and the
                // input dialog stays open so the user can correct it. Only valid text dismisses
                // the dialog and sends the rename. length() counts Java chars, so 11 Chinese
                // characters and 11 Latin letters both sit exactly at the limit.
                if (TextUtils.isEmpty(text)) {
                    TipsToast.showSimpleShort(ManageBackupCallActivity.this, "修改的备注名不能为空", 0);
                } else if (text.length() > 11) {
                    TipsToast.showSimpleShort(ManageBackupCallActivity.this, "修改的备注名不能超过11个汉字", 0);
                } else {
                    DialogHelper.showLoading(ManageBackupCallActivity.this,"正在修改中，请稍候...");
                    renameBackupCall(serial,phone,text);
                    dialog.dismiss();
                }

            }
        }, oldRemark, "请输入备注名称");
    }

    /**
     * Sends the new remark for the given serial and phone. An outer code of "0" means the request
     * went through, and the inner data code then picks the toast: "0" means success and triggers a
     * reload, "1" means the number was not found, "2" means no permission because the account is
     * not the owner's. Any other inner code, or an outer code other than "0", changes nothing on
     * screen except hiding the loading dialog.
     */
    private void renameBackupCall(String serial, String phone, final String remark){
        MerchantApp.getInstance().getApi().setPstnAliasName(remark,serial, phone).onSuccess(new Continuation<FamilyAuthorization, Void>() {
            @Override
            public Void then(Task<FamilyAuthorization> task) throws Exception {
                // The dialog is hidden before the result is read, so it also closes when the
                // response carries an error code.
                DialogHelper.hideLoading();
                final FamilyAuthorization response = task.getResult();
                if (response.getCode().equals("0")) {
                    // This continuation already runs on the UI thread executor, so runOnUiThread
                    // runs the block at once instead of posting it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getData().getCode().equals("0")) {
                                TipsToast.showSimpleShort(ManageBackupCallActivity.this, "设置成功", 0);
                                loadBackupCallList();
                            } else if (response.getData().getCode().equals("1")) {
                                TipsToast.showSimpleShort(ManageBackupCallActivity.this, "号码不存在", 0);
                            } else if (response.getData().getCode().equals("2")) {
                                TipsToast.showSimpleShort(ManageBackupCallActivity.this, "无权限，非业主账号操作", 0);
                            }
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                DialogHelper.hideLoading();
                return null;
            }
        });
    }

    /**
     * Removes the number from the allowed list. Unlike the rename call, data code "1" here means
     * the account has no owner permission, and there is no "not found" case.
     */
    private void deleteBackupCall(String serial, String phone){
        DialogHelper.showLoading(this,"正在提交中，请稍后...");
        MerchantApp.getInstance().getApi().delPstnAllowCall(serial, phone).onSuccess(new Continuation<FamilyAuthorization, Void>() {
            @Override
            public Void then(Task<FamilyAuthorization> task) throws Exception {
                DialogHelper.hideLoading();
                final FamilyAuthorization response = task.getResult();
                if (response.getCode().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getData().getCode().equals("0")) {
                                TipsToast.showSimpleShort(ManageBackupCallActivity.this, "设置成功", 0);
                                loadBackupCallList();
                            } else if (response.getData().getCode().equals("1")) {
                                TipsToast.showSimpleShort(ManageBackupCallActivity.this, "无权限，非业主账号操作", 0);
                            }
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                DialogHelper.hideLoading();
                return null;
            }
        });
    }

    /**
     * 添加白名单
     */
    public void addBackupCall(final String householdSerial, final String phone, final String name, String remark){
        // householdSerial is not sent with this request. It is only passed on to the payment
        // dialog.
        DialogHelper.showLoading(this,"正在设置中，请稍候...");
        MerchantApp.getInstance().getApi().setPstnAllowCall2(phone, name, remark).onSuccess(new Continuation<AddPstnAllowCall, Void>() {
            @Override
            public Void then(Task<AddPstnAllowCall> task) throws Exception {
                DialogHelper.hideLoading();
                final AddPstnAllowCall response = task.getResult();
                if (response.getCode().equals("0")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(response.getData().getCode().equals("0")){
                                // A successful add can still require payment. needPayFlag is
                                // compared with the string "true", and when it matches, the
                                // payment dialog replaces the success toast and the list is not
                                // reloaded.
                                if(response.getData().getNeedPayFlag().equals("true")){
                                    showPaymentDialog(householdSerial,name,phone);
                                }else{
                                    TipsToast.showSimpleShort(ManageBackupCallActivity.this,"设置成功",0);
                                    loadBackupCallList();
                                }
                            }else if(response.getData().getCode().equals("1")){
                                TipsToast.showSimpleShort(ManageBackupCallActivity.this,"号码不存在",0);
                            }else if(response.getData().getCode().equals("2")){
                                TipsToast.showSimpleShort(ManageBackupCallActivity.this,"无权限，非业主账号操作",0);
                            }
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                DialogHelper.hideLoading();
                return null;
            }
        });
    }

    private void loadBackupCallList() {
        DialogHelper.showLoading(this,"");
        MerchantApp.getInstance().getApi().queryAllPstnList().onSuccess(new Continuation<QueryAllPstnList, Void>() {
            @Override
            public Void then(Task<QueryAllPstnList> task) throws Exception {
                DialogHelper.hideLoading();
                QueryAllPstnList response = task.getResult();
                if (response.getCode().equals("0")) {
                    // Clearing first empties the list the adapter currently holds; then the field
                    // is pointed at the server's list, which setData below hands to the adapter.
                    householdList.clear();
                    householdList = response.getData().getHouseholdList();
                    LogUtil.log(TAG, "获取到的总数为：" + householdList.size());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty result also shows a toast.
                            if (householdList.size() > 0) {
                                adapter.setData(householdList);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setData(householdList);
                                adapter.notifyDataSetChanged();
                                TipsToast.showSimpleShort(ManageBackupCallActivity.this, "暂无数据", 0);
                            }
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                DialogHelper.hideLoading();
                return null;
            }
        });
    }

    /**
     * Confirming opens the payment screen with the household serial, the signed-in user's phone,
     * the added phone and the name. It then finishes this activity, so pressing Back on the
     * payment screen does not return here.
     */
    private void showPaymentDialog(final String householdSerial, final String name, final String phone){
        DialogHelper.showConfirm(this, "服务提示", "当前小区呼叫开门服务需付费使用", "去缴费", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                RechargePaymentActivity.openPayment(mContext,
                        householdSerial,
                        "1",
                        UserSession.currentUser.getPhone(),
                        "8",
                        phone,
                        "",
                        "",
                        name,
                        "1");
                finish();
            }
        });
    }
}
