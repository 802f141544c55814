/*
 * Shows one complaint's details and lets the user evaluate, cancel or modify it. The id comes from
 * the "define_detail_id" extra. The id is read in initViews and again in onNewIntent. Every
 * onResume calls loadComplaint, which queries the server through UUMS. On the UI thread it fills
 * the text fields, progress bar, star rating, picture and voice grids, and the schedule and reply
 * lists. The list fields and their adapters are created once in initViews and reused across every
 * load, so initViews must run before the first onResume. The three action paths (evaluate, cancel,
 * modify) all read the shared complaintId.
 */
package com.galnovo.tygsmart.ui.myproperty.complaints;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.FileGridAdapter;
import com.galnovo.tygsmart.ui.adapter.ReplyListAdapter;
import com.galnovo.tygsmart.ui.adapter.ProgressStepAdapter;
import com.galnovo.tygsmart.ui.mycircle.ImageViewerActivity;
import com.galnovo.tygsmart.ui.myproperty.PlayAudioAcitity;
import com.galnovo.tygsmart.ui.myproperty.PorpertyEvalueActivity_;
import com.galnovo.tygsmart.ui.widget.ProgressStep;
import com.galnovo.tygsmart.ui.widget.listView.MyScrollListView;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.QueryComplaintsInfoUnit;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 投诉详情
 */
@EActivity(R.layout.activity_complaints_detail)
public class ComplaintsDetailActivity extends BaseInjectActivity {
    /**
     * getClass() returns the runtime class, so when the annotation-generated subclass is the one
     * running, the tag is that subclass's name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Null until initViews or onNewIntent reads it. Every load, cancellation, evaluation and
     * modification passes this value to the server or to the next activity.
     */
    String complaintId = null;
    /**
     * Fetched once, when the field is initialised, from the application instance; all requests in
     * this activity go through it.
     */
    UUMS uums = MerchantApp.getInstance().getUums();
    /**
     * Holds the confirmation dialog from cancelComplaint. It stays null until that button is first
     * clicked, yet several paths (load completion, cancel completion, onDestroy) pass it to
     * dismissCustomDialog regardless.
     */
    Dialog dialog = null;

    @ViewById
    ImageView ivExtra1;
    @ViewById
    ImageView ivExtra2;
    @ViewById
    ImageView ivExtra3;
    @ViewById
    ImageView ivExtra4;
    /**
     * Backing list of progressAdapter; DialogHelper.showScheduleList refills it from each
     * response.
     */
    List<ScheduleListUnit> scheduleList = null;
    /**
     * Backing list of replyAdapter; DialogHelper.showReplyList refills it from each response.
     */
    List<QueryComplaintsInfoUnit.ReplyListUnit> replyList = null;
    ProgressStepAdapter progressAdapter = null;
    FileGridAdapter pictureAdapter = null;
    FileGridAdapter voiceAdapter = null;
    ReplyListAdapter replyAdapter = null;
    @ViewById(R.id.gv_picture)
    GridView gvPicture;
    @ViewById(R.id.gv_voice)
    GridView gvVoice;
    @ViewById(R.id.mslv_progress)
    MyScrollListView mslvProgress;
    @ViewById(R.id.mslv_reply)
    MyScrollListView mslvReply;
    @ViewById(R.id.ll_reply)
    LinearLayout llReply;
    @ViewById(R.id.ll_evaluate)
    LinearLayout llEvaluate;

    @ViewById(R.id.iv_one)
    ImageView ivOne;
    @ViewById(R.id.iv_two)
    ImageView ivTwo;
    @ViewById(R.id.iv_three)
    ImageView ivThree;
    @ViewById(R.id.iv_four)
    ImageView ivFour;
    @ViewById(R.id.iv_five)
    ImageView ivFive;


    /**
     * 评价按钮
     */
    Button btnOne;
    /**
     * 撤销投诉按钮
     */
    @ViewById(R.id.btn_cancal)
    Button btnCancel;
    /**
     * 修改投诉按钮
     */
    @ViewById(R.id.btn_modify)
    Button btnModify;


