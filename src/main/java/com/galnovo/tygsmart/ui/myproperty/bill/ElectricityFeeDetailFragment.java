/*
 * Loads one electricity bill for the current user's account and the static
 * BillDetailsActivity.billId, fills the detail text views, and keeps the payment fields for the
 * listener. When the request chain ends, successfully or not, the listener receives those fields
 * through onBillLoaded. Touches on the scroll view go to a GestureDetector that setListener builds
 * around a FeeDetailGestureListener.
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
import com.galnovo.tygsmart.uums.response.QueryPowerFeeDetailUnit;
import com.galnovo.tygsmart.uums.response.ResponseException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_electricity_fee_detail)
public class ElectricityFeeDetailFragment extends BaseInjectFragment implements View.OnTouchListener {
	
	private static final String TAG = "ElectricityFeeDetailFragment";
	
	@ViewById(R.id.tv_household_serial) TextView householdSerialText;
	@ViewById(R.id.tv_name) TextView nameText;
	@ViewById(R.id.tv_address) TextView addressText;
	@ViewById(R.id.tv_payment_way) TextView paymentWayText;
	@ViewById(R.id.tv_use_power_type) TextView powerTypeText;
	@ViewById(R.id.tv_charge_period) TextView chargePeriodText;
	@ViewById(R.id.tv_last_time_meter) TextView lastMeterText;
	@ViewById(R.id.tv_current_time_meter) TextView currentMeterText;
	@ViewById(R.id.tv_total_amount) TextView totalAmountText;
	@ViewById(R.id.sl_main) ScrollView scrollView;
	
	GestureDetector gestureDetector = null;
	
	BillDetailListener listener = null;
	
	//  以下字段用于缴费
	private String powerFee = null;
	private String payState = null;
	private String title = null;
	private String currentId = null;
	private String lastId = null;
	private String nextId = null;
	private String orderNo = null;
	private String orderType = null;
	
	UUMS uums = MerchantApp.getInstance().getUums();

	@AfterViews
	public void initViews() {
		scrollView.setOnTouchListener(this);
		queryPowerFee();
	}
	
	private void queryPowerFee() {
		LogUtil.d(TAG, "查询水费：");
		// The bill id is read from the static field when the views are ready, so it must be set
		// before this fragment's views are created.
		uums.queryPowerFeeDetail(UserSession.currentUser.getAccount(), BillDetailsActivity.billId).onSuccess(new Continuation<QueryPowerFeeDetailUnit, Void>() {
			@Override
			public Void then(Task<QueryPowerFeeDetailUnit> task) throws Exception {
				QueryPowerFeeDetailUnit result = task.getResult();
				// A reply that is not ok throws, so showDetail is skipped and the error goes to
				// REQUEST_FAILED_CONTINUATION.
				if (!result.ok()) {
					throw new ResponseException(result.getReason());
				}
				LogUtil.d(TAG, "查询成功");
				showDetail(result.getDetail());
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
		.continueWith(new Continuation<Object, Object>() {
			@SuppressWarnings("synthetic-access")
			@Override
			public Object then(Task<Object> arg0) throws Exception {
				// Runs after success or failure; the listener is read only here, so setListener
				// may be called at any time before the request finishes.
				if (null != listener) {
					listener.onBillLoaded(title, powerFee, payState, lastId, nextId, currentId, orderNo, orderType);
				}
				return null;
			}
		});
	}

	public void setListener(BillDetailListener listener) {
		this.listener = listener;
		// The detector wraps this listener; setListener must be called before any touch reaches
		// the scroll view, because onTouch uses the detector created here.
		gestureDetector = new GestureDetector(getActivity(), new FeeDetailGestureListener(this.listener));
	}
	
	private void showDetail(QueryPowerFeeDetailUnit.PowerFeeDetailUnit detail) {
		addressText.setText(detail.getAddress());
		currentMeterText.setText(detail.getCurrentTimeMeter());
		lastMeterText.setText(detail.getLastTimeMeter());
		nameText.setText(detail.getName());
		paymentWayText.setText(detail.getPaymentWay());
		totalAmountText.setText(detail.getTotalAmount());
		powerTypeText.setText(detail.getUsePowerType());
		chargePeriodText.setText(detail.getChargePeriod());
		// householdSerialText shows the pay state, coloured textColor_A2 when the state equals 未交费
		// and textColor_A1 for anything else, including null.
		householdSerialText.setText(detail.getPayState());

		if ("未交费".equals(detail.getPayState())) {
			householdSerialText.setTextColor(getResources().getColor(R.color.textColor_A2));
		} else {
			householdSerialText.setTextColor(getResources().getColor(R.color.textColor_A1));
		}
		
		powerFee = detail.getPowerFee();
		payState = detail.getPayState();
		title = detail.getTitle();
		currentId = detail.getCurrentId();
		lastId = detail.getLastId();
		nextId = detail.getNextId();
		orderNo = detail.getOrderNo();
		orderType = detail.getOrderType();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's result, so a gesture it handles is consumed and not passed on to
		// the scroll view.
		return gestureDetector.onTouchEvent(event);
	}
	
}
