/*
 * Shows one repair bill. initViews and onNewIntent read the bill id from the intent extra
 * "intent_Key_id" and call loadDetail, which queries the bill through UUMS. On the UI thread,
 * loadDetail then refills the picture, voice and schedule lists, draws the progress steps from the
 * mapped schedule states, and uses the state, fee, refund and fillup fields to choose which
 * buttons show and which text the shared pay button carries. That button's click handler acts on
 * its text, so the text is state shared between the rules and the handler. Most actions either
 * call UUMS and reload, or open a screen whose result in onActivityResult triggers a reload.
 */
package com.galnovo.tygsmart.ui.myproperty.repair;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.model.bean.FileListUnit;
import com.galnovo.tygsmart.model.bean.ScheduleListUnit;
import com.galnovo.tygsmart.pay.PayCenterActivity;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.FileGridAdapter;
import com.galnovo.tygsmart.ui.adapter.ScheduleListAdapter;
import com.galnovo.tygsmart.ui.mycircle.ImageViewerActivity;
import com.galnovo.tygsmart.ui.myproperty.PlayAudioAcitity;
import com.galnovo.tygsmart.ui.myproperty.PorpertyEvalueActivity_;
import com.galnovo.tygsmart.ui.myproperty.RefundActivity_;
import com.galnovo.tygsmart.ui.widget.ProgressStep;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.listView.MyScrollListView;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.QueryRepairBillsInfoUnit;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_repair_detail)
public class RepairDetailActivity extends BaseInjectActivity {

    private final String logTag = RepairDetailActivity.class.getSimpleName();
    @ViewById(R.id.tv_image_hint)
    TextView imageHintView;
    @ViewById(R.id.tv_voice_hint)
    TextView voiceHintView;
    @ViewById(R.id.tv_fillup_detail)
    TextView fillupDetailView;
    @ViewById(R.id.tv_fillup_price)
    TextView fillupPriceView;
    @ViewById(R.id.tv_focus)
    TextView focusView;
    @ViewById(R.id.tv_fillup_context)
    TextView fillupContextView;
    @ViewById(R.id.ll_progress_title)
    LinearLayout progressTitleLayout;
    @ViewById(R.id.ll_all_price)
    LinearLayout allPriceLayout;
    @ViewById(R.id.ll_buttons)
    LinearLayout buttonsLayout;
    @ViewById(R.id.ll_fillup)
    LinearLayout fillupLayout;
    // 图片列表；
    @ViewById(R.id.gv_picture)
    GridView pictureGrid;
    // 录音列表;
    @ViewById(R.id.gv_voice)
    GridView voiceGrid;
    @ViewById(R.id.ll_evaluate)
    LinearLayout evaluateLayout;
    @ViewById(R.id.mslv_progress)
    MyScrollListView progressListView;
    @ViewById(R.id.btn_cancal)
    Button cancelButton;
    @ViewById(R.id.btn_modify)
    Button modifyButton;
    Button spareButton;
    @ViewById(R.id.btn_fillup_refund)
    Button fillupRefundButton;
    @ViewById(R.id.btn_refund)
    Button refundButton;
    @ViewById(R.id.btn_canel)
    Button cancelOrderButton;
    // 足迹
    @ViewById(R.id.progress_step)
    ProgressStep progressStep;
    @ViewById(R.id.cb)
    CheckBox checkBox;
    /**
     * With no id given, AndroidAnnotations looks each of these views up by an id equal to the
     * field name.
     */
    @ViewById
    ImageView placeholderImage1, placeholderImage2, placeholderImage3, placeholderImage4, placeholderImage5, placeholderImage6, placeholderImage7;
    // 足迹的显示与隐藏
    boolean scheduleExpanded;
    /**
     * loadDetail switches some of these five stars to the highlighted drawable according to the
     * satisfaction value.
     */
    @ViewById(R.id.iv_one)
    ImageView starOne;
    @ViewById(R.id.iv_two)
    ImageView starTwo;
    @ViewById(R.id.iv_three)
    ImageView starThree;
    @ViewById(R.id.iv_four)
    ImageView starFour;
    @ViewById(R.id.iv_five)
    ImageView starFive;
    @ViewById(R.id.tv_people)
    TextView peopleView;
    @ViewById(R.id.tv_phone)
    TextView phoneView;
    @ViewById(R.id.tv_address)
    TextView addressView;
    @ViewById(R.id.tv_property_name)
    TextView propertyNameView;
    @ViewById(R.id.tv_service_name)
    TextView serviceNameView;
    @ViewById(R.id.tv_service_price)
    TextView servicePriceView;
    @ViewById(R.id.tv_promissory_time)
    TextView promissoryTimeView;
    @ViewById(R.id.tv_all_price)
    TextView allPriceView;
    @ViewById(R.id.tv_service_remark)
    TextView serviceRemarkView;
    @ViewById(R.id.tv_image_num)
    TextView imageNumView;
    @ViewById(R.id.tv_voice_num)
    TextView voiceNumView;
    @ViewById(R.id.tv_evaluate_remark)
    TextView evaluateRemarkView;
    @ViewById(R.id.btn_pay)
    Button payButton;
    @ViewById(R.id.btn_fillup)
    Button fillupButton;
    @ViewById(R.id.tv_info_date)
    TextView infoDateView;
    @ViewById(R.id.tv_info_num)
    TextView infoNumView;
    @ViewById(R.id.tv_info_state)
    TextView infoStateView;
    @ViewById(R.id.tv_book_time)
    TextView bookTimeView;
    @ViewById(R.id.tv_order_id)
    TextView orderIdView;
    @ViewById(R.id.tv_order_date)
    TextView orderDateView;
    @ViewById(R.id.tv_scroll_list_view_hint)
    TextView scrollListHintView;
    /**
     * The setup methods create these lists and hand them to the adapters. loadDetail only clears
     * and refills these same objects and then notifies the adapters that received them.
     */
    List<ScheduleListUnit> scheduleList = null;
    ScheduleListAdapter scheduleAdapter = null;
    List<FileListUnit> pictureList = null;
    List<FileListUnit> voiceList = null;
    FileGridAdapter pictureAdapter = null;
    FileGridAdapter voiceAdapter = null;
    /**
     * Bill id from the launching intent. The confirm, cancel and reload calls all read this field,
     * so a new intent switches every later action to the new bill.
     */
    String repairId = null;
    /**
     * Holds the dialog most recently returned by showConfirmDialog. The three confirm flows, their
     * cancel handlers and onDestroy share this field, so only the latest dialog can be dismissed
     * through it.
     */
    Dialog confirmDialog = null;
    /**
     * Read from the application instance when the activity object is constructed, so MerchantApp
     * must already hold its UUMS by then.
     */
    UUMS uums = MerchantApp.getInstance().getUums();

