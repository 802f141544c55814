/*
 * Lets the logged-in user apply for an access IC card for one of their rooms. Setup fills the
 * phone field from the logged-in user and keeps the name to five characters. It then fetches the
 * room list on an RxJava io thread and hands it to the list adapter on the UI thread. A row tap
 * stores the chosen room's serial, row view and position; the save button asks for confirmation,
 * and applyCard then builds a one-room request from that choice and the quantity typed in the row.
 * The reply either opens a payment prompt that starts RechargePaymentActivity or swaps the form
 * for the success layout.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.ApplyCardBody;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.response.ApplyCard;
import com.galnovo.tygsmart.network.response.QueryTygHouseholdList;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.IccARDHouseholdAdapter;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * IC卡申请模块
 */

public class AskForICCardActivity extends SlideBaseActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private RelativeLayout ask_for_card_layout;
    private LinearLayout ask_for_card_ok_layout;
    private NoEmojiEditText editor_name, editor_phone;
    private ListView open_ic_card_listview;
    private Button save_application_btn, ask_for_btn;
    private TextView application_list_tv;
    private IccARDHouseholdAdapter adapter;
    /**
     * Rows shown by the adapter. The query response replaces this reference wholesale and passes
     * it to adapter.setList, so the item click handler indexes the same list the adapter shows.
     */
    private List<QueryTygHouseholdList.HouseholdList> householdLists;
    /**
     * Set together with childView and selectedPosition by the row click handler; -1 and null mean
     * no room has been chosen yet.
     */
    private String householdSerial;
    private View childView;
    private int selectedPosition = -1;
    /**
     * Request payload that applyCard rebuilds on each submit; the success callback reads its first
     * entry later to fill the payment prompt.
     */
    List<QueryTygHouseholdList.HouseholdList> lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

    }

    private void initViews() {
        addCommonLayout(R.layout.me_ask_for_ic_card_layout, "IC卡申请");
        ask_for_card_layout = (RelativeLayout) findViewById(R.id.ask_for_card_layout);
        ask_for_card_ok_layout = (LinearLayout) findViewById(R.id.ask_for_card_ok_layout);
        editor_name = (NoEmojiEditText) findViewById(R.id.editor_name);
        editor_phone = (NoEmojiEditText) findViewById(R.id.editor_phone);
        // Reads the phone of Global.sLoginUser, so a user must be logged in before this screen
        // opens.
        editor_phone.setText(Global.sLoginUser.getPhone());
        open_ic_card_listview = (ListView) findViewById(R.id.open_ic_card_listview);
        save_application_btn = (Button) findViewById(R.id.save_application_btn);
        save_application_btn.setOnClickListener(this::onClick);
        ask_for_btn = (Button) findViewById(R.id.ask_for_btn);
        ask_for_btn.setOnClickListener(this::onClick);
        application_list_tv = (TextView) findViewById(R.id.application_list_tv);
        application_list_tv.setOnClickListener(this::onClick);
        if (householdLists == null) {
            householdLists = new ArrayList<>();
        }
        if (lists == null) {
            lists = new ArrayList<>();
        }
        // The adapter starts with the empty list; rows only appear once queryTygHouseholdList
        // delivers data and calls setList.
        adapter = new IccARDHouseholdAdapter(this, householdLists, R.layout.open_ic_card_item_layout);
        //设置适配器
        open_ic_card_listview.setAdapter(adapter);
        open_ic_card_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one room can be chosen. A later tap replaces both the serial and the row
                // view and position that applyCard reads the quantity from.
                householdSerial = householdLists.get(position).getHouseholdSerial();
                adapter.onItemClick(position);
                adapter.notifyDataSetChanged();
                childView = view;
                selectedPosition = position;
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
                // Keeps at most five characters, e.g. a sixth typed character is cut off at once.
                // The delete re-enters this method with length 5 and stops there. With the minimum
                // check in applyCard, a name must be 2 to 5 characters.
                if (s.length() > 5) {
                    s.delete(5, s.length());
                }
            }
        });

        // Started last because its callback uses adapter, which must already exist.
        queryTygHouseholdList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_application_btn:
                // The confirmation dialog is offered only once rooms have loaded; an empty or not
                // yet loaded list gives the no-room toast.
                if (householdLists.size() > 0) {
                    showDialog();
                } else {
                    TipsToast.showSimpleShort(AskForICCardActivity.this, "暂无可发卡的房间", Toast.LENGTH_SHORT);

                }
                break;
            case R.id.ask_for_btn:
                goToMain();
                break;
        }
    }

    private void queryTygHouseholdList() {
        String serverUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        // Only subscribeOn is set, so both callbacks run on the io thread. That is why view
        // updates below are wrapped in runOnUiThread.
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(serverUrl).queryTygHouseholdList(new ReqBody2().createBody()).subscribeOn(Schedulers
                .io()).subscribe(new Consumer<QueryTygHouseholdList>() {
            @Override
            public void accept(QueryTygHouseholdList response) {
                DialogMaker.hidProgress();
                if (response == null) {
                    return;
                }
                // Only code "0" updates the list; a null response or any other code leaves the
                // screen unchanged without a message.
                if (response.getCode().equals("0")) {
                    householdLists = response.getData().getHouseholdList();
                    Log.e(TAG, "获取到的总数为：" + householdLists.size());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //刷新界面
                            if (householdLists.size() > 0) {
                                adapter.setList(householdLists);
                                adapter.notifyDataSetChanged();
                            } else {
                                TipsToast.showSimpleShort(AskForICCardActivity.this, "暂无可发卡的房间", Toast
                                        .LENGTH_SHORT);
                            }
                        }
                    });
                }
            }
        }, new Consumer<Throwable>() {
            // A failed request is only logged; the user sees no toast and the list stays empty.
            @Override
            public void accept(Throwable throwable) {
                Log.e(TAG, "接口响应异常");
                throwable.printStackTrace();
                DialogMaker.hidProgress();
            }
        });
    }

    /**
     * Validates the name, takes the single selected room and its quantity from the list row, then
     * posts the application. It runs only from the confirmation dialog in showDialog.
     */
    private void applyCard() {
        final String applyName = editor_name.getText().toString();
        if (TextUtils.isEmpty(applyName)) {
            TipsToast.showSimpleShort(AskForICCardActivity.this, "请填写申请人姓名", Toast.LENGTH_SHORT);
            return;
        }
        // Rejects one-character names, e.g. a single character gives the 2 to 5 characters toast.
        if (applyName.length() < 2) {
            TipsToast.showSimpleShort(AskForICCardActivity.this, "请输入2~5个汉字", Toast.LENGTH_SHORT);
            return;
        }
        // Cleared first so a repeated submit after a failure does not send the room twice.
        lists.clear();
        // childView stays null until a row is tapped. In that case lists stays empty and the
        // "select a room" toast shows. Once the list has reused the tapped row's view for another
        // room, the row now showing the chosen room is read instead, or none while it is off screen.
        View selectedView = childView;
        int shownPosition = childView == null ? AdapterView.INVALID_POSITION : open_ic_card_listview.getPositionForView(childView);
        if (shownPosition != AdapterView.INVALID_POSITION && shownPosition != selectedPosition) {
            // Maps the chosen position to a visible child index. With selectedPosition 7 and first
            // visible position 5, child 2 is read; an index outside the visible rows yields null.
            selectedView = open_ic_card_listview.getChildAt(selectedPosition - open_ic_card_listview.getFirstVisiblePosition());
        }
        if (selectedView != null) {
            EditText open_num_edt = (EditText) selectedView.findViewById(R.id.open_num_edt);
            // Without a serial no entry is added, so the check below stops the submit.
            if(!TextUtils.isEmpty(householdSerial)) {
                QueryTygHouseholdList.HouseholdList householdList = new QueryTygHouseholdList.HouseholdList();
                householdList.setHouseholdSerial(householdSerial);
                // The quantity is sent as typed, with no check here that it is a number or not
                // empty.
                householdList.setApplyNum(open_num_edt.getText().toString());
                lists.add(householdList);
            }
        }

        if(lists.size() < 1){
            TipsToast.showSimpleShort(AskForICCardActivity.this, "请选择需要发卡的房间", Toast.LENGTH_SHORT);
            return;
        }

        // Shown here and hidden at the start of both the success and error callbacks.
        DialogMaker.showProgress(AskForICCardActivity.this, "正在提交中，请稍后...");
        ApplyCardBody applyCardBody = new ApplyCardBody();
        applyCardBody.setApplyName(applyName);
        // The list holds exactly one room at this point, since the size check above returned on
        // empty.
        applyCardBody.setHouseholdList(lists);
        String serverUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(serverUrl)
                .applyCard(applyCardBody.createBody()).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ApplyCard>() {
                               @Override
                               public void accept(final ApplyCard response) {
                                   DialogMaker.hidProgress();
                                   if (response == null) {
                                       return;
                                   }
                                   if (response.getCode().equals("0")) {
                                       runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               // needPayFlag is compared as the string "true"; any
                                               // other value counts as no payment needed and shows
                                               // the success layout.
                                               if (response.getData().getNeedPayFlag().equals("true")) {//去缴费
                                                   // Index 0 is the only entry applyCard added, so the
                                                   // payment prompt gets that room's quantity and
                                                   // serial.
                                                   showPayDialog(lists.get(0).getApplyNum(), lists.get(0).getHouseholdSerial());
                                               } else {
                                                   ask_for_card_layout.setVisibility(View.GONE);
                                                   ask_for_card_ok_layout.setVisibility(View.VISIBLE);
                                               }
                                           }
                                       });
                                   } else {
                                       // Any non-"0" code from the server gives the same generic
                                       // failure toast.
                                       runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               TipsToast.showSimpleShort(AskForICCardActivity.this, "申请失败，请稍后再试！", Toast
                                                       .LENGTH_SHORT);
                                           }
                                       });
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Log.e(TAG, "接口响应异常");
                                throwable.printStackTrace();
                                DialogMaker.hidProgress();
                            }
                        });

    }


    //申请提示
    private void showDialog() {
        // applyCard's checks run only after the user confirms, so a missing name or room shows its
        // toast after the dialog closes.
        DialogMaker.showDefaultTextConfirmDialog(AskForICCardActivity.this, "确认提交？", "请仔细核对申请信息。", "确认", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                applyCard();
            }
        });
    }

    //去缴费提示
    private void showPayDialog(final String useAmount, final String householdSerial) {
        // Passes the typed name, the logged-in phone, the room serial and the row quantity as
        // useAmount to the payment screen; the remaining arguments are fixed values.
        DialogMaker.showDefaultTextConfirmDialog(AskForICCardActivity.this, "服务提示", "开通门禁IC卡需缴工本费", "去缴费", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                RechargePaymentActivity.startToRechargePaymentActivity(AskForICCardActivity.this, editor_name.getText().toString(), "1", Global
                        .sLoginUser.getPhone(), "7", householdSerial, "", useAmount, "", "1");

            }
        });
    }

}
