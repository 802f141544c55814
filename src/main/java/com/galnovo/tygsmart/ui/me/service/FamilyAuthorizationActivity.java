/*
 * Screen for granting a family member or tenant access to rooms the user picks from a
 * server-supplied list. Startup binds the views, wires the listeners and fetches the room list.
 * Row taps toggle serials in householdSerial, and the confirm button runs addFamilyInfo(1). That
 * method checks the form and calls a validation endpoint, whose payFlag leads either to a confirm
 * dialog that re-enters addFamilyInfo(2) for the final submit, or to a pay dialog that hands off
 * to RechargePaymentActivity. Requests are subscribed on the io scheduler with no observeOn, so
 * every UI change from a callback is posted through runOnUiThread.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.AddFamilyInfoBody;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.body.ValidAddFamilyBody;
import com.galnovo.tygsmart.network.response.FamilyAuthorization;
import com.galnovo.tygsmart.network.response.QueryAllFamily;
import com.galnovo.tygsmart.network.response.ValidAddFamily;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.FamilyHouseholdAdapter;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FamilyAuthorizationActivity extends SlideBaseActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();

    private RelativeLayout me_family_authorization_layout;
    private LinearLayout me_family_authorization_ok_layout;
    private NoEmojiEditText editor_name;
    private NoEmojiEditText editor_phone;
    private RadioButton rdoBtn_relation;
    private RadioButton rdoBtn_tenant;
    private ListView authorization_room_listview;
    private Button cancel_btn;
    private Button confirm_btn;
    private Button ask_for_btn;

    /**
     * Serials of the currently selected rooms, in tap order; toggled by row clicks, joined with
     * commas for the validation request and sent as a list for the final add.
     */
    private List<String> householdSerial;
    /**
     * Backing list for the room rows; row positions index into it, so it must stay the same list
     * the adapter shows.
     */
    private List<QueryAllFamily.Room> rooms;
    private FamilyHouseholdAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * addCommonLayout must come first, because the findViewById lookups below only find views once
     * that layout is in place.
     */
    private void initViews() {
        addCommonLayout(R.layout.me_family_authorization_layout, "家人授权");
        me_family_authorization_layout = (RelativeLayout) findViewById(R.id.me_family_authorization_layout);
        me_family_authorization_ok_layout = (LinearLayout) findViewById(R.id.me_family_authorization_ok_layout);
        editor_name = (NoEmojiEditText) findViewById(R.id.editor_name);
        editor_phone = (NoEmojiEditText) findViewById(R.id.editor_phone);
        rdoBtn_relation = (RadioButton) findViewById(R.id.rdoBtn_relation);
        rdoBtn_tenant = (RadioButton) findViewById(R.id.rdoBtn_tenant);
        authorization_room_listview = (ListView) findViewById(R.id.authorization_room_listview);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        ask_for_btn = (Button) findViewById(R.id.ask_for_btn);
        if (rooms == null) {
            rooms = new ArrayList<>();
        }
        // The selection starts empty, so confirm is rejected until at least one room row is
        // tapped.
        householdSerial = new ArrayList<>();
        // The adapter starts on the current (empty) list; queryAllFamily later replaces the field
        // and passes the new list in through setList.
        adapter = new FamilyHouseholdAdapter(this, rooms, R.layout.me_family_household_item_layout);
        authorization_room_listview.setAdapter(adapter);
        authorization_room_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping toggles a room's serial: with rooms A, B, tapping A gives [A], tapping B
                // gives [A, B], tapping A again gives [B]. The empty-list branch does the same as
                // the add branch below.
                if (householdSerial.size() == 0) {
                    householdSerial.add(rooms.get(position).getHouseholdSerial());
                } else {
                    if (householdSerial.contains(rooms.get(position).getHouseholdSerial())) {
                        householdSerial.remove(rooms.get(position).getHouseholdSerial());
                    } else {
                        householdSerial.add(rooms.get(position).getHouseholdSerial());
                    }
                }
                // The tapped position goes to the adapter as a string, and notifyDataSetChanged
                // redraws the rows afterwards.
                adapter.itemClick(String.valueOf(position));
                adapter.notifyDataSetChanged();
            }
        });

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
                // Caps the name at five characters: pasting "abcdefg" deletes from index 5 and
                // leaves "abcde". The delete fires this watcher again, but length is then 5, so
                // the second pass changes nothing.
                if (s.length() > 5) {
                    s.delete(5, s.length());
                }
            }
        });

        // All three buttons route to the same onClick, which tells them apart by view id.
        cancel_btn.setOnClickListener(this::onClick);
        confirm_btn.setOnClickListener(this::onClick);
        ask_for_btn.setOnClickListener(this::onClick);

        queryAllFamily();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                this.finish();
                break;
            case R.id.confirm_btn:
                // Confirm starts with step 1, the validation request, not the final add.
                addFamilyInfo(1);
                break;
            case R.id.ask_for_btn:
                goToMain();
                break;

        }
    }

    /**
     * Posts the request body from ReqBody2 to the "/cpsApi" base URL. The callbacks run on the io
     * thread, so the list update is posted to the UI thread.
     */
    private void queryAllFamily() {
        String url =
                RxjavaRetrofitNetworkUtils.getInstance()
                        .getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .queryAllFamily(new ReqBody2().createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<QueryAllFamily>() {
                    @Override
                    public void accept(QueryAllFamily response) {
                        DialogMaker.hidProgress();
                        if (response == null) {
                            return;
                        }
                        // Only code "0" updates the list; any other code leaves the rows as they
                        // were and shows nothing.
                        if (response.getCode().equals("0")) {
                            // The field now refers to the response list, and the adapter is handed
                            // that same list below, so row positions and rooms stay aligned for
                            // the click handler.
                            rooms = response.getData();
                            Log.e(TAG, "获取到的总数为：" + rooms.size());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (rooms.size() > 0) {
                                        adapter.setList(rooms);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // An empty room list keeps the old rows and only shows a
                                        // toast.
                                        TipsToast.showSimpleShort(FamilyAuthorizationActivity.this, "暂无可授权的房间", 0);
                                    }
                                }
                            });


                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * type 1 checks the form and asks the server whether a fee applies; any other type submits the
     * authorization. Both paths run the same checks first, and each reads the fields afresh.
     */
    private void addFamilyInfo(int type) {
        final String householdAliasName = editor_name.getText().toString();
        final String phone = editor_phone.getText().toString();
        // The tenant button overrides the relation button: relation alone gives "2", tenant gives
        // "3", and neither leaves "" so the check below rejects the form.
        String userType = (rdoBtn_relation.isChecked() == true ? "2" : "");
        userType = (rdoBtn_tenant.isChecked() == true ? "3" : userType);
        if (TextUtils.isEmpty(householdAliasName)) {
            TipsToast.showSimpleShort(this, "姓名不能为空", 0);
            return;
        }
        // A one-character name such as "a" is rejected; with the watcher's cap, valid names are
        // two to five characters.
        if (householdAliasName.length() < 2) {
            TipsToast.showSimpleShort(this, "请输入2~5个汉字", 0);
            return;
        }
        // An empty phone is allowed, while a partial one such as "1380" (length 4) is rejected.
        // Lengths of 11 or more pass this check.
        if (!TextUtils.isEmpty(phone) && phone.length() < 11) {
            TipsToast.showSimpleShort(this, "手机号不能小于11位", 0);
            return;
        }
        if (TextUtils.isEmpty(userType)) {
            TipsToast.showSimpleShort(this, "请选择授权身份", 0);
            return;
        }
        if(householdSerial.size() == 0){
            TipsToast.showSimpleShort(this, "请选择授权的房间", 0);
            return;
        }
        if (TextUtils.isEmpty(userType)) {
            TipsToast.showSimpleShort(this, "请选择授权的用户类型", 0);
            return;
        }
        // The progress dialog is shown once here; each success and error callback of both requests
        // hides it.
        DialogMaker.showProgress(this, "正在提交中，请稍后...");
        if (type == 1) {
            ValidAddFamilyBody addFamilyInfo = new ValidAddFamilyBody();
            // Joins the selection with commas: [A, B, C] becomes "A,B,C", and a single room gives
            // just "A".
            String householdSerialStr = "";
            for (int i = 0; i < householdSerial.size(); i++) {
                if (i == 0) {
                    householdSerialStr = householdSerial.get(i);
                } else {
                    householdSerialStr += "," + householdSerial.get(i);
                }
            }
            addFamilyInfo.setHouseholdSerial(householdSerialStr);
            addFamilyInfo.setMobile(phone);
            // householdSerialStr is reassigned in the loop, so it cannot be captured by the inner
            // class below; this final copy is captured instead.
            String finalHouseholdSerialStr = householdSerialStr;
            String url =
                    RxjavaRetrofitNetworkUtils.getInstance()
                            .getServerBaseUrl("/cpsApi");
            RxjavaRetrofitNetworkUtils.getInstance()
                    .simplePost(url)
                    .validAddFamily(addFamilyInfo.createBody())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<ValidAddFamily>() {
                        @Override
                        public void accept(ValidAddFamily response) {
                            DialogMaker.hidProgress();
                            if (response == null) {
                                return;
                            }
                            if (response.getCode().equals("0")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // payFlag "0" means no payment step: a confirm dialog is
                                        // shown, with a warning when no phone was entered. "1"
                                        // opens the pay dialog. Any other value shows nothing.
                                        if (response.getData().getPayFlag().equals("0")) {
                                            if (TextUtils.isEmpty(phone)) {
                                                showDialog("未输入手机号，被授权用户无法使用手机开门，确定授权?");
                                            } else {
                                                showDialog("是否确认授权");
                                            }
                                        } else if (response.getData().getPayFlag().equals("1")) {
                                            showPayDialog(phone, finalHouseholdSerialStr);
                                        }
                                    }
                                });

                            } else {
                                // A non-"0" outer code shows the server's message as a toast.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TipsToast.showSimpleShort(FamilyAuthorizationActivity.this, response.getMessage(), 0);
                                    }
                                });

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Log.e(TAG, "接口响应异常");
                            throwable.printStackTrace();
                            DialogMaker.hidProgress();
                        }
                    });
        } else {
            // The final add sends the phone as subAccount plus the name and user type. The
            // selection goes as the list itself rather than the joined string.
            AddFamilyInfoBody addFamilyInfo = new AddFamilyInfoBody();
            addFamilyInfo.setSubAccount(phone);
            addFamilyInfo.setHouseholdAliasName(householdAliasName);
            addFamilyInfo.setUserType(userType);
            addFamilyInfo.setHouseholdSerialList(householdSerial);

            String url =
                    RxjavaRetrofitNetworkUtils.getInstance()
                            .getServerBaseUrl("/cpsApi");
            RxjavaRetrofitNetworkUtils.getInstance()
                    .simplePost(url)
                    .addFamilyInfo(addFamilyInfo.createBody())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<FamilyAuthorization>() {
                        @Override
                        public void accept(FamilyAuthorization response) {
                            DialogMaker.hidProgress();
                            if (response == null) {
                                return;
                            }
                            if (response.getCode().equals("0")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The outer code "0" only means the call went through; the
                                        // nested data code gives the result. "0" succeeds, and "1"
                                        // to "3" map to specific toasts.
                                        if (response.getData().getCode().equals("0")) {
                                            TipsToast.showSimpleShort(FamilyAuthorizationActivity.this, "授权成功", 0);
                                            // On success the form is hidden and the success layout
                                            // shown, so the same activity does not submit again
                                            // from the form.
                                            me_family_authorization_layout.setVisibility(View.GONE);
                                            me_family_authorization_ok_layout.setVisibility(View.VISIBLE);
                                        } else if (response.getData().getCode().equals("1")) {
                                            TipsToast.showSimpleShort(FamilyAuthorizationActivity.this, "号码已存在", 0);
                                        } else if (response.getData().getCode().equals("2")) {
                                            TipsToast.showSimpleShort(FamilyAuthorizationActivity.this, "家庭账号数不能超过9个", 0);
                                        } else if (response.getData().getCode().equals("3")) {
                                            TipsToast.showSimpleShort(FamilyAuthorizationActivity.this, "物业授权小区，无法添加", 0);
                                        }
                                    }
                                });

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TipsToast.showSimpleShort(FamilyAuthorizationActivity.this, response.getMessage(), 0);
                                    }
                                });

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Log.e(TAG, "接口响应异常");
                            throwable.printStackTrace();
                            DialogMaker.hidProgress();
                            // The final add's error handler also tells the user the request
                            // failed. The other two error handlers only log.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(FamilyAuthorizationActivity.this, "授权失败，请稍后重试", 0);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Opens the payment screen with the entered name, the phone, the joined serials and fixed type
     * arguments. The last argument is "2" when no phone was given and "1" otherwise. This activity
     * is then finished, so going back does not return to the form.
     */
    private void showPayDialog(String phone, String householdSerialStr) {
        DialogMaker.showDefaultTextConfirmDialog(this, "服务提示", "授权他人开通手机开门服务需付费使用", "代他/她付费",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        RechargePaymentActivity.startToRechargePaymentActivity(FamilyAuthorizationActivity.this, editor_name.getText().toString(), "2", phone,
                                "2", householdSerialStr, "", "", "", TextUtils.isEmpty(phone) ? "2" : "1");
                        finish();
                    }
                });
    }

    /**
     * Confirming runs addFamilyInfo(2), which reads and checks the fields again before sending the
     * final add request.
     */
    private void showDialog(String content) {
        DialogMaker.showDefaultTextConfirmDialog(this, "", content, "确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addFamilyInfo(2);
                    }
                });
    }
}
