/*
 * Runs a recharge and payment screen: the user picks a residential area, a package and a quantity,
 * picks or types the person being served, and then creates an order and pays for it. Launch
 * arguments arrive as intent extras, and every resume normally calls payInfo. Its callback picks
 * an area through updateUi, which fills in package, price and user details and may call
 * getFamilyList to load the users that can be chosen. The save button calls confirmOrder, then
 * getPrepayRequest, then WXConstants.wxPay, and the resulting PayRespEvent leads to
 * getTygWxPayOrderStatus and the result panel. The fields householdSerial, packageId, price,
 * orderNo and familyNum are shared by these steps and are cleared again whenever the selection
 * changes. Network callbacks run on an io thread, so every view change inside them is posted
 * through runOnUiThread.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.ConfirmOrderBody;
import com.galnovo.tygsmart.network.body.GetFamilyListBody;
import com.galnovo.tygsmart.network.body.GetPrepayRequestBody;
import com.galnovo.tygsmart.network.body.PayInfoBody;
import com.galnovo.tygsmart.network.body.TygWxPayOrderStatusBody;
import com.galnovo.tygsmart.network.response.ConfirmOrder;
import com.galnovo.tygsmart.network.response.GetFamilyList;
import com.galnovo.tygsmart.network.response.GetPrepayRequest;
import com.galnovo.tygsmart.network.response.PayInfo;
import com.galnovo.tygsmart.network.response.TygWxPayOrderStatus;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.ThaliAdapter;
import com.galnovo.tygsmart.ui.widget.HorizontalListView;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.ui.widget.RechargePaymentTipDialog;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.util.WXConstants;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

/**
 * Acts as its own click listener for the form controls. It also receives ALLEvents.PayRespEvent
 * through EventBus between onCreate and onDestroy.
 */
public class RechargePaymentActivity extends SlideBaseActivity implements View.OnClickListener{
    private final String TAG = getClass().getSimpleName();
    private Button me_btn;
    private Button home_btn;
    private Button save_payment_btn;
    private LinearLayout payment_type_layout1;
    private LinearLayout payment_type_layout2;
    private LinearLayout editor_layout;
    private ImageView name_iv;
    private NoEmojiEditText editor_name;
    private NoEmojiEditText editor_phone;
    private LinearLayout switch_area_btn;
    private TextView area_name_tv;
    private TextView service_time_tv;
    private HorizontalListView horizontallistview;
    private ImageView month_reduce_num_edt;
    private ImageView month_add_num_edt;
    private EditText month_num_edt;
    private TextView thali_tv;
    private TextView service_tv;
    private TextView unit_price_tv;
    private TextView ic_card_num_tv;
    private TextView payment_tv;
    private TextView payment_tip_tv;
    private ThaliAdapter adapter;
    private LinearLayout payment_address_layout;

    /**
     * Holds the packages shown in the horizontal list. It starts empty in initViews, and updateUi
     * replaces it with the chosen area's package list in the non-4/7 layout; item clicks index
     * into it by position.
     */
    List<PayInfo.Package> list;
    /**
     * Holds the household (area) list from payInfo. switch_area_btn offers a choice only when it
     * has more than one entry, and updateUi indexes into it.
     */
    List<PayInfo.Household> areas;
    /**
     * Holds the serial of the area currently chosen in updateUi, not the intent extra of the same
     * name. It is sent to getFamilyList and, or "" when empty, to confirmOrder.
     */
    private String householdSerial;
    /**
     * Holds the package id and its unit price for the current choice. They are set by updateUi or
     * a package click, and price is parsed as a double in showTotalPayment.
     */
    private String packageId;
    private String price;
    /**
     * Holds the order created by confirmOrder; empty means no pending order. Any change of user,
     * package or area clears it, so the next save makes a new order instead of paying the old one.
     */
    private String orderNo;
    /**
     * Holds the labels shown in the user picker. It has one entry per element of familys, in the
     * same order, plus a final "add" entry, so picker indexes below size-1 map directly onto
     * familys.
     */
    private List<String> familyArray;
    private List<GetFamilyList.Family> familys;
    /**
     * Holds the index into familys of the picked user, or -1 when none is picked or after a
     * package or area change. At -1 the status checks and phone fallback in the save handler are
     * skipped.
     */
    private int familyNum;

    /**
     * Holds three panels, of which only one is visible at a time. Layout1 is the form, layout2 is
     * shown when payInfo returns no areas, and layout3 is the pay result with icon and text.
     */
    private RelativeLayout recharge_payment_layout1;
    private LinearLayout recharge_payment_layout2;
    private LinearLayout recharge_payment_layout3;
    private ImageView pay_icon_iv;
    private TextView pay_status_tv;

    /**
     * Only showDialog sets this to false, just before it opens the face or phone screen. onResume
     * then skips a single payInfo and sets it back to true, so returning keeps the picked user and
     * counts and later resumes reload again.
     */
    private boolean isRefresh = true; //从录入人脸或设置电话页面返回时不重新请求接口

