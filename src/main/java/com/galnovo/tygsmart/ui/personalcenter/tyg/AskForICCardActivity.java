/*
 * Collects an IC card application. It loads the user's households into a single-select list and
 * takes a 2–5 character name plus the apply count typed into the chosen row. After a confirmation
 * it posts one household entry to applyCard. households is shared with OpenIcCardAdapter and
 * replaced when the list arrives. The tap listener records the chosen serial and position, which
 * submitApplication later reads. A successful reply either opens the payment screen, when the
 * server says payment is needed, or hides the form and shows the success layout.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.OpenIcCardAdapter;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.post.HouseholdList;
import com.galnovo.tygsmart.uums.response.ApplyCard;
import com.galnovo.tygsmart.uums.response.QueryTygHouseholdList;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：IC卡申请
 */
public class AskForICCardActivity extends SlideBaseActivity implements View.OnClickListener {
    private RelativeLayout cardLayout;
    private LinearLayout cardOkLayout;
    private NoEmojiEditText nameEditor;
    private NoEmojiEditText phoneEditor;
    private TextView applicationListView;
    private ListView listView;
    private Button submitButton;
    private Button askButton;
    private OpenIcCardAdapter adapter;
    /**
     * Server households shown by the adapter. The list starts empty and is replaced by the loaded
     * list, which the item click listener indexes.
     */
    private List<QueryTygHouseholdList.HouseholdList> households;
    /**
     * Request payload rebuilt on each submit. It holds at most one entry, for the selected row.
     */
    List<HouseholdList> householdList;
    /**
     * Serial of the tapped household, null until a row is tapped.
     */
    private String selectedSerial;
    /**
     * The selected row's current view is looked up on submit so the apply count can be read from
     * its open_num_edt field.
     */
    private View selectedView;
    /**
     * Adapter position of the tapped row, -1 until a tap. It is used on submit to find the row's
     * view.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_ask_for_ic_card_layout);
        initViews();
    }

    private void initViews() {
        setCustomTitle("IC卡申请");
        cardLayout = findViewById(R.id.ask_for_card_layout);
        cardOkLayout = findViewById(R.id.ask_for_card_ok_layout);
        nameEditor = findViewById(R.id.editor_name);
        phoneEditor = findViewById(R.id.editor_phone);
        // The phone field starts with the logged-in user's phone. Only the name is sent to
        // applyCard.
        phoneEditor.setText(UserSession.currentUser.getPhone());
        listView = findViewById(R.id.open_ic_card_listview);
        submitButton = findViewById(R.id.save_application_btn);
        submitButton.setOnClickListener(this::onClick);
        askButton = findViewById(R.id.ask_for_btn);
        askButton.setOnClickListener(this::onClick);
        applicationListView = findViewById(R.id.application_list_tv);
        applicationListView.setOnClickListener(this::onClick);

        if (households == null) {
            households = new ArrayList<>();
        }
        if (householdList == null) {
            householdList = new ArrayList<>();
        }

        adapter = new OpenIcCardAdapter(this, households, R.layout.open_ic_card_item_layout);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is passed to the adapter for its display after notifyDataSetChanged
                // and is also kept in these fields for submit.
                selectedSerial = households.get(position).getHouseholdSerial();
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                selectedView = view;
                selectedPosition = position;
            }
        });
        setInputChineseOnly(nameEditor);
        nameEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input beyond five characters is cut back, so pasting six characters keeps the
                // first five. Together with the two-character minimum on submit, this gives the
                // 2~5 range named in the prompt.
                if (s.length() > 5) {
                    s.delete(5, s.length());
                }
            }
        });

        loadHouseholds();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ask_for_btn:
                goToMain();
                break;
            case R.id.application_list_tv:
                break;
            case R.id.save_application_btn:
                // Save asks for confirmation only when at least one household was loaded.
                if (households.size() > 0) {
                    confirmSubmit();
                } else {
                    TipsToast.showSimpleShort(this, "暂无可发卡的房间", 0);
                }
                break;
        }
    }

    private void loadHouseholds() {
        MerchantApp.getInstance().getUums().queryTygHouseholdList().onSuccess(new Continuation<QueryTygHouseholdList, Void>() {
            @Override
            public Void then(Task<QueryTygHouseholdList> task) throws Exception {
                DialogHelper.dismissLoading();
                final QueryTygHouseholdList result = task.getResult();
                // Only code "0" replaces the list. Any other code leaves it empty, so Save then
                // reports that no room is available.
                if (result.getCode().equals("0")) {
                    households = result.getData().getHouseholdList();
                    LogUtil.log(TAG, "获取到的总数为：" + households.size());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (households.size() > 0) {
                                // The adapter receives the same list object the click listener
                                // reads, so positions in both refer to one list.
                                adapter.setData(households);
                                adapter.notifyDataSetChanged();
                            } else {
                                TipsToast.showSimpleShort(AskForICCardActivity.this, "暂无可发卡的房间", 0);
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

    private void submitApplication() {
        final String name = nameEditor.getText().toString();
        if (TextUtils.isEmpty(name)) {
            TipsToast.showSimpleShort(this, "请填写申请人姓名", 0);
            return;
        }
        // Together with the five-character cap in the TextWatcher, this keeps names at 2 to 5
        // characters.
        if (name.length() < 2) {
            TipsToast.showSimpleShort(this, "请输入2~5个汉字", 0);
            return;
        }

        // Clearing first keeps entries from an earlier submit out of this request.
        householdList.clear();
        // ListView children cover only visible rows, so the adapter position is offset by the
        // first visible position. For example, selected 7 with first visible 5 gives child 2. A
        // row scrolled out of view, or selectedPosition -1 with nothing tapped, gives an index
        // outside the children. getChildAt then returns null, no entry is added, and the
        // select-a-room toast appears.
        selectedView = listView.getChildAt(selectedPosition - listView.getFirstVisiblePosition());
        if(selectedView != null){

            EditText numEdt = selectedView.findViewById(R.id.open_num_edt);
            if(!TextUtils.isEmpty(selectedSerial)){
                HouseholdList list = new HouseholdList();
                list.setHouseholdSerial(selectedSerial);
                // The apply count is the raw text of the row's open_num_edt field, sent as a
                // string.
                list.setApplyNum(numEdt.getText().toString());
                householdList.add(list);
            }
        }
        if (householdList.size() < 1) {
            TipsToast.showSimpleShort(this, "请选择需要发卡的房间", 0);
            return;
        }

        DialogHelper.showLoading(this, "正在提交中，请稍后...");
        MerchantApp.getInstance().getUums().applyCard(name,householdList).onSuccess(new Continuation<ApplyCard, Void>() {
            @Override
            public Void then(Task<ApplyCard> task) throws Exception {
                DialogHelper.dismissLoading();
                final ApplyCard result = task.getResult();
                if (result.getCode().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // needPayFlag is compared with the string "true". Only that value
                            // opens payment; anything else swaps the form for the success layout.
                            if(result.getData().getNeedPayFlag().equals("true")){
                                // Only the first payload entry is read, which is the single
                                // selected household.
                                showPaymentDialog(householdList.get(0).getApplyNum(),householdList.get(0).getHouseholdSerial());
                            }else{
                                cardLayout.setVisibility(View.GONE);
                                cardOkLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TipsToast.showSimpleShort(AskForICCardActivity.this,  "申请失败，请稍后再试！", 0);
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

    private void confirmSubmit() {
        // Submission runs only from this dialog's confirm button.
        DialogHelper.showConfirmDialog(this,"确认提交？","请仔细核对申请信息。","确认",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitApplication();
            }
        });
    }

    private void showPaymentDialog(String applyNum,String householdSerial) {
        DialogHelper.showConfirmDialog(this, "服务提示", "开通门禁IC卡需缴工本费", "去缴费", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Passes the typed name, the user's own phone, the selected household and the
                // apply count to the payment screen. This screen stays open afterwards.
                RechargePaymentActivity.start(mContext,nameEditor.getText().toString(),"1", UserSession.currentUser.getPhone(),"7",householdSerial,"",applyNum,"","1");
            }
        });
    }
}
