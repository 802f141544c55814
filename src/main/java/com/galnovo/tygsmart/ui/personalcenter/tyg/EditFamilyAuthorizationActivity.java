/*
 * Shows one existing family authorization, pre-filled from the launch extras, and lets the user
 * rename it, switch it between relative and tenant, or delete it. launch packs all values as
 * string extras, and initViews copies them into the form. The two buttons lead to two requests:
 * submitEdit sends editFamilyInfo, while the delete button asks for confirmation and then
 * removeFamily sends unBindFamily. Both requests are keyed by the phone and householdSerial
 * extras, not by what is typed in the form. Each one shows a loading dialog and closes the screen
 * when the server returns code "0".
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.DoorBtnDataCache;

/**
 * Description : 编辑家人授权信息
 * 可修改姓名与授权身份并保存，或删除该授权用户
 */

public class EditFamilyAuthorizationActivity extends SlideBaseActivity implements View.OnClickListener{

    private NoEmojiEditText nameEdit;  // 姓名编辑框
    /**
     * Filled only when subAccountType is "1". Its text is never read back, because submitEdit and
     * removeFamily take the phone from the launch extras.
     */
    private NoEmojiEditText phoneEdit;  // 手机号编辑框
    private RadioButton relationRadio;  // 亲属
    private RadioButton tenantRadio;    // 租客
    private TextView roomText;  // 房间名称显示的文本

    private Button cancelButton;  // 删除按鈕
    private Button confirmButton;  // 保存按鈕

