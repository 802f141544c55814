/*
 * Lists the user's complaint bills, twenty per page, filtered by three drop-downs (state, reply,
 * evaluation) and a date label. The filter state lives only in the texts those widgets display.
 * Each trigger resets pageNum to 1 and calls loadComplaints: resume, a filter pick, a date pick
 * and pull-to-refresh. loadComplaints reads those texts back, maps them to request codes and
 * queries UUMS. It then replaces or appends to the single complaints list the adapter shows.
 * Load-more appends the page number left by the previous response. Tapping a row opens the detail
 * screen with the record id. The title-bar button opens the add form after a login check.
 */
package com.galnovo.tygsmart.ui.myproperty.complaints;

import android.app.Dialog;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.ComplaintBillAdapter;
import com.galnovo.tygsmart.ui.widget.DropDownView;
import com.galnovo.tygsmart.ui.widget.CustomDateDialog;
import com.galnovo.tygsmart.ui.widget.PropertyPhoneListDialog;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.QueryComplaintBillsUnit;
import com.galnovo.tygsmart.uums.response.ResponseException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 物业投诉主页面
 * 
 */
@EActivity(R.layout.activity_complaints_main)
public class ComplaintsMainActivity extends BaseInjectActivity implements
		OnClickListener, OnItemClickListener,
		CustomDateDialog.CustomDateOnClickedInterface, XListView.LoadMoreListener {

	private final String logTag = this.getClass().getSimpleName();
    /**
     * Intent extra key under which onItemClick passes the selected record's id to the detail
     * screen.
     */
    public static final String EXTRA_DETAIL_ID = "define_detail_id";

    /**
     * Both are created together in setupListView. The list instance is later mutated in place,
     * never reassigned, so the adapter keeps seeing it.
     */
    ComplaintBillAdapter adapter = null;
    List<QueryComplaintBillsUnit.ComplaintBillListUnit> complaints = null;

    @ViewById(R.id.pl_detail_list)
    PullListView pullListView;
    /**
     * Not injected: it lives in the title-bar layout inflated in setupViews and is looked up
     * there.
     */
    ImageButton addButton;

    @ViewById(R.id.ddv_current_state)
    DropDownView currentStateDropDown;

    @ViewById(R.id.ddv_reply_type)
    DropDownView replyTypeDropDown;

    @ViewById(R.id.ddv_evaluate_state)
    DropDownView evaluateStateDropDown;

    /**
     * Every request in this class sends this page size of 20.
     */
    private final int defaultPageSize = 20;
    int pageSize = defaultPageSize;
    /**
     * The next page to request. Fresh loads set it to 1, and the success callback advances it from
     * the server's reply.
     */
    int pageNum = 1;
    String lastQuery = null;

    @ViewById(R.id.tv_date)
    TextView dateText;

    @ViewById(R.id.imageButton)
    ImageButton filterButton;
    /**
     * Kept so onPause can dismiss the date dialog if it is still showing.
     */
    Dialog dateDialog = null;
    int dateDialogType;
    List<SparseIntArray> dateValues = null;

    SparseIntArray stateCodes = null;
    SparseIntArray replyCodes = null;
    /**
     * Read once when the activity object is constructed.
     */
    UUMS uums = MerchantApp.getInstance().getUums();

    private PropertyPhoneListDialog propertyPhoneDialog = null;

	List<String> stateOptions = null;
    List<String> replyOptions = null;
    List<String> evaluateOptions = null;

    /**
     * The type labels are what the drop-downs show before any pick, and loadComplaints treats them
     * the same as the all label. These strings must match the option texts exactly, since filters
     * are mapped by string comparison.
     */
    private final String replyTypeLabel = "回复";
    private final String replyAllLabel = "全部";
    private final String repliedLabel = "已回复";
    private final String unrepliedLabel = "未回复";

    private final String evaluateTypeLabel = "评价";
    private final String evaluateAllLabel = "全部";
    private final String evaluatedLabel = "已评价";
    private final String unevaluatedLabel = "未评价";

    @AfterViews
	public void setupViews() {
		setCustomTitle("物业投诉");
        // Acts as the no-date-filter marker. loadComplaints calls equals on it, so it has to be
        // assigned before the first load.
        defaultDate = this.getResources().getString(R.string.record_date_default);
        dateText.setText(defaultDate);

        View addBtnLayout = View.inflate(this, R.layout.title_bar_image_btns, null);
        titleCustom.addView(addBtnLayout);

        // Found on the activity because the inflated layout has just been added to the title
        // container.
        addButton = (ImageButton) findViewById(R.id.ib_one);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A login prompt stops here without opening the add form.
                if(DialogHelper.needLogin(mContext)){
                    return;
                }

                Intent intent = new Intent(mContext, AddComplaintsActivity_.class);
                startActivity(intent);
            }
        });

        setupStateFilter();
        setupEvaluateFilter();
        setupReplyFilter();
		setupListView();

		StatisticsController.getInstance().recordEvent("click18", "【物业投诉】页面浏览次数");

        // The phone-list button is shown and given a click listener only when the property phone
        // may be offered.
        if(DialogHelper.canShowPropertyPhone()) {
            filterButton.setVisibility(View.VISIBLE);
            filterButton.setOnClickListener(this);
        } else {
            filterButton.setVisibility(View.GONE);
        }
	}

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads page 1 and replaces the list, so the list is refreshed after
        // returning from the add or detail screens.
        pageNum = 1;
        loadComplaints(
                UserSession.currentUser.getAccount(),
                defaultPageSize,
                pageNum,
                currentStateDropDown.getText().toString(),
                dateText.getText().toString(),
                replyTypeDropDown.getText().toString(),
                evaluateStateDropDown.getText().toString()
        );
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both dialogs are held in fields so they can be closed when the activity pauses.
        dismissCustomDialog(propertyPhoneDialog);
        dismissCustomDialog(dateDialog);
    }

    private void setupListView() {
        // The adapter is handed this exact list. loadComplaints clears and fills the same instance
        // and then calls notifyDataSetChanged.
        complaints = new ArrayList<QueryComplaintBillsUnit.ComplaintBillListUnit>();
        adapter = new ComplaintBillAdapter(mContext, complaints, R.layout.item_property_complain_detail);
        pullListView.showEmptyView("暂无投诉记录");
        pullListView.setPullRefreshEnable(true);
        // Load-more starts enabled. The success callback turns it off once the server reports no
        // further pages.
        pullListView.setPullLoadEnable(true);
        pullListView.setLoadMoreListener(this);
        pullListView.setFooterVisible(true);

        pullListView.setAdapter(adapter);
        pullListView.setOnItemClickListener(this);
    }

    /**
     * Maps the displayed filter labels to request codes, starts an asynchronous query and returns
     * at once. The progress dialog is shown after the request is issued and hidden by the final
     * continuation. If a login is needed, it hides progress and returns without querying. The
     * account argument is not read.
     */
    private void loadComplaints(String account, int pageSize, int pageNum, String billState, String createDate, String replyType, String evaluateType, boolean isAdd) {
        if(DialogHelper.needLogin(mContext)){
            hidProgress();
            return;
        }

        /*
          ddv_current_state
         */

        String createDateFilter = defaultDate.equals(createDate) ? "" : createDate;

        final String STATE_ALL = "全部";
        final String STATE_ALL_2 = "状态";
        final String STATE_WAITING = "待分配";
        final String STATE_PROCESSING = "待处理";
        final String STATE_HANDLING = "处理中";
        final String STATE_COMPLETE = "订单成功";
        final String STATE_CANCELLED = "订单关闭";

        // Label to code: "处理中" becomes "2", and both "全部" and the initial "状态" become an empty
        // string. A label matching none of these leaves the code null.
        String billState2 = null;
        if (STATE_ALL.equals(billState) || STATE_ALL_2.equals(billState)) {
            billState2 = "";
        } else if (STATE_WAITING.equals(billState)) {
            billState2 = "0";
        } else if (STATE_PROCESSING.equals(billState)) {
            billState2 = "1";
        } else if (STATE_HANDLING.equals(billState)) {
            billState2 = "2";
        } else if (STATE_COMPLETE.equals(billState)) {
            billState2 = "3";
        } else if (STATE_CANCELLED.equals(billState)) {
            billState2 = "4";
        }

        /*
          ddv_reply_type
         */
        String billReply2 = null;
        // The reply codes do not follow display order: "未回复" maps to "0" and "已回复" to "1", though
        // the menu lists replied first.
        if(replyAllLabel.equals(replyType) || replyTypeLabel.equals(replyType)){
            billReply2 = "";
        }else if(unrepliedLabel.equals(replyType)){
            billReply2 = "0";
        }else if(repliedLabel.equals(replyType)){
            billReply2 = "1";
        }

        /*
          ddv_evaluate_state
         */
        String eval2 = null;
        if (evaluateAllLabel.equals(evaluateType) || evaluateTypeLabel.equals(evaluateType)) {
            eval2 = "";
        } else if (unevaluatedLabel.equals(evaluateType)) {
            eval2 = "0";
        } else if (evaluatedLabel.equals(evaluateType)) {
            eval2 = "1";
        }

        // onSuccess runs on the UI executor, so the list and view changes happen on the main
        // thread. A failed task skips it and goes straight to REQUEST_FAILED_CONTINUATION. A
        // response that is not ok is turned into a failure by throwing ResponseException.
        uums
                .queryComplaintBills(pageSize, pageNum, billState2, createDateFilter, createDateFilter, billReply2, eval2)
                .onSuccess(new Continuation<QueryComplaintBillsUnit, Void>() {
                    @Override
                    public Void then(Task<QueryComplaintBillsUnit> task) throws Exception {

                        QueryComplaintBillsUnit unit = task.getResult();
                        if (!unit.ok()) {
                            throw new ResponseException(unit.getReason());
                        }

                        LogUtil.debug(logTag, "查询成功");

                        // The list is cleared only after a successful response, so a failed
                        // refresh leaves the old rows visible. An append (isAdd true) keeps them.
                        if (!isAdd) {
                            complaints.clear();
                        }

                        List<QueryComplaintBillsUnit.ComplaintBillListUnit> list = unit.getList();

                        // An empty page disables load-more and leaves pageNum as it was.
                        if (list == null || list.isEmpty()) {
                            LogUtil.debug(logTag, "列表为空");
                            pullListView.setPullLoadEnable(false);
                        } else {
                            LogUtil.debug(logTag, "有新记录");
                            complaints.addAll(list);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                            pullListView.setRefreshTime("" + sdf.format((new Date())));

                            // Example: with totalCount 45 and pageSize 20, page 2 covers 40 rows
                            // and 45 > 40, so pageNum becomes 3 and load-more stays on. On page 3,
                            // 45 > 60 fails, so pageNum stays 3 and load-more is turned off.
                            if (unit.getTotalCount() > unit.getPageSize() * unit.getPageNum()) {
                                LogUtil.debug(logTag, "还有未显示的记录");
                                ComplaintsMainActivity.this.pageNum = unit.getPageNum() + 1;
                                pullListView.setPullLoadEnable(true);
                            } else {
                                LogUtil.debug(logTag, "没有再多记录了");
                                ComplaintsMainActivity.this.pageNum = unit.getPageNum();
                                pullListView.setPullLoadEnable(false);
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION).continueWith(new Continuation<Object, Object>() {
                    // Reached after both success and failure. It hides progress, stops both list
                    // spinners, redraws the adapter and re-enables pull-to-refresh.
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        hidProgress();
                        pullListView.stopRefresh();
                        pullListView.stopLoadMore();
                        adapter.notifyDataSetChanged();
                        pullListView.setPullRefreshEnable(true);

                        return null;
                    }
                });

        showProgress("加载中…");
    }

    /**
     * Fresh-load form: isAdd is false, so a successful reply replaces the list.
     */
    private void loadComplaints(String account, int pageSize, int pageNum, String billState, String createDate, String replyType, String evaluateType) {
        loadComplaints(account, pageSize, pageNum, billState, createDate, replyType, evaluateType, false);
    }

    /**
     * The menu positions index replyOptions. The drop-down starts on the "回复" label, which counts
     * as no filter.
     */
    private void setupReplyFilter(){
        replyOptions = new ArrayList<String>();
        replyOptions.add(replyAllLabel);
        replyOptions.add(repliedLabel);
        replyOptions.add(unrepliedLabel);

        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.info(logTag, "you choose:" + position);

                // Must precede the load, because loadComplaints reads the filter back from this
                // widget's text.
                replyTypeDropDown.setText(replyOptions.get(position));

                showProgress("加载中…");
                pageNum = 1;
                loadComplaints(
                        UserSession.currentUser.getAccount(),
                        defaultPageSize,
                        pageNum,
                        currentStateDropDown.getText().toString(),
                        dateText.getText().toString(),
                        replyTypeDropDown.getText().toString(),
                        evaluateStateDropDown.getText().toString()
                );
            }
        };

        replyTypeDropDown.setText(replyTypeLabel);
        replyTypeDropDown.setItems(replyOptions, listener);
    }

    /**
     * Same pattern as the reply filter: the pick sets the text, then page 1 is reloaded with all
     * current widget texts.
     */
    private void setupEvaluateFilter(){
        evaluateOptions = new ArrayList<String>();
        evaluateOptions.add(evaluateAllLabel);
        evaluateOptions.add(evaluatedLabel);
        evaluateOptions.add(unevaluatedLabel);

        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.info(logTag, "you choose:" + position);

                evaluateStateDropDown.setText(evaluateOptions.get(position));

                showProgress("加载中…");
                pageNum = 1;
                loadComplaints(
                        UserSession.currentUser.getAccount(),
                        defaultPageSize,
                        pageNum,
                        currentStateDropDown.getText().toString(),
                        dateText.getText().toString(),
                        replyTypeDropDown.getText().toString(),
                        evaluateStateDropDown.getText().toString()
                );
            }
        };

        evaluateStateDropDown.setText(evaluateTypeLabel);
        evaluateStateDropDown.setItems(evaluateOptions, listener);
    }

    /**
     * The option texts must equal the state labels compared in loadComplaints; a pick at position
     * 3, "处理中", is sent as state code "2".
     */
    private void setupStateFilter() {
		stateOptions = new ArrayList<String>();
		stateOptions.add("全部");
		stateOptions.add("待分配");
		stateOptions.add("待处理");
		stateOptions.add("处理中");
		stateOptions.add("订单成功");
		stateOptions.add("订单关闭");

        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.info(logTag, "you choose:" + position);

                currentStateDropDown.setText(stateOptions.get(position));

                showProgress("加载中…");
                pageNum = 1;
                loadComplaints(
                        UserSession.currentUser.getAccount(),
                        defaultPageSize,
                        pageNum,
                        currentStateDropDown.getText().toString(),
                        dateText.getText().toString(),
                        replyTypeDropDown.getText().toString(),
                        evaluateStateDropDown.getText().toString()
                );
            }
        };
		// The initial text "状态" is one of the values loadComplaints treats as all states.
		currentStateDropDown.setText("状态");
		currentStateDropDown.setItems(stateOptions, listener);
	}

    protected static final String EXTRA_ID = "intent_key_id";
    protected static final String EXTRA_DETAIL_STATE = "define_detail_state";
    protected static final String EXTRA_SERVICE_REMARK = "intent_key_service_remark";
    protected static final String EXTRA_PROMISSORY_TIME = "intent_key_promissory_time";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row index is taken from the view's tag rather than the position argument. The cast
        // assumes the adapter tags every row with an Integer.
        int posInList = (Integer) view.getTag();

        QueryComplaintBillsUnit.ComplaintBillListUnit record;
        record = (QueryComplaintBillsUnit.ComplaintBillListUnit) adapter.getItem(posInList);

        LogUtil.debug(logTag, "选中：" + record.getServiceRemark() + " 的记录");

        Intent intent = new Intent(this, ComplaintsDetailActivity_.class);
        // Only the record id is passed; the detail screen reads it with EXTRA_DETAIL_ID.
        intent.putExtra(ComplaintsMainActivity.EXTRA_DETAIL_ID, record.getId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 and replaces the list.
        pageNum = 1;
        loadComplaints(
                UserSession.currentUser.getAccount(),
                defaultPageSize,
                pageNum,
                currentStateDropDown.getText().toString(),
                dateText.getText().toString(),
                replyTypeDropDown.getText().toString(),
                evaluateStateDropDown.getText().toString()
        );
    }

    @Override
    public void onLoadMore() {
        // Uses the pageNum left by the last successful reply, and isAdd true appends. After a
        // first page with a total of 45, this requests page 2.
        loadComplaints(
                UserSession.currentUser.getAccount(),
                defaultPageSize,
                pageNum,
                currentStateDropDown.getText().toString(),
                dateText.getText().toString(),
                replyTypeDropDown.getText().toString(),
                evaluateStateDropDown.getText().toString(),
                true
        );
    }

    @Click(R.id.tv_date)
    public void showDatePicker(){
        dateDialogType = 0;
        dateValues = new ArrayList<SparseIntArray>();
        // The dialog calls back into customDateOnClicked on this activity. It is stored so onPause
        // can dismiss it.
        dateDialog = showDateDialogWithHeadButton("请选择日期：", this.getResources().getString(R.string.record_date_default), this, 0, 0, 0);
    }


    /**
     * Assigned from a string resource in setupViews and used as the label meaning no date filter.
     */
    private String defaultDate = null;
    @Override
    public void customDateOnClicked(int year, int month, int day) {

        showProgress("加载中…");
        pageNum = 1;

        // The dialog's all button reports zeros, so a sum of zero or less restores the default
        // label and drops the date filter.
        if (year + month + day <= 0) {
            LogUtil.debug(logTag, "全部按键按下");
            dateText.setText(defaultDate);
        } else {
            // Zero-pads to two digits: month 3 becomes "03", while day 12 stays "12". The result
            // is year-MM-dd, the text loadComplaints sends as the date filter.
            String monthStr = month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);
            String dayStr = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);

            String newDate = year + "-" + monthStr + "-" + dayStr;
            dateText.setText(newDate);
        }

        loadComplaints(
                UserSession.currentUser.getAccount(),
                defaultPageSize,
                pageNum,
                currentStateDropDown.getText().toString(),
                dateText.getText().toString(),
                replyTypeDropDown.getText().toString(),
                evaluateStateDropDown.getText().toString()
        );
    }

    @Override
    public void onClick(View v) {
        // Only the phone-list button is handled. A tapped dialog row's position is passed to
        // callPropertyPhone, and the dialog is kept for dismissal in onPause.
        switch (v.getId()) {
            case R.id.imageButton:
                propertyPhoneDialog = com.galnovo.tygsmart.ui.widget.dialog.DialogFactory.showPropertyPhoneDialog(this, new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        DialogHelper.callPropertyPhone(ComplaintsMainActivity.this, position);
                    }
                });
                break;
        }
    }
}
