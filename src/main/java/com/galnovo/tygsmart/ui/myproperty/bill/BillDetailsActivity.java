/*
 * Shows one bill of the fee type named in the launching intent. A fee-specific fragment loads the
 * bill and reports back through onBillLoaded, which fills the header, stores the neighbouring bill
 * ids and decides whether the pay button appears. Arrow clicks and onNavigate put a stored
 * neighbour id into billId and rebuild the fragment, so navigation only works after onBillLoaded
 * has set those ids. The pay button creates an order for the current billId and billType, then
 * opens the payment screen with the stored amount.
 */
package com.galnovo.tygsmart.ui.myproperty.bill;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.pay.PayCenterActivity;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.BaseInjectFragment;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.CreateBillOrderRespones;
import com.galnovo.tygsmart.uums.response.ResponseException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 账单详情页。
 *
 * 按账单类型显示对应的账单详情Fragment，
 * 可切换上一笔/下一笔账单，并可创建订单后进入支付页面。
 */
@EActivity(R.layout.activiy_bill_detail)
public class BillDetailsActivity extends BaseInjectActivity implements View.OnClickListener, BillDetailListener {

    private static final String TAG = "BillDetailsActivity";

    @ViewById(R.id.tv_fee_date)
    TextView feeDateText;

    @ViewById(R.id.tv_fee_name)
    TextView feeNameText;

    @ViewById(R.id.tv_price)
    TextView priceText;

    @ViewById(R.id.iv_fee_list_left)
    ImageView leftArrow;

    @ViewById(R.id.iv_fee_list_right)
    ImageView rightArrow;

    @ViewById(R.id.btn_payment)
    Button payButton;

    @ViewById
    FrameLayout replaceFrame;

    /**
     * Public and static, so one value is shared by every instance. It is changed before each
     * fragment rebuild and then overwritten by the id that onBillLoaded receives.
     */
    public static String billId;

    String feeType; // 账单类型，从intent中取得。
    
    /** 是否只显示单笔账单（不可切换）。*/
    private boolean singleBill;

    /**
     * Taken once from the application singleton, when the activity object is constructed.
     */
    UUMS uums = MerchantApp.getInstance().getUums();

    /** 待缴金额，进入支付页面所用 */
    String amount = null;

    /** 下一笔账单账单id, 跳下一笔用 */
    private String nextBillId = null;

    /** 上一笔账单账单id，跳上一笔用 */
    private String previousBillId = null;


    private String remark = null;

    /** 账单类型，创建订单时使用 */
    private String billType = null;

    /** 待缴费用名称，如“待缴管理费” */
    private String payStatusText = null;
    
    @AfterViews
    public void initViews() {

        setCustomTitle("账单明细");
        Intent intent = getIntent();
        // getExtras() is used without a null check, so the launching intent must carry extras.
        // key_name selects the fragment and payStatusText in showFeeFragment, and it is kept for
        // later rebuilds.
        feeType = intent.getExtras().getString("key_name");
        billId = intent.getExtras().getString("key_id");
        singleBill = intent.getExtras().getBoolean("key_single", false);

        // When an _id extra is present, the stored message with that key is deleted.
        String msgKey = intent.getExtras().getString("_id");
        if (!TextUtils.isEmpty(msgKey)) {
            MessageDao.getInstance(mContext).deleteMessage(msgKey, null);
        }
        
        // Adds the shared title-bar button layout to the custom title, with its first button
        // hidden.
        View view = View.inflate(this, R.layout.title_bar_btns, null);
        view.findViewById(R.id.btn_one).setVisibility(View.GONE);
        titleCustom.addView(view);
        
        // Kept hidden until onBillLoaded reports an unpaid bill with a non-zero amount.
        payButton.setVisibility(View.GONE);
        payButton.setOnClickListener(this);
        
        showFeeFragment(feeType);

        // In single-bill mode the arrows, with the words laid over them, keep their space (INVISIBLE)
        // but get no listener, and onNavigate ignores requests too.
        if(singleBill){
            ((View) leftArrow.getParent()).setVisibility(View.INVISIBLE);
            ((View) rightArrow.getParent()).setVisibility(View.INVISIBLE);
        } else {
            leftArrow.setOnClickListener(this);
            rightArrow.setOnClickListener(this);
        }


    }