    //提供给外界
    public static void startToRechargePaymentActivity(
            Context context,
            String name,
            String type,
            String mobile,
            String source,
            String householdSerial,
            String cardNo,
            String cardNum,
            String pstn,
            String mobileTpye
    ) {
        // Every extra is read back later through getIntent(). The mobileTpye argument is stored
        // under "mobileType", which updateUi reads. The "source" extra must not be null, because
        // many places call equals on it directly.
        Intent intent = new Intent(context, RechargePaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("type", type);
        bundle.putString("mobile", mobile);
        bundle.putString("mobileType", mobileTpye);
        bundle.putString("source", source);
        bundle.putString("householdSerial", householdSerial);
        bundle.putString("cardNo", cardNo);
        bundle.putString("cardNum", cardNum);
        bundle.putString("pstn", pstn);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and listeners are set up before the EventBus registration. Data is not loaded
        // here; the first onResume triggers payInfo.
        initViews();
        EventBus.getDefault().register (this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus so the destroyed activity no longer receives PayRespEvent
        // callbacks.
        EventBus.getDefault().unregister (this);
    }

    @Override
    public void onBackPressed() {
        // Back does not simply finish this screen. It returns to MainActivity with the same flag
        // "2" that the title back button and me_btn use.
        payGoToMain("2");
    }

    private void initViews() {
        addCommonLayout(R.layout.get_payment_layout,"充值缴费");
        editor_layout=(LinearLayout)findViewById(R.id.editor_layout);
        editor_name=(NoEmojiEditText)findViewById(R.id.editor_name);
        editor_phone=(NoEmojiEditText)findViewById(R.id.editor_phone);
        area_name_tv=(TextView)findViewById(R.id.area_name_tv);
        service_time_tv=(TextView)findViewById(R.id.service_time_tv);
        switch_area_btn=(LinearLayout)findViewById(R.id.switch_area_btn);
        payment_type_layout1=(LinearLayout)findViewById(R.id.payment_type_layout1);
        payment_type_layout2=(LinearLayout)findViewById(R.id.payment_type_layout2);
        horizontallistview=(HorizontalListView)findViewById(R.id.horizontallistview);
        month_reduce_num_edt=(ImageView)findViewById(R.id.month_reduce_num_edt);
        month_add_num_edt=(ImageView)findViewById(R.id.month_add_num_edt);
        month_num_edt=(EditText)findViewById(R.id.month_num_edt);
        thali_tv=(TextView)findViewById(R.id.thali_tv);
        service_tv=(TextView)findViewById(R.id.service_tv);
        unit_price_tv=(TextView)findViewById(R.id.unit_price_tv);
        ic_card_num_tv=(TextView)findViewById(R.id.ic_card_num_tv);
        payment_tv=(TextView)findViewById(R.id.payment_tv);
        payment_tip_tv=(TextView)findViewById(R.id.payment_tip_tv);
        save_payment_btn=(Button)findViewById(R.id.save_payment_btn);
        recharge_payment_layout1=(RelativeLayout)findViewById(R.id.recharge_payment_layout1);
        recharge_payment_layout2=(LinearLayout)findViewById(R.id.recharge_payment_layout2);
        recharge_payment_layout3=(LinearLayout)findViewById(R.id.recharge_payment_layout3);
        pay_icon_iv=(ImageView)findViewById(R.id.pay_icon_iv);
        pay_status_tv=(TextView)findViewById(R.id.pay_status_tv);
        home_btn=(Button)findViewById(R.id.home_btn);
        me_btn=(Button)findViewById(R.id.me_btn);
        name_iv=(ImageView)findViewById(R.id.name_iv);
        payment_address_layout=(LinearLayout)findViewById(R.id.payment_address_layout);

        // Creates an empty list so the adapter has a non-null list before payInfo answers;
        // updateUi swaps in real data later.
        if(null==list) list=new ArrayList<>();

        adapter = new ThaliAdapter(this,list,R.layout.thali_item_layout,0);
        horizontallistview.setAdapter(adapter);
        horizontallistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recolors the tapped package, then takes its id and price. The total on the
                // payment line is not recomputed in this handler.
                adapter.updateItemColor(position);
                adapter.notifyDataSetChanged();
                packageId=list.get(position).getPackageId();
                price=list.get(position).getPackagePrice();
                // Runs only when no area was passed in. The user list depends on the package, so
                // it is fetched again for the new packageId. Outside source 9 the previously
                // picked user is cleared, because they may not apply to the new package.
                if(TextUtils.isEmpty(getIntent().getStringExtra("householdSerial"))){
                    getFamilyList();
                    if(!getIntent().getStringExtra("source").equals("9")){
                        editor_name.setText("");//重置选择的用户
                        editor_phone.setText("");
                        name_iv.setVisibility(View.VISIBLE);
                        service_time_tv.setVisibility(View.GONE);
                    }
                }
                // Resets in every case, so a pending order and the picked family index from the
                // old package are never reused.
                familyNum=-1;
                orderNo="";
            }
        });

