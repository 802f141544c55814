/*
 * Shows the signed-in user's repair orders as a paged, pull-to-refresh list, filtered by a status
 * drop-down, a service drop-down and a date picker. Every filter change, refresh, resume, retry or
 * finished order action resets the page to 1 and calls loadBills, which reads the current filter
 * texts. loadBills maps those texts to request values, queries UUMS, and on success either
 * replaces or appends the shared repairBills list behind the adapter. The response also sets the
 * next page number and whether load-more stays enabled. Row buttons come back through
 * onBillAction, which opens refund, payment, evaluation or detail screens or runs a cancel or
 * confirm request that ends in a reload.
 */
package com.galnovo.tygsmart.ui.myproperty.repair;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.observer.ContentObserverHelper;
import com.galnovo.tygsmart.pay.PayCenterActivity;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.RepairBillAdapter;
import com.galnovo.tygsmart.ui.myproperty.PorpertyEvalueActivity_;
import com.galnovo.tygsmart.ui.myproperty.RefundActivity_;
import com.galnovo.tygsmart.ui.widget.DropDownView;
import com.galnovo.tygsmart.ui.widget.CustomDateDialog;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.QueryPropertyServices;
import com.galnovo.tygsmart.uums.response.QueryPropertyServices.QueryPropertyServicesBean;
import com.galnovo.tygsmart.uums.response.QueryRepairBillsInfoUnit;
import com.galnovo.tygsmart.uums.response.QueryRepairsBillsUnit;
import com.galnovo.tygsmart.uums.response.QueryRepairsBillsUnit.RepairsBillUnit;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The activity is its own listener for row clicks, adapter button actions, the date dialog and the
 * list's refresh and load-more gestures.
 */
