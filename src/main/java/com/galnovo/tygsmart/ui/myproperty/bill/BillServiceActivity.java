/*
 * Shows a year's bills for one of four fee kinds and opens the detail screen when a bill is
 * tapped. Each resume, arrow tap or picked year calls queryFees, which fetches all four lists for
 * that year from UUMS. It drops replies whose year is no longer selected, then refills
 * managementFees, waterFees, gasFees and electricityFees. When the reply code or year does not
 * match, it fills them with twelve monthly placeholders instead. The radio group sets
 * currentFeeType, and refreshFees copies the matching list into displayFees, the list the adapter
 * was built on.
 */
package com.galnovo.tygsmart.ui.myproperty.bill;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.PropertyPhoneController;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.model.bean.FeeBean;
import com.galnovo.tygsmart.model.bean.MergeBean;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.BillListAdapter;
import com.galnovo.tygsmart.ui.widget.CustomDateDialog;
import com.galnovo.tygsmart.ui.widget.PropertyPhoneListDialog;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.QueryAllFeeByYearUnit;
import com.galnovo.tygsmart.uums.response.ResponseException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bill_service)
public class BillServiceActivity extends BaseInjectActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	static final String TAG = "BillServiceActivity";
	
	/**
	 * Extra keys for BillDetailsActivity_; in this class KEY_NAME carries currentFeeType and
	 * KEY_ID carries the tapped bill's id.
	 */
	public static final String KEY_NAME    = "key_name";
	public static final String KEY_ID      = "key_id";
	public static final String KEY_FEE     = "key_fee";
	public static final String KEY_SINGLE  = "key_single";
	
	/**
	 * These strings are the values of currentFeeType, the keys filterFees matches with equals, and
	 * the KEY_NAME extra sent to the detail screen, so changing one changes what that screen
	 * receives.
	 */
	public static final String MANAGEMENT_FEE = "管理费";
	public static final String GAS_FEE = "燃气费";
	public static final String ELECTRICITY_FEE = "电费";
	public static final String WATER_FEE = "水费";
	
	@ViewById(R.id.iv_fee_list_left) ImageView leftArrow;
	@ViewById(R.id.iv_fee_list_right) ImageView rightArrow;
	@ViewById(R.id.tv_fee_list) TextView yearText;
	@ViewById(R.id.rg_property) RadioGroup propertyGroup;
	@ViewById(R.id.lv_property_data) ListView listView;
	@ViewById(R.id.tv_empty) TextView emptyView;
	@ViewById(R.id.imageButton) ImageButton moreButton;
	
	/**
	 * Holds one of the four fee constants; it is set first in initViews and afterwards by
	 * onCheckedChanged.
	 */
	String currentFeeType;
	/**
	 * The selected year, written by the arrows and the picker before each query and compared with
	 * each reply's requested year to discard late replies.
	 */
	int year;
	
	/**
	 * Set only when the more button opens the phone list, and dismissed in onPause.
	 */
	private PropertyPhoneListDialog phoneDialog = null;
	
	UUMS uums = MerchantApp.getInstance().getUums();
	
	//  所有费用列表
	private List<FeeBean> managementFees = null;
	private List<FeeBean> waterFees = null;
	private List<FeeBean> gasFees = null;
	private List<FeeBean> electricityFees = null;
	/**
	 * Twelve beans, one per month, built once in setupList; the same objects are added to all four
	 * lists whenever a reply has no usable data.
	 */
	private List<FeeBean> monthPlaceholderFees = null;
	
	/**
	 * The adapter is constructed with this list and filterFees only mutates it in place, so the
	 * reference must not be replaced.
	 */
	List<FeeBean> displayFees = null; // 用来显示的列表
	
	BillListAdapter adapter = null;

	@AfterViews
	public void initViews() {
		
		currentFeeType = MANAGEMENT_FEE; // 默认显示管理费
        
        setCustomTitle("物业缴费");
        
        // Set before setupList, because checking the first radio button there refreshes the list
        // and writes this year into yearText; the first query is left to onResume.
        year = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
        
        setupList();
        
        StatisticsController.getInstance().recordEvent("click17", "【物业缴费】页面浏览次数");
        
		// The more button is shown only when property phones exist; otherwise it is gone and gets
		// no click listener.
		if (PropertyPhoneController.hasPropertyPhone()) {
			moreButton.setVisibility(View.VISIBLE);
			moreButton.setOnClickListener(this);
		} else {
			moreButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on first start after initViews and again on every return, for example back from the
		// detail screen, so the shown year is fetched again each time.
		queryFees(String.valueOf(year));
	}
	
	private void setupList() {
		// All lists are allocated before the adapter and the radio listener exist, since the check
		// call below already filters into them.
		displayFees = new ArrayList<>();
		managementFees = new ArrayList<>();
		waterFees = new ArrayList<>();
		gasFees = new ArrayList<>();
		electricityFees = new ArrayList<>();
		monthPlaceholderFees = new ArrayList<>();
		
		// 每月一条占位数据，费用为 -1 表示无账单
		for (int i = 1; i < 13; i++) {
			FeeBean fee = new FeeBean(-1.0, "", "monthRange", String.valueOf(i), 1);
			monthPlaceholderFees.add(fee);
		}

		listView.setEmptyView(emptyView);
		adapter = new BillListAdapter(this, displayFees, R.layout.item_bill_service);
		listView.setAdapter(adapter);
		
		propertyGroup.setOnCheckedChangeListener(this);
		// Checking fires onCheckedChanged at once, which selects MANAGEMENT_FEE and refreshes the
		// still-empty list, so the adapter must already be set.
		propertyGroup.check(R.id.rbtn_property_01);
		
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		FeeBean fee = displayFees.get(position);
        		// A fee of exactly -1.0 marks a placeholder and only shows a toast; a real bill
        		// opens the detail screen with the fee type and the bill id.
        		if (fee.getFee() == -1.0) {
    				Toast.makeText(BillServiceActivity.this, "本月暂无账单", Toast.LENGTH_SHORT).show();
    			} else {
    				Intent intent = new Intent(BillServiceActivity.this, BillDetailsActivity_.class);
        			intent.putExtra(BillServiceActivity.KEY_NAME, currentFeeType);
        			intent.putExtra(BillServiceActivity.KEY_ID, fee.getId());
        			startActivity(intent);
    			}
        		
        	}
		});
	}
	
	/**
	 * 设置物业列表显示
	 * @param type
	 */
	private void filterFees(String type) {
		
		// Clears the list and then refills it; a type matching none of the four constants leaves
		// it empty.
		displayFees.clear();
		
		if (type.equals(MANAGEMENT_FEE)) {
			displayFees.addAll(managementFees);
		} else if (type.equals(GAS_FEE)) {
			displayFees.addAll(gasFees);
		} else if (type.equals(ELECTRICITY_FEE)) {
			displayFees.addAll(electricityFees);
		} else if (type.equals(WATER_FEE)) {
			displayFees.addAll(waterFees);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 查询账户所有费用清单
	 */
	private void queryFees(final String yearValue) {
		LogUtil.d(TAG, "查询年份：" + yearValue);
		// onSuccess skips this body when the request itself failed; the body runs on the UI
		// thread, so it may touch views and the lists directly.
		uums.queryALLFeeByYear(yearValue).onSuccess(new Continuation<QueryAllFeeByYearUnit, Void>() {
			@Override
			public Void then(Task<QueryAllFeeByYearUnit> task) throws Exception {
				QueryAllFeeByYearUnit result = task.getResult();
				// A reply for a year that is no longer selected is dropped.
				if (!yearValue.equals(String.valueOf(year))) {
					return null;
				}
				// A reply that is not ok throws here, so the lists keep the previous data and the
				// error passes on to REQUEST_FAILED_CONTINUATION.
				if (!result.ok()) {
					throw new ResponseException(result.getReason());
				}
				LogUtil.d(TAG, "查询成功");
				printFeeCategory(result.getFeeCategory());
				
				// Cleared before refilling; otherwise each query would append to the previous
				// year's entries.
				gasFees.clear();
				managementFees.clear();
				waterFees.clear();
				electricityFees.clear();
				
				// Reply data is used only when the code is "0" and the reply's year equals the
				// requested one. Example: year Y is requested and the reply reports code "1";
				// every list then gets the twelve placeholders, and tapping any month shows the
				// no-bill toast.
				if ("0".equals(result.getCode()) && yearValue.equals(result.getYear())) {
					// 正常返回数据
					gasFees.addAll(result.getFeeCategory().getGasFee());
					managementFees.addAll(result.getFeeCategory().getPropertyManageFee());
					waterFees.addAll(result.getFeeCategory().getWaterFee());
					electricityFees.addAll(result.getFeeCategory().getPowerFee());
				} else {
					electricityFees.addAll(monthPlaceholderFees);
					waterFees.addAll(monthPlaceholderFees);
					managementFees.addAll(monthPlaceholderFees);
					gasFees.addAll(monthPlaceholderFees);
				}
				
				// Uses the current tab at the time the reply arrives, so a tab switch made during
				// the request is honoured.
				refreshFees(currentFeeType, result.getYear());
				
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
		        .continueWith(new Continuation<Object, Object>() {
			        @Override
			        public Object then(Task<Object> task) throws Exception {
				        hidProgress();
				        return null;
			        }
		        });
		// Called after the chain is built; when the instance is BillServiceActivity_, hidProgress
		// is posted to the main looper, so the hide cannot run before this call returns.
		showProgress("载入中……");
	}
	
	/**
	 * Logs every bean of the four categories to debug output; a null category logs a single line
	 * instead.
	 */
	protected void printFeeCategory(QueryAllFeeByYearUnit.FeeCategoryUnit feeCategory) {
		if (null != feeCategory) {
			
			LogUtil.d(TAG, "打印 燃气费");
			for (FeeBean fee : feeCategory.getGasFee()) {
				LogUtil.d(TAG, "    费用：" + fee.getFee());
				LogUtil.d(TAG, "    月份：" + fee.getMonthRangeText());
				LogUtil.d(TAG, "    状态：" + fee.getPayState());
				LogUtil.d(TAG, "    MonthRange：" + fee.getMonthRange());
				LogUtil.d(TAG, "    Id：" + fee.getId());
				LogUtil.d(TAG, "======");
			}
			
			LogUtil.d(TAG, "打印 电费");
			for (FeeBean fee : feeCategory.getPowerFee()) {
				LogUtil.d(TAG, "    费用：" + fee.getFee());
				LogUtil.d(TAG, "    月份：" + fee.getMonthRangeText());
				LogUtil.d(TAG, "    状态：" + fee.getPayState());
				LogUtil.d(TAG, "    MonthRange：" + fee.getMonthRange());
				LogUtil.d(TAG, "    Id：" + fee.getId());
				LogUtil.d(TAG, "======");
			}
			
			LogUtil.d(TAG, "打印 管理费");
			for (FeeBean fee : feeCategory.getPropertyManageFee()) {
				LogUtil.d(TAG, "    费用：" + fee.getFee());
				LogUtil.d(TAG, "    月份：" + fee.getMonthRangeText());
				LogUtil.d(TAG, "    状态：" + fee.getPayState());
				LogUtil.d(TAG, "    MonthRange：" + fee.getMonthRange());
				LogUtil.d(TAG, "    Id：" + fee.getId());
				LogUtil.d(TAG, "======");
			}
			
			LogUtil.d(TAG, "打印 水费费");
			for (FeeBean fee : feeCategory.getWaterFee()) {
				LogUtil.d(TAG, "    费用：" + fee.getFee());
				LogUtil.d(TAG, "    月份：" + fee.getMonthRangeText());
				LogUtil.d(TAG, "    状态：" + fee.getPayState());
				LogUtil.d(TAG, "    MonthRange：" + fee.getMonthRange());
				LogUtil.d(TAG, "    Id：" + fee.getId());
				LogUtil.d(TAG, "======");
			}
			
		} else {
			LogUtil.d(TAG, "对象为空");
		}
		
	}
	
	protected void printFeeCategories(List<QueryAllFeeByYearUnit.FeeCategoryUnit> feeCategories) {
		
		for (QueryAllFeeByYearUnit.FeeCategoryUnit category : feeCategories) {
			LogUtil.d(TAG, category.toString());
		}
	}

	/**
	 * 上一年
	 */
	@Click(R.id.iv_fee_list_left)
	public void previousYear() {
		LogUtil.d(TAG, "向左");
		// Decrements the year and then queries. Example: from Y, two quick taps request Y-1 and
		// then Y-2; the stale-reply check drops any Y-1 reply that arrives after the second tap,
		// so only the Y-2 data is applied.
		year--;
		yearText.setText(year + "");
		queryFees(String.valueOf(year));
	}
	
	/**
	 * 下一年
	 */
	@Click(R.id.iv_fee_list_right)
	public void nextYear() {
		LogUtil.d(TAG, "向右");
		// Same flow as previousYear, one year forward, with no upper bound.
		year++;
		yearText.setText(year + "");
		queryFees(String.valueOf(year));
	}
	
	@Click(R.id.tv_fee_list)
	public void showYearPicker() {
		showYearDialog("", new CustomDateDialog.CustomDateOnClickedInterface() {
			@Override
			public void customDateOnClicked(int year, int month, int day) {
				// The callback's year parameter shadows the field, so the field is written through
				// BillServiceActivity.this; month and day are ignored.
				BillServiceActivity.this.year = year;
                yearText.setText(BillServiceActivity.this.year + "");
                queryFees(String.valueOf(BillServiceActivity.this.year));
			}
		}, year);
	}
	
	/**
	 * 更新当前显示的费用单列表
	 */
	private void refreshFees(String month, String year) {
		
		// Filters by the currentFeeType field, then writes the year field into yearText so the
		// label matches the selected year.
		filterFees(currentFeeType);
		LogUtil.d(TAG, "mGeneralList size=" + displayFees.size());
		
		//  更新显示年份
		this.yearText.setText(this.year+"");
		
	}
	
	/*
	 * 费用列表布局项 的点击事件处理器
	 */
	public void onFeeItemClick(View view, MergeBean bean) {
		
		// Follows the same rule as the list's item listener: a -1.0 fee shows a toast and returns,
		// and any other fee opens the detail screen with currentFeeType and the bill id.
		FeeBean fee = bean.getFeeBean();
		
		LogUtil.d(TAG, "点击结果：");
		LogUtil.d(TAG, "    费用：" + fee.getFee());
		LogUtil.d(TAG, "    月份：" + fee.getMonthRangeText());
		LogUtil.d(TAG, "    MonthRange：" + fee.getMonthRange());
		LogUtil.d(TAG, "    状态：" + fee.getPayState());
		LogUtil.d(TAG, "    Id：" + fee.getId());
		LogUtil.d(TAG, "======");
		
		if (fee.getFee() == -1.0) {
			Toast.makeText(BillServiceActivity.this, "本月暂无账单", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Intent intent = new Intent(BillServiceActivity.this, BillDetailsActivity_.class);
		intent.putExtra(BillServiceActivity.KEY_NAME, currentFeeType);
		intent.putExtra(BillServiceActivity.KEY_ID, fee.getId());
		
		startActivity(intent);
	}
	
	private void printFees(List<FeeBean> list) {
		LogUtil.d(TAG, "打印显示列表");
		for (FeeBean bean : list) {
			LogUtil.d(TAG, "    费用：" + bean.getFee());
			LogUtil.d(TAG, "    月份：" + bean.getMonthRangeText());
			LogUtil.d(TAG, "    MonthRange：" + bean.getMonthRange());
			LogUtil.d(TAG, "    状态：" + bean.getPayState());
			LogUtil.d(TAG, "    Id：" + bean.getId());
			LogUtil.d(TAG, "======");
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the four radio ids to fee types; any other id keeps the previous type, and the list
		// is then refreshed whenever a type is set.
		switch (checkedId) {
		case R.id.rbtn_property_01:
			currentFeeType = MANAGEMENT_FEE;
			break;
		case R.id.rbtn_property_02:
			currentFeeType = WATER_FEE;
			break;
		case R.id.rbtn_property_03:
			currentFeeType = ELECTRICITY_FEE;
			break;
		case R.id.rbtn_property_04:
			currentFeeType = GAS_FEE;
			break;
		}
		
		if (null != currentFeeType) {
			refreshFees(currentFeeType, String.valueOf(year));
		}
	}

    @Override
    public void onPause() {
        super.onPause();
        // Closes the phone list whenever the activity pauses, for example when a call screen is
        // started from it.
        dismissCustomDialog(phoneDialog);
    }
                        
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.imageButton:
        		// Keeps the dialog so onPause can dismiss it; the tapped row position is passed to
        		// PropertyPhoneController.callPropertyPhone.
        		phoneDialog = DialogHelper.showPropertyPhoneList(this, new AdapterView.OnItemClickListener() {
        			@Override
        			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        				PropertyPhoneController.callPropertyPhone(BillServiceActivity.this, position);
        			}
        		});
				break;

			default:
				break;
		}
		
	}
}
