/*
 * Shows the management fee detail of one bill. The flow matches the other fee fragments: once
 * views are bound, setupViews routes scroll view touches to a gesture detector and calls queryFee.
 * queryFee requests the property fee detail for BillDetailsActivity.billId. On success showDetail
 * fills the address, name, pay state and the separate fee lines, and caches the total fee, pay
 * state, title, order data and neighbouring ids. The last continuation passes those cached values
 * to the BillDetailListener set by attachGesture. That listener also backs the
 * FeeDetailGestureListener.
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
import com.galnovo.tygsmart.uums.response.QueryPropertyFeeDetailUnit;
import com.galnovo.tygsmart.uums.response.QueryPropertyFeeDetailUnit.PropertyFeeDetailUnit;
import com.galnovo.tygsmart.uums.response.ResponseException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_management_fee_detail)
public class ManageFeeDetailFragment extends BaseInjectFragment implements View.OnTouchListener{
	private final String tag="ManageFeeDetailFragment";
	@ViewById(R.id.tv_household_serial)
	TextView householdSerialView;
	@ViewById(R.id.tv_name)
	TextView nameView;
	@ViewById(R.id.tv_address)
	TextView addressView;
	@ViewById(R.id.tv_organization)
	TextView organizationView;
	@ViewById(R.id.tv_property_fee)
	TextView propertyFeeView;
	@ViewById(R.id.tv_carport_fee)
	TextView carportFeeView;
	@ViewById(R.id.tv_cost_period)
	TextView costPeriodView;
	@ViewById(R.id.tv_parking_fee)
	TextView parkingFeeView;
	@ViewById(R.id.tv_public_water_fee)
	TextView publicWaterFeeView;
	@ViewById(R.id.tv_public_power_fee)
	TextView publicPowerFeeView;
	@ViewById(R.id.tv_late_fee)
	TextView lateFeeView;
	@ViewById(R.id.sl_main)
	ScrollView mainScrollView;
	
	
	/**
	 * Set only by attachGesture. onTouch dereferences gestureDetector, so attachGesture must be
	 * called before touches reach the scroll view.
	 */
	GestureDetector gestureDetector=null;
	BillDetailListener feeDetailBuilder=null;
	/**
	 * Ids of this bill and its last and next neighbours. They are null until a successful query
	 * fills them and are passed to the listener.
	 */
	private String currentId=null;
	private String lastId=null;
	private String nextId=null;
	UUMS uums;
	
	

	
	/**
	 * The UUMS client comes from the application object at construction, so it is ready before
	 * setupViews runs the query.
	 */
	public ManageFeeDetailFragment() {
		uums = MerchantApp.getInstance().getUums();
		
	}
	
	
	@AfterViews
	public void setupViews() {
		// Both steps depend on the bound view fields, which is why they run only after views are
		// set.
		mainScrollView.setOnTouchListener(this);
		queryFee();
	}

	/**
	 * Hold the last successful result. If the query fails they keep their earlier values, null at
	 * first, and the listener still receives them.
	 */
	private String amountFee=null;
	private String payState=null;
	private String title=null;
	private String orderNo=null;
	private String orderType=null;

	private void queryFee(){
		LogUtil.debug(tag, "查询管理费：");
		// The bill id is the static BillDetailsActivity.billId as it stands at this moment, so it
		// must be set before the views are bound.
		uums.queryPropertyFeeDetail(UserSession.current.getAccount(), BillDetailsActivity.billId)
		.onSuccess(new Continuation<QueryPropertyFeeDetailUnit, Void>() {
			@Override
			public Void then(Task<QueryPropertyFeeDetailUnit> task)
					throws Exception {
				// Runs only for a request that completed without error, and on the UI thread via
				// the executor given below, so the views may be updated here.
				QueryPropertyFeeDetailUnit result=task.getResult();
				if(result.ok()){
					LogUtil.debug(tag,"查询成功");
					PropertyFeeDetailUnit unit = result.getDetail();
					showDetail(unit);
					return null;
				}
					
				// A not-ok answer is thrown as a ResponseException with the server's reason. The
				// faulted task then flows into REQUEST_FAILED_CONTINUATION like any other request
				// failure.
				throw new ResponseException(result.getReason());
				
			}
		}, Task.UI_THREAD_EXECUTOR)
		.continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
		.continueWith(new Continuation<Object, Object>() {
			@Override
			public Object then(Task<Object> task) throws Exception {
				// the listener is told about the bill whether the query succeeded or not
				if(feeDetailBuilder!=null)
					feeDetailBuilder.onBillLoaded(title, amountFee, payState,lastId,nextId,currentId,orderNo,orderType);
				return null;
			}
		});
	}
	
	/**
	 * Views are filled first and the listener's values are cached last. If a setText call throws,
	 * the previous cached values stay.
	 */
	private void showDetail(PropertyFeeDetailUnit unit){
		addressView.setText(unit.getAddress());
		
		nameView.setText(unit.getName());
		// the household serial view shows the pay state, highlighted while unpaid
		householdSerialView.setText(unit.getPayState());
		if("未交费".equals(unit.getPayState()))
			householdSerialView.setTextColor(getResources().getColor(R.color.textColor_A2));
		else
		householdSerialView.setTextColor(getResources().getColor(R.color.textColor_A1));

		organizationView.setText(unit.getOrganization());
		propertyFeeView.setText(unit.getPropertyFee());
		carportFeeView.setText(unit.getCarportFee());
		costPeriodView.setText(unit.getCostPeriod());
		parkingFeeView.setText(unit.getParkingFee());
		publicWaterFeeView.setText(unit.getPublicWaterFee());
		publicPowerFeeView.setText(unit.getPublicPowerFee());
		lateFeeView.setText(unit.getLateFee());
		
		// The total fee goes only to the listener; no view in this fragment shows it.
		amountFee=unit.getAmountFee();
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
		// The detector's context is mContext from BaseInjectFragment; the gas fragment uses
		// getActivity() at this point instead.
		gestureDetector = new GestureDetector(mContext,new FeeDetailGestureListener(feeDetailBuilder));
	}
	

	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// A true result from the detector stops the scroll view from handling the event as well.
		return gestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Logs five fields, each prefixed with the digit 1 by concatenation, so a null value appears
	 * as "1null".
	 */
	protected void printDetail(PropertyFeeDetailUnit unit){
		LogUtil.debug(tag,1+unit.getAddress());
		LogUtil.debug(tag,1+unit.getHouseholdSerial());
		LogUtil.debug(tag,1+unit.getName());
		LogUtil.debug(tag,1+unit.getPayState());
		LogUtil.debug(tag,1+unit.getTitle());
	}

}
