/*
 * Runs a payment screen that lets the signed-in user pick a household, a package, a quantity and a
 * payee, then creates an order and pays for it. start() packs the caller's parameters into string
 * extras. onCreate builds the form and decides which fields are editable from the source and
 * householdSerial extras. onResume reloads pay info, which fills the form through showHousehold
 * and may fetch the family list. The save button runs confirmOrder, then payByWechat, and the
 * payment result arrives later as an EventBus event that leads to queryPayStatus and the result
 * panel. The methods share state through householdSerial, packageId, packagePrice,
 * selectedFamilyIndex and selectedOrderNo.
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.pay.MiniProgramLauncher;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.ThaliAdapter;
import com.galnovo.tygsmart.ui.homepage.MainActivity_;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.dialog.PaymentTipDialog;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.list.HorizontalListView;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ConfirmOrder;
import com.galnovo.tygsmart.uums.response.GetFamilyList;
import com.galnovo.tygsmart.uums.response.GetPrepayRequest;
import com.galnovo.tygsmart.uums.response.PayInfo;
import com.galnovo.tygsmart.uums.response.TygWxPayOrderStatus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

/**
 * One onClick handler serves every view registered with this activity and dispatches on the view
 * id. Each network call shows a loading dialog, continues on the UI thread, and ends with a
 * continuation that dismisses the dialog.
 */
public class RechargePaymentActivity extends SlideBaseActivity implements View.OnClickListener {

    /**
     * Row that wraps the name field; tapping it opens the same family picker as tapping the name
     * itself.
     */
    private LinearLayout editorLayout;
    /**
     * 用户名称
     */
    private NoEmojiEditText editorName;
    /**
     * 手机号码
     */
    private NoEmojiEditText editorPhone;

    /**
     * Shows the address of the selected household.
     */
    private TextView areaNameTv;
    /**
     * Lists the package contents of the chosen family member, one item per line, and is hidden
     * when that member has none.
     */
    private TextView serviceTimeTv;

    /**
     * Visible only when no householdSerial extra was passed; loadPayInfo hides it again unless
     * there is more than one household to choose from.
     */
    private LinearLayout switchAreaBtn;
    /**
     * Shown for every source other than "4" and "7": a package list plus a month count.
     */
    private LinearLayout paymentTypeLayout1;
    /**
     * Shown only for source "4" or "7": one fixed package, with the quantity taken from the
     * household's apply number.
     */
    private LinearLayout paymentTypeLayout2;

    private HorizontalListView horizontalListView;
    private ImageView monthReduceNumEdt;
    private ImageView monthAddNumEdt;
    /**
     * Month count typed by the user or changed with the plus and minus buttons; it is the quantity
     * for sources that use paymentTypeLayout1.
     */
    private EditText monthNumEdt;

    private TextView thaliTv;
    private TextView serviceTv;
    private TextView unitPriceTv;
    /**
     * Holds the household's apply number, which is both the quantity sent with the order and the
     * multiplier for the total when the source is "4" or "7".
     */
    private TextView icCardNumTv;
    /**
     * Shows the total as "￥" plus the amount with two decimals.
     */
    private TextView paymentTv;
    private TextView paymentTipTv;
    private Button savePaymentBtn;

    /**
     * The three panels are used one at a time: layout1 is the form, layout2 appears when the
     * server returns no households, and layout3 shows the payment result.
     */
    private RelativeLayout rechargePaymentLayout1;
    private LinearLayout rechargePaymentLayout2;
    private LinearLayout rechargePaymentLayout3;
    private ImageView payIconIv;
    private TextView payStatusTv;
    private Button homeBtn;
    private Button meBtn;

    /**
     * Bound to the packages list; showHousehold replaces its data when a household is chosen.
     */
    private ThaliAdapter thaliAdapter;
    /**
     * Households from the last pay-info response; the switch-area dialog indexes into this list.
     */
    List<PayInfo.Household> households;//住户
    List<PayInfo.Package> packages;//套餐
    /**
     * Serial of the household now shown; sent to getFamilyList and confirmOrder, and passed as ""
     * when empty.
     */
    private String householdSerial;//住户序列号
    private String packageId;//套餐id
    /**
     * Price kept as a string and parsed with Double.parseDouble in updateTotal.
     */
    private String packagePrice;//套餐价格

    /**
     * Same order as familyNames, but familyNames carries one extra trailing entry for adding a
     * family member, so a picker index below its last position maps straight into this list.
     */
    private List<GetFamilyList.Family> familyList;
    private List<String> familyNames;
    /**
     * -1 means no family member has been picked from the list; the face and call-number checks on
     * save run only when this is set.
     */
    private int selectedFamilyIndex = -1;
    /**
     * Order number of the order already created; when it is non-empty, save pays for this order
     * again instead of creating a new one, and it is also the order polled after a payment event.
     */
    private String selectedOrderNo;


