/*
 * Adds a new family authorization. It lists the rooms the user may authorize, collects a name, an
 * optional phone and an identity, and submits in two rounds. Confirm calls submitAuthorization(1):
 * it validates the form and asks validAddFamily whether payment is needed. If payFlag is "0", a
 * confirmation dialog calls submitAuthorization(2), which validates again and calls addFamilyInfo.
 * If payFlag is "1", a payment dialog hands off to RechargePaymentActivity. The selected room
 * lives in householdSerial, shared by the list click handler and both submission rounds. A
 * successful add hides the form and shows the result layout.
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.FamilyRoomAdapter;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.FamilyAuthorization;
import com.galnovo.tygsmart.uums.response.QueryAllFamily;
import com.galnovo.tygsmart.uums.response.ValidAddFamily;

import java.util.ArrayList;
import java.util.List;

public class FamilyAuthorizationActivity extends SlideBaseActivity implements View.OnClickListener{
    /**
     * rootLayout holds the form and okLayout the success view. Only a code "0" add swaps their
     * visibility.
     */
    private RelativeLayout rootLayout;
    private LinearLayout okLayout;
    private NoEmojiEditText nameEdit;
    private NoEmojiEditText phoneEdit;
    private RadioButton relationRadio;
    private RadioButton tenantRadio;
    private ListView roomListView;

    private Button cancelButton;
    private Button confirmButton;
    private Button askForButton;
    /**
     * Replaced wholesale by loadFamilies, so the click handler always indexes the list the adapter
     * currently shows.
     */
    private List<QueryAllFamily.Room> rooms;
    private FamilyRoomAdapter roomAdapter;
    /**
     * Null until a room is clicked, and reset to "" when an unauthorizable room is clicked.
     * Submission refuses both states.
     */
    private String householdSerial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_family_authorization_layout);
        initViews();
    }

    private void initViews() {
        setCustomTitle("家人授权");
        rootLayout = (RelativeLayout) findViewById(R.id.me_family_authorization_layout);
        okLayout = (LinearLayout) findViewById(R.id.me_family_authorization_ok_layout);
        nameEdit = (NoEmojiEditText) findViewById(R.id.editor_name);
        phoneEdit = (NoEmojiEditText) findViewById(R.id.editor_phone);
        relationRadio = (RadioButton) findViewById(R.id.rdoBtn_relation);
        tenantRadio = (RadioButton) findViewById(R.id.rdoBtn_tenant);
        roomListView = (ListView) findViewById(R.id.authorization_room_listview);

        cancelButton = (Button) findViewById(R.id.cancel_btn);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        askForButton = (Button) findViewById(R.id.ask_for_btn);

        // Gives the adapter a non-null, empty list to show until loadFamilies returns.
        if (rooms == null){
            rooms = new ArrayList<>();
        }
        roomAdapter = new FamilyRoomAdapter(this,rooms,R.layout.me_family_household_item_layout);
        roomListView.setAdapter(roomAdapter);
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rooms whose authorizeType is "1" can be selected. Clicking any other room
                // clears both the highlight and householdSerial, so a stale choice cannot be
                // submitted.
                if (rooms.get(position).getAuthorizeType().equals("1")){
                    householdSerial = rooms.get(position).getHouseholdSerial();
                    roomAdapter.setSelectedPosition(position);
                    roomAdapter.notifyDataSetChanged();
                }else {
                    householdSerial = "";
                    roomAdapter.setSelectedPosition(-1);
                    roomAdapter.notifyDataSetChanged();
                }
            }
        });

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
                if(s.length() > 5){
                    s.delete(5, s.length());
                }
            }
        });

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        askForButton.setOnClickListener(this);

        // Rooms are fetched once, when the screen is built.
        loadFamilies();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_btn:  // 取消按鈕
                finish();
                break;
            case R.id.confirm_btn:  // 确认授权
                // Round 1 only checks with the server. The actual add happens in round 2, after
                // the user confirms.
                submitAuthorization(1);
                break;
            case R.id.ask_for_btn:
                // 跳转到首页
                goToMain();
                break;
        }
    }

    /**
     * 获取可授权的房间
     */
    private void loadFamilies(){
        // Stores the server's room list in rooms and hands it to the adapter. An empty list
        // produces a toast instead of an adapter update. A non-"0" code leaves the list unchanged,
        // without a message.
        MerchantApp.getInstance().getUums().queryAllFamily().onSuccess(new Continuation<QueryAllFamily, Void>() {
            @Override
            public Void then(Task<QueryAllFamily> task) throws Exception {
                DialogHelper.dismissLoading();
                final QueryAllFamily bean = task.getResult();
                if (bean.getCode().equals("0")){
                    rooms = bean.getData();
                    LogUtil.log(TAG,"获取到的总数为："+rooms.size());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rooms.size() > 0){
                                roomAdapter.setData(rooms);
                                roomAdapter.notifyDataSetChanged();
                            }else{
                                TipsToast.showToast(FamilyAuthorizationActivity.this,"暂无可授权的房间",Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                DialogHelper.dismissLoading();
                return null;
            }
        });
    }

    /**
     * checkType selects the round. 1 runs validAddFamily to decide between the free and paid
     * paths; any other value runs addFamilyInfo. Both rounds run the same validation, so round 2
     * checks the form again with its values at that moment.
     */
    private void submitAuthorization(int checkType){
        String userType = "";
        // If neither radio is checked, userType stays "", and the check below rejects it. If the
        // tenant radio is checked, it wins over relative.
        if (relationRadio.isChecked()){
            userType = "2";
        }
        if (tenantRadio.isChecked()){
            userType = "3";
        }
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();

        if (TextUtils.isEmpty(name)) {
            TipsToast.showToast(this, "姓名不能为空", Toast.LENGTH_SHORT);
            return;
        }

        // Together with the 5-character watcher, this keeps names between 2 and 5 characters.
        if(name.length() < 2){
            TipsToast.showToast(this, "请输入2~5个汉字", Toast.LENGTH_SHORT);
            return;
        }

        // The phone is optional. An empty phone passes, but a non-empty one must have at least 11
        // characters; for example, 10 digits are rejected.
        if (!TextUtils.isEmpty(phone) && phone.length() < 11){
            TipsToast.showToast(this, "手机号不能小于11位", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(userType)){
            TipsToast.showToast(this, "请选择授权身份", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(householdSerial)){
            TipsToast.showToast(this, "请选择授权的房间", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(userType)){
            TipsToast.showToast(this, "请选择授权的用户类型", Toast.LENGTH_SHORT);
            return;
        }

        DialogHelper.showLoading(this, "正在提交中，请稍后...");

        // Round 1: the server decides whether authorizing this phone for this room must be paid
        // for.
        if (checkType == 1){
            MerchantApp.getInstance().getUums().validAddFamily(householdSerial,phone).onSuccess(new Continuation<ValidAddFamily, Void>() {
                @Override
                public Void then(Task<ValidAddFamily> task) throws Exception {
                    DialogHelper.dismissLoading();
                    final ValidAddFamily bean = task.getResult();
                    if (bean.getCode().equals("0")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // payFlag "0" means free: the user confirms, with a warning if no
                                // phone was given. payFlag "1" goes to payment. Any other value
                                // shows nothing.
                                if (bean.getData().getPayFlag().equals("0")){
                                    if (TextUtils.isEmpty(phone)){
                                        showMessageDialog("未输入手机号，被授权用户无法使用手机开门，确定授权?");
                                    }else {
                                        showMessageDialog("是否确认授权");
                                    }
                                }else if (bean.getData().getPayFlag().equals("1")){
                                    showPaymentDialog(phone,householdSerial);
                                }
                            }
                        });
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TipsToast.showToast(FamilyAuthorizationActivity.this,bean.getMessage(),Toast.LENGTH_SHORT);
                            }
                        });
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
                @Override
                public Object then(Task<Object> task) throws Exception {
                    DialogHelper.dismissLoading();
                    return null;
                }
            });
        }else {
            // The room serial is sent wrapped in square brackets; for example, "abc" is sent as
            // "[abc]".
            MerchantApp.getInstance().getUums().addFamilyInfo(phone,name,userType,"["+householdSerial+"]").onSuccess(new Continuation<FamilyAuthorization, Void>() {
                @Override
                public Void then(Task<FamilyAuthorization> task) throws Exception {
                    DialogHelper.dismissLoading();
                    final FamilyAuthorization bean = task.getResult();
                    if (bean.getCode().equals("0")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The outer code reports the request itself, and the inner data
                                // code reports the add result. "0" is success; "1", "2" and "3"
                                // are the refusals described below. Any other inner code shows
                                // nothing.
                                if (bean.getData().getCode().equals("0")){
                                    //授权成功
                                    TipsToast.showToast(FamilyAuthorizationActivity.this,"授权成功",Toast.LENGTH_SHORT);
                                    // Hides the form and shows the success layout. The screen
                                    // stays open on that view.
                                    rootLayout.setVisibility(View.GONE);
                                    okLayout.setVisibility(View.VISIBLE);

                                }else if (bean.getData().getCode().equals("1")){
                                    //该手机号已存在
                                    TipsToast.showToast(FamilyAuthorizationActivity.this,"号码已存在",Toast.LENGTH_SHORT);
                                }else if (bean.getData().getCode().equals("2")){
                                    //家庭关系账号数不能超过9个
                                    TipsToast.showToast(FamilyAuthorizationActivity.this,"家庭账号数不能超过9个",Toast.LENGTH_SHORT);
                                }else if (bean.getData().getCode().equals("3")){
                                    //物业授权的小区，无法添加
                                    TipsToast.showToast(FamilyAuthorizationActivity.this,"物业授权小区，无法添加",Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TipsToast.showToast(FamilyAuthorizationActivity.this,bean.getMessage(),Toast.LENGTH_SHORT);
                            }
                        });
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
                @Override
                public Object then(Task<Object> task) throws Exception {
                    DialogHelper.dismissLoading();
                    return null;
                }
            });
        }

    }

    /**
     * 授权需付费时弹出的提示，确认后跳转到付费页面
     */
    private void showPaymentDialog(String phone,String householdSerial){
        // Confirming the payment dialog opens RechargePaymentActivity with the entered name, phone
        // and room, and closes this screen. No add request is sent from this screen on this path.
        DialogHelper.showConfirm(this, "服务提示", "授权他人开通手机开门服务需付费使用", "代他/她付费", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The last argument is "2" when no phone was entered and "1" otherwise.
                RechargePaymentActivity.launch(mContext,nameEdit.getText().toString(),"2",phone,"2",householdSerial
                        ,"","","",TextUtils.isEmpty(phone)?"2":"1");
                finish();
            }
        });
    }

    /**
     * Confirming runs round 2, which validates the form again and then sends the add request.
     */
    private void showMessageDialog(String message) {
        DialogHelper.showConfirm(this, "",message, "确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        submitAuthorization(2);
                    }
                });
    }

}