    /**
     * Builds the intent for this screen, so callers need not know the extra keys. The keys written
     * here, including the spelling "roomNmae", must match the ones initViews reads, or the fields
     * stay blank.
     */
    public static void launch(Context c,String name,String phone,String userType,String householdSerial,String roomName,String isAllowModify){
        Intent intent = new Intent(c, EditFamilyAuthorizationActivity.class);
        Bundle b = new Bundle();
        b.putString("name",name);  // 授权用户姓名
        b.putString("phone",phone);  // 授权用户手机号
        b.putString("userType",userType);  // 授权用户身份类型  亲属/租客
        b.putString("householdSerial", householdSerial); // 房间唯一标识
        b.putString("roomNmae",roomName);  // 房间名称
        // The isAllowModify argument is stored under the key "subAccountType", and initViews
        // compares it with "1".
        b.putString("subAccountType",isAllowModify);
        intent.putExtras(b);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_family_authorization_layout);
        // Everything the screen shows comes from the launch intent, so no request is made on
        // creation.
        initViews();
    }

    private void initViews() {
        setCustomTitle("编辑");
        nameEdit = (NoEmojiEditText) findViewById(R.id.editor_name);
        phoneEdit = (NoEmojiEditText) findViewById(R.id.editor_phone);
        relationRadio = (RadioButton) findViewById(R.id.rdoBtn_relation);
        tenantRadio = (RadioButton) findViewById(R.id.rdoBtn_tenant);
        roomText = (TextView) findViewById(R.id.edit_authorization_room_tv);

        cancelButton = (Button) findViewById(R.id.cancel_btn);  // 删除按键
        confirmButton = (Button) findViewById(R.id.confirm_btn);  // 保存按键

        //设置姓名框的内容
        nameEdit.setText(getIntent().getStringExtra("name"));
        //设置手机号码框的内容
        if (getIntent().getStringExtra("subAccountType").equals("1")){
            //subAccountType为1时才回显手机号数据
            phoneEdit.setText(getIntent().getStringExtra("phone"));
        }
        //设置授权身份
        if (getIntent().getStringExtra("userType").equals("2")){
            //亲属
            relationRadio.setChecked(true);
        }else if (getIntent().getStringExtra("userType").equals("3")){
            //租客
            tenantRadio.setChecked(true);
        }
        //设置房间名称
        roomText.setText(getIntent().getStringExtra("roomNmae"));

        setInputChineseOnly(nameEdit);
        //最多输入5个字
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims any text longer than 5 characters back to 5. For example, pasting 7
                // characters calls delete(5, 7) and keeps the first 5. The deletion fires this
                // watcher again, but the length is then 5, so it stops.
                if(s.length() > 5){
                    s.delete(5, s.length());
                }
            }
        });

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Delete goes through a confirmation dialog first; save submits at once.
        switch (v.getId()){
            case R.id.cancel_btn:  // 删除按钮
                showDeleteConfirm();  // 提示弹窗
                break;
            case R.id.confirm_btn:  //编辑
                submitEdit();  // 编辑数据上传
                break;
        }
    }

    /**
     * 删除按钮  弹出的提示
     */
    private void showDeleteConfirm(){
        // Only the positive button triggers removal. Any other button leaves the authorization
        // untouched.
        showDefaultConfirmDialog("","删除后将移除该住户所有开门方式，确定继续?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                //点击确定才继续提交
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Removal starts and the dialog is dismissed together, so the loading dialog
                    // from removeFamily replaces the confirmation dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeFamily();  // 删除当前授权用户
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * 提交编辑后的姓名与授权身份
     */
    private void submitEdit(){
        // Anything other than a checked relative radio is sent as "3". This includes the case
        // where neither radio is checked.
        String userType = relationRadio.isChecked() ? "2" : "3";
        String name = nameEdit.getText().toString();// 用户姓名

        // Only an empty name is rejected here. Length is limited by the watcher to at most 5
        // characters, with no minimum.
        if (TextUtils.isEmpty(name)) {
            TipsToast.showToast(this, "姓名不能为空", Toast.LENGTH_SHORT);
            return;
        }

        //进行编辑数据的上传
        DialogHelper.showLoading(this, "正在提交中，请稍后...");
        // The phone and householdSerial come from the launch extras, so this request updates the
        // record the screen was opened for.
        MerchantApp.getInstance().getUums().editFamilyInfo(getIntent().getStringExtra("phone"),
                name, userType, getIntent().getStringExtra("householdSerial"))
                .onSuccess(new Continuation<DoorBtnDataCache, Void>() {
                    @Override
                    public Void then(Task<DoorBtnDataCache> task) throws Exception {
                        // The success continuation runs on the UI thread executor, so the loading
                        // dialog can be dismissed directly.
                        DialogHelper.dismissLoading();
                        DoorBtnDataCache bean = task.getResult();
                        // Code "0" means saved: toast and close. Any other code shows the server's
                        // message and keeps the screen open for another try.
                        if (bean.getCode().equals("0")) {
                            //修改成功
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showToast(EditFamilyAuthorizationActivity.this,"保存成功",Toast.LENGTH_SHORT);
                                    finish();
                                }
                            });
                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showToast(EditFamilyAuthorizationActivity.this,bean.getMessage(),Toast.LENGTH_SHORT);
                                }
                            });
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                // continueWith runs whether the earlier steps succeeded, failed or were cancelled.
                // This makes sure the loading dialog is closed when onSuccess was skipped because
                // of an error.
                DialogHelper.dismissLoading();
                return null;
            }
        });

    }

    /**
     * 删除当前用户
     */
    private void removeFamily(){
        // Deletes the authorization identified by the launch extras' phone and householdSerial. It
        // is reached only after the user confirms.
        DialogHelper.showLoading(this, "正在提交中，请稍后...");
        MerchantApp.getInstance().getUums().unBindFamily(getIntent().getStringExtra("phone")
                , getIntent().getStringExtra("householdSerial"))
                .onSuccess(new Continuation<DoorBtnDataCache, Void>() {
                    @Override
                    public Void then(Task<DoorBtnDataCache> task) throws Exception {
                        DialogHelper.dismissLoading();
                        DoorBtnDataCache cache = task.getResult();
                        // Code "0" closes the screen after a toast. Otherwise the server message
                        // is shown and the user stays on this screen.
                        if(cache.getCode().equals("0")){
                            //删除成功
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showToast(EditFamilyAuthorizationActivity.this,"删除成功",Toast.LENGTH_SHORT);
                                    finish();
                                }
                            });
                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showToast(EditFamilyAuthorizationActivity.this,cache.getMessage(),Toast.LENGTH_SHORT);
                                }
                            });
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                // Runs at the end of every outcome, so the loading dialog never stays up after a
                // failed request.
                DialogHelper.dismissLoading();
                return null;
            }
        });
    }
}