    /** 构建各种账单的Fragment,并显示 */
    private void showFeeFragment(String feeType) {

        // Each branch picks the fragment, registers this activity as its callback and sets the
        // payStatusText that the pay flow later passes to the payment screen.
        BaseInjectFragment fragment = null;
        if ("管理费".equals(feeType)) {
            fragment = new ManageFeeDetailFragment_();
            ((ManageFeeDetailFragment)fragment).attachGesture(this);
            payStatusText = "待缴管理费";
        }else if ("电费".equals(feeType)) {
            fragment = new ElectricityFeeDetailFragment_();
            ((ElectricityFeeDetailFragment)fragment).setListener(this);
            payStatusText = "待缴电费";
        }else if ("燃气费".equals(feeType)) {
            fragment = new GasFeeDetailFragment_();
            ((GasFeeDetailFragment)fragment).attachGesture(this);
            payStatusText = "待缴燃气费";
        }else if ("水费".equals(feeType)) {
            fragment = new WaterFeeDetailFragment_();
            ((WaterFeeDetailFragment)fragment).setListener(this);
            payStatusText = "待缴水费";
        }
        // The progress shown below is hidden only through hidProgress, which onBillLoaded calls.
        getSupportFragmentManager().beginTransaction()
                        .replace(R.id.replace_frame, fragment).commit();
        
        showProgress("载入中……");
    }
    
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Sends the billId and billType stored by the last onBillLoaded. The button only
            // becomes visible after that call, so both are set by then.
            case R.id.btn_payment:
                // 创建订单后显示支付页面。
                uums.createBillOrder(billId, billType).onSuccess(new Continuation<CreateBillOrderRespones, Void>() {
                    @Override
                    public Void then(Task<CreateBillOrderRespones> task) throws Exception {

                        CreateBillOrderRespones result = task.getResult();
                        // A response that is not ok becomes an exception. The success path is then
                        // skipped and the request-failed continuation handles the error.
                        if (!result.ok()) {
                            throw new ResponseException(result.getReason());
                        }
                        LogUtil.d(TAG, "createBillOrder 成功！");
                        PayCenterActivity.start(BillDetailsActivity.this,
                                result.getOrderId(), result.getOrderNo(), amount, payStatusText, billType, billId);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION).continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        hidProgress();
                        return null;
                    }
                });

                // Shown after the request has started. The request completes asynchronously, so
                // the hide in its final continuation comes later.
                showProgress("提交中…");
                break;
            case R.id.iv_fee_list_left:
                showPreviousBill();
                break;

            case R.id.iv_fee_list_right:
                showNextBill();
                break;

            default:
                break;
        }
    }

    /** 显示上一笔账单信息 */
    private void showPreviousBill() {

        // If the neighbour id is null or empty, for example before any bill has loaded, a toast is
        // shown and the current bill stays.
        if(TextUtils.isEmpty(previousBillId)){
            Toast.makeText(mContext, "没有对应的费用单了", Toast.LENGTH_SHORT).show();
            return;
        }

        //把上一笔账单的id赋值给正在显示账单的id
        billId = previousBillId;

        //显示上一笔账单
        showFeeFragment(feeType);
    }

    /** 显示下一笔账单信息 */
    private void showNextBill() {

        if(TextUtils.isEmpty(nextBillId)){
            Toast.makeText(mContext, "没有对应的费用单了", Toast.LENGTH_SHORT).show();
            return;
        }

        //把下一笔账单的id赋值给正在显示账单的id
        billId = nextBillId;

        //显示下一笔账单
        showFeeFragment(feeType);
    }
    
    /** Fragment下载信息成功后，回调此界面，设置显示数据 */
    @Override
    public void onBillLoaded(String feeDate, String amount, String payStatus, String previousId, String nextId, String currentBillId, String remark, String billType) {

        LogUtil.d(TAG, "下载完成");
        hidProgress();

        // Kept as the reported string and passed unchanged to the payment screen.
        this.amount = amount;

        priceText.setText("￥" + this.amount);

        // Example: status 未交费 with amount "12.5" shows the button, while "0.0" or any other status
        // hides it. Only the exact text "0.0" counts as zero here.
        if("未交费".equals(payStatus) && !"0.0".equals(amount)){
            payButton.setVisibility(View.VISIBLE);
        } else if("未交费".equals(payStatus) && "0.0".equals(amount)){
            // 应缴费为0 ，即不用缴费。
            payButton.setVisibility(View.GONE);
        }else{
            payButton.setVisibility(View.GONE);
        }

        this.previousBillId = previousId;
        this.nextBillId = nextId;

        // From here on, navigation and ordering use the id that the fragment reported.
        BillDetailsActivity.billId = currentBillId;

        feeDateText.setText(feeDate);
        // feeType is the raw intent value, so an electricity bill's header reads 电费清单.
        feeNameText.setText(feeType + "清单");
        this.remark = remark;
        this.billType = billType;
    }

    @Override
    public void onNavigate(int index) {
        // 单笔账单不切换。
        if(singleBill){
            return;
        }
        switch(index){
            case 1:
                showPreviousBill();
                break;
            case 2:
                showNextBill();
                break;
            case 0:
            default:
                break;
        }

    }

    /** 返回成功后刷新当前账单 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 103 with RESULT_OK rebuilds the fragment for the same billId, which reloads
        // it and shows the progress again.
        if(requestCode == 103 && resultCode == Activity.RESULT_OK){
            showFeeFragment(feeType);
        }
    }
}
