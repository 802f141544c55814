/*
 * Shows one water bill's details in a scrolling form and reports the bill's summary values to a
 * listener. Once the views are bound, afterViews attaches the touch handler and starts an
 * asynchronous query for the bill selected in BillDetailsActivity. On success the reply fills the
 * text views and the summary fields, and a final step passes those fields to the listener whether
 * or not the query worked. The listener and the gesture detector are set together by setListener,
 * and touches on the scroll view are fed to that detector.
 */
package com.galnovo.tygsmart.ui.myproperty.bill;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.ui.BaseInjectFragment;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.QueryWaterFeeDetailUnit;
import com.galnovo.tygsmart.uums.response.ResponseException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 水费 详细账单
 *
 */
@EFragment(R.layout.fragment_water_fee_detail)
public class WaterFeeDetailFragment extends BaseInjectFragment implements View.OnTouchListener {

    private final String logTag = "WaterFeeDetailFragment";
    @ViewById(R.id.tv_household_serial)
    TextView householdSerial;//户号

    @ViewById(R.id.tv_name)
    TextView name;//姓名

    @ViewById(R.id.tv_address)
    TextView address;//用水地址

    @ViewById(R.id.tv_payment_way)
    TextView paymentWay;//交费方式

    @ViewById(R.id.tv_current_check_time)
    TextView currentCheckTime;//本次用水始末

    @ViewById(R.id.tv_next_check_time)
    TextView nextCheckTime;

    @ViewById(R.id.tv_use_water_category)
    TextView useWaterCategory;//用水种类

    @ViewById(R.id.tv_price)
    TextView price;//价格

    @ViewById(R.id.tv_last_time_meter)
    TextView lastTimeMeter;//上期表底

    @ViewById(R.id.tv_current_time_meter)
    TextView currentTimeMeter;//本期表底

    @ViewById(R.id.tv_use_amount)
    TextView useAmount;//本期用水量

    @ViewById(R.id.tv_water_fee)
    TextView waterFee;//水费

    @ViewById(R.id.tv_sewage_cost)
    TextView sewageCost;//污水处理费

    @ViewById(R.id.sl_main)
    ScrollView scrollView;

    /**
     * Null until setListener runs; onTouch uses it without a check, so setListener must be called
     * before the scroll view receives touches.
     */
    GestureDetector gestureDetector = null;
    /**
     * Receives the load result and is also handed to the gesture listener; it may stay null, in
     * which case the load result is not reported.
     */
    BillDetailListener callback = null;
    UUMS uums = MerchantApp.getInstance().getUums();
    /**
     * These summary fields start null and are filled only by showDetail, so a load that never
     * succeeded reports every one of them as null.
     */
    private String totalFee = null;//总要付款的费用
    private String payState = null;//交费状态
    private String title = null;//账单名称
    private String orderNo = null;
    private String orderType = null;
    private String currentId = null;
    private String lastId = null;
    private String nextId = null;

    @AfterViews
    public void afterViews() {
        scrollView.setOnTouchListener(this);
        loadWaterFeeDetail();
    }

    private void loadWaterFeeDetail() {
        LogUtil.d(logTag, "查询水费：");
        // The bill id is read from a static field of BillDetailsActivity, so it must be set before
        // this fragment's afterViews runs.
        uums.queryWaterFeeDetail(UserSession.currentUser.getAccount(), BillDetailsActivity.billId)
                .onSuccess(new Continuation<QueryWaterFeeDetailUnit, Void>() {

                    // Runs only if the query task completed without error or cancellation, and on
                    // the UI thread, so showDetail may touch the views.
                    @Override
                    public Void then(Task<QueryWaterFeeDetailUnit> task) throws Exception {
                        QueryWaterFeeDetailUnit result = task.getResult();

                        if (result.ok()) {
                            LogUtil.d(logTag, "查询成功");
                            //绑定数据到view上
                            showDetail(result.getDetail());

                            return null;
                        } else {
                            // Throwing turns this step into a faulted task, so the next
                            // continueWith step receives a rejected reply the same way as a failed
                            // request.
                            throw new ResponseException(result.getReason());
                        }
                    }

                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {

                    // Runs after every outcome (success, rejected reply or request error), because
                    // continueWith does not skip faulted tasks.
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        //查询失败或者数据没有查出时，也要回调
                        if (callback != null) {
                            // On success the values come from showDetail; otherwise each is still
                            // null, or holds what an earlier successful load of this instance
                            // stored.
                            callback.onBillLoaded(title, totalFee, payState, lastId, nextId, currentId, orderNo, orderType);
                        }
                        return null;
                    }
                });
    }