    /**
     * Arrow hint beside the name field, hidden once a name has been filled in.
     */
    private ImageView nameIv;

    private LinearLayout paymentAddressLayout;


    /**
     * When false, the next onResume skips loadPayInfo once and sets this back to true, so coming
     * back from a screen opened by showActionDialog keeps the form as the user left it.
     */
    private boolean reloadOnResume = true;


    /**
     * Every argument travels as a string extra. initViews and showHousehold call equals on source
     * and mobileType, so callers must supply both; a blank cardNum is later sent as "0".
     */
    public static void start(Context context, String householdName, String type, String mobile, String source,
                             String householdSerial, String cardNo, String cardNum, String pstn, String mobileType) {
        Intent starter = new Intent(context, RechargePaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", householdName);
        bundle.putString("type", type);
        bundle.putString("mobile", mobile);
        bundle.putString("mobileType", mobileType);
        bundle.putString("source", source);
        bundle.putString("householdSerial", householdSerial);
        bundle.putString("cardNo", cardNo);

        bundle.putString("cardNum", cardNum);

        bundle.putString("pstn", pstn);

        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    /**
     * Registering with EventBus lets onEventMainThread receive the PayResultEvent posted after
     * payment; onDestroy unregisters it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.get_payment_layout);

        initViews();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Back does not simply finish: it sends the user to the home screen in the same way as the
     * title back button and the close button.
     */
    @Override
    public void onBackPressed() {
        goHome("4");
    }

    /**
     * Binds the views, sets up the package list and decides editability and visibility from the
     * extras, before any data is loaded in onResume.
     */
    private void initViews() {
        setCustomTitle("充值缴费");

        editorLayout = (LinearLayout) findViewById(R.id.editor_layout);
        editorName = (NoEmojiEditText) findViewById(R.id.editor_name);
        editorPhone = (NoEmojiEditText) findViewById(R.id.editor_phone);

        areaNameTv = (TextView) findViewById(R.id.area_name_tv);
        serviceTimeTv = (TextView) findViewById(R.id.service_time_tv);
        switchAreaBtn = (LinearLayout) findViewById(R.id.switch_area_btn);
        paymentTypeLayout1 = (LinearLayout) findViewById(R.id.payment_type_layout1);
        paymentTypeLayout2 = (LinearLayout) findViewById(R.id.payment_type_layout2);
        horizontalListView = (HorizontalListView) findViewById(R.id.horizontallistview);
        monthReduceNumEdt = (ImageView) findViewById(R.id.month_reduce_num_edt);
        monthAddNumEdt = (ImageView) findViewById(R.id.month_add_num_edt);
        monthNumEdt = (EditText) findViewById(R.id.month_num_edt);
        thaliTv = (TextView) findViewById(R.id.thali_tv);
        serviceTv = (TextView) findViewById(R.id.service_tv);
        unitPriceTv = (TextView) findViewById(R.id.unit_price_tv);
        icCardNumTv = (TextView) findViewById(R.id.ic_card_num_tv);
        paymentTv = (TextView) findViewById(R.id.payment_tv);
        paymentTipTv = (TextView) findViewById(R.id.payment_tip_tv);
        savePaymentBtn = (Button) findViewById(R.id.save_payment_btn);

        rechargePaymentLayout1 = (RelativeLayout) findViewById(R.id.recharge_payment_layout1);
        rechargePaymentLayout2 = (LinearLayout) findViewById(R.id.recharge_payment_layout2);
        rechargePaymentLayout3 = (LinearLayout) findViewById(R.id.recharge_payment_layout3);
        payIconIv = (ImageView) findViewById(R.id.pay_icon_iv);
        payStatusTv = (TextView) findViewById(R.id.pay_status_tv);
        homeBtn = (Button) findViewById(R.id.home_btn);
        meBtn = (Button) findViewById(R.id.me_btn);

        nameIv = (ImageView) findViewById(R.id.name_iv);
        paymentAddressLayout = (LinearLayout) findViewById(R.id.payment_address_layout);

        // packages is still null on the first call, and the adapter needs a list to bind to.
        if (packages == null) {
            packages = new ArrayList<>();
        }
        //套餐Listview
        thaliAdapter = new ThaliAdapter(this, packages, R.layout.thali_item_layout, 0);
        horizontalListView.setListAdapter(thaliAdapter);

        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Single selection: the adapter marks the tapped position and is redrawn.
                thaliAdapter.setSelectedPosition(i);// 设置单选
                thaliAdapter.notifyDataSetChanged();
                packageId = packages.get(i).getPackageId();
                packagePrice = packages.get(i).getPackagePrice();

                // The family list is fetched per household and package, so choosing another
                // package refetches it when the user has no fixed household.
                if (TextUtils.isEmpty(getIntent().getStringExtra("householdSerial"))) {
                    //家属列表
                    loadFamilyList();
                }
                // Clearing the family choice and the order number makes the next save create a new
                // order for the new package.
                selectedFamilyIndex = -1;
                selectedOrderNo = "";
            }
        });