    /**
     * 投诉时间
     */
    @ViewById(R.id.tv_complaint_time)
    TextView tvComplaintTime;
    /**
     * 投诉单号
     */
    @ViewById(R.id.tv_bills_no)
    TextView tvBillsNo;
    /**
     * 当前状态
     */
    @ViewById(R.id.tv_current_state)
    TextView tvCurrentState;
    /**
     * 投诉说明
     */
    @ViewById(R.id.tv_complaint_remark)
    TextView tvComplaintRemark;
    /**
     * 图片提示
     */
    @ViewById(R.id.tv_image_hint)
    TextView tvImageHint;
    /**
     * 语音提示
     */
    @ViewById(R.id.tv_voice_hint)
    TextView tvVoiceHint;
    /**
     * 服务进度提示
     */
    @ViewById(R.id.tv_scroll_list_view_hint)
    TextView tvScheduleHint;
    /**
     * 评价说明
     */
    @ViewById(R.id.tv_evaluate_content)
    TextView tvEvaluateContent;
    /**
     * 进度条
     */
    @ViewById(R.id.progress_step)
    ProgressStep progressStep;

    @ViewById
    ImageView ivExtra5;
    @ViewById
    ImageView ivExtra6;
    @ViewById
    ImageView ivExtra7;


    /**
     * Rebuilt from the complaint's pictures on every load. The same list backs pictureAdapter, is
     * read by the grid click handler and is handed to the modify screen.
     */
    List<FileListUnit> pictureList = null;
    /**
     * Rebuilt from the complaint's voices on every load. It backs voiceAdapter, feeds the audio
     * player and is handed to the modify screen.
     */
    List<FileListUnit> voiceList = null;

    /**
     * 存放服务信息的id
     */
    protected final static String KEY_ID = "intent_key_id";
    /**
     * 存放服务单说明
     */
    protected final static String KEY_SERVICE_REMARK = "intent_key_service_remark";

