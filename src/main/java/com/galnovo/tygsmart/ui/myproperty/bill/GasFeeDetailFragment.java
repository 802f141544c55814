/*
 * Shows the gas fee detail of one bill. Once the views are bound, setupViews routes the scroll
 * view's touches to this fragment and starts queryFee. queryFee asks UUMS for the bill named by
 * BillDetailsActivity.billId. A good answer is drawn by showDetail, which also caches the title,
 * fee, pay state, order data and the current, last and next ids. The final step of the query hands
 * those cached values to the BillDetailListener given to attachGesture. That same listener is
 * wrapped in the FeeDetailGestureListener that reads the forwarded touches.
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
import com.galnovo.tygsmart.uums.response.QueryGasFeeDetailUnit;
import com.galnovo.tygsmart.uums.response.QueryGasFeeDetailUnit.GasFeeDetailUnit;
import com.galnovo.tygsmart.uums.response.ResponseException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_gas_fee_detail)
public class GasFeeDetailFragment extends BaseInjectFragment implements View.OnTouchListener{
	private final String tag="GasFeeDetailFragment";
	@ViewById(R.id.tv_household_serial)
	TextView householdSerialView;
	@ViewById(R.id.tv_name)
	TextView nameView;
	@ViewById(R.id.tv_address)
	TextView addressView;
	
	@ViewById(R.id.tv_organization)
	TextView organizationView;
	
	@ViewById(R.id.tv_payment_way)
	TextView paymentWayView;

	@ViewById(R.id.tv_current_check_time)
	TextView currentCheckTimeView;

	@ViewById(R.id.tv_price)
	TextView priceView;
	
	@ViewById(R.id.tv_last_time_meter)
	TextView lastTimeMeterView;
	
	@ViewById(R.id.tv_current_time_meter)
	TextView currentTimeMeterView;
	
	@ViewById(R.id.tv_use_amount)
	TextView useAmountView;
	
	@ViewById(R.id.tv_cost_period)
	TextView costPeriodView;
	@ViewById(R.id.sl_main)
	ScrollView mainScrollView;
	
	/**
	 * Ids of this bill and of the last and next ones. showDetail fills them and the listener
	 * receives them; they stay null until a query succeeds.
	 */
	private String currentId=null;
	private String lastId=null;
	private String nextId=null;
	/**
	 * Both are set only by attachGesture. onTouch calls gestureDetector directly, so attachGesture
	 * has to run before the scroll view delivers touch events.
	 */
	GestureDetector gestureDetector=null;
	BillDetailListener feeDetailBuilder=null;
	UUMS uums;
	
	

	
	/**
	 * The UUMS client is taken from the application object at construction, before any view
	 * exists.
	 */
	public GasFeeDetailFragment() {
		uums = MerchantApp.getInstance().getUums();
	}
	
	
	@AfterViews
	public void setupViews() {
		// Runs after the view fields are bound, since both the touch hookup and the later
		// showDetail use them.
		mainScrollView.setOnTouchListener(this);
		queryFee();
	}

	/**
	 * Cached copies of the last successful result. A failed query leaves the earlier values, null
	 * at first, and those are what the listener receives.
	 */
	private String gasFee=null;
	private String payState=null;
	private String title=null;
	private String orderNo=null;
	private String orderType=null;
	
	private void queryFee(){
		LogUtil.debug(tag, "查询水费：");
		// BillDetailsActivity.billId is read at call time, so it must already name the wanted bill
		// when setupViews runs.
		uums.queryGasFeeDetail(UserSession.current.getAccount(), BillDetailsActivity.billId)
		.onSuccess(new Continuation<QueryGasFeeDetailUnit, Void>() {
			@Override
			public Void then(Task<QueryGasFeeDetailUnit> task)
					throws Exception {
				// Runs only when the request finished without error. It runs on the UI thread
				// because of the executor passed below, which is what lets showDetail set view
				// text.
				QueryGasFeeDetailUnit result=task.getResult();
				if(result.ok()){
					LogUtil.debug(tag,"查询成功");
					GasFeeDetailUnit unit = result.getDetail();
					showDetail(unit);
					return null;
				}
					
				// A refused answer becomes a faulted task carrying the server's reason, so it
				// takes the same path into REQUEST_FAILED_CONTINUATION as a request that failed
				// outright.
				throw new ResponseException(result.getReason());
				
			}
		}, Task.UI_THREAD_EXECUTOR)
		.continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
		.continueWith(new Continuation<Object, Object>() {
			@Override
			public Object then(Task<Object> task) throws Exception {
				// the listener is told about the bill whether the query succeeded or not
				if(feeDetailBuilder!=null)
					feeDetailBuilder.onBillLoaded(title, gasFee, payState, lastId,nextId,currentId,orderNo,orderType);
				return null;
			}
		});
	}
	
	/**
	 * All views are filled before any value is cached. If a setText call throws, the cached fields
	 * keep their previous values for the listener.
	 */
	private void showDetail(GasFeeDetailUnit unit){
		addressView.setText(unit.getAddress());
		currentCheckTimeView.setText(unit.getCurrentCheckTime());
		currentTimeMeterView.setText(unit.getCurrentTimeMeter());
		// the household serial view shows the pay state, highlighted while unpaid
		householdSerialView.setText(unit.getPayState());
		if("未交费".equals(unit.getPayState()))
			householdSerialView.setTextColor(getResources().getColor(R.color.textColor_A2));
		else
		householdSerialView.setTextColor(getResources().getColor(R.color.textColor_A1));
		lastTimeMeterView.setText(unit.getLastTimeMeter());
		nameView.setText(unit.getName());
		paymentWayView.setText(unit.getPaymentWay());
		priceView.setText(unit.getPrice());
		useAmountView.setText(unit.getUseAmount());
		costPeriodView.setText(unit.getCostPeriod());
		organizationView.setText(unit.getOrganization());
		
		// onBillLoaded takes these in the order title, fee, pay state, lastId, nextId, currentId,
		// orderNo, orderType, which differs from the assignment order here.
		gasFee=unit.getGasFee();
		payState=unit.getPayState();
		title=unit.getTitle();
		currentId=unit.getCurrentId();
		lastId=unit.getLastId();
		nextId=unit.getNextId();
		orderNo=unit.getOrderNo();
		orderType=unit.getOrderType();
	}
	
	public void attachGesture(BillDetailListener listener){
		feeDetailBuilder=listener;
		// getActivity() supplies the detector's context, so this must be called while the fragment
		// is attached. The listener is also kept for the end of queryFee.
		gestureDetector = new GestureDetector(getActivity(),new FeeDetailGestureListener(feeDetailBuilder));
	}
	

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		
		// When the detector reports the event as handled, returning true keeps the scroll view
		// from processing it itself.
		return gestureDetector.onTouchEvent(event);
	}
	/**
	 * Each value is prefixed with the digit 1 by string concatenation, so a null field is logged
	 * as "1null".
	 */
	protected void printDetail(GasFeeDetailUnit unit) {
		LogUtil.debug(tag,"打印水费详细清单");
		LogUtil.debug(tag,1+unit.getAddress());
		LogUtil.debug(tag,1+unit.getCurrentCheckTime());
		LogUtil.debug(tag,1+unit.getCurrentTimeMeter());
		LogUtil.debug(tag,1+unit.getHouseholdSerial());
		LogUtil.debug(tag,1+unit.getLastTimeMeter());
		LogUtil.debug(tag,1+unit.getName());
		LogUtil.debug(tag,1+unit.getPaymentWay());
		LogUtil.debug(tag,1+unit.getPayState());
		LogUtil.debug(tag,1+unit.getPrice());
		LogUtil.debug(tag,1+unit.getTitle());
		LogUtil.debug(tag,1+unit.getGasFee());
		LogUtil.debug(tag,1+unit.getUseAmount());
		LogUtil.debug(tag,1+unit.getCostPeriod());
		LogUtil.debug(tag,1+unit.getOrganization());
	}
	

}
