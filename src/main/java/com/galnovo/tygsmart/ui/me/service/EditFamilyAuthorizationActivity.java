/*
 * Lets the user edit or remove an existing family authorization for one room. The static starter
 * packs name, phone, user type, household serial, room name and sub-account type into the
 * launching Intent, and initViews fills the form from those extras. The save button leads to an
 * edit request, and the delete button leads to an unbind request after a confirmation dialog. Both
 * requests read the phone and household serial straight from the Intent, post to the "/cpsApi"
 * base URL on an IO thread, and switch back to the UI thread to show a toast, finishing the screen
 * when the code is "0".
 */
package com.galnovo.tygsmart.ui.me.service;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.EditFamilyInfoBody;
import com.galnovo.tygsmart.network.body.UnBindFamilyBody;
import com.galnovo.tygsmart.network.response.DoorBtnDataCache;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.util.StringUtils;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 家庭授权编辑
 */
public class EditFamilyAuthorizationActivity extends SlideBaseActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private NoEmojiEditText editor_name;
    private NoEmojiEditText editor_phone;
    private RadioButton rdoBtn_relation;
    private RadioButton rdoBtn_tenant;
    private Button cancel_btn;
    private Button confirm_btn;

    private TextView edit_authorization_room_tv;

    /**
     * The extra keys written here must match the reads in initViews, editFamilyInfo and
     * unBindFamily. The room name goes under "roomNmae" and is read back with that same spelling.
     * subAccountType only decides whether the phone is displayed.
     */
    public static void startToEditFamilyAuthorizationActivity(Context context, String name, String phone, String userType, String householdSerial, String roomName,String subAccountType) {
        Intent intent = new Intent(context, EditFamilyAuthorizationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("phone", phone);
        bundle.putString("userType", userType);
        bundle.putString("householdSerial", householdSerial);
        bundle.putString("roomNmae", roomName);
        bundle.putString("subAccountType",subAccountType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        addCommonLayout(R.layout.edit_family_authorization_layout, "编辑");
        editor_name = findViewById(R.id.editor_name);
        editor_phone = findViewById(R.id.editor_phone);
        rdoBtn_relation = findViewById(R.id.rdoBtn_relation);
        rdoBtn_tenant = findViewById(R.id.rdoBtn_tenant);
        edit_authorization_room_tv = findViewById(R.id.edit_authorization_room_tv);
        cancel_btn = findViewById(R.id.cancel_btn);
        confirm_btn = findViewById(R.id.confirm_btn);

        String name = getIntent().getStringExtra("name");
        editor_name.setText(name);
        // The subAccountType and userType extras must be present, since equals is called on them
        // directly. The phone field is filled, in masked form, only when subAccountType is "1",
        // and otherwise it keeps its layout state. The masked text is for display only: both
        // requests send the raw "phone" extra.
        if(getIntent().getStringExtra("subAccountType").equals("1")){//手机号要中间掩码
            String phone = getIntent().getStringExtra("phone");
            String mobilePhone = StringUtils.mobileNumberProtection(phone);
            editor_phone.setText(mobilePhone);
        }
        String userType = getIntent().getStringExtra("userType");
        // "2" checks the relation button and "3" checks the tenant button. Any other value leaves
        // both unchecked, which editFamilyInfo then sends as "3".
        if (userType.equals("2")) {
            rdoBtn_relation.setChecked(true);
        } else if (userType.equals("3")) {
            rdoBtn_tenant.setChecked(true);
        }
        String roomName = getIntent().getStringExtra("roomNmae");
        edit_authorization_room_tv.setText(roomName);
        //只允许输入中文
        setInputChineseOnly(editor_name);
        editor_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the name at five characters, so pasting "abcdefg" leaves "abcde". The
                // delete inside afterTextChanged fires the watcher once more, which then sees
                // length 5 and does nothing.
                if (s.length() > 5) {
                    s.delete(5, s.length());
                }
            }
        });
        // The activity is the listener for both buttons, and onClick dispatches on the view id.
        cancel_btn.setOnClickListener(EditFamilyAuthorizationActivity.this);
        confirm_btn.setOnClickListener(EditFamilyAuthorizationActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn://编辑提交
                editFamilyInfo();
                break;
            // The button with id cancel_btn starts deletion of the authorization rather than
            // closing the screen.
            case R.id.cancel_btn://删除家庭授权
                showDeleteDialog();
                break;
        }
    }

    /**
     * 删除提示弹框
     */
    private void showDeleteDialog() {
       // No request is sent until the user picks the positive button, and any other choice does
       // nothing in this listener.
       DialogMaker.showDefaultConfirmDialog(
                this,
                "",
                "删除后将移除该住户所有开门方式，确定继续?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Dialog callbacks already arrive on the main thread, so runOnUiThread
                            // runs this Runnable immediately. The unbind request therefore starts
                            // before the dialog is dismissed.
                            EditFamilyAuthorizationActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    //删除家庭授权（已授权） 人操作
                                    unBindFamily();
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
    }


    /**
     * 编辑（已授权） 人操作
     */
    private void editFamilyInfo() {
        // Relation checked gives "2", and every other state gives "3", including neither button
        // checked.
        String userType = rdoBtn_relation.isChecked() ? "2" : "3";
        String name = editor_name.getText().toString();
        // An empty name returns before the progress dialog is shown or any request is built.
        if (TextUtils.isEmpty(name)) {
            TipsToast.showSimpleShort(EditFamilyAuthorizationActivity.this, "姓名不能为空", 0);
            return;
        }
        DialogMaker.showProgress(this, "正在提交中，请稍后...");
        final EditFamilyInfoBody body = new EditFamilyInfoBody();
        // The sub-account is the unmasked phone taken from the Intent, not the text shown in the
        // phone field, so masking never reaches the server.
        body.setSubAccount(getIntent().getStringExtra("phone"));
        body.setHouseholdAliasName(name);
        body.setUserType(userType);
        body.setHouseholdSerial(getIntent().getStringExtra("householdSerial"));
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().
                simplePost(baseUrl).
                editFamilyInfo(body.createBody()).
                subscribeOn(Schedulers.io()).
                subscribe(new Consumer<DoorBtnDataCache>() {
                    @Override
                    public void accept(DoorBtnDataCache response) {
                        // The progress dialog is hidden before the response is inspected, so it
                        // closes on every outcome. A null response then returns silently, with no
                        // toast.
                        DialogMaker.hidProgress();
                        if (response == null) {
                            return;
                        }
                        // Code "0" means success: the screen shows "saved" and finishes, returning
                        // to the caller. Any other code shows the server's message and leaves the
                        // form open so the user can retry.
                        if (response.getCode().equals("0")) {
                            EditFamilyAuthorizationActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    TipsToast.showSimpleShort(EditFamilyAuthorizationActivity.this, "保存成功", 0);
                                    EditFamilyAuthorizationActivity.this.finish();
                                }
                            });
                        } else {
                            EditFamilyAuthorizationActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    TipsToast.showSimpleShort(EditFamilyAuthorizationActivity.this, response.getMessage(), 0);
                                }
                            });
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A network or parse failure is logged, the progress dialog closes and a
                        // message tells the user the save did not happen.
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                        EditFamilyAuthorizationActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                TipsToast.showSimpleShort(EditFamilyAuthorizationActivity.this, "保存失败，请稍后重试", 0);
                            }
                        });
                    }
                });
    }

    /**
     * 删除家庭授权（已授权） 人操作
     */
    private void unBindFamily() {
        // Mirrors editFamilyInfo, but the body carries only the sub-account phone from the Intent
        // and the household serial. Name and user type are not sent.
        DialogMaker.showProgress(this, "正在提交中，请稍后...");
        final UnBindFamilyBody body = new UnBindFamilyBody();
        body.setSubAccount(getIntent().getStringExtra("phone"));
        body.setHouseholdSerial(getIntent().getStringExtra("householdSerial"));
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().
                simplePost(baseUrl).
                unBindFamily(body.createBody()).
                subscribeOn(Schedulers.io()).
                subscribe(new Consumer<DoorBtnDataCache>() {
                    @Override
                    public void accept(DoorBtnDataCache response) {
                        // The progress dialog closes first for every response, and a null response
                        // ends here without feedback.
                        DialogMaker.hidProgress();
                        if (response == null) {
                            return;
                        }
                        // Success shows "deleted" and finishes the screen. Any other code shows
                        // the server message and keeps this screen open.
                        if (response.getCode().equals("0")) {
                            EditFamilyAuthorizationActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    TipsToast.showSimpleShort(EditFamilyAuthorizationActivity.this, "删除成功", 0);
                                    EditFamilyAuthorizationActivity.this.finish();
                                }
                            });
                        } else {
                            EditFamilyAuthorizationActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    TipsToast.showSimpleShort(EditFamilyAuthorizationActivity.this, response.getMessage(), 0);
                                }
                            });
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On a network or parse failure, the error is logged, the progress dialog
                        // is hidden and a "delete failed, retry later" toast is shown. The
                        // activity stays open.
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                        EditFamilyAuthorizationActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                TipsToast.showSimpleShort(EditFamilyAuthorizationActivity.this, "删除失败，请稍后重试", 0);
                            }
                        });
                    }
                });
    }
}