    /**
     * Only complaintId is updated here; getIntent() still returns the old intent because setIntent
     * is not called. onResume follows onNewIntent in the lifecycle, so the next load already uses
     * the new id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d(TAG, "--onNewIntent()--");
        complaintId = intent.getStringExtra("define_detail_id");
        LogUtil.d(TAG, "mId = " + complaintId);
    }

    /**
     * Runs once the annotated views are bound, which is before onResume. It creates the lists and
     * adapters that every later load depends on.
     */
    @AfterViews
    public void initViews() {

        setCustomTitle("投诉详情");
        complaintId = getIntent().getStringExtra("define_detail_id");
        // The title-bar buttons are inflated here at runtime rather than bound by annotation. That
        // is why btnOne is looked up with findViewById after the inflated view is added to the
        // title bar.
        View rightButtonView = View.inflate(this, R.layout.title_bar_btns, null);
        titleCustom.addView(rightButtonView);

        btnOne = (Button) findViewById(R.id.btn_one);
        btnOne.setText("去评价");
        // The evaluate button stays hidden until a loaded complaint is completed (state 3) and not
        // yet rated.
        btnOne.setVisibility(View.GONE);

        // The click reads complaintId when it fires, not when it is registered, so it always sends
        // the id of the most recent intent.
        btnOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "去评价咯！   单号：" + complaintId);
                Intent intent = new Intent(mContext, PorpertyEvalueActivity_.class);
                intent.putExtra("define_evalue_id", complaintId);
                intent.putExtra("define_evalue_select", 2);
                startActivity(intent);
            }
        });

        // These four initialisers must run before loadComplaint, because the load clears and
        // refills the lists and the final continuation notifies both file adapters.
        initProgressList();
        initReplyList();
        initPictureList();
        initVoiceList();
    }

    /**
     * Reloading on every resume refreshes the screen after returning from the evaluate or modify
     * screens, for example so stars appear once an evaluation is submitted.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadComplaint(complaintId);
    }

    /**
     * State 4 (closed) gets a two-label bar with index 1, so the bar jumps from pending assignment
     * straight to closed. Every other state uses the four-label bar and passes the state value
     * itself as the step index. For example, state 2 selects the third label, "处理中", matching the
     * status text chosen in loadComplaint.
     */
    private void updateProgress(int state) {
        if (4 == state) {
            progressStep.setSteps("待分配", "订单关闭");
            progressStep.setCurrentStep(1);
        } else {
            progressStep.setSteps("待分配", "待处理", "处理中", "订单成功");
            progressStep.setCurrentStep(state);
        }
    }


    private void initReplyList() {
        this.replyList = new ArrayList<>();
        replyAdapter = new ReplyListAdapter(mContext, replyList, R.layout.item_reply_list);
        mslvReply.bindAdapter(replyAdapter);
    }

    /**
     * Runs the query, handles a successful response on the UI thread, and routes any failure to
     * UUMS.REQUEST_FAILED_CONTINUATION. A non-ok response is thrown as ResponseException so it
     * takes the same failure path as a network error. The last continuation runs in every case and
     * hides the progress indicator.
     */
    private void loadComplaint(String billsId) {
        uums.queryComplaintBillsInfo(billsId)
                .onSuccess(new Continuation<QueryComplaintsInfoUnit, Void>() {
                    @Override
                    public Void then(bolts.Task<QueryComplaintsInfoUnit> task) throws Exception {
                        QueryComplaintsInfoUnit serviceUnit = task.getResult();
                        if (!serviceUnit.ok()) {
                            throw new ResponseException(serviceUnit.getReason());
                        }
                        LogUtil.d(TAG, "查询成功");
                        // The lists are cleared in place rather than replaced, because the
                        // adapters hold these exact instances. Clearing also keeps repeated
                        // resumes from appending duplicate files.
                        pictureList.clear();
                        voiceList.clear();

                        updateProgress(serviceUnit.getDetail().getCurrentState());
                        // Only state 0 (pending assignment) allows modifying or cancelling.
                        // INVISIBLE, unlike GONE, keeps the two buttons' space in the layout.
                        if (serviceUnit.getDetail().getCurrentState() == 0) {
                            btnModify.setVisibility(View.VISIBLE);
                            btnCancel.setVisibility(View.VISIBLE);
                        } else {
                            btnModify.setVisibility(View.INVISIBLE);
                            btnCancel.setVisibility(View.INVISIBLE);
                        }



                        tvComplaintTime.setText(serviceUnit.getDetail().getComplaint().getComplaintTime());
                        tvBillsNo.setText(serviceUnit.getDetail().getBillsNo());
                        String status = "";
                        // Maps states 0–4 to the same labels the progress bar uses. Any other
                        // value shows the unknown prefix followed by the number, e.g. state 7
                        // shows "未知7".
                        switch (serviceUnit.getDetail().getCurrentState()) {
                            case 0:
                                status = "待分配";
                                break;
                            case 1:
                                status = "待处理";
                                break;
                            case 2:
                                status = "处理中";
                                break;
                            case 3:
                                status = "订单成功";
                                break;
                            case 4:
                                status = "订单关闭";
                                break;
                            default:
                                status = "未知" + serviceUnit.getDetail().getCurrentState();
                                break;
                        }
                        tvCurrentState.setText(status);
                        // Only the first content entry is shown. If the contents list is empty,
                        // get(0) throws, the task faults, and the rest of this handler is skipped.
                        tvComplaintRemark.setText(serviceUnit.getDetail().getComplaint().getContents().get(0));
                        tvEvaluateContent.setText(serviceUnit.getDetail().getEvaluateRemark());

                        // 0 means the complaint has not been rated. Any other value reveals the
                        // evaluation block.
                        int satisfaction = serviceUnit.getDetail().getSatisfaction();
                        if (satisfaction != 0) {
                            llEvaluate.setVisibility(View.VISIBLE);
                        }
                        // 满意度数值越小，点亮的星越多
                        switch (satisfaction) {
                            case 1:
                                ivOne.setImageResource(R.drawable.ic_star_pre);
                                ivTwo.setImageResource(R.drawable.ic_star_pre);
                                ivThree.setImageResource(R.drawable.ic_star_pre);
                                ivFour.setImageResource(R.drawable.ic_star_pre);
                                ivFive.setImageResource(R.drawable.ic_star_pre);
                                break;
                            case 2:
                                ivOne.setImageResource(R.drawable.ic_star_pre);
                                ivTwo.setImageResource(R.drawable.ic_star_pre);
                                ivThree.setImageResource(R.drawable.ic_star_pre);
                                ivFour.setImageResource(R.drawable.ic_star_pre);
                                break;
                            case 3:
                                ivOne.setImageResource(R.drawable.ic_star_pre);
                                ivTwo.setImageResource(R.drawable.ic_star_pre);
                                ivThree.setImageResource(R.drawable.ic_star_pre);
                                break;
                            case 4:
                                ivOne.setImageResource(R.drawable.ic_star_pre);
                                ivTwo.setImageResource(R.drawable.ic_star_pre);
                                break;
                            case 5:
                                ivOne.setImageResource(R.drawable.ic_star_pre);
                                break;
                            default:
                                break;
                        }

                        // Evaluation is offered only when the order succeeded (state 3) and no
                        // satisfaction value has been recorded yet.
                        if ((satisfaction == 0)
                                && serviceUnit.getDetail().getCurrentState() == 3) {
                            btnOne.setVisibility(View.VISIBLE);
                        } else {
                            btnOne.setVisibility(View.GONE);
                        }

                        DialogHelper.showScheduleList(mslvProgress, progressAdapter, scheduleList, serviceUnit.getDetail().getScheduleList(),
                                tvScheduleHint);
                        QueryComplaintsInfoUnit.ComplaintsListUnit complaint = serviceUnit.getDetail().getComplaint();
                        if (complaint != null) {

                            // Each server file is copied into a new unit rather than added
                            // directly. The first constructor argument is 1 here and 2 for voices;
                            // the URL and length are kept. When there are no files, the grid is
                            // hidden and the hint text is shown instead.
                            List<FileListUnit> pictures = complaint.getPics();
                            if (pictures != null && !pictures.isEmpty()) {
                                for (FileListUnit unit : pictures) {
                                    FileListUnit image = new FileListUnit(1,
                                            unit.getFileUrl(), 1,
                                            unit.getLengthOfTime());
                                    pictureList.add(image);
                                }
                                gvPicture.setVisibility(View.VISIBLE);
                                tvImageHint.setVisibility(View.GONE);
                            } else {
                                gvPicture.setVisibility(View.GONE);
                                tvImageHint.setVisibility(View.VISIBLE);
                            }

                            List<FileListUnit> voices = complaint.getVoices();
                            if (voices != null && !voices.isEmpty()) {
                                for (FileListUnit unit : voices) {
                                    FileListUnit voice = new FileListUnit(2,
                                            unit.getFileUrl(), 1,
                                            unit.getLengthOfTime());
                                    voiceList.add(voice);
                                }
                                gvVoice.setVisibility(View.VISIBLE);
                                tvVoiceHint.setVisibility(View.GONE);
                            } else {
                                gvVoice.setVisibility(View.GONE);
                                tvVoiceHint.setVisibility(View.VISIBLE);
                            }

                        } else {
                            gvPicture.setVisibility(View.GONE);
                            tvImageHint.setVisibility(View.VISIBLE);
                            gvVoice.setVisibility(View.GONE);
                            tvVoiceHint.setVisibility(View.VISIBLE);
                        }
                        DialogHelper.showReplyList(mslvReply, llReply, replyAdapter, replyList, serviceUnit.getDetail().getReplyList());
                        return null;
                    }
                }, bolts.Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    // Runs after either success or failure. The file lists were changed in place
                    // during the success step, so both adapters must be notified here or the grids
                    // would keep showing stale rows.
                    @Override
                    public Object then(bolts.Task<Object> task) throws Exception {
                        dismissCustomDialog(dialog);
                        ComplaintsDetailActivity.this.hidProgress();
                        pictureAdapter.notifyDataSetChanged();
                        voiceAdapter.notifyDataSetChanged();
                        return null;
                    }
                });
        // Called after the chain is built. The success step is posted to the UI thread executor,
        // so nothing after it can run before this method returns, and this show always precedes
        // the matching hidProgress.
        showProgress("加载中…");
    }

    /**
     * Scans the whole list even after a match and returns true if any unit's type equals type. An
     * empty list gives false.
     */
    protected boolean hasFileOfType(List<FileListUnit> list, int type) {
        boolean flag = false;
        for (FileListUnit unit : list) {
            if (type == unit.getType()) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * The voice and picture grids share the item layout. Tapping a voice passes its URL and
     * recorded length to the audio player, looking the position up in the live voiceList.
     */
    private void initVoiceList() {
        voiceList = new ArrayList<>();
        voiceAdapter = new FileGridAdapter(this, voiceList, R.layout.item_add_repair_voice);
        gvVoice.setAdapter(voiceAdapter);
        gvVoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, PlayAudioAcitity.class);
                intent.putExtra("key_path", voiceList.get(position).getFileUrl());
                intent.putExtra("key_long", voiceList.get(position).getLengthOfTime());
                startActivity(intent);
            }
        });
    }

    /**
     * Tapping a picture opens the viewer with that file's URL, taken from the current pictureList
     * at the clicked position.
     */
    private void initPictureList() {
        pictureList = new ArrayList<>();
        pictureAdapter = new FileGridAdapter(this, pictureList, R.layout.item_add_repair_voice);
        gvPicture.setAdapter(pictureAdapter);
        gvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ImageViewerActivity.class);
                intent.putExtra("url", pictureList.get(position).getFileUrl());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * The progress list uses the custom scroll list's bindAdapter rather than setAdapter; the same
     * applies to the reply list.
     */
    private void initProgressList() {
        this.scheduleList = new ArrayList<>();
        progressAdapter = new ProgressStepAdapter(this, scheduleList, R.layout.item_repair_detail_progress);
        mslvProgress.bindAdapter(progressAdapter);
    }

    /**
     * The confirm dialog is kept in the field so it can be dismissed later. Inside the listeners,
     * the parameter named dialog shadows that field, which is why the field is always reached
     * through ComplaintsDetailActivity.this.
     */
    @Click(R.id.btn_cancal)
    public void cancelComplaint() {
        dialog = showConfirmDialog("提示", "是否取消本投诉？", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.d(TAG, "取消投诉");

                // A non-ok response throws so it reaches the shared failure continuation. An ok
                // response is then split by code: 0 shows a tip and closes this screen, 1 warns
                // that the order is already being handled or closed, and any other code gives no
                // feedback.
                uums.cancelComplaintBill(complaintId)
                        .onSuccess(new Continuation<ResponseJson, Void>() {
                            @Override
                            public Void then(bolts.Task<ResponseJson> task) throws Exception {
                                ResponseJson responseUnit = task.getResult();
                                if (!responseUnit.ok()) {
                                    throw new ResponseException(responseUnit.getReason());
                                }
                                LogUtil.d(TAG, "提交成功！");
                                switch (responseUnit.getCodeInt()) {
                                    case 0:
                                        LogUtil.d(TAG, "取消成功");
                                        ComplaintsDetailActivity.this.showTips("本投诉已撤销！");
                                        finish();
                                        break;
                                    case 1:
                                        Toast.makeText(mContext, "订单已在处理或已关闭，不能取消！",
                                                Toast.LENGTH_LONG).show();
                                        break;
                                    default:
                                        break;
                                }
                                return null;
                            }
                        }, bolts.Task.UI_THREAD_EXECUTOR)
                        .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                        .continueWith(new Continuation<Object, Object>() {
                            // Runs on success and failure alike, closing the stored confirm dialog
                            // and the progress indicator.
                            @Override
                            public Object then(bolts.Task<Object> task) throws Exception {
                                dismissCustomDialog(ComplaintsDetailActivity.this.dialog);
                                ComplaintsDetailActivity.this.hidProgress();
                                return null;
                            }
                        });
                // Shown after the request chain is set up; its result is handled on the UI thread
                // only after this click handler returns.
                ComplaintsDetailActivity.this.showProgress("撤销投诉中…");

            }
        }, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cancel choice just closes the stored dialog; no request is sent.
                dismissCustomDialog(ComplaintsDetailActivity.this.dialog);
            }
        });

    }


    /**
     * Passes the current complaint to AddComplaintsActivity_ for editing. The logging loops only
     * dump each file's fields and change nothing.
     */
    @Click(R.id.btn_modify)
    public void openModifyComplaint() {
        LogUtil.d(TAG, "==图片列表==");
        for (int i = 0; i < pictureList.size(); i++) {
            LogUtil.d(TAG, "存放位置：" + pictureList.get(i).getLocal()
                    + "\n存放地址：" + pictureList.get(i).getFileUrl()
                    + "\n时间长度：" + pictureList.get(i).getLengthOfTime()
                    + "\n文件类型：" + pictureList.get(i).getType()
                    + "====\n");
        }
        LogUtil.d(TAG, "==语音列表==");
        for (int j = 0; j < voiceList.size(); j++) {
            LogUtil.d(TAG, "存放位置：" + voiceList.get(j).getLocal()
                    + "\n存放地址：" + voiceList.get(j).getFileUrl()
                    + "\n时间长度：" + voiceList.get(j).getLengthOfTime()
                    + "\n文件类型：" + voiceList.get(j).getType()
                    + "\n====");
        }

        Intent intent = new Intent(this, AddComplaintsActivity_.class);
        // The id extra is set only when complaintId is non-null and non-empty; otherwise the
        // modify screen gets no KEY_ID.
        if (complaintId != null && !"".equals(complaintId)) {
            intent.putExtra(KEY_ID, complaintId);
        } else {
            LogUtil.d(TAG, "没有订单ID");
        }

        // The remark is read back from the displayed text. It is therefore the first content entry
        // from the last successful load, and it is omitted if that text is empty.
        if (tvComplaintRemark.getText() != null && !"".equals(tvComplaintRemark.getText().toString())) {
            intent.putExtra(KEY_SERVICE_REMARK, tvComplaintRemark.getText().toString());
        } else {
            LogUtil.d(TAG, "没有投诉说明");
        }
        // The lists go under the keys "1" and "2", the same values used as the first constructor
        // argument for pictures and voices in loadComplaint. The casts rely on the lists being
        // ArrayList instances, created in initPictureList and initVoiceList.
        intent.putExtra(String.valueOf(1), (Serializable) pictureList);
        intent.putExtra(String.valueOf(2), (Serializable) voiceList);
        startActivity(intent);
    }

    /**
     * Dismisses any confirm dialog still open, so it does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissCustomDialog(dialog);
    }

}