    // 重写方法onNewIntent
    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads for the id in the incoming intent rather than the id that first started the
        // activity. The lists and adapters already exist from initViews, so loadDetail can refill
        // them.
        super.onNewIntent(intent);
        LogUtil.d(logTag, "--onNewIntent()--");
        repairId = intent.getStringExtra("intent_Key_id");
        LogUtil.d(logTag, "mId = " + repairId);
        loadDetail(repairId);
    }

    @AfterViews
    public void initViews() {
        // 设置足迹隐藏;
        this.scheduleExpanded = false;
        setCustomTitle("服务详情");
        // 获取传递过来的报修单Id;
        repairId = getIntent().getStringExtra("intent_Key_id");
        LogUtil.d(logTag, "mId = " + repairId);
        // loadDetail starts before the setup calls below create the lists and adapters. This works
        // because its success step runs through Task.UI_THREAD_EXECUTOR, so it cannot run until
        // this method, which is also on the UI thread, has returned.
        loadDetail(repairId);
        setupScheduleList();
        setupPictureGrid();
        setupVoiceGrid();
        focusView.requestFocus();
    }

    /**
     * 设置览进度;
     */
    private void setupProgress(int currentState, int[] scheduleState) {
        // Builds the labels for the progress step view. mapScheduleStates first collapses the raw
        // states, each mapped key from 0 to 5 becomes its label, and for an order not in state 6
        // the steps still ahead, up to key 4, are appended. The highlighted step is always the
        // last one reached, at index scheduleTitle.length - 1, so any appended steps show as still
        // to come.
        for (int i = 0; i < scheduleState.length; i++) {
            LogUtil.d(logTag, "测试：scheduleState[i] = " + scheduleState[i]);
        }
        // The length of the mapped array is the number of steps reached and sets the size of
        // scheduleTitle.
        int[] temp = mapScheduleStates(scheduleState);

        LogUtil.d(logTag, "currentState = " + currentState);

        // Display keys 0 to 5 in step order. A mapped value outside this range gives a null label.
        Map<Integer, String> spaces = new LinkedHashMap<>();
        spaces.put(0, "待付款");
        spaces.put(1, "待分配");
        spaces.put(2, "处理中");
        spaces.put(3, "待确认");
        spaces.put(4, "处理完成");
        spaces.put(5, "订单关闭");

        String[] scheduleTitle = new String[temp.length];
        for (int i = 0; i < temp.length; i++) {
            LogUtil.d(logTag, "scheduleState[" + i + "] = " + temp[i]);
            scheduleTitle[i] = spaces.get(temp[i]);
        }

        // In state 6 only the steps actually reached are shown, and nothing is appended.
        if (currentState == 6) {
            progressStep.setLabels(scheduleTitle);
            progressStep.setCurrentStep(scheduleTitle.length - 1);
        } else {
            List<Integer> tempInt = new ArrayList<>();
            // Number of steps still missing up to key 4. Example: mapped [0, 1, 2] gives 4 - 2 =
            // 2, so keys 3 and 4 are appended, the labels run from 0 to 4, and the current step
            // stays at index 2. A last value of 4 or 5 gives 0 or less, and nothing is appended.
            // temp must be non-empty here because its last element is read.
            int tempInt1 = 4 - temp[temp.length - 1];
            if (tempInt1 > 0) {
                int k2 = temp[temp.length - 1];
                for (int k = 0; k < tempInt1; k++) {
                    k2++;
                    tempInt.add(k2);
                }
                int j[] = new int[tempInt1];
                for (int l1 = 0; l1 < tempInt1; l1++) {
                    j[l1] = tempInt.get(l1);
                }
                String scheduleTitle1[] = new String[j.length];
                for (int i1 = 0; i1 < scheduleTitle1.length; i1++) {
                    scheduleTitle1[i1] = spaces.get(j[i1]);
                }
                // 已有的步骤之后接上尚未到达的步骤
                int k1 = 0;
                String[] newScheduleTitle = null;
                newScheduleTitle = new String[scheduleTitle.length + scheduleTitle1.length];
                // The first copy keeps the reached labels at the front. The second places the
                // future labels straight after them, starting at index scheduleTitle.length.
                System.arraycopy(scheduleTitle, k1, newScheduleTitle, k1, scheduleTitle.length);
                System.arraycopy(scheduleTitle1, k1, newScheduleTitle, scheduleTitle.length, scheduleTitle1.length);
                progressStep.setLabels(newScheduleTitle);
            } else {
                progressStep.setLabels(scheduleTitle);
            }
            progressStep.setCurrentStep(scheduleTitle.length - 1);
        }
    }

    /**
     * 将原始进度状态映射为去重后的显示步骤。
     */
    public int[] mapScheduleStates(int[] srcScheduleState) {
        // 算出去掉重复后的数量;
        int count = countStates(srcScheduleState);
        // 声明与去掉重复后数量一样的数组；
        int scheduleState[] = new int[count];
        // Turns raw schedule states into display keys, one slot for each state counted by
        // countStates. Raw 0 and 1 keep their value, raw 2 and 3 share key 2, raw 4 becomes 3, raw
        // 5 becomes 4 (or 5 when it is the second entry), and raw 6 becomes 5. Slots that no entry
        // writes stay 0. repeat marks a history that starts at 1 with no 0 step, which moves later
        // slots one place left. Example: [1, 2, 4, 5] gives [1, 2, 3, 4], and [0, 1, 2, 3, 4, 5]
        // gives [0, 1, 2, 3, 4].
        boolean repeat = false;
        for (int i = 0; i < srcScheduleState.length; i++) {
            switch (srcScheduleState[i]) {
                case 0:
                    scheduleState[0] = 0;
                    break;
                case 1:
                    // A 1 in first place means there is no 0 step, so the 1 takes slot 0 and sets
                    // repeat for the shifted slots below.
                    if (i == 0) {
                        scheduleState[0] = 1;
                        repeat = true;
                    } else {
                        scheduleState[1] = 1;
                    }
                    break;
                case 2:
                case 3:
                    // 2 and 3 write the same key into the same slot, which matches countStates
                    // counting them once.
                    if (repeat) {
                        scheduleState[1] = 2;
                    } else {
                        scheduleState[2] = 2;
                    }
                    break;
                case 5:
                    // A 5 as the second entry is shown as key 5 right after the first step.
                    // Example: [0, 5] gives count 2 and maps to [0, 5].
                    if (i == 1) {
                        scheduleState[1] = 5;
                    } else if (repeat) {
                        scheduleState[3] = 4;
                    } else {
                        scheduleState[4] = 4;
                    }
                    break;
                case 4:
                    if (repeat) {
                        scheduleState[2] = 3;
                    } else {
                        scheduleState[3] = 3;
                    }
                    break;
                case 6:
                    // A 6 as the second entry also goes to slot 1 as key 5. Example: [0, 6] maps
                    // to [0, 5].
                    if (i == 1) {
                        scheduleState[1] = 5;
                    } else {
                        // Anywhere else, a 6 takes the last slot, so the closed step ends the list
                        // whatever came before it.
                        scheduleState[count - 1] = 5;
                    }
                    break;
                default:
                    break;
            }
        }
        return scheduleState;
    }

    /**
     * Creates the voice list and its adapter once, and loadDetail fills that list with type 2
     * files. A tap opens the audio player with the tapped file's URL and recorded length.
     */
    private void setupVoiceGrid() {
        voiceList = new ArrayList<FileListUnit>();
        voiceAdapter = new FileGridAdapter(this, voiceList, R.layout.item_add_repair_voice);
        voiceGrid.setAdapter(voiceAdapter);
        voiceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View view,
                    int position,
                    long id) {
                Intent intent = new Intent(mContext, PlayAudioAcitity.class);
                intent.putExtra("key_path", voiceList.get(position).getFileUrl());
                intent.putExtra("key_long", voiceList.get(position).getLengthOfTime());
                startActivity(intent);
            }
        });
    }

    /**
     * Follows the same pattern for pictures: loadDetail fills pictureList with type 1 files, and a
     * tap opens the image viewer with that file's URL.
     */
    private void setupPictureGrid() {
        pictureList = new ArrayList<FileListUnit>();
        pictureAdapter = new FileGridAdapter(this, pictureList, R.layout.item_add_repair_voice);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                Intent intent = new Intent(mContext, ImageViewerActivity.class);
                intent.putExtra("url", pictureList.get(position).getFileUrl());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * The schedule adapter starts empty. loadDetail passes it new entries, and toggleSchedule
     * checks the size of scheduleList to choose between showing the list and showing its empty
     * hint.
     */
    private void setupScheduleList() {
        scheduleList = new ArrayList<ScheduleListUnit>();
        scheduleAdapter = new ScheduleListAdapter(this, scheduleList, R.layout.item_repair_detail_progress);
        progressListView.setAdapter(scheduleAdapter);
    }

    // 加载报修单详情
    private void loadDetail(String rId) {
        // Builds the request chain in three parts: a success step on the UI thread, then
        // UUMS.REQUEST_FAILED_CONTINUATION, then a last step that hides the progress dialog. Bolts
        // runs continueWith steps whatever the earlier outcome, so the dialog is hidden after
        // failures too.
        uums.queryRepairBillsInfo(rId)
                .onSuccess(new Continuation<QueryRepairBillsInfoUnit, Void>() {
                    @Override
                    public Void then(Task<QueryRepairBillsInfoUnit> task) throws Exception {
                        final QueryRepairBillsInfoUnit u = task.getResult();
                        // A response that is not ok is thrown as a ResponseException. This ends
                        // the step before anything is cleared, so the screen keeps its earlier
                        // content and the failure continuation receives the error.
                        if (!u.ok()) {
                            throw new ResponseException(u.getReason());
                        }
                        // 请求成功;
                        LogUtil.d(logTag, "查询成功");
                        // 更新界面数据;
                        pictureList.clear();
                        // Old entries are dropped and the adapters notified first, so a bill with
                        // fewer files or schedule entries, or none, does not keep rows from an
                        // earlier load.
                        voiceList.clear();
                        scheduleList.clear();
                        voiceAdapter.notifyDataSetChanged();
                        pictureAdapter.notifyDataSetChanged();
                        scheduleAdapter.notifyDataSetChanged();

                        // Every click handler below captures detail, so each handler acts on the
                        // values of the load that installed it until a later load sets a new
                        // listener.
                        final QueryRepairBillsInfoUnit.QueryRepairBillDetail detail = u.getDetail();
                        // Reset before the rules below run, so sections shown or hidden for an
                        // earlier state do not stay so after a reload.
                        buttonsLayout.setVisibility(View.GONE);
                        fillupLayout.setVisibility(View.GONE);
                        propertyNameView.setVisibility(View.GONE);
                        fillupRefundButton.setVisibility(View.GONE);
                        payButton.setVisibility(View.VISIBLE);
                        logResponse(u);
                        setupProgress(detail.getCurrentState(), detail.getScheduleState());
                        // The fillup price is shown as the server sends it, with only the currency
                        // sign added in front.
                        fillupPriceView.setText("￥" + detail.getFillupPrice());
                        // 显示最新一条补货备注;
                        if (detail.getFillupList() != null
                                && detail.getFillupList().size() > 0) {
                            // Index of the last entry, so only the newest fillup's remark is
                            // shown, while the details screen receives the whole list. The two
                            // listeners below are set only when the list has entries.
                            int size = detail.getFillupList().size() - 1;
                            fillupContextView.setText(detail.getFillupList().get(size).getRemark());
                            // 补货明细的跳转;
                            fillupDetailView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(
                                        View v) {
                                    Intent intent = new Intent(mContext,
                                            FillupDetailsActivity_.class);
                                    // The list goes out as a Serializable extra, so the object
                                    // returned by getFillupList must be serializable at runtime
                                    // for this cast to succeed.
                                    intent.putExtra("intent_key_list",
                                            (Serializable) detail.getFillupList());
                                    startActivity(intent);
                                }
                            });
                            // 补货支付;
                            fillupButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The fillup button acts on its current text. The pay text,
                                    // set by the red-button rule below, starts payment of the
                                    // fillup price. The refund text opens the refund screen with
                                    // return type "1" and request code 99, which onActivityResult
                                    // answers with a reload. Any other text does nothing.
                                    if ("付款".equals(fillupButton.getText().toString())) {
                                        PayCenterActivity.start(RepairDetailActivity.this, detail.getOrderId(), detail.getOrderNo(), detail.getFillupPrice(),
                                                detail.getServiceName(), detail.getOrderType(), detail.getId());
                                    } else if ("退款".equals(fillupButton.getText().toString())) {
                                        // 跳转退款界面
                                        Intent intent = new Intent(mContext, RefundActivity_.class);
                                        intent.putExtra("intent_Key_id", detail.getId());
                                        intent.putExtra("intent_key_current_price", detail.getFillupPrice());
                                        intent.putExtra("intent_key_return_type", "1");
                                        startActivityForResult(intent, 99);
                                    }
                                }
                            });
                        }
                        // 付款、评价、确认按钮
                        payButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The pay button acts as pay, evaluate or confirm depending on its
                                // text, which the state rules further down set. The pay and
                                // evaluate checks trim the text, and the texts set below carry
                                // surrounding spaces. The confirm check compares the text
                                // untrimmed.
                                if (getResources().getString(R.string.pay).equals(
                                        payButton.getText().toString().trim())) {
                                    // 补款
                                    PayCenterActivity.start(RepairDetailActivity.this, detail.getOrderId(), detail.getOrderNo(), detail.getServicePrice(),
                                            detail.getServiceName() + "补款", detail.getOrderType(), detail.getId());
                                } else if (getResources().getString(R.string.evaluate).equals(
                                        payButton.getText().toString().trim())) {
                                    // 评论
                                    Intent intent = new Intent(mContext, PorpertyEvalueActivity_.class);
                                    intent.putExtra("define_evalue_id", detail.getId());
                                    intent.putExtra("define_evalue_select", 1);
                                    // On RESULT_OK, onActivityResult answers request code 106 with
                                    // a reload.
                                    startActivityForResult(intent, 106);
                                } else if (getResources().getString(R.string.sure).equals(payButton.getText().toString())) {
                                    // 确认：有未付的补款时需先补款
                                    if ("0".equals(detail.getFillupState())) {
                                        // An unpaid fillup (fillupState "0") blocks confirmation
                                        // here, before any dialog or request.
                                        Toast.makeText(mContext, "请先补款后，再进行确认！", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // The dialog is kept in confirmDialog so that both of its
                                    // buttons and onDestroy can dismiss it.
                                    confirmDialog = showConfirmDialog("确认", "是否确认完成该订单？", "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            LogUtil.d(logTag, "取消订单 点击：确定");
                                            dismissCustomDialog(confirmDialog);
                                            // 访问网络，确认订单;
                                            showProgress("处理中…");
                                            // The confirm request is keyed by the repairId field,
                                            // not by detail.getId().
                                            uums.makeSureBill(repairId)
                                                    .onSuccess(new Continuation<ResponseJson, Void>() {
                                                        @Override
                                                        public Void then(Task<ResponseJson> task) throws Exception {
                                                            ResponseJson r = task.getResult();
                                                            if (!r.ok()) {
                                                                throw new ResponseException(r.getReason());
                                                            }
                                                            LogUtil.d(logTag, "操作成功");
                                                            // Codes 1, 2 and 3 each get their own toast, and
                                                            // other codes get none. The reload after them runs
                                                            // for every ok response, so the buttons follow the
                                                            // server's new state.
                                                            if (1 == r.getCodeInt()) {
                                                                Toast.makeText(mContext, "订单尚未处理完成，用户暂时不能确认", Toast.LENGTH_SHORT).show();
                                                            } else if (2 == r.getCodeInt()) {
                                                                Toast.makeText(mContext, "确认超时，订单成功", Toast.LENGTH_SHORT).show();
                                                            } else if (3 == r.getCodeInt()) {
                                                                Toast.makeText(mContext, "订单有未完成的补款,不可确认", Toast.LENGTH_SHORT).show();
                                                            }
                                                            //刷新界面;
                                                            loadDetail(repairId);
                                                            return null;
                                                        }
                                                    }, Task.UI_THREAD_EXECUTOR)
                                                    .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                                                    .continueWith(new Continuation<Object, Object>() {
                                                        @Override
                                                        public Object then(Task<Object> task) throws Exception {
                                                            // 隐藏请求对话框;
                                                            hidProgress();
                                                            return null;
                                                        }
                                                    });
                                        }
                                    }, "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            LogUtil.d(logTag, "取消订单 点击：取消");
                                            dismissCustomDialog(confirmDialog);
                                        }
                                    });
                                }
                            }
                        });


                        // 取消订单
                        cancelOrderButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same confirm, request and reload flow as the confirm action, but
                                // calling cancelRepairBill. Code 1 gets a toast, and the reload
                                // runs for every ok response.
                                confirmDialog = showConfirmDialog("确认", "是否取消该订单？", "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        LogUtil.d(logTag, "取消订单 点击：确定");
                                        dismissCustomDialog(confirmDialog);
                                        // 访问网络，取消订单;
                                        showProgress("处理中…");
                                        uums.cancelRepairBill(repairId)
                                                .onSuccess(new Continuation<ResponseJson, Void>() {
                                                    @Override
                                                    public Void then(Task<ResponseJson> task) throws Exception {
                                                        ResponseJson r = task.getResult();
                                                        if (!r.ok()) {
                                                            throw new ResponseException(r.getReason());
                                                        }
                                                        LogUtil.d(logTag, "操作成功");
                                                        if (1 == r.getCodeInt()) {
                                                            Toast.makeText(mContext, "已分配人员，无法取消，\n请重新操作!",
                                                                    Toast.LENGTH_SHORT).show();
                                                        }
                                                        //刷新界面;
                                                        loadDetail(repairId);
                                                        return null;
                                                    }
                                                }, Task.UI_THREAD_EXECUTOR)
                                                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                                                .continueWith(new Continuation<Object, Object>() {
                                                    @Override
                                                    public Object then(Task<Object> task) throws Exception {
                                                        // 隐藏请求对话框;
                                                        hidProgress();
                                                        return null;
                                                    }
                                                });
                                    }
                                }, "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        LogUtil.d(logTag, "取消订单 点击：取消");
                                        dismissCustomDialog(confirmDialog);
                                    }
                                });
                            }
                        });

                        // 待付款且未付费、价格不为0时，显示付款按钮;
                        if (detail.getCurrentState() == 0
                                && detail.getIsFee() == 0
                                && !("0.00").equals(detail.getServicePrice())) {
                            // This if/else chain applies at most one of the rules for states 0, 1
                            // and 4. A free order is recognised only by the exact string "0.00",
                            // so "0" or "0.0" counts as priced. Example: state 0, isFee 0 and
                            // price "25.00" show the button bar with the pay text.
                            buttonsLayout.setVisibility(View.VISIBLE);
                            payButton.setText("  付款   ");
                        }
                        // 待分配且已付费或免费时，隐藏付款按钮;
                        else if (detail.getCurrentState() == 1
                                && (detail.getIsFee() == 1
                                || ("0.00").equals(detail.getServicePrice()))) {
                            // State 1 with isFee 1 or a price of "0.00" shows the button bar
                            // without the pay button and leaves the cancel button as it was.
                            buttonsLayout.setVisibility(View.VISIBLE);
                            payButton.setVisibility(View.GONE);
                        }
                        // 显示确认按钮，取消订单不可见;
                        else if (detail.getCurrentState() == 4) {
                            // State 4 turns the pay button into the confirm action and hides the
                            // cancel-order button.
                            buttonsLayout.setVisibility(View.VISIBLE);
                            payButton.setText(R.string.sure);
                            cancelOrderButton.setVisibility(View.GONE);
                        }
                        // 隐藏补货退款按钮
                        if (!(detail.getCurrentState() == 2) && !(detail.getCurrentState() == 3)) {
                            // Outside states 2 and 3, the fillup refund button appears only when
                            // the fillup refund state is "2" or the empty string and fillupState
                            // is "1". A null refund state matches neither literal and takes the
                            // else branch. In states 2 and 3 the button keeps the GONE set by the
                            // reset above.
                            if (("2").equals(detail.getFillupRefoundState()) || ("").equals(detail.getFillupRefoundState())) {
                                if (("1").equals(detail.getFillupState())) {
                                    // 补货退款
                                    fillupRefundButton.setVisibility(View.VISIBLE);
                                    // 点击跳转到补款退款界面
                                    fillupRefundButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(mContext, RefundActivity_.class);
                                            intent.putExtra("intent_Key_id", detail.getId());
                                            intent.putExtra("intent_key_current_price", detail.getFillupPrice());
                                            intent.putExtra("intent_key_return_type", "1");
                                            startActivityForResult(intent, 99);
                                        }
                                    });
                                }
                            } else {
                                fillupRefundButton.setVisibility(View.GONE);
                            }
                        }
                        // 显示订单编号和发布时间
                        orderIdView.setText(detail.getBillsNo());
                        orderDateView.setText(detail.getRecordTime());
                        // 设置详细订单信息;
                        peopleView.setText(detail.getPeopleName());
                        phoneView.setText(detail.getPhone());
                        addressView.setText(detail.getAddr());
                        // TextUtils.isEmpty treats null as empty, so a missing name also hides the
                        // row.
                        if (TextUtils.isEmpty(detail.getPropertyName())) {
                            propertyNameView.setVisibility(View.GONE);
                        } else {
                            propertyNameView.setVisibility(View.VISIBLE);
                            propertyNameView.setText(detail.getPropertyName());
                        }
                        serviceNameView.setText(detail.getServiceName());
                        promissoryTimeView.setText(detail.getPromissoryTime());
                        allPriceView.setText("￥" + detail.getAllPrice());
                        servicePriceView.setText("￥" + detail.getServicePrice());

                        serviceRemarkView.setText(detail.getServiceRemark());
                        evaluateRemarkView.setText(detail.getEvaluateRemark());
                        // Satisfaction 0 means no rating, so the evaluation layout keeps its
                        // visibility and no star is changed.
                        int satisfaction = detail.getSatisfaction();
                        if (satisfaction != 0) {
                            evaluateLayout.setVisibility(View.VISIBLE);
                            // Lower values light more stars: 5 lights only the first and 1 lights
                            // all five. Example: 2 lights stars one to four. A value outside 1 to
                            // 5 shows the section with no star changed.
                            switch (satisfaction) {
                                case 5:
                                    starOne.setImageResource(R.drawable.ic_star_pre);
                                    break;
                                case 4:
                                    starOne.setImageResource(R.drawable.ic_star_pre);
                                    starTwo.setImageResource(R.drawable.ic_star_pre);
                                    break;
                                case 3:
                                    starOne.setImageResource(R.drawable.ic_star_pre);
                                    starTwo.setImageResource(R.drawable.ic_star_pre);
                                    starThree.setImageResource(R.drawable.ic_star_pre);
                                    break;
                                case 2:
                                    starOne.setImageResource(R.drawable.ic_star_pre);
                                    starTwo.setImageResource(R.drawable.ic_star_pre);
                                    starThree.setImageResource(R.drawable.ic_star_pre);
                                    starFour.setImageResource(R.drawable.ic_star_pre);
                                    break;
                                case 1:
                                    starOne.setImageResource(R.drawable.ic_star_pre);
                                    starTwo.setImageResource(R.drawable.ic_star_pre);
                                    starThree.setImageResource(R.drawable.ic_star_pre);
                                    starFour.setImageResource(R.drawable.ic_star_pre);
                                    starFive.setImageResource(R.drawable.ic_star_pre);
                                    break;
                            }
                        }
                        // 对于用户还未评价的订单，显示评论
                        if (0 == satisfaction && 5 == detail.getCurrentState()) {
                            // A state 5 order with satisfaction 0 turns the pay button into the
                            // evaluate action and hides the cancel-order button.
                            buttonsLayout.setVisibility(View.VISIBLE);
                            payButton.setText(" 评价  ");
                            cancelOrderButton.setVisibility(View.GONE);
                        }
                        // 满足条件时显示退款按钮；
                        if (((1 == detail.getCurrentState())
                                && (detail.getIsFee() == 0)
                                && !(("0.00").equals(detail.getServicePrice())))
                                || ((4 == detail.getCurrentState())
                                && (detail.getIsFee() == 0)
                                && !(("0.00").equals(detail.getServicePrice())))
                                || ((5 == detail.getCurrentState()
                                && (detail.getIsFee() == 0)
                                && !DialogHelper.isDaysPassed(detail.getRecordTime(), 15)
                                && !(("0.00").equals(detail.getServicePrice()))))) {
                            // The outer condition needs isFee 0, a price other than "0.00", and
                            // either state 1 or 4, or state 5 with a record time not yet 15 days
                            // past as judged by DialogHelper.isDaysPassed. The refund state must
                            // then be empty or "2". Because && binds tighter than ||, this reads
                            // as empty, or non-empty and "2". Every other case hides the button.
                            if ((TextUtils.isEmpty(detail.getRefoundState())) ||
                                    (!TextUtils.isEmpty(detail.getRefoundState())) && ("2").equals(detail.getRefoundState())) {
                                refundButton.setVisibility(View.VISIBLE);
                                refundButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 跳转到退款界面
                                        Intent intent = new Intent(mContext, RefundActivity_.class);
                                        intent.putExtra("intent_Key_id", detail.getId());
                                        // Unlike the fillup refund, this refund passes the service
                                        // price and return type "0". Both refunds use request code
                                        // 99.
                                        intent.putExtra("intent_key_current_price", detail.getServicePrice());
                                        intent.putExtra("intent_key_return_type", "0");
                                        startActivityForResult(intent, 99);
                                    }
                                });
                            } else {
                                refundButton.setVisibility(View.GONE);
                            }
                        } else {
                            refundButton.setVisibility(View.GONE);
                        }
                        // 有补款状态时显示补款栏；
                        if (!TextUtils.isEmpty(detail.getFillupState())) {
                            // A non-empty fillupState opens the fillup section. "0" outside state
                            // 6 shows the red button with the pay text that the fillup click
                            // handler checks. "-1" and "1" hide the button, and any other value
                            // leaves it as it was.
                            fillupLayout.setVisibility(View.VISIBLE);
                            if (("0").equals(detail.getFillupState()) && detail.getCurrentState() != 6) {
                                // 未完成的补款付款;
                                fillupButton.setVisibility(View.VISIBLE);
                                fillupButton.setBackgroundResource(R.drawable.bg_item_repair_red_stroke_btn);
                                fillupButton.setText("付款");
                                fillupButton.setTextColor(Color.parseColor("#FFFFFF"));
                            } else if (("-1").equals(detail.getFillupState())) {
                                fillupButton.setVisibility(View.GONE);
                            } else if (("1").equals(detail.getFillupState())) {
                                fillupButton.setVisibility(View.GONE);
                            }
                        } else {
                            fillupLayout.setVisibility(View.GONE);
                        }
                        // A non-empty fillup refund state also opens the section. Each of "0", "1"
                        // and "2" hides the button, overriding a pay button shown by the rule just
                        // above.
                        if (!TextUtils.isEmpty(detail.getFillupRefoundState())) {
                            fillupLayout.setVisibility(View.VISIBLE);
                            if (("0").equals(detail.getFillupRefoundState())) {
                                fillupButton.setVisibility(View.GONE);
                            } else if (("1").equals(detail.getFillupRefoundState())) {
                                fillupButton.setVisibility(View.GONE);
                            } else if (("2").equals(detail.getFillupRefoundState())) {
                                fillupButton.setVisibility(View.GONE);
                            }
                        }
                        // 状态为6时隐藏补款按钮
                        if (6 == detail.getCurrentState()) {
                            // This runs after the other fillup rules, so state 6 hides the button
                            // whatever those rules chose.
                            fillupButton.setVisibility(View.GONE);
                        }
                        // 显示处理轨迹详情
                        DialogHelper.replaceData(scheduleAdapter, scheduleList, u.getDetail().getScheduleList());
                        // 文件显示
                        if (detail.getFileList() != null && detail.getFileList().size() > 0) {
                            LogUtil.d(logTag, "FileList() != null");
                            // Every returned file is marked with local flag 1 before the list is
                            // split by type.
                            markFilesLocal(u.getDetail().getFileList(), 1);
                            // Type 1 files go to the picture grid and type 2 files to the voice
                            // grid. A type with no files shows its hint instead of its grid, and
                            // files of any other type are not shown.
                            if (hasFileOfType(detail.getFileList(), 1)) {
                                pictureList.addAll(filterFilesByType(detail.getFileList(), 1));
                                pictureAdapter.notifyDataSetChanged();
                                pictureGrid.setVisibility(View.VISIBLE);
                                imageHintView.setVisibility(View.GONE);
                            } else {
                                pictureList.clear();
                                pictureAdapter.notifyDataSetChanged();
                                pictureGrid.setVisibility(View.GONE);
                                imageHintView.setVisibility(View.VISIBLE);
                            }
                            if (hasFileOfType(detail.getFileList(), 2)) {
                                voiceList.addAll(filterFilesByType(detail.getFileList(), 2));
                                voiceAdapter.notifyDataSetChanged();
                                voiceGrid.setVisibility(View.VISIBLE);
                                voiceHintView.setVisibility(View.GONE);
                            } else {
                                voiceList.clear();
                                voiceAdapter.notifyDataSetChanged();
                                voiceGrid.setVisibility(View.GONE);
                                voiceHintView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // With a null or empty file list, both grids are hidden and both hints
                            // shown.
                            LogUtil.d(logTag, "FileList() == null");
                            pictureList.clear();
                            pictureAdapter.notifyDataSetChanged();
                            pictureGrid.setVisibility(View.GONE);
                            imageHintView.setVisibility(View.VISIBLE);
                            voiceList.clear();
                            voiceAdapter.notifyDataSetChanged();
                            voiceGrid.setVisibility(View.GONE);
                            voiceHintView.setVisibility(View.VISIBLE);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    // This runs after success and failure alike, so the dialog shown by the
                    // showProgress call below is always hidden.
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        // 隐藏请求对话框;
                        hidProgress();
                        return null;
                    }
                });
        // The dialog is shown after the chain is built. The hide step waits on the success step,
        // which is posted to the UI thread, so it cannot run before this call.
        showProgress("加载中…");
    }


    /**
     * 按文件类型筛选;
     * FileListUnit
     */
    protected List<FileListUnit> filterFilesByType(List<FileListUnit> fileList, int type) {
        // Returns a new list holding the entries of the given type in their original order, or an
        // empty list when none match. fileList must be non-null.
        List<FileListUnit> dst = new ArrayList<FileListUnit>();
        for (int i = 0; i < fileList.size(); i++) {
            if (type == fileList.get(i).getType()) {
                dst.add(fileList.get(i));
            }
        }
        return dst;
    }

    /**
     * 判断列表中是否含有指定类型的文件;
     */
    protected boolean hasFileOfType(List<FileListUnit> fileList, int type) {
        // Scans the whole list even after a match. Returns true when at least one entry has the
        // type, and false for an empty list.
        boolean ret = false;
        for (FileListUnit u : fileList) {
            if (type == u.getType()) {
                ret = true;
            }
        }
        return ret;
    }

    protected boolean markFilesLocal(List<FileListUnit> fileList, int local) {
        // Null or empty input changes nothing and returns false. Otherwise every entry gets the
        // flag and the result is true.
        if (fileList == null || fileList.isEmpty()) {
            return false;
        }
        for (FileListUnit u : fileList) {
            u.setLocal(local);
        }
        return true;
    }

    protected void logResponse(QueryRepairBillsInfoUnit obj) {
        // getDetail() must be non-null here, since its fields are read without a check.
        LogUtil.d(logTag,
                "打印返回数据\n" +
                        "id=" + obj.getDetail().getId() + "\n" +
                        "serviceRemark=" + obj.getDetail().getServiceRemark() + "\n" +
                        "fillupRefoundState=" + obj.getDetail().getFillupRefoundState() + "\n" +
                        "refoundState=" + obj.getDetail().getRefoundState() + "\n" +
                        "CurrentState=" + obj.getDetail().getCurrentState() + "\n" +
                        "BillsNo=" + obj.getDetail().getBillsNo());
        List<FileListUnit> fileList = obj.getDetail().getFileList();
        // A null file list is replaced by an empty iterator, so nothing is logged for it.
        Iterator<FileListUnit> iterator1 = fileList != null ? fileList.iterator() : new ArrayList<FileListUnit>().iterator();
        while (iterator1.hasNext()) {
            FileListUnit u = iterator1.next();
            LogUtil.d(logTag,
                    "FileListUnit\n" +
                            " type=" + u.getType() + "\n" +
                            " fileUrl=" + u.getFileUrl());
        }
        List<ScheduleListUnit> scheduleList = obj.getDetail().getScheduleList();
        // The schedule list is iterated without a null check, so it must be non-null. loadDetail
        // calls this method inside its success step, where an exception ends that step early.
        Iterator<ScheduleListUnit> iterator = scheduleList.iterator();
        while (iterator.hasNext()) {
            ScheduleListUnit u = iterator.next();
            LogUtil.d(logTag,
                    "ScheduleUnit\n" +
                            " handleRemark=" + u.getHandleRemark() + "\n" +
                            " handleTime=" + u.getHandleTime() + "\n" +
                            " scheduleState=" + u.getScheduleState());
        }
    }

    /**
     * 取消按钮;
     * 取消报修单;
     */
    @Click(R.id.btn_cancal)
    public void btn_CancalClick(View view) {
        // Asks before cancelling the whole bill. Unlike the cancel-order flow, success closes the
        // screen instead of reloading it.
        confirmDialog = showConfirmDialog("提示", "是否删除本报修单？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.d(logTag, "删除报修单");
                // Sends the same cancelRepairBill request as the cancel-order button, keyed by
                // repairId.
                uums.cancelRepairBill(repairId)
                        .onSuccess(new Continuation<ResponseJson, Void>() {
                            @Override
                            public Void then(Task<ResponseJson> task) throws Exception {
                                ResponseJson u = task.getResult();
                                if (!u.ok()) {
                                    throw new ResponseException(u.getReason());
                                }
                                LogUtil.d(logTag, "删除成功");
                                // The tip is shown before finish, and the hide step further down
                                // still runs afterwards.
                                showTips("本报修单已取消！");
                                finish();
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR)
                        .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                        // 隐藏请求进度条Dialog;
                        .continueWith(new Continuation<Object, Object>() {
                            @Override
                            public Object then(Task<Object> task) throws Exception {
                                // 隐藏请求对话框;
                                hidProgress();
                                return null;
                            }
                        });
                // As in loadDetail, the progress dialog is shown once the chain has been built.
                showProgress("取消报修单中…");
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cancel button only dismisses the dialog and sends no request.
                dismissCustomDialog(confirmDialog);
            }
        });
    }

    //用户页面销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the latest confirm dialog so it does not stay attached to an activity that is
        // being destroyed.
        dismissCustomDialog(confirmDialog);
    }

    // 处理返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request codes 99 (refund) and 106 (evaluation) reload only on RESULT_OK. Any other
            // result leaves the screen unchanged.
            case 99:
                // 退款返回;
                if (resultCode == Activity.RESULT_OK) {
                    LogUtil.d(logTag, "退款返回成功");
                    // 刷新界面;
                    loadDetail(repairId);
                }
                break;
            case 106:
                // 评论返回;
                if (resultCode == Activity.RESULT_OK) {
                    LogUtil.d(logTag, "评价返回成功");
                    // 刷新界面;
                    loadDetail(repairId);
                }
                break;
            // Request code 103 shows an error toast on RESULT_CANCELED and reloads on RESULT_OK.
            // Other result codes do nothing.
            case 103:
                // 支付返回;
                if (resultCode == Activity.RESULT_CANCELED) {
                    // 支付失败;
                    TipsToast.showWithIcon(mContext, "支付失败",
                            R.drawable.tips_error);
                } else if (resultCode == Activity.RESULT_OK) {
                    loadDetail(repairId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏足迹以及足迹的“进度详情”;
     */
    @Click(R.id.rl_progress_title)
    public void toggleSchedule() {
        // Flips the expanded flag. Collapsing hides both the list and its empty hint. Expanding
        // shows the list when scheduleList has entries and shows the hint otherwise.
        if (this.scheduleExpanded) {
            this.scheduleExpanded = false;
            progressListView.setVisibility(View.GONE);
            scrollListHintView.setVisibility(View.GONE);
        } else {
            this.scheduleExpanded = true;
            if (scheduleList != null && scheduleList.size() > 0) {
                progressListView.setVisibility(View.VISIBLE);
                scrollListHintView.setVisibility(View.GONE);
            } else {
                progressListView.setVisibility(View.GONE);
                scrollListHintView.setVisibility(View.VISIBLE);
            }
        }
        // The checkbox only mirrors the flag and is checked while the schedule is expanded.
        checkBox.setChecked(this.scheduleExpanded);
    }

    /**
     * 统计去重后的状态数量：2 和 3 合并计为一个，大于 6 的不计。
     */
    public int countStates(int[] schedule) {
        // The result sets the array size in mapScheduleStates. Negative entries are counted, and
        // repeated values other than 2 and 3 each add one. Example: [0, 1, 2, 3, 2, 4, 7] counts
        // 0, 1, the first 2 and 4, giving 4.
        int count = 0;
        // Here repeat is true until the first 2 or 3 is seen. It is a separate flag from the one
        // in mapScheduleStates.
        boolean repeat = true;
        for (int i = 0; i < schedule.length; i++) {
            if (schedule[i] <= 6) {
                if ((schedule[i] == 2) || (schedule[i] == 3)) {
                    if (repeat) {
                        repeat = false;
                        count++;
                    }
                } else {
                    count++;
                }
            }
        }
        return count;
    }
}