        // Sets the name field's mode. It is read-only and opens the user picker through onClick
        // when no area is fixed and source is not 9; in all other cases it is typed in freely.
        if(TextUtils.isEmpty(getIntent().getStringExtra("householdSerial"))){
            if(getIntent().getStringExtra("source").equals("9")){//source为9时直接输入姓名
                editor_name.setFocusable(true);
                editor_name.setFocusableInTouchMode(true);
                editor_name.setHint("请输入姓名");
                name_iv.setVisibility(View.GONE);
            }else{
                //点击后选择服务用户
                editor_name.setOnClickListener(this::onClick);
                editor_name.setFocusable(false);
                editor_name.setFocusableInTouchMode(false);
                editor_name.setHint("请选择服务用户");
            }
        }else{
            //已指定小区时直接输入姓名
            editor_name.setFocusable(true);
            editor_name.setFocusableInTouchMode(true);
            editor_name.setHint("请输入姓名");
            name_iv.setVisibility(View.GONE);
        }

        // Both the row and the name field route to the same picker case in onClick, so tapping
        // anywhere on the row works.
        editor_layout.setOnClickListener(this::onClick);
        switch_area_btn.setOnClickListener(this::onClick);
        month_reduce_num_edt.setOnClickListener(this::onClick);
        month_add_num_edt.setOnClickListener(this::onClick);
        save_payment_btn.setOnClickListener(this::onClick);
        home_btn.setOnClickListener(this::onClick);
        me_btn.setOnClickListener(this::onClick);
        // Sends the title bar's back button to the same home navigation as the system back key.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payGoToMain("2");
            }
        });

        // Sources 4 and 7 use the second layout, with one fixed package and a count taken from
        // ic_card_num_tv; all other sources use the package list and the editable month count.
        if(getIntent().getStringExtra("source").equals("4")||getIntent().getStringExtra("source").equals("7")){
            payment_type_layout1.setVisibility(View.GONE);
            payment_type_layout2.setVisibility(View.VISIBLE);
        }else{
            payment_type_layout1.setVisibility(View.VISIBLE);
            payment_type_layout2.setVisibility(View.GONE);
        }

        // The area switch starts visible only when no area was passed in. payInfo hides it again
        // when there is only one area.
        if(TextUtils.isEmpty(getIntent().getStringExtra("householdSerial"))){
            switch_area_btn.setVisibility(View.VISIBLE);
        }else{
            switch_area_btn.setVisibility(View.GONE);
        }

        if(getIntent().getStringExtra("source").equals("9")){
            payment_address_layout.setVisibility(View.GONE);
        }

        // Shows the tip dialog while the "tyg_payment_tip" preference is false. Its width is set
        // after show() to 80% of the screen, for example 1080 px × 0.8 = 864 px.
        if(!PrefUtils.getBoolean(this,"tyg_payment_tip",false)){
            RechargePaymentTipDialog dialog = new RechargePaymentTipDialog(this, R.style.Dialog);
            dialog.show();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
            dialog.getWindow().setAttributes(p);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // When isRefresh is true this reloads payInfo, which re-runs updateUi and can overwrite
        // the current name, phone and package choices.
        if(isRefresh){
            payInfo();
        }else{
            isRefresh = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.editor_layout:
            case R.id.editor_name:
                // When an area was passed in, the name is typed directly, so tapping the row does
                // nothing.
                if(!TextUtils.isEmpty(getIntent().getStringExtra("householdSerial"))){

                }else{
                    // familyArray stays null until getFamilyList succeeds, so taps before that
                    // show no picker.
                    if(null!=familyArray&&familyArray.size()>0){
                        DialogMaker.showListDialog(this, "",  familyArray.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The last entry is always the appended "add" label, so it opens
                                // FamilyAuthorizationActivity instead of selecting a user.
                                if(which==(familyArray.size()-1)){
                                    startActivity(new Intent(RechargePaymentActivity.this,FamilyAuthorizationActivity.class));
                                }else{
                                    //which是第几个item
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Storing the index ties later save-time checks to
                                            // familys.get(which). Clearing orderNo forces a fresh
                                            // order for this user.
                                            familyNum=which;
                                            orderNo="";
                                            // A user without a name is shown as "本人" when their
                                            // phone equals the logged-in user's phone, and
                                            // otherwise by the phone number. The phone field
                                            // always gets that number.
                                            if(TextUtils.isEmpty(familys.get(which).getName())){
                                                if(familys.get(which).getPhone().equals(Global.sLoginUser.getPhone())){
                                                    editor_name.setText("本人");
                                                }else{
                                                    editor_name.setText(familys.get(which).getPhone());
                                                }
                                                editor_phone.setText(familys.get(which).getPhone());
                                            }else{
                                                editor_name.setText(familys.get(which).getName());
                                                if(familys.get(which).getPhoneStatus().equals("1")){                            //电话是否有效（1代表有效）
                                                    editor_phone.setText(familys.get(which).getPhone());
                                                }else{
                                                    editor_phone.setText("");
                                                }
                                            }
                                            // Shows the user's current service lines, one per row,
                                            // and hides the row when the list is null or empty.
                                            if(null!=familys.get(which).getPackageContentList()){
                                                if(familys.get(which).getPackageContentList().size()>0){
                                                    service_time_tv.setVisibility(View.VISIBLE);
                                                }else{
                                                    service_time_tv.setVisibility(View.GONE);
                                                }
                                                String content="";
                                                // Joins the lines with newlines and no trailing
                                                // separator; for example ["A", "B"] becomes "A\nB".
                                                for (int i = 0; i < familys.get(which).getPackageContentList().size(); i++) {
                                                    if(i<(familys.get(which).getPackageContentList().size()-1)){
                                                        content+=familys.get(which).getPackageContentList().get(i)+"\n";
                                                    }else{
                                                        content+=familys.get(which).getPackageContentList().get(i);
                                                    }
                                                }
                                                service_time_tv.setText(content);
                                            }else{
                                                service_time_tv.setVisibility(View.GONE);
                                            }
                                            // Hides the picker arrow once a user is chosen; the
                                            // area switch and package change show it again.
                                            name_iv.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.switch_area_btn:
                // With zero or one area there is nothing to switch to, so no dialog is shown. The
                // current householdSerial is passed so the dialog can mark it.
                if(null!=areas&&areas.size()>1){
                    DialogMaker.showPayListDialog(this, "选择小区", areas,householdSerial, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //which是第几个item

                            familyNum=-1;
                            // A new area has its own users and packages, so the picked user,
                            // pending order and service text are cleared before updateUi reloads
                            // them.
                            orderNo="";
                            editor_name.setText("");//重置选择的用户
                            editor_phone.setText("");
                            name_iv.setVisibility(View.VISIBLE);
                            service_time_tv.setVisibility(View.GONE);

                            updateUi(which);
                        }
                    });
                }
                break;
            case R.id.month_reduce_num_edt:
                // An empty field is treated as 1. The value is lowered only while above 1, so "3"
                // becomes "2" and "1" stays "1"; the month count never goes below 1 here.
                if(TextUtils.isEmpty(month_num_edt.getText())){
                    month_num_edt.setText("1");
                }
                int everyReduceNum= Integer.parseInt(month_num_edt.getText()+"");
                if(everyReduceNum>1){
                    month_num_edt.setText(""+(everyReduceNum-1));
                }
                showTotalPayment(price,month_num_edt.getText().toString());
                break;
            case R.id.month_add_num_edt:
                // An empty field counts as 0, so the first tap gives "1", and "5" becomes "6". The
                // total is refreshed after each tap.
                int everyAddNum= TextUtils.isEmpty(month_num_edt.getText())?0:Integer.parseInt(month_num_edt.getText()+"");
                month_num_edt.setText(""+(everyAddNum+1));
                showTotalPayment(price,month_num_edt.getText().toString());
                break;
            case R.id.save_payment_btn:
                // If an order already exists and nothing changed since, only payment is requested
                // again, so a retry after a failed or cancelled payment does not create a
                // duplicate order.
                if(!TextUtils.isEmpty(orderNo)){
                    //唤起微信支付
                    getPrepayRequest(orderNo);
                }else{
                    String name=editor_name.getText().toString();
                    String phone=editor_phone.getText().toString();
                    String everyNum="";
                    // Sources 4 and 7 take the quantity from the server-supplied count in
                    // ic_card_num_tv, and the others from the month field.
                    if(getIntent().getStringExtra("source").equals("4")||getIntent().getStringExtra("source").equals("7")){
                        everyNum=ic_card_num_tv.getText().toString();
                    }else{
                        everyNum=month_num_edt.getText().toString();
                    }
                    if(TextUtils.isEmpty(name)){//如果未输入名字，则提示未选择用户
                        if(TextUtils.isEmpty(getIntent().getStringExtra("householdSerial"))){
                            //需要选择服务用户
                            TipsToast.showSimpleShort(this,"请选择服务用户",Toast.LENGTH_SHORT);
                        }else{
                            TipsToast.showSimpleShort(this,"请输入姓名",Toast.LENGTH_SHORT);
                        }
                        return;
                    }
                    // Stops when the quantity is empty, before Integer.parseInt below is reached.
                    if(TextUtils.isEmpty(everyNum)){
                        TipsToast.showSimpleShort(this,"请输入缴费数量",Toast.LENGTH_SHORT);
                        return;
                    }
                    // Applies only to a user picked from the list. Source 3 blocks users with
                    // status "1" and sends them to face entry; source 8 blocks status "2" and
                    // sends them to phone setup. A blank phone field falls back to the picked
                    // user's phone.
                    if(-1!=familyNum&&TextUtils.isEmpty(getIntent().getStringExtra("householdSerial"))){
                        if(getIntent().getStringExtra("source").equals("3")){
                            if(familys.get(familyNum).getStatus().equals("1")){
                                showDialog("","您未录入人脸，请录入人脸后再缴费","去录入",3);
                                return;
                            }
                        }else if(getIntent().getStringExtra("source").equals("8")){
                            if(familys.get(familyNum).getStatus().equals("2")){//status=2时，没有备用电话
                                showDialog("","您未设置呼叫电话，请设置电话后再缴费","去设置",8);
                                return;
                            }
                        }
                        if(TextUtils.isEmpty(phone)){
                            phone=familys.get(familyNum).getPhone();
                        }
                    }
                    // With a fixed area there is no picked user, so a blank phone falls back to
                    // the "mobile" extra.
                    if(!TextUtils.isEmpty(getIntent().getStringExtra("householdSerial"))){
                        if(TextUtils.isEmpty(phone)){
                            //未填写手机号时使用传入的手机号
                            phone=getIntent().getStringExtra("mobile");
                        }
                    }
                    // Passes the area chosen in updateUi rather than the intent extra, and parses
                    // the quantity to an int for the order body.
                    confirmOrder(
                            !TextUtils.isEmpty(householdSerial)?householdSerial:"",
                            packageId,
                            phone,
                            name,
                            Integer.parseInt(everyNum)
                    );
                }
                break;
            case R.id.home_btn:
                // Home uses flag "0"; me_btn, back and the title back use "2".
                payGoToMain("0");
                break;
            case R.id.me_btn:
                payGoToMain("2");
                break;

        }
    }

    private void payGoToMain(String popFlag) {
        // Posts the PopToHomePage event with the given flag to EventBus subscribers. It then
        // brings MainActivity forward with CLEAR_TOP and SINGLE_TOP, which finishes the activities
        // above it in the task, including this one, and reuses the existing MainActivity instance.
        EventBus.getDefault().post (new ALLEvents.PopToHomePage(popFlag));
        Intent intent = new Intent(this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    //微信支付后回调
    public void onEventMainThread(ALLEvents.PayRespEvent respEvent)
    {
        // EventBus delivers this on the main thread because of the method name. A reported success
        // is checked with the server only when an order number is held; a reported failure shows
        // the failure panel at once.
        if(respEvent.payState){
            //通过查询支付订单接口，再次确认是否支付成功
            if(!TextUtils.isEmpty(orderNo)){
                getTygWxPayOrderStatus(orderNo);
            }
        }else{
            Glide.with(this)
                    .load(getResources().getDrawable(R.mipmap.pay_fail_icon))
                    .into(pay_icon_iv);
            pay_status_tv.setText("缴费失败");
            recharge_payment_layout1.setVisibility(View.GONE);
            recharge_payment_layout2.setVisibility(View.GONE);
            recharge_payment_layout3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据所选小区刷新套餐和用户信息
     */

    private void updateUi(int which){
        // Takes the area's serial into the shared field before anything else, because
        // getFamilyList and confirmOrder read it.
        householdSerial=areas.get(which).getHouseholdSerial();
        area_name_tv.setText(areas.get(which).getAddress());
        // Sources 4 and 7 use only the first package of the area, so getPackageList() must hold at
        // least one entry.
        if(getIntent().getStringExtra("source").equals("4")||getIntent().getStringExtra("source").equals("7")){
            thali_tv.setText(areas.get(which).getPackageList().get(0).getPackageName());
            String service="";
            // Joins the package contents with commas and no trailing comma; for example ["A", "B",
            // "C"] becomes "A,B,C".
            for (int i = 0; i < areas.get(which).getPackageList().get(0).getPackageContent().size(); i++) {
                if(i<(areas.get(which).getPackageList().get(0).getPackageContent().size()-1)){
                    service+=areas.get(which).getPackageList().get(0).getPackageContent().get(i)+",";
                }else{
                    service+=areas.get(which).getPackageList().get(0).getPackageContent().get(i);
                }
            }
            service_tv.setText(service);
            price=areas.get(which).getPackageList().get(0).getPackagePrice();
            unit_price_tv.setText("￥"+price);
            // The quantity comes from the area's applyNum and cannot be edited in this layout.
            ic_card_num_tv.setText(areas.get(which).getApplyNum());
            packageId=areas.get(which).getPackageList().get(0).getPackageId();
            // For source 7 the tip and the total come straight from the server fields. Other
            // sources compute the total as price × applyNum.
            if(getIntent().getStringExtra("source").equals("7")){
                payment_tip_tv.setText(areas.get(which).getPackageList().get(0).getCurrentFreeNum());
                payment_tv.setText("￥"+areas.get(which).getPackageList().get(0).getTotalPrice());//总计
            }else{
                showTotalPayment(price,ic_card_num_tv.getText().toString());

            }
            // When no area was passed in and source is not 9, the user comes from the picker, so
            // the list is loaded. Otherwise name and phone are filled directly.
            if(TextUtils.isEmpty(getIntent().getStringExtra("householdSerial"))&&!getIntent().getStringExtra("source").equals("9")){
                getFamilyList();
            }else{
                // Prefers the "name" extra over the area's name. A value equal to the logged-in
                // user's phone is shown as "本人", and the phone is prefilled only when mobileType
                // is "1".
                String dataName="";
                if(TextUtils.isEmpty(getIntent().getStringExtra("name"))){
                    dataName=areas.get(which).getName();
                }else{
                  dataName=getIntent().getStringExtra("name");
                }
                if(dataName.equals(Global.sLoginUser.getPhone())){
                    editor_name.setText("本人");
                }else{
                    editor_name.setText(dataName);
                }
                if(!TextUtils.isEmpty(getIntent().getStringExtra("mobileType"))&&getIntent().getStringExtra("mobileType").equals("1")){
                    editor_phone.setText(getIntent().getStringExtra("mobile"));
                }else{
                    editor_phone.setText("");
                }
                name_iv.setVisibility(View.GONE);
            }
        }else{
            // In the list layout the adapter gets the area's packages, and the first package
            // becomes the default choice for packageId and price.
            list=areas.get(which).getPackageList();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            packageId=list.get(0).getPackageId();
            price=list.get(0).getPackagePrice();
            // Recomputes the total with the current month count; nothing is shown if that field is
            // empty.
            showTotalPayment(price,month_num_edt.getText().toString());
            if(TextUtils.isEmpty(getIntent().getStringExtra("householdSerial"))&&!getIntent().getStringExtra("source").equals("9")){
                getFamilyList();
            }else{
                String dataName="";
                if(TextUtils.isEmpty(getIntent().getStringExtra("name"))){
                    dataName=areas.get(which).getName();
                }else{
                    dataName=getIntent().getStringExtra("name");
                }
                if(dataName.equals(Global.sLoginUser.getPhone())){
                    editor_name.setText("本人");
                }else{
                    editor_name.setText(dataName);
                }
                if(!TextUtils.isEmpty(getIntent().getStringExtra("mobileType"))&&getIntent().getStringExtra("mobileType").equals("1")){
                    editor_phone.setText(getIntent().getStringExtra("mobile"));
                }else{
                    editor_phone.setText("");
                }
                name_iv.setVisibility(View.GONE);
            }
        }
    }

    private void showTotalPayment(String price, String currentnum){
        // Does nothing when price or count is empty, which leaves the previous text in place. Both
        // are parsed as doubles and the product is formatted to two decimals.
        if(!TextUtils.isEmpty(price)&&!TextUtils.isEmpty(currentnum)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For example, "29.9" × "3" gives the double 89.69999999999999, which %.2f
                    // prints as "￥89.70".
                    Double totalNum=Double.parseDouble(price) * Double.parseDouble(currentnum);
                    payment_tv.setText("￥"+String.format("%.2f", totalNum));
                }
            });
        }
    }

    /**
     *   1.查询充值缴费的初始信息：payInfo
     */

    private void payInfo() {
        // Sends every launch extra to the server. A missing cardNum is sent as "0". The progress
        // dialog opened here is closed in both callbacks.
        DialogMaker.showProgress(this,"");
        PayInfoBody payInfoBody=new PayInfoBody();
        payInfoBody.setType(getIntent().getStringExtra("type"));
        payInfoBody.setMobile(getIntent().getStringExtra("mobile"));
        payInfoBody.setSource(getIntent().getStringExtra("source"));
        payInfoBody.setHouseholdSerial(getIntent().getStringExtra("householdSerial"));
        payInfoBody.setCardNo(getIntent().getStringExtra("cardNo"));
        payInfoBody.setCardNum(TextUtils.isEmpty(getIntent().getStringExtra("cardNum"))?"0":getIntent().getStringExtra("cardNum"));
        payInfoBody.setPstn(getIntent().getStringExtra("pstn"));
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        // subscribeOn(Schedulers.io()) with no observeOn means both callbacks run off the main
        // thread, which is why view work below is wrapped in runOnUiThread.
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(url)
                .payInfo(payInfoBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<PayInfo>() {
                    @Override
                    public void accept(PayInfo response) {
                        DialogMaker.hidProgress();
                        // A null response or a code other than "0" ends here with only the
                        // progress dialog closed; nothing else on screen changes.
                        if(null==response)return;
                        if(response.getCode().equals("0")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty household list shows the "nothing to pay" panel
                                    // (layout2) instead of the form.
                                    if(response.getData().getHouseholdList().size()>0){
                                        //有小区可以充值
                                        areas=response.getData().getHouseholdList();
                                        if(TextUtils.isEmpty(getIntent().getStringExtra("householdSerial"))){
                                            if(areas.size()>1){
                                                switch_area_btn.setVisibility(View.VISIBLE);
                                            }else{
                                                switch_area_btn.setVisibility(View.GONE);
                                            }
                                        }
                                            // IntStream needs API 24 (N). On those devices, when
                                            // Global.openHouseholdList is non-empty, the first
                                            // area whose serial matches the "householdSerial"
                                            // extra is chosen, with index 0 as fallback. Older
                                            // devices always start at index 0.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                //在小区列表中查找传入的小区，找不到则取第一个
                                                if (null != Global.openHouseholdList&&Global.openHouseholdList.size()!=0) {
                                                    int index = IntStream.range(0, areas.size()).filter(i -> areas.get(i).getHouseholdSerial().equals(getIntent().getStringExtra("householdSerial"))).findFirst().orElse(0);
                                                    updateUi(index);
                                                }else{
                                                    updateUi(0);
                                                }
                                        }else{
                                                updateUi(0);
                                            }
                                    }else{
                                        recharge_payment_layout1.setVisibility(View.GONE);
                                        recharge_payment_layout2.setVisibility(View.VISIBLE);
                                        recharge_payment_layout3.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network or parse errors are only logged and the progress dialog closed;
                        // the form keeps what it showed before.
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     *   2.选择缴费服务后，获取当前套餐服务下面的用户列表：getFamilyList
     */

    private void getFamilyList() {
        // Uses the shared householdSerial and packageId fields, so it must run after updateUi or a
        // package click has set them. No progress dialog is opened here, but the callbacks still
        // close any that is showing.
        GetFamilyListBody getFamilyListBody=new GetFamilyListBody();
        getFamilyListBody.setHouseholdSerial(householdSerial);
        getFamilyListBody.setPackageId(packageId);
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(url)
                .getFamilyList(getFamilyListBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetFamilyList>() {
                    @Override
                    public void accept(GetFamilyList response) {
                        DialogMaker.hidProgress();
                        if(null==response)return;
                        if(response.getCode().equals("0")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the main thread, so familys and familyArray are
                                    // replaced together and the picker never sees them half built.
                                    familys=response.getData().getFamilyList();
                                    // The list is cleared instead of appended to, so repeated
                                    // loads after package or area changes do not duplicate
                                    // entries.
                                    if (null == familyArray) {
                                        familyArray = new ArrayList<>();
                                    } else {
                                        familyArray.clear();
                                    }
                                    if (familys.size() > 0) {
                                        for (int i = 0; i < familys.size(); i++) {
                                            // A label is "name(phone)" when the phone is marked
                                            // valid, only the name when it is not, and only the
                                            // phone when there is no name.
                                            if (TextUtils.isEmpty(familys.get(i).getName())) {//名字为空时只显示手机号
                                                familyArray.add(familys.get(i).getPhone());
                                            } else {
                                                if (familys.get(i).getPhoneStatus().equals("1")) { //电话是否有效（1代表有效）
                                                    familyArray.add(familys.get(i).getName() + "(" + familys.get(i).getPhone() + ")");
                                                } else {
                                                    familyArray.add(familys.get(i).getName());
                                                }
                                            }
                                        }
                                    }
                                    // Always added last, even when familys is empty. The picker
                                    // relies on this to treat index size-1 as the "add" action.
                                    familyArray.add("添加家属或租客");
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
     *   1.提交CPS充值订单-确认缴费后：confirmOrder
     */

    private void confirmOrder(String householdSerial, String packageId, String mobile, String name, int num) {
        // The householdSerial and packageId parameters hide the fields of the same name. pstn and
        // source are taken from the launch extras.
        DialogMaker.showProgress(this,"正在生成订单，请稍候...");
        ConfirmOrderBody confirmOrderBody=new ConfirmOrderBody();
        confirmOrderBody.setHouseholdSerial(householdSerial);
        confirmOrderBody.setPackageId(packageId);
        confirmOrderBody.setMobile(mobile);
        confirmOrderBody.setName(name);
        confirmOrderBody.setNum(num);
        confirmOrderBody.setPstn(getIntent().getStringExtra("pstn"));
        confirmOrderBody.setSource(getIntent().getStringExtra("source"));
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(url)
                .confirmOrder(confirmOrderBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ConfirmOrder>() {
                    @Override
                    public void accept(ConfirmOrder response) {
                        DialogMaker.hidProgress();
                        if(null==response)return;
                        if(response.getCode().equals("0")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // For source 7, a payStatus of "0" shows success without
                                    // starting payment; every other case goes on to payment with
                                    // the returned order number.
                                    if(getIntent().getStringExtra("source").equals("7")&&response.getData().getPayStatus().equals("0")){
                                        Glide.with(RechargePaymentActivity.this)
                                                .load(getResources().getDrawable(R.mipmap.pay_success_icon))
                                                .into(pay_icon_iv);
                                        pay_status_tv.setText("缴费成功");
                                        if (getIntent().getStringExtra("source").equals("9")) {
                                            RxjavaRetrofitNetworkUtils.getInstance().getAppAdOpenStatus();
                                        }
                                        recharge_payment_layout1.setVisibility(View.GONE);
                                        recharge_payment_layout2.setVisibility(View.GONE);
                                        recharge_payment_layout3.setVisibility(View.VISIBLE);
                                    }else{
                                        // The prepay request is only subscribed here, and its
                                        // result is posted back to the main thread later, so
                                        // orderNo is set before wxPay can run or a PayRespEvent
                                        // can arrive.
                                        getPrepayRequest(response.getData().getOrderNo());
                                        orderNo=response.getData().getOrderNo();
                                    }
                                }
                            });
                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Code "1000" shows the server's own message; any other
                                    // non-zero code shows a generic "order failed" toast.
                                    if(response.getCode().equals("1000")){
                                        TipsToast.showSimpleShort(RechargePaymentActivity.this,response.getMessage(),Toast.LENGTH_SHORT);
                                    }else{
                                        TipsToast.showSimpleShort(RechargePaymentActivity.this,"订单生成失败,请稍后再试！",Toast.LENGTH_SHORT);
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
     *   2.微信统一下单：getPrepayRequest
     */

    private void getPrepayRequest(String orderNo) {
        // Each call fetches fresh payment parameters for the given order, so it can be repeated
        // for a held orderNo. source is fixed to "3" here, independent of the launch source.
        DialogMaker.showProgress(this,"正在发起微信支付，请稍候...");
        GetPrepayRequestBody wxPayRequestBO=new GetPrepayRequestBody();
        wxPayRequestBO.setSource("3");
        wxPayRequestBO.setAppId("YOUR_WX_APP_ID");
        wxPayRequestBO.setOrderNo(orderNo);
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(url)
                .getPrepayRequest(wxPayRequestBO.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetPrepayRequest>() {
                    @Override
                    public void accept(GetPrepayRequest response) {
                        DialogMaker.hidProgress();
                        if(null==response)return;
                        if(response.getCode().equals("0")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Hands the server's signed fields to WXConstants.wxPay. The
                                    // outcome returns later as a PayRespEvent handled by
                                    // onEventMainThread.
                                    WXConstants.wxPay(RechargePaymentActivity.this, response.getData().getPartnerid(),response.getData().getPrepayid(),response.getData().getNoncestr(),
                                            response.getData().getTimestamp(),response.getData().getPackageStr(),response.getData().getSign());
                                }
                            });
                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(RechargePaymentActivity.this,"发起微信支付失败,请稍后再试！",Toast.LENGTH_SHORT);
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
     *   3.查询支付订单状态接口：getWxPayOrderStatus
     */

    private void getTygWxPayOrderStatus(String orderNo) {
        // Asks the server for the order's trade state instead of trusting the client-side payment
        // result.
        DialogMaker.showProgress(this,"正在查询是否支付成功，请稍候...");
        TygWxPayOrderStatusBody body=new TygWxPayOrderStatusBody();
        body.setOrderNo(orderNo);
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(url)
                .getWxPayOrderStatus(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<TygWxPayOrderStatus>() {
                    @Override
                    public void accept(TygWxPayOrderStatus response) {
                        DialogMaker.hidProgress();
                        if(null==response)return;
                        if(response.getCode().equals("0")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a trade_state of exactly "SUCCESS" counts as paid; any
                                    // other state, and any non-zero code below, shows the failure
                                    // panel.
                                    if(response.getData().getTrade_state().equals("SUCCESS")){
                                        Glide.with(RechargePaymentActivity.this)
                                                .load(getResources().getDrawable(R.mipmap.pay_success_icon))
                                                .into(pay_icon_iv);
                                        pay_status_tv.setText("缴费成功");
                                        // After a confirmed payment from source 9,
                                        // getAppAdOpenStatus is also called on the network helper.
                                        if (getIntent().getStringExtra("source").equals("9")) {
                                            RxjavaRetrofitNetworkUtils.getInstance().getAppAdOpenStatus();
                                        }
                                        recharge_payment_layout1.setVisibility(View.GONE);
                                        recharge_payment_layout2.setVisibility(View.GONE);
                                        recharge_payment_layout3.setVisibility(View.VISIBLE);
                                    }else{
                                        Glide.with(RechargePaymentActivity.this)
                                                .load(getResources().getDrawable(R.mipmap.pay_fail_icon))
                                                .into(pay_icon_iv);
                                        pay_status_tv.setText("缴费失败");
                                        recharge_payment_layout1.setVisibility(View.GONE);
                                        recharge_payment_layout2.setVisibility(View.GONE);
                                        recharge_payment_layout3.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(RechargePaymentActivity.this)
                                            .load(getResources().getDrawable(R.mipmap.pay_fail_icon))
                                            .into(pay_icon_iv);
                                    pay_status_tv.setText("缴费失败");
                                    recharge_payment_layout1.setVisibility(View.GONE);
                                    recharge_payment_layout2.setVisibility(View.GONE);
                                    recharge_payment_layout3.setVisibility(View.VISIBLE);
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
     * The types argument takes the same values as the source that triggered it: 3 opens
     * ManageFaceActivity and 8 opens ManageBackupCallActivity. Any other value only closes the
     * dialog.
     */
    private void showDialog(String title, String message, String info,int types) {
        DialogMaker.showDefaultTextConfirmDialog(this, title, message,info, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Set before the new screen starts, so the onResume that follows the return skips
                // payInfo and the form keeps the picked user and counts.
                isRefresh = false;
                if (types==3) {
                    //跳转到录入人脸
                    startActivity(new Intent(RechargePaymentActivity.this, ManageFaceActivity.class));
                }else if (types==8){
                    //跳转到设置备用电话
                    startActivity(new Intent(RechargePaymentActivity.this, ManageBackupCallActivity.class));
                }
            }
        });
    }
}