@EActivity(R.layout.activity_property_repair)
public class QueryRepairBillsActivity extends BaseInjectActivity
		implements AdapterView.OnItemClickListener, ContentObserverHelper.LazyRefreshListener,
		RepairBillAdapter.OnBillActionListener, CustomDateDialog.CustomDateOnClickedInterface, XListView.LoadMoreListener {

	// 状态
	protected final static String detailIdKey = "define_detail_id";
	protected final static String detailStateKey = "define_detail_state";
	private final String tag = this.getClass().getSimpleName();
	/**
	 * Page size sent with every query; it never changes after construction.
	 */
	private final int defaultPageSize = 20;
	int pageSize = defaultPageSize;
	/**
	 * Next page to request. Page-1 reloads reset it, and each successful non-empty load sets it
	 * from the response.
	 */
	int pageNum = 1;
	// 维修订单列表
	RepairBillAdapter billAdapter = null;
	// ListView 中显示的列表
	List<RepairsBillUnit> repairBills = null;
	// 服务下拉框
	List<QueryPropertyServices.QueryPropertyServicesBean> serviceList = null;
	List<String> statusList = null;// 全部状态、待付款、待分配、处理中、待确认、处理完成、订单关闭

	List<String> serviceNameList = null;// 服务类型
	@ViewById(R.id.ddv_statue)
	DropDownView statusDropDown;
	@ViewById(R.id.ddv_service)
	DropDownView serviceDropDown;

	// 日期
	@ViewById(R.id.ll_date)
	LinearLayout dateLayout;
	@ViewById(R.id.iv_date_ex)
	ImageView dateExpandIcon;
	@ViewById(R.id.tv_date)
	TextView dateText;

	@ViewById(R.id.pl_detail_list)
	PullListView billList;
	ImageButton actionButton;
	private Dialog dialog = null;
	private String serviceId = null;
	private String serviceName = null;

	/**
	 * Read once at construction; every request in this activity goes through this instance.
	 */
	UUMS uums = MerchantApp.getInstance().getUums();
	List<SparseIntArray> sparseArrays = null;
	SparseIntArray pendingMap;
	SparseIntArray cachedMap;
	/**
	 * Cleared by the first successful load so the service drop-down is built only once.
	 */
	boolean firstLoad = true;

	/**
	 * Runs after view injection. initLists must come first because initBillList hands repairBills
	 * to the adapter, and the default date text must be set before any load compares against it.
	 */
	@AfterViews
	public void initViews() {
		initLists();
		setCustomTitle("我的订单");

		// Placeholder text meaning "no date filter"; loadBills turns it into an empty date.
		defaultDate = getResources().getString(R.string.record_date_default);
		dateText.setText(defaultDate);

		// 初始化界面的组件
		initBillList();
		initStatusDropDown();
	};

	/**
	 * The adapter keeps this same repairBills list, so later code clears and refills it and must
	 * not replace it. An empty serviceId means all services.
	 */
	private void initLists() {
		repairBills = new ArrayList<>();
		serviceList = new ArrayList<>();

		// 默认服务ID为"";
		serviceId = "";
	}

	/**
	 * Each return to the foreground, including after screens opened from onBillAction, reloads
	 * page 1 with the current filters.
	 */
	@Override
	public void onResume() {
		super.onResume();
		pageNum = 1;
		loadBills(pageSize, pageNum, statusDropDown.getText().toString(),
				dateText.getText().toString());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 初始化状态下拉框
	 * 
	 */
	private void initStatusDropDown() {
		// These labels are what loadBills matches to build the state sent to the server, so the
		// two must stay in step.
		statusList = new ArrayList<String>();
		statusList.add("全部状态");
		statusList.add("待付款");
		statusList.add("待分配");
		statusList.add("处理中");
		statusList.add("待确认");
		statusList.add("处理完成");
		statusList.add("订单关闭");

		// Choosing a status resets to page 1 and reloads; the label, not the position, carries the
		// selection into loadBills.
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					final int position, long id) {
				LogUtil.i(tag, "you choose:" + position);

				statusDropDown.setText(statusList.get(position));
				showProgress("加载中…");
				pageNum = 1;
				loadBills(pageSize, pageNum, statusDropDown.getText()
						.toString(), dateText.getText().toString());
			}
		};
		// Matches the first label, which loadBills maps to an empty state.
		statusDropDown.setText("全部状态");
		statusDropDown.setItems(statusList, onItemClickListener);
	}

	/**
	 * 初始化服务下拉框（只在第一次加载时执行）
	 * 
	 * @param manageServices
	 */
	private void setupServiceDropDown(
			final List<QueryPropertyServicesBean> manageServices) {

		// The first successful load builds the list; later loads leave it as it is.
		if (!firstLoad) {
			return;
		}
		firstLoad = false;
		if (serviceNameList == null) {
			serviceNameList = new ArrayList<String>();
			LogUtil.d(tag, "mServiceDropDownList == null");
		} else {
			serviceNameList.clear();
			LogUtil.d(tag, "mServiceDropDownList != null");
		}
		// Position 0 is the "all services" entry, and positions 1 and up follow the order of
		// manageServices.
		serviceNameList.clear();
		serviceNameList.add("全部服务");
		for (QueryPropertyServicesBean manageServicesBean : manageServices) {
			serviceNameList.add(manageServicesBean.getName());
		}
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				LogUtil.i(tag, "you choose:" + position);
				showProgress("加载中…");
				pageNum = 1;
				// The name is turned back into an id by searching serviceList; "全部服务" matches no
				// service, so findServiceId returns "" and the filter is cleared.
				serviceName = serviceNameList.get(position);
				serviceId = findServiceId(serviceName);
				serviceDropDown.setText(serviceName);
				loadBills(pageSize, pageNum, statusDropDown.getText()
						.toString(), dateText.getText().toString()); // 再次获取列表
			}
		};
		serviceDropDown.setText("全部服务");
		serviceDropDown.setItems(serviceNameList, onItemClickListener);
	}

	/**
	 * 通过服务名找到服务ID
	 * 
	 * @param name
	 * @return 服务ID，找不到时为""
	 */
	protected String findServiceId(String name) {
		// Linear search that returns the first service whose name equals the argument, or "" when
		// none match. name must not be null.
		for (int i = 0; i < serviceList.size(); i++) {
			if (name.equals(serviceList.get(i).getName())) {
				return serviceList.get(i).getId();
			}
		}
		return "";
	}

	/**
	 * 初始化维修订单列表
	 * 
	 */
	private void initBillList() {
		// The adapter shares repairBills, so a later notifyDataSetChanged shows whatever loadBills
		// put in that list.
		billAdapter = new RepairBillAdapter(mContext, repairBills,
				R.layout.item_property_repair_detail);
		billAdapter.setOnBillActionListener(this);
		// Refresh and load-more both start enabled; loadBills later turns load-more off when the
		// last page or an empty page arrives.
		billList.showEmptyView("暂无订单");
		billList.setPullRefreshEnable(true);
		billList.setPullLoadEnable(true);
		billList.setListViewListener(this);
		billList.setFooterVisible(true);
		billList.setAdapter(billAdapter);
		billList.setOnItemClickListener(this);
	}

	/** 'XListView.LoadMoreListener' callback when refreshing */
	@Override
	public void onRefresh() {
		// Pull-to-refresh replaces the list because the short loadBills overload passes isLoadMore
		// false.
		pageNum = 1;
		loadBills(pageSize, pageNum, statusDropDown.getText().toString(),
				dateText.getText().toString());
	}

	/** 'XListView.LoadMoreListener' callback when append items */
	@Override
	public void onLoadMore() {
		// Uses the pageNum field, which the previous success already moved to the next page, and
		// appends instead of clearing.
		loadBills(pageSize, pageNum, statusDropDown.getText().toString(),
				dateText.getText().toString(), true);
	}

	/** 'OnItemClickListener' implements callback */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		LogUtil.d(tag, "--onItemClick--");
		// The adapter index comes from the row view's tag rather than from position, so the
		// adapter must set an Integer tag on each row.
		int tagId = (Integer) view.getTag();
		RepairsBillUnit unit = (RepairsBillUnit) billAdapter.getItem(tagId);
		Intent intent = new Intent(
				QueryRepairBillsActivity.this,
				com.galnovo.tygsmart.ui.myproperty.repair.RepairDetailActivity_.class);
		// Only the bill id goes to the detail screen.
		intent.putExtra("intent_Key_id", unit.getId());
		startActivity(intent);
	}

	@Click(R.id.ll_date)
	public void showDatePicker() {
		sparseArrays = new ArrayList<SparseIntArray>();

		// Selecting a date calls back into customDateOnClicked.
		dialog = showDateDialogWithHeadButton("请选择日期：", getResources()
				.getString(R.string.record_date_default), this, 0, 0, 0);
	}

	@Override
	public void customDateOnClicked(int year, int month, int day) {
		showProgress("加载中…");
		pageNum = 1;
		// A year, month and day summing to zero or less restore the placeholder, which loadBills
		// then sends as an empty date.
		if (0 >= year + month + day) {// 如果全部按键都点击了0,001,001
			LogUtil.d(tag, "全部按键按下");
			dateText.setText(defaultDate);
		} else {
			// Pads month and day to two digits, so month 3 and day 7 give "03" and "07", joined to
			// the year with hyphens.
			String dStr = year
					+ "-"
					+ ((month < 10) ? ("0" + String.valueOf(month)) : String
							.valueOf(month))
					+ "-"
					+ ((day < 10) ? ("0" + String.valueOf(day)) : String
							.valueOf(day));
			dateText.setText(dStr);
		}
		loadBills(pageSize, pageNum, statusDropDown.getText().toString(),
				dateText.getText().toString());

	}

	private String defaultDate = null;

	/**
	 * Overload for everything except load-more; it replaces the list.
	 */
	private void loadBills(int pageSize, int pageNum, String statusStr,
			String dateStr) {
		loadBills(pageSize, pageNum, statusStr, dateStr, false);
	}

	/**
	 * The pageSize and pageNum parameters hide the fields with the same names, so the success
	 * handler must write the field through QueryRepairBillsActivity.this.
	 */
	private void loadBills(int pageSize, int pageNum, String statusStr,
			String dateStr, final boolean isLoadMore) {

		// Hides any indicator a caller already showed, so none is left running when offline.
		if (DialogHelper.isNetworkUnavailable(mContext)) {
			hidProgress();
			return;
		}
		// A label with no branch leaves currentState null. "全部状态" sends "", and "处理中" sends "23".
		String currentState = null;
		// 具体订单状态
		if ("全部状态".equals(statusStr)) {
			currentState = "";
		} else if ("待付款".equals(statusStr)) {
			currentState = "0";
		} else if ("待分配".equals(statusStr)) {
			currentState = "1";
		} else if ("待处理".equals(statusStr)) {
			currentState = "2";
		} else if ("处理中".equals(statusStr)) {
			currentState = "23";
		} else if ("待确认".equals(statusStr)) {
			currentState = "4";
		} else if ("处理完成".equals(statusStr)) {
			currentState = "5";
		} else if ("订单关闭".equals(statusStr)) {
			currentState = "6";
		}
		// defaultDate must already be set by initViews, or this throws.
		if (defaultDate.equals(dateStr)) {
			dateStr = "";
		}
		// 开始loading 数据结果
		Task<QueryRepairsBillsUnit> task = uums.queryRepairsBills(pageSize,
				pageNum, serviceId, currentState, dateStr);
		// Runs on the UI thread because it changes the list and views. It runs only if the request
		// task did not fail.
		task.onSuccess(new Continuation<QueryRepairsBillsUnit, Void>() {

			@Override
			public Void then(Task<QueryRepairsBillsUnit> task)
					throws Exception {
				QueryRepairsBillsUnit result = task.getResult();
				// Results are checked before any list change, so a failed response leaves the old
				// rows in place.
				if (result.ok()) {
					// 获取到结果集
					LogUtil.d(tag, "查询成功");
					// 获取服务列表
					serviceList.addAll(result.getServiceList());
					// Service names come from the response, but setupServiceDropDown uses them
					// only on the first success.
					setupServiceDropDown(serviceList);
					// 将结果集的内容显示在界面上
					if (!isLoadMore) {// 如果不是加载更多，而是刷新列表，则需要先清空列表
						// A refresh or filter change clears before adding; load-more keeps the
						// rows already shown.
						repairBills.clear();
					}
					List<RepairsBillUnit> moreBills = result.getList();
					if (moreBills != null && !moreBills.isEmpty()) {// 有新的列表
						// 结果集不为空
						LogUtil.d(tag, "有新记录");
						repairBills.addAll(moreBills);
						logBills(repairBills);
						// 记录更新的时间
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy年MM月dd日 HH:mm:ss");
						String dateTime = formatter.format(new Date());
						// Only a non-empty page updates the refresh time and paging. The check
						// below compares totalCount with pageSize × pageNum from the response.
						// With 45 records and 20 per page, page 2 gives 45 > 40, so pageNum
						// becomes 3 and load-more stays on. Page 3 gives 45 > 60, which is false,
						// so pageNum stays 3 and load-more is turned off.
						billList.setRefreshTime(dateTime);
						// 判断列表是否已经显示完全
						if (result.getTotalCount() > result.getPageSize()
								* result.getPageNum()) {// 判断是否显示完了 总数大于一页的数量乘以页数，就说明是没有显示完全
							// 未显示完
							LogUtil.d(tag, "还有未显示的记录");
							// 设置加载页数+1
							QueryRepairBillsActivity.this.pageNum = result
									.getPageNum() + 1;
							// 允许加载更多
							billList.setPullLoadEnable(true);
						} else {// 已经显示完全,不允许加载更多
							LogUtil.d(tag, "没有再多记录了");
							QueryRepairBillsActivity.this.pageNum = result
									.getPageNum();
							billList.setPullLoadEnable(false);
						}
					} else {// 新列表为空
						LogUtil.d(tag, "列表为空");
						// An empty page switches load-more off and leaves pageNum unchanged.
						billList.setPullLoadEnable(false);
					}

				} else {
					// Throwing makes this task fail, which passes control to
					// REQUEST_FAILED_CONTINUATION.
					throw new ResponseException(result.getReason());
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
				.continueWith(new Continuation<Object, Object>() {
					// continueWith runs whether or not the earlier steps failed, so the indicator
					// and the pull states are always reset.
					public Object then(Task<Object> task) throws Exception {
						hidProgress();
						// 数据加载完成
						billList.stopRefresh(); // 停止刷新
						billList.stopLoadMore(); // 停止加载更多
						// One notify here covers clear, append and failure alike.
						billAdapter.notifyDataSetChanged(); // 通知列表
						// 设置列表可以刷新
						billList.setPullRefreshEnable(true);
						return null;
					}
				});
		// Called after the request starts. The closing continuation hides it once the request
		// finishes, and the offline branch above hides it when there is no network.
		showProgress("加载中…");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any date or confirm dialog still held in the shared dialog field.
		dismissCustomDialog(dialog);
	}

	/**
	 * Dispatches on the button label the adapter sends; an unmatched label does nothing. The
	 * dialog field holds whichever confirm dialog was shown last.
	 */
	@Override
	public void onBillAction(final String actionString, final RepairsBillUnit unit) {
		// 响应按钮事件
		// 1. 取消订单、
		// 2. 服务退款、
		// 3. 服务付款、
		// 4. 评价、
		// 5. 补款退款
		// 6. 补款付款、
		// 7. 查询详情
		// 8. 确认完成
		if ("取消订单".equals(actionString)) {
			// The request is sent only after the user confirms; "取消" just closes the dialog.
			dialog = showConfirmDialog("确认", "是否取消该订单？", "确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							LogUtil.d(tag, "取消订单 点击：确定");
							dismissCustomDialog(dialog);
							showProgress("处理中…");
							Task<ResponseJson> task = uums
									.cancelRepairBill(unit.getId());
							task.onSuccess(
									new Continuation<ResponseJson, Void>() {

										@Override
										public Void then(
												Task<ResponseJson> task)
												throws Exception {
											ResponseJson result = task
													.getResult();
											if (result.ok()) {
												// 操作成功
												LogUtil.d(tag, "操作成功");
												// An ok result with code 1 only adds a toast; the
												// list is still reloaded from page 1.
												if (1 == result.getCodeInt()) {
													Toast.makeText(
															mContext,
															"已分配人员，无法取消，\n请重新操作!",
															Toast.LENGTH_SHORT).show();
												}
												// The reload brings in the server's new state, and
												// its own continuation hides the indicator shown
												// above.
												pageNum = 1;
												loadBills(pageSize, pageNum,
														statusDropDown
																.getText()
																.toString(),
														dateText.getText()
																.toString());
											} else {
												// 返回结果不正确
												throw new ResponseException(
														result.getReason());
											}
											return null;
										}
									}, Task.UI_THREAD_EXECUTOR).continueWith(
									UUMS.REQUEST_FAILED_CONTINUATION);
						}
					}, "取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							LogUtil.d(tag, "取消订单 点击：取消");
							dismissCustomDialog(dialog);
						}
					});

		} else if ("服务退款".equals(actionString)) {
			// Refund of the service price; return type "0" marks it apart from the fill-up refund
			// below, which sends "1".
			Intent intent = new Intent(mContext, RefundActivity_.class);
			intent.putExtra("intent_Key_id", unit.getId());
			intent.putExtra("intent_key_current_price", unit.getServicePrice());
			intent.putExtra("intent_key_return_type", "0");
			startActivity(intent);

		} else if ("服务付款".equals(actionString)) {
			LogUtil.d(tag, "服务-付款");
			// Pays the service price; the fill-up branch passes the same order fields but the
			// fill-up price.
			PayCenterActivity
			.start(QueryRepairBillsActivity.this,
					unit.getOrderId(), unit.getOrderNo(),
					unit.getServicePrice(),
					unit.getServiceName(),unit.getOrderType(),unit.getId());
		} else if ("评价".equals(actionString)) {
			// Opens the evaluation screen for this bill with its select extra set to 1.
			Intent intent = new Intent(mContext, PorpertyEvalueActivity_.class);
			intent.putExtra("define_evalue_id", unit.getId());
			intent.putExtra("define_evalue_select", 1);
			startActivity(intent);

		} else if ("补款退款".equals(actionString)) {
			Intent intent = new Intent(mContext, RefundActivity_.class);
			intent.putExtra("intent_Key_id", unit.getId());
			intent.putExtra("intent_key_current_price", unit.getFillupPrice());
			intent.putExtra("intent_key_return_type", "1");
			startActivity(intent);

		} else if ("补款付款".equals(actionString)) {
			LogUtil.d(tag, "补款-付款");
			PayCenterActivity
			.start(QueryRepairBillsActivity.this,
					unit.getOrderId(),unit.getOrderNo(),
					unit.getFillupPrice(),
					unit.getServiceName(),unit.getOrderType(),unit.getId());
		} else if ("查询详情".equals(actionString)) {
			LogUtil.d(tag, "补款-查询详情");
			// Fetches the bill's detail first, because the fill-up list is not part of the list
			// row.
			Task<QueryRepairBillsInfoUnit> task = uums
					.queryRepairBillsInfo(unit.getId());
			task.onSuccess(new Continuation<QueryRepairBillsInfoUnit, Void>() {

				@Override
				public Void then(Task<QueryRepairBillsInfoUnit> task)
						throws Exception {
					QueryRepairBillsInfoUnit result = task.getResult();
					if (result.ok()) {
						// 获取到结果集
						hidProgress();
						QueryRepairBillsInfoUnit.QueryRepairBillDetail detail = result.getDetail();
						Intent intent = new Intent(mContext,
								FillupDetailsActivity_.class);
						// The cast lets the fill-up list travel as a Serializable extra, so its
						// runtime list type and elements must be serializable.
						intent.putExtra("intent_key_list",
								(Serializable) detail.getFillupList());
						startActivity(intent);
					} else {
						throw new ResponseException(result.getReason());
					}
					return null;
				}
			}, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
					.continueWith(new Continuation<Object, Object>() {
						public Object then(Task<Object> task) throws Exception {
							hidProgress();
							return null;
						}
					});
			// Shown after the request is started. The success path hides it before opening the
			// detail screen, and the final continuation hides it in every case.
			showProgress("查询中");
		} else if ("确认完成".equals(actionString)) {
			// 弹出对话框，确认是否确认完成
			dialog = showConfirmDialog("确认", "是否确认完成该订单？", "确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							LogUtil.d(tag, "取消订单 点击：确定");
							dismissCustomDialog(dialog);
							showProgress("处理中…");
							Task<ResponseJson> task = uums
									.makeSureBill(unit.getId());
							task.onSuccess(
									new Continuation<ResponseJson, Void>() {

										@Override
										public Void then(
												Task<ResponseJson> task)
												throws Exception {
											ResponseJson result = task
													.getResult();
											if (result.ok()) {
												// 操作成功
												LogUtil.d(tag, "操作成功");
												// Codes 1, 2 and 3 each add a different toast, but
												// an ok result always reloads page 1.
												if (1 == result.getCodeInt()) {
													Toast.makeText(
															mContext,
															"订单尚未处理完成，用户暂时不能确认",
															Toast.LENGTH_SHORT).show();
												}else if (2 == result.getCodeInt()) {
													Toast.makeText(
															mContext,
															"确认超时，订单成功",
															Toast.LENGTH_SHORT).show();
												}else if (3 == result.getCodeInt()) {
													Toast.makeText(
															mContext,
															"订单有未完成的补款,不可确认",
															Toast.LENGTH_SHORT).show();
												}
												pageNum = 1;
												loadBills(pageSize, pageNum,
														statusDropDown
																.getText()
																.toString(),
														dateText.getText()
																.toString());
											} else {
												// 返回结果不正确
												throw new ResponseException(
														result.getReason());
											}
											return null;
										}
									}, Task.UI_THREAD_EXECUTOR).continueWith(
									UUMS.REQUEST_FAILED_CONTINUATION);
						}
					}, "取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							LogUtil.d(tag, "取消订单 点击：取消");
							dismissCustomDialog(dialog);
						}
					});

		}
	}
	
	@Deprecated
	private void openPayFromBill(RepairsBillUnit unit){
		Intent intent = new Intent(mContext, PayCenterActivity.class);
		intent.putExtra("intent_Key_id", unit.getOrderId());
		intent.putExtra("orderNo", unit.getOrderNo());
		intent.putExtra("allPrice", unit.getAllPrice());
		intent.putExtra("serviceName", unit.getServiceName());
		startActivity(intent);
	}

	/**
	 * Writes each bill's id, record time and state fields to the debug log after a successful
	 * non-empty load.
	 */
	private void logBills(List<RepairsBillUnit> list) {
		for (RepairsBillUnit unit : list) {
			LogUtil.d(tag, "id=" + unit.getId() + "\n" + "RecordTime="
					+ unit.getRecordTime() + "\n" + "CurrentState="
					+ unit.getCurrentState() + "\n" + "状态="
					+ unit.getRefoundState() + "\n" + "状态="
					+ unit.getFillupRefoundState());
		}
	}

	@Override
	public void onRetry() {
		// 清除列表的数据，再刷新
		repairBills.clear();
		// Clears the rows before the request, so the list is empty until a new page arrives, then
		// reloads page 1.
		pageNum = 1;
		loadBills(pageSize, pageNum, statusDropDown.getText().toString(),
				dateText.getText().toString());
	}
}