    /**
     * Writes each text view and copies the summary values into the fields that the final callback
     * reads; it must run on the UI thread.
     */
    private void showDetail(QueryWaterFeeDetailUnit.WaterFeeDetailUnit detail) {
        /*解析数据并且绑定到R.layout.fragment_water_fee_detail对应的控件上*/
        address.setText(detail.getAddress());
        currentCheckTime.setText(detail.getCurrentCheckTime());
        currentTimeMeter.setText(detail.getCurrentTimeMeter());
        householdSerial.setText(detail.getPayState());
        // Calling equals on the literal means a null pay state takes the else color instead of
        // throwing.
        if ("未交费".equals(detail.getPayState())) {
            householdSerial.setTextColor(getResources().getColor(R.color.textColor_A2));
        } else {
            householdSerial.setTextColor(getResources().getColor(R.color.textColor_A1));
        }
        lastTimeMeter.setText(detail.getLastTimeMeter());
        name.setText(detail.getName());
        nextCheckTime.setText(detail.getNextCheckTime());
        paymentWay.setText(detail.getPaymentWay());
        price.setText(detail.getPrice());
        sewageCost.setText(detail.getSewageCost());
        useAmount.setText(detail.getUseAmount());
        waterFee.setText(detail.getWaterFee());
        useWaterCategory.setText(detail.getUseWaterCategory());

        // These copies are what the listener receives; the text views alone do not hand them on.
        totalFee = detail.getTotalFee();
        payState = detail.getPayState();
        title = detail.getTitle();
        currentId = detail.getCurrentId();
        lastId = detail.getLastId();
        nextId = detail.getNextId();
        orderNo = detail.getOrderNo();
        orderType = detail.getOrderType();
    }

    /**
     * Replaces both the callback and the detector; the detector keeps the listener it was built
     * with, so the two stay in step only while both are set here.
     */
    public void setListener(BillDetailListener listener) {
        this.callback = listener;
        gestureDetector = new GestureDetector(getActivity(), new FeeDetailGestureListener(this.callback));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the detector returns false, the scroll view goes on to handle the event itself, so
        // normal scrolling still works.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Writes each detail value to the debug log with a "1" prefix; it reads only the passed object
     * and changes no state.
     */
    protected void printDetail(QueryWaterFeeDetailUnit.WaterFeeDetailUnit detail) {
        LogUtil.d(logTag, "打印水费详细清单");
        LogUtil.d(logTag, "1" + detail.getAddress());
        LogUtil.d(logTag, "1" + detail.getCurrentCheckTime());
        LogUtil.d(logTag, "1" + detail.getCurrentTimeMeter());
        LogUtil.d(logTag, "1" + detail.getHouseholdSerial());
        LogUtil.d(logTag, "1" + detail.getLastTimeMeter());
        LogUtil.d(logTag, "1" + detail.getName());
        LogUtil.d(logTag, "1" + detail.getNextCheckTime());
        LogUtil.d(logTag, "1" + detail.getPaymentWay());
        LogUtil.d(logTag, "1" + detail.getPayState());
        LogUtil.d(logTag, "1" + detail.getPrice());
        LogUtil.d(logTag, "1" + detail.getSewageCost());
        LogUtil.d(logTag, "1" + detail.getTitle());
        LogUtil.d(logTag, "1" + detail.getTotalFee());
        LogUtil.d(logTag, "1" + detail.getUseAmount());
        LogUtil.d(logTag, "1" + detail.getUseWaterCategory());
        LogUtil.d(logTag, "1" + detail.getWaterFee());
    }

}