        // Without a householdSerial the name is chosen from the family picker, except for source
        // "9", where it is typed; with a householdSerial it is always typed.
        if (TextUtils.isEmpty(getIntent().getStringExtra("householdSerial"))) {//没有householdSerial
            if (getIntent().getStringExtra("source").equals("9")) {
                editorName.setFocusable(true);
                editorName.setFocusableInTouchMode(true);
                editorName.setHint("请输入姓名");
                nameIv.setVisibility(View.GONE);
            } else {
                editorName.setOnClickListener(this);
                editorName.setFocusable(false);
                editorName.setFocusableInTouchMode(false);
                editorName.setHint("请选择服务用户");
            }

        } else {
            editorName.setFocusable(true);
            editorName.setFocusableInTouchMode(true);
            editorName.setHint("请输入姓名");

            nameIv.setVisibility(View.GONE);
        }
        // Both the row and, in picker mode, the name field lead to the same case in onClick.
        editorLayout.setOnClickListener(this);

        switchAreaBtn.setOnClickListener(this);
        monthReduceNumEdt.setOnClickListener(this);
        monthAddNumEdt.setOnClickListener(this);
        savePaymentBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        meBtn.setOnClickListener(this);

        // back, closeView and back_btn come from the base activity, and all three go home in the
        // same way as onBackPressed.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goHome("4");
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goHome("4");
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goHome("4");
            }
        });


        // The same source test chooses the quantity source in onClick and the branch in
        // showHousehold, so these three places must stay in step.
        if (getIntent().getStringExtra("source").equals("4") || getIntent().getStringExtra("source").equals("7")) {
            paymentTypeLayout1.setVisibility(View.GONE);
            paymentTypeLayout2.setVisibility(View.VISIBLE);
        } else {
            paymentTypeLayout1.setVisibility(View.VISIBLE);
            paymentTypeLayout2.setVisibility(View.GONE);
        }

        // Initial visibility; loadPayInfo hides the button again when there is only one household.
        if (TextUtils.isEmpty(getIntent().getStringExtra("householdSerial"))) {//没有householdSerial
            switchAreaBtn.setVisibility(View.VISIBLE);
        } else {//有householdSerial
            switchAreaBtn.setVisibility(View.GONE);
        }

        // Source "9" hides the address row.
        if (getIntent().getStringExtra("source").equals("9")) {
            paymentAddressLayout.setVisibility(View.GONE);
        }
        //缴费提示框
        if (!PreferenceUtil.getBoolean(RechargePaymentActivity.this, "tyg_payment_tip", false)) {
            PaymentTipDialog dialog = new PaymentTipDialog(RechargePaymentActivity.this);
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9); //设置dialog 在view中占含的屏幕宽度
            dialog.getWindow().setAttributes(params);
        }

    }

    /**
     * onResume runs after onCreate as well, so this is also the first load of pay info.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (reloadOnResume) {
            loadPayInfo();
        } else {
            reloadOnResume = true;
        }
    }


    /**
     * Handles every registered view, matched by id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //切换用户
            case R.id.editor_name:
            case R.id.editor_layout:
                // With a fixed household the payee cannot be switched.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("householdSerial"))) {
                    return;
                }
                // familyNames stays null until loadFamilyList returns, so before that tapping does
                // nothing.
                if (familyNames != null && familyNames.size() > 0) {
                    DialogHelper.showListDialog(mContext, "", familyNames.toArray(new String[familyNames.size()]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The last entry is the "add" item appended by loadFamilyList; it
                            // opens FamilyAuthorizationActivity instead of selecting anyone.
                            if (which == familyNames.size() - 1) {
                                startActivity(new Intent(RechargePaymentActivity.this, FamilyAuthorizationActivity.class));
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A new payee means any earlier order no longer applies,
                                        // so selectedOrderNo is cleared.
                                        selectedFamilyIndex = which;
                                        selectedOrderNo = "";
                                        // With no name, the label is "本人" when the member's phone
                                        // equals the signed-in user's phone, and the phone number
                                        // otherwise; the phone field gets that phone in both
                                        // cases.
                                        if (TextUtils.isEmpty(familyList.get(which).getName())) {//没有姓名
                                            if (familyList.get(which).getPhone().equals(UserSession.currentUser.getPhone())) {
                                                editorName.setText("本人");
                                            } else {
                                                editorName.setText(familyList.get(which).getPhone());
                                            }
                                            editorPhone.setText(familyList.get(which).getPhone());

                                        } else {//有姓名
                                            editorName.setText(familyList.get(which).getName());
                                            // With a name, the phone is filled only when
                                            // phoneStatus is "1"; otherwise the field is cleared.
                                            if (familyList.get(which).getPhoneStatus().equals("1")) {//有手机号
                                                editorPhone.setText(familyList.get(which).getPhone());
                                            } else {
                                                editorPhone.setText("");
                                            }

                                        }
                                        // Contents are joined with newlines and no trailing break,
                                        // so ["A","B"] becomes "A\nB"; an empty list hides the
                                        // view.
                                        if (familyList.get(which).getPackageContentList() != null) {
                                            if (familyList.get(which).getPackageContentList().size() > 0) {
                                                serviceTimeTv.setVisibility(View.VISIBLE);
                                            } else {
                                                serviceTimeTv.setVisibility(View.GONE);
                                            }
                                            String packageContent = "";
                                            for (int i = 0; i < familyList.get(which).getPackageContentList().size(); i++) {
                                                if (i < familyList.get(which).getPackageContentList().size() - 1) {
                                                    packageContent += familyList.get(which).getPackageContentList().get(i) + "\n";
                                                } else {
                                                    packageContent += familyList.get(which).getPackageContentList().get(i);
                                                }
                                            }
                                            serviceTimeTv.setText(packageContent);
                                        } else {
                                            serviceTimeTv.setVisibility(View.GONE);
                                        }
                                        nameIv.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    });
                }
                break;
            //切换小区
            case R.id.switch_area_btn:
                // The dialog opens only when there are at least two households to choose from.
                if (households != null && households.size() > 1) {
                    DialogHelper.showHouseholdDialog(mContext, "选择小区", households, householdSerial, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Changing household clears the payee, the phone, the order number and
                            // the service text before showHousehold refills the form for index i.
                            selectedFamilyIndex = -1;
                            selectedOrderNo = "";
                            editorName.setText("");
                            editorPhone.setText("");
                            nameIv.setVisibility(View.VISIBLE);
                            serviceTimeTv.setVisibility(View.GONE);
                            showHousehold(i);
                        }
                    });
                }
                break;
            case R.id.month_reduce_num_edt:
                // An empty field counts as 0, and the count goes down only while it is above 1, so
                // the button never takes it below 1; the total is recomputed either way.
                int reduceNum = TextUtils.isEmpty(monthNumEdt.getText()) ? 0 : Integer.parseInt("" + monthNumEdt.getText());
                if (reduceNum > 1) {
                    reduceNum = reduceNum - 1;
                    monthNumEdt.setText("" + reduceNum);
                }
                updateTotal(packagePrice, monthNumEdt.getText().toString());
                break;
            case R.id.month_add_num_edt:
                // An empty field counts as 0, so the first tap sets it to 1.
                int addNum = TextUtils.isEmpty(monthNumEdt.getText()) ? 0 : Integer.parseInt("" + monthNumEdt.getText());
                addNum = addNum + 1;
                monthNumEdt.setText("" + addNum);
                updateTotal(packagePrice, monthNumEdt.getText().toString());
                break;
            case R.id.save_payment_btn:
                // When an order was already created, save only retries payment for it.
                if (!TextUtils.isEmpty(selectedOrderNo)) {
                    payByWechat(selectedOrderNo);
                } else {
                    String name = editorName.getText().toString();
                    String phone = editorPhone.getText().toString();
                    String number = "";
                    // Source "4" or "7" takes the quantity from the apply number, and every other
                    // source takes it from the month count.
                    if (getIntent().getStringExtra("source").equals("4") || getIntent().getStringExtra("source").equals("7")) {
                        number = icCardNumTv.getText().toString();
                    } else {
                        number = monthNumEdt.getText().toString();
                    }
                    // A name is required; the message asks the user to pick a payee in picker mode
                    // and to type a name otherwise.
                    if (TextUtils.isEmpty(name)) {
                        if (TextUtils.isEmpty(getIntent().getStringExtra("householdSerial"))) {
                            TipsToast.showTips(RechargePaymentActivity.this, "请选择服务用户", Toast.LENGTH_SHORT);
                        } else {
                            TipsToast.showTips(RechargePaymentActivity.this, "请输入姓名", Toast.LENGTH_SHORT);
                        }
                        return;
                    }
                    // Runs only when the payee came from the family picker. For source "3" a
                    // member with status "1", and for source "8" a member with status "2", gets a
                    // prompt that opens the matching settings screen, and save stops.
                    if (-1 != selectedFamilyIndex && TextUtils.isEmpty(getIntent().getStringExtra("householdSerial"))) {

                        if (getIntent().getStringExtra("source").equals("3")) {
                            if (familyList.get(selectedFamilyIndex).getStatus().equals("1")) {
                                showActionDialog("", "您未录入人脸，请录入人脸后再缴费", "去录入", 3);
                                return;
                            }
                        } else if (getIntent().getStringExtra("source").equals("8")) {
                            if (familyList.get(selectedFamilyIndex).getStatus().equals("2")) {
                                showActionDialog("", "您未设置呼叫电话，请设置电话后再缴费", "去设置", 8);
                                return;
                            }
                        }

                        //用户填写的手机号
                        if (TextUtils.isEmpty(phone)) {
                            //姓名对应的手机号
                            phone = familyList.get(selectedFamilyIndex).getPhone();
                        }
                    }

                    // With a fixed household and no typed phone, the mobile extra passed to
                    // start() is used.
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("householdSerial")) && TextUtils.isEmpty(phone)) {
                        phone = getIntent().getStringExtra("mobile");

                    }

                    // householdSerial is the field set by showHousehold, which shadows nothing
                    // here; the method parameter of the same name is only inside confirmOrder.
                    confirmOrder(
                            TextUtils.isEmpty(householdSerial) ? "" : householdSerial,
                            packageId,
                            phone,
                            name,
                            number
                    );


                }
                break;
            case R.id.home_btn:
                goHome("0");
                break;
            case R.id.me_btn:
                goHome("4");
                break;
        }
    }

    /**
     * Posts HomePageEvent with the given code before starting MainActivity_ with CLEAR_TOP and
     * SINGLE_TOP, so an existing main screen is reused and the activities above it, this one
     * included, are closed.
     */
    private void goHome(String originating) {
        EventBus.getDefault().post(new AppEvents.HomePageEvent(originating));
        Intent intent = new Intent(this, MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    /**
     * EventBus delivers this on the main thread because of the method name. On success, the status
     * is queried only when an order number is known; on failure the result panel shows the fail
     * icon directly.
     */
    public void onEventMainThread(AppEvents.PayResultEvent event) {
        if (event.success) {
            if (!TextUtils.isEmpty(selectedOrderNo)) {
                queryPayStatus(selectedOrderNo);
            }
        } else {
            Glide.with(RechargePaymentActivity.this).load(getResources().getDrawable(R.drawable.pay_fail_icon)).into(payIconIv);
            payStatusTv.setText("缴费失败");

            rechargePaymentLayout1.setVisibility(View.GONE);
            rechargePaymentLayout2.setVisibility(View.GONE);
            rechargePaymentLayout3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the form for households[o]: it sets householdSerial, then takes the package and
     * quantity either from the household's first package (source "4" or "7") or from its package
     * list (every other source), and then either fetches the family list or fills the payee from
     * the extras.
     */
    private void showHousehold(int o) {
        householdSerial = households.get(o).getHouseholdSerial();
        areaNameTv.setText(households.get(o).getAddress());

        if (getIntent().getStringExtra("source").equals("4") || getIntent().getStringExtra("source").equals("7")) {
            // Only the first package is used here; its content items are joined with commas, so
            // ["A","B"] becomes "A,B".
            thaliTv.setText(households.get(o).getPackageList().get(0).getPackageName());
            String packageContent = "";
            for (int i = 0; i < households.get(o).getPackageList().get(0).getPackageContent().size(); i++) {
                if (i < households.get(o).getPackageList().get(0).getPackageContent().size() - 1) {
                    packageContent += households.get(o).getPackageList().get(0).getPackageContent().get(i) + ",";
                } else {
                    packageContent += households.get(o).getPackageList().get(0).getPackageContent().get(i);
                }
            }
            serviceTv.setText(packageContent);
            packagePrice = households.get(o).getPackageList().get(0).getPackagePrice();
            unitPriceTv.setText("￥" + packagePrice);
            icCardNumTv.setText(households.get(o).getApplyNum());

            packageId = households.get(o).getPackageList().get(0).getPackageId();
            // Source "7" shows the server's total and free-count text as they are; source "4"
            // computes price times apply number through updateTotal.
            if (getIntent().getStringExtra("source").equals("7")) {
                paymentTipTv.setText(households.get(o).getPackageList().get(0).getCurrentFreeNum());
                paymentTv.setText("￥" + households.get(o).getPackageList().get(0).getTotalPrice());
            } else {
                updateTotal(packagePrice, icCardNumTv.getText().toString());
            }

            // The family list is fetched only when there is no fixed household and the source is
            // not "9"; otherwise the name comes from the name extra, falling back to the
            // household's name.
            if (TextUtils.isEmpty(getIntent().getStringExtra("householdSerial")) && !getIntent().getStringExtra("source").equals("9")) {
                //家庭列表
                loadFamilyList();
            } else {
                String householdName = "";
                if (TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
                    householdName = households.get(o).getName();
                } else {
                    householdName = getIntent().getStringExtra("name");
                }
                // A name equal to the signed-in user's phone is shown as "本人".
                if (householdName.equals(UserSession.currentUser.getPhone())) {
                    editorName.setText("本人");
                } else {
                    editorName.setText(householdName);
                }

                // The mobile extra fills the phone field only when mobileType is "1".
                if (getIntent().getStringExtra("mobileType").equals("1")) {
                    editorPhone.setText(getIntent().getStringExtra("mobile"));
                } else {
                    editorPhone.setText("");
                }
                nameIv.setVisibility(View.GONE);
            }
        } else {
            // For the other sources the first package of the new household is selected, and the
            // total uses the current month count.
            packages = households.get(o).getPackageList();
            thaliAdapter.setData(packages);
            thaliAdapter.notifyDataSetChanged();
            packageId = packages.get(0).getPackageId();
            packagePrice = packages.get(0).getPackagePrice();
            updateTotal(packagePrice, monthNumEdt.getText().toString());
            if (TextUtils.isEmpty(getIntent().getStringExtra("householdSerial")) && !getIntent().getStringExtra("source").equals("9")) {
                //家庭列表
                loadFamilyList();
            } else {
                String householdName = "";
                if (TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
                    householdName = households.get(o).getName();
                } else {
                    householdName = getIntent().getStringExtra("name");
                }
                if (householdName.equals(UserSession.currentUser.getPhone())) {
                    editorName.setText("本人");
                } else {
                    editorName.setText(householdName);
                }

                if (getIntent().getStringExtra("mobileType").equals("1")) {
                    editorPhone.setText(getIntent().getStringExtra("mobile"));
                } else {
                    editorPhone.setText("");
                }
                nameIv.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Does nothing when either the price or the count is empty. Otherwise it multiplies the two as
     * doubles and shows two decimals, so "12.5" and "3" give "￥37.50".
     */
    private void updateTotal(String p, String n) {
        if (TextUtils.isEmpty(p) || TextUtils.isEmpty(n)) {
            return;
        }
        runOnUiThread(new Runnable() {
            public void run() {
                Double total = Double.parseDouble(p) * Double.parseDouble(n);
                paymentTv.setText("￥" + String.format("%.2f", total));
            }
        });

    }


    /**
     * Sends the launch extras to payInfo, with a blank cardNum sent as "0". onSuccess runs only
     * for a successful task; a failed task is passed on to UUMS.getNewContinuation(0), and the
     * last continuation dismisses the loading dialog in every outcome.
     */
    private void loadPayInfo() {//加载支付信息，房号 费用相关信息

        DialogHelper.showLoading(this, "");
        MerchantApp.getInstance().getApi().payInfo(
                getIntent().getStringExtra("type"),
                getIntent().getStringExtra("mobile"),
                getIntent().getStringExtra("source"),
                getIntent().getStringExtra("householdSerial"),
                getIntent().getStringExtra("cardNo"),
                TextUtils.isEmpty(getIntent().getStringExtra("cardNum")) ? "0" : getIntent().getStringExtra("cardNum"),
                getIntent().getStringExtra("pstn")
        ).onSuccess(new Continuation<PayInfo, Void>() {
            @Override
            public Void then(Task<PayInfo> task) throws Exception {
                DialogHelper.dismissLoading();

                final PayInfo payInfo = task.getResult();
                // A code other than "0" leaves the form unchanged apart from dismissing the
                // loading dialog.
                if (payInfo.getCode().equals("0")) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // No households switches to the empty panel, and showHousehold is not
                            // called.
                            if (payInfo.getData().getHouseholdList().size() > 0) {
                                households = payInfo.getData().getHouseholdList();
                                if (TextUtils.isEmpty(getIntent().getStringExtra("householdSerial"))) {//没有householdSerial
                                    if (households.size() > 1) {
                                        switchAreaBtn.setVisibility(View.VISIBLE);
                                    } else {
                                        switchAreaBtn.setVisibility(View.GONE);
                                    }
                                }

                                // IntStream needs API level 24, so older devices always show the
                                // first household.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

                                    // With a non-empty cached list, the household whose serial
                                    // equals the householdSerial extra is shown, and index 0 is
                                    // used when none matches; for serials [A, B] and extra B,
                                    // index 1 is shown.
                                    if (UserSession.cachedList == null || UserSession.cachedList.size() == 0) {
                                        showHousehold(0);
                                    } else {
                                        // 选中与传入 householdSerial 相同的小区，找不到时取第一个
                                        int o = IntStream.range(0, households.size()).filter(i -> {
                                            if (households.get(i).getHouseholdSerial().equals(getIntent().getStringExtra("householdSerial"))) {
                                                return true;
                                            } else {
                                                return false;
                                            }
                                        }).findFirst().orElse(0);

                                        showHousehold(o);
                                    }


                                } else {
                                    showHousehold(0);
                                }
                            } else {
                                rechargePaymentLayout1.setVisibility(View.GONE);
                                rechargePaymentLayout2.setVisibility(View.VISIBLE);
                                rechargePaymentLayout3.setVisibility(View.GONE);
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
     * Reads the current householdSerial and packageId fields, so it must run after showHousehold
     * or a package tap has set them. On code "0" it rebuilds familyList and the picker labels.
     */
    private void loadFamilyList() {

        MerchantApp.getInstance().getApi().getFamilyList(householdSerial, packageId).onSuccess(new Continuation<GetFamilyList, Void>() {
            @Override
            public Void then(Task<GetFamilyList> task) throws Exception {
                DialogHelper.dismissLoading();
                final GetFamilyList familyResult = task.getResult();
                if (familyResult.getCode().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            familyList = familyResult.getData().getFamilyList();
                            // The names list is reused and cleared, so each response replaces the
                            // earlier labels rather than adding to them.
                            if (familyNames == null) {
                                familyNames = new ArrayList<>();
                            } else {
                                familyNames.clear();
                            }

                            if (familyList.size() > 0) {
                                for (int i = 0; i < familyList.size(); i++) {
                                    // Labels are the phone alone when there is no name,
                                    // "name(phone)" when phoneStatus is "1", and the name alone
                                    // otherwise.
                                    if (TextUtils.isEmpty(familyList.get(i).getName())) {//暂无姓名
                                        familyNames.add(familyList.get(i).getPhone());
                                    } else {//以录入姓名
                                        if (familyList.get(i).getPhoneStatus().equals("1")) {//有手机号
                                            familyNames.add(familyList.get(i).getName() + "(" + familyList.get(i).getPhone() + ")");
                                        } else {//无手机号
                                            familyNames.add(familyList.get(i).getName());
                                        }
                                    }

                                }
                            }
                            // Appended even when the list is empty, so after a successful load the
                            // picker always has at least this entry, and it is always the last
                            // index.
                            familyNames.add("添加家属或租客");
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
     * Sends the order with the pstn and source extras. On code "0" it either shows success at once
     * or starts payment for the returned order; code "1000" shows the server's message, and any
     * other code shows a generic failure tip.
     */
    private void confirmOrder(String householdSerial,
                               String packageId,
                               String reserveMobile,
                               String applicantName,
                               String applicationNum
    ) {

        DialogHelper.showLoading(this, "正在生成订单，请稍候...");
        MerchantApp.getInstance().getApi().confirmOrder(
                householdSerial,
                packageId,
                reserveMobile,
                applicantName,
                applicationNum,
                getIntent().getStringExtra("pstn"),
                getIntent().getStringExtra("source")
        ).onSuccess(new Continuation<ConfirmOrder, Void>() {
            @Override
            public Void then(Task<ConfirmOrder> task) throws Exception {
                DialogHelper.dismissLoading();
                final ConfirmOrder order = task.getResult();
                if (order.getCode().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only source "7" can come back already paid (payStatus "0"); in that
                            // case the result panel shows success with no payment step.
                            if (getIntent().getStringExtra("source").equals("7") && order.getData().getPayStatus().equals("0")) {//已缴费
                                Glide.with(RechargePaymentActivity.this).load(getResources().getDrawable(R.drawable.pay_success_icon)).into(payIconIv);
                                payStatusTv.setText("缴费成功");

                                if (getIntent().getStringExtra("source").equals("9")) {
                                    //更新广告位展示状态
                                    MerchantApp.getInstance().getApi().getAppAdOpenStatus();
                                }

                                rechargePaymentLayout1.setVisibility(View.GONE);
                                rechargePaymentLayout2.setVisibility(View.GONE);
                                rechargePaymentLayout3.setVisibility(View.VISIBLE);
                            } else {//未缴费，发起支付
                                // The order number is kept so that a later save retries this order
                                // and the payment event can poll its status.
                                payByWechat(order.getData().getOrderNo());
                                selectedOrderNo = order.getData().getOrderNo();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (order.getCode().equals("1000")) {
                                TipsToast.showTips(RechargePaymentActivity.this, order.getMessage(), Toast.LENGTH_SHORT);
                            } else {
                                TipsToast.showTips(RechargePaymentActivity.this, "订单生成失败,请稍后再试！", Toast.LENGTH_SHORT);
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
     * Requests the prepay parameters for the order and hands six of them to MiniProgramLauncher.
     * The outcome does not return here; it arrives later as a PayResultEvent.
     */
    private void payByWechat(String orderNo) {

        DialogHelper.showLoading(this, "正在发起微信支付，请稍候...");
        MerchantApp.getInstance().getApi().getPrepayRequest("YOUR_WECHAT_APP_ID", orderNo).onSuccess(new Continuation<GetPrepayRequest, Void>() {
            @Override
            public Void then(Task<GetPrepayRequest> task) throws Exception {
                DialogHelper.dismissLoading();
                final GetPrepayRequest prepay = task.getResult();
                // A code other than "0" shows a failure tip and leaves selectedOrderNo set, so
                // pressing save again retries the same order.
                if (prepay.getCode().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MiniProgramLauncher.launch(RechargePaymentActivity.this,
                                    prepay.getData().getPartnerid(),
                                    prepay.getData().getPrepayid(),
                                    prepay.getData().getNoncestr(),
                                    prepay.getData().getTimestamp(),
                                    prepay.getData().getPackageStr(),
                                    prepay.getData().getSign());
                        }
                    });
                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TipsToast.showTips(RechargePaymentActivity.this, "发起微信支付失败,请稍后再试！", Toast.LENGTH_SHORT);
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
     * Counts a payment as successful only when the code is "0" and trade_state is exactly
     * "SUCCESS". Any other state or code shows the fail icon, and the result panel replaces the
     * form in every reply.
     */
    private void queryPayStatus(String orderNo) {
        DialogHelper.showLoading(this, "正在查询是否支付成功，请稍候...");
        MerchantApp.getInstance().getApi().getTygWxPayOrderStatus(orderNo).onSuccess(new Continuation<TygWxPayOrderStatus, Void>() {
            @Override
            public Void then(Task<TygWxPayOrderStatus> task) throws Exception {
                DialogHelper.dismissLoading();
                final TygWxPayOrderStatus status = task.getResult();
                if (status.getCode().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status.getData().getTrade_state().equals("SUCCESS")) {
                                Glide.with(RechargePaymentActivity.this).load(getResources().getDrawable(R.drawable.pay_success_icon)).into(payIconIv);
                                payStatusTv.setText("缴费成功");

                                // After a successful payment from source "9", the ad display
                                // status is refreshed.
                                if (getIntent().getStringExtra("source").equals("9")) {
                                    //更新广告位展示状态
                                    MerchantApp.getInstance().getApi().getAppAdOpenStatus();
                                }
                            } else {
                                Glide.with(RechargePaymentActivity.this).load(getResources().getDrawable(R.drawable.pay_fail_icon)).into(payIconIv);
                                payStatusTv.setText("缴费失败");
                            }
                            rechargePaymentLayout1.setVisibility(View.GONE);
                            rechargePaymentLayout2.setVisibility(View.GONE);
                            rechargePaymentLayout3.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(RechargePaymentActivity.this).load(getResources().getDrawable(R.drawable.pay_fail_icon)).into(payIconIv);
                            payStatusTv.setText("缴费失败");

                            rechargePaymentLayout1.setVisibility(View.GONE);
                            rechargePaymentLayout2.setVisibility(View.GONE);
                            rechargePaymentLayout3.setVisibility(View.VISIBLE);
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
     * The from value picks the screen to open: 3 opens ManageFaceActivity, 8 opens
     * ManageBackupCallActivity, and any other value only closes the dialog. reloadOnResume is
     * cleared first so that coming back does not reload the form.
     */
    private void showActionDialog(String title, String message, String yesMessage, final int from) {
        DialogHelper.showConfirmDialog(this, title, message, yesMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                reloadOnResume = false;
                if (from == 3) {
                    startActivity(new Intent(RechargePaymentActivity.this, ManageFaceActivity.class));
                } else if (from == 8) {
                    startActivity(new Intent(RechargePaymentActivity.this, ManageBackupCallActivity.class));
                }
            }
        });
    }

}
