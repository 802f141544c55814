/*
 * Form for adding a call number to one household through UUMS. initViews wires two checkboxes that
 * act as a radio pair, the number and notes fields, and a household list whose row clicks record
 * selectedHouseholdSerial, then calls loadHouseholds to fill that list. Saving goes from
 * confirmAdd to a confirm dialog to submitAddPstn, which validates the input, calls
 * addPstnAllowCall and branches on the nested result code. A successful add either finishes the
 * screen or, when payment is flagged, opens showPaymentDialog, which leads to
 * RechargePaymentActivity. Each request shows a loading dialog that a trailing continuation
 * dismisses regardless of outcome.
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.HouseholdAdapter;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.list.TygListView;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.AddPstnAllowCall;
import com.galnovo.tygsmart.uums.response.QueryAllPstnList;

import java.util.ArrayList;
import java.util.List;

public class AddBackupCallActivity extends SlideBaseActivity implements View.OnClickListener {

    private CheckBox phoneCheckBox, telCheckBox;
    private NoEmojiEditText telphoneEditor, notesEditor;
    private TygListView roomListView;
    private HouseholdAdapter householdAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_backup_call_layout);
        initViews();
    }

    private void initViews() {

        setCustomTitle("\u6dfb\u52a0\u547c\u53eb\u7535\u8bdd");

        phoneCheckBox = (CheckBox) findViewById(R.id.chk_phone_isChecked);
        telCheckBox = (CheckBox) findViewById(R.id.chk_tel_isChecked);
        // Phone mode is preselected, so callType is "1" unless the user taps the other option.
        phoneCheckBox.setChecked(true);
        telCheckBox.setChecked(false);

        telphoneEditor = (NoEmojiEditText) findViewById(R.id.editor_telphone);
        notesEditor = (NoEmojiEditText) findViewById(R.id.editor_notes);

        // households is null on first creation; an empty list lets the adapter exist before the
        // server responds.
        if (households == null) {
            households = new ArrayList<QueryAllPstnList.Household>();
        }
        householdAdapter = new HouseholdAdapter(this, households, R.layout.me_family_household_item_layout);
        roomListView = (TygListView) findViewById(R.id.set_up_room_listview);
        roomListView.setAdapter(householdAdapter);
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the households field, which loadHouseholds points at the same list it
                // gives the adapter, so row positions line up with adapter data. The serial stays
                // set until another row is clicked.
                selectedHouseholdSerial = households.get(position).getHouseholdSerial();
                // The adapter highlights the chosen row; notifyDataSetChanged redraws the rows so
                // the highlight moves.
                householdAdapter.setSelectedPosition(position);
                householdAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.phone_cb_layout).setOnClickListener(this);
        findViewById(R.id.telphone_cb_layout).setOnClickListener(this);
        findViewById(R.id.save_add_telphone_btn).setOnClickListener(this);

        loadHouseholds();
    }

    @Override
    public void onClick(View v) {
        // The two option layouts keep exactly one checkbox checked and set the hint for the
        // matching number format. The save button does not submit directly but goes through the
        // confirm dialog.
        switch (v.getId()) {
            case R.id.phone_cb_layout:
                phoneCheckBox.setChecked(true);
                telCheckBox.setChecked(false);
                telphoneEditor.setHint("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
                break;
            case R.id.telphone_cb_layout:
                phoneCheckBox.setChecked(false);
                telCheckBox.setChecked(true);
                telphoneEditor.setHint("\u8bf7\u8f93\u5165\u56fa\u5b9a\u7535\u8bdd\uff08\u5982\uff1a0201234567\uff09");

                break;
            case R.id.save_add_telphone_btn:
                confirmAdd();
                break;
        }
    }

    /**
     * Both buttons dismiss the dialog and finish this form. The first also opens
     * RechargePaymentActivity with the current user's phone, the household serial and the entered
     * number; the meaning of the positional string arguments is set by
     * RechargePaymentActivity.start.
     */
    private void showPaymentDialog(final String phone, final String householdSerial) {

        DialogHelper.showDialog(this,
                "\u670d\u52a1\u63d0\u793a",
                "\u5f53\u524d\u5c0f\u533a\u547c\u53eb\u5f00\u95e8\u670d\u52a1\u9700\u4ed8\u8d39\u4f7f\u7528",
                "\u53bb\u7f34\u8d39",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        RechargePaymentActivity.start(mContext, "", "1", UserSession.currentUser.getPhone(), "8", householdSerial, "", "", phone, "1");
                        // Finishing removes the form from the back stack, so leaving the payment
                        // screen does not return to the already-submitted form.
                        finish();
                    }
                },
                "\u53d6\u6d88",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
    }

    /**
     * submitAddPstn runs only from the confirm button. Input is validated after confirmation, so
     * an empty number or missing room is reported only then.
     */
    private void confirmAdd() {
        // prompt
        com.galnovo.tygsmart.ui.widget.dialog.DialogHelper.showConfirmDialog(this, "\u786e\u8ba4\u6dfb\u52a0\uff1f", "\u8bf7\u4ed4\u7ec6\u6838\u5bf9\u7533\u8bf7\u4fe1\u606f\u3002", "\u786e\u8ba4", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitAddPstn();
            }
        });
    }

    private void submitAddPstn() {

        // The tel box overrides the phone box: phone checked and tel unchecked gives "1" and then
        // stays "1"; tel checked gives "2". Both unchecked would give "", but onClick always
        // leaves one checked.
        String callType = phoneCheckBox.isChecked() ? "1" : "";
        callType = telCheckBox.isChecked() ? "2" : callType;
        String notes = notesEditor.getText().toString();
        final String phone = telphoneEditor.getText().toString();

        // The number is checked first, then the room; either failure shows a toast and returns
        // before any request. Notes may be empty.
        if (TextUtils.isEmpty(phone)) {
            TipsToast.showSimpleShort(this, "\u8bf7\u586b\u5199\u7535\u8bdd\u53f7\u7801", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(selectedHouseholdSerial)) {
            TipsToast.showSimpleShort(this, "\u8bf7\u9009\u62e9\u623f\u95f4", Toast.LENGTH_SHORT);
            return;
        }

        DialogHelper.showLoading(AddBackupCallActivity.this, "\u6b63\u5728\u63d0\u4ea4\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
        // The outer code reports whether the request was handled. The nested data code, checked
        // inside, carries the result of the add.
        MerchantApp.getInstance().getUums().addPstnAllowCall(callType, notes, selectedHouseholdSerial, phone).onSuccess(new Continuation<AddPstnAllowCall, Void>() {
            @Override
            public Void then(final Task<AddPstnAllowCall> task) throws Exception {

                DialogHelper.dismissLoading();
                final AddPstnAllowCall result = task.getResult();
                if (result.getCode().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Inner code "0" is success, and needPayFlag is compared as the string
                            // "true". Codes "1" to "4" each show their own toast and keep the form
                            // open for correction. Any other inner code, or an outer code other
                            // than "0", shows nothing.
                            if (result.getData().getCode().equals("0")) {
                                if (result.getData().getNeedPayFlag().equals("true")) {
                                    // With payment flagged, the form is not finished here; the
                                    // dialog's buttons finish it.
                                    showPaymentDialog(phone, selectedHouseholdSerial);
                                } else {
                                    TipsToast.showSimpleShort(AddBackupCallActivity.this, "\u6dfb\u52a0\u6210\u529f", Toast.LENGTH_SHORT);
                                    finish();
                                }
                            } else if (result.getData().getCode().equals("1")) {
                                TipsToast.showSimpleShort(AddBackupCallActivity.this, "\u8bbe\u7f6e\u53f7\u7801\u5df2\u5b58\u5728", Toast.LENGTH_SHORT);
                            } else if (result.getData().getCode().equals("2")) {
                                TipsToast.showSimpleShort(AddBackupCallActivity.this, "\u65e0\u6743\u9650\uff0c\u975e\u4e1a\u4e3b\u8d26\u53f7\u64cd\u4f5c", Toast.LENGTH_SHORT);
                            } else if (result.getData().getCode().equals("3")) {
                                TipsToast.showSimpleShort(AddBackupCallActivity.this, "\u547c\u53eb\u7535\u8bdd\u4e0a\u9650\u4e3a5\u4e2a\u53f7\u7801", Toast.LENGTH_SHORT);
                            } else if (result.getData().getCode().equals("4")) {
                                TipsToast.showSimpleShort(AddBackupCallActivity.this, "\u547c\u53eb\u7535\u8bdd\u683c\u5f0f\u4e0d\u5bf9", Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0))
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        DialogHelper.dismissLoading();
                        return null;
                    }
                });
    }

    /**
     * Replaced by the server list in loadHouseholds. selectedHouseholdSerial stays null until a
     * row is clicked, which the TextUtils.isEmpty check in submitAddPstn catches.
     */
    private List<QueryAllPstnList.Household> households;
    private String selectedHouseholdSerial;

    /**
     * Fetches the household list for the room picker; it is called once from initViews.
     */
    private void loadHouseholds() {

        DialogHelper.showLoading(AddBackupCallActivity.this, "");
        MerchantApp.getInstance().getUums().queryAllPstnList().onSuccess(new Continuation<QueryAllPstnList, Void>() {
            @Override
            public Void then(Task<QueryAllPstnList> task) throws Exception {

                DialogHelper.dismissLoading();
                final QueryAllPstnList result = task.getResult();
                if (result.getCode().equals("0")) {
                    // The field is reassigned before runOnUiThread; the continuation already runs
                    // on the UI thread executor, so the list changes on the main thread.
                    households.clear();
                    households = result.getData().getHouseholdList();
                    LogUtil.debug(TAG, "\u83b7\u53d6\u5230\u7684\u603b\u6570\u4e3a\uff1a" + households.size());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty list leaves nothing to select, so any later submit stops at
                            // the room check.
                            if (households.size() > 0) {
                                householdAdapter.setData(households);
                                householdAdapter.notifyDataSetChanged();
                            } else {
                                TipsToast.showSimpleShort(AddBackupCallActivity.this, "\u6682\u65e0\u6570\u636e", Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0))
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        DialogHelper.dismissLoading();
                        return null;
                    }
                });
    }

}
