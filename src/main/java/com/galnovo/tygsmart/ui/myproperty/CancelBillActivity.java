/*
 * Shows one repair bill or one complaint bill in detail, choosing the kind from an intent extra.
 * After the views are bound, initPage reads the bill id and kind, sets the titles, starts the
 * matching UUMS query, and then creates the empty lists and adapters for progress steps, pictures,
 * voice clips and replies. On success, a handler on the UI thread fills those lists in place,
 * notifies the adapters, and shows each list or its hint text. A response that is not ok is thrown
 * as a ResponseException for the shared failure continuation, and a final continuation hides the
 * progress indicator in either case. Tapping a picture or voice item opens a viewer or player with
 * that file's URL.
 */
package com.galnovo.tygsmart.ui.myproperty;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.FileListUnit;
import com.galnovo.tygsmart.model.bean.ScheduleListUnit;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.FileGridAdapter;
import com.galnovo.tygsmart.ui.adapter.ReplyListAdapter;
import com.galnovo.tygsmart.ui.adapter.ScheduleListAdapter;
import com.galnovo.tygsmart.ui.mycircle.ImageViewerActivity;
import com.galnovo.tygsmart.ui.widget.list.ScrollListView;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.QueryComplaintsInfoUnit;
import com.galnovo.tygsmart.uums.response.QueryRepairBillsInfoUnit;
import com.galnovo.tygsmart.uums.response.ResponseException;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Description:退单
 */

@EActivity(R.layout.activity_cancel_bill)
public class CancelBillActivity extends BaseInjectActivity {
    /**
     * Intent extra keys: EXTRA_ID carries the bill id string, and EXTRA_SELECT carries the bill
     * kind, which should be TYPE_REPAIR or TYPE_COMPLAINT.
     */
    public static final String EXTRA_ID = "define_id";
    public static final String EXTRA_SELECT = "define_select";
    public static final int TYPE_REPAIR = 1;  //判断为报修单
    public static final int TYPE_COMPLAINT = 2; //判断为投诉单
    @ViewById(R.id.A)
    ImageView imageA;
    @ViewById(R.id.B)
    ImageView imageB;
    @ViewById(R.id.C)
    ImageView imageC;
    @ViewById(R.id.D)
    ImageView imageD;
    @ViewById(R.id.E)
    ImageView imageE;
    @ViewById(R.id.F)
    ImageView imageF;
    /**
     * Bill kind read from EXTRA_SELECT; it decides both the titles and which query loadBill sends.
     */
    int selectType;
    int extraType;
    @ViewById(R.id.iv_five)
    ImageView fiveImage;
    @ViewById(R.id.tv_info_date)
    TextView infoDate;
    @ViewById(R.id.tv_info_num)
    TextView infoNum;
    @ViewById(R.id.tv_info_state)
    TextView infoState;
    @ViewById(R.id.tv_book_time)
    TextView bookTime;
    @ViewById(R.id.tv_info_title)
    TextView infoTitle;
    @ViewById(R.id.tv_content_title)
    TextView contentTitle;
    @ViewById(R.id.tv_content_instruction)
    TextView contentInstruction;
    @ViewById(R.id.tv_scroll_list_view_hint)
    TextView scrollListHint;
    @ViewById(R.id.tv_image_hint)
    TextView imageHint;
    @ViewById(R.id.tv_voice_hint)
    TextView voiceHint;
    @ViewById(R.id.tv_evaluate_content)
    TextView evaluateContent;
    @ViewById(R.id.tv_content_instruction_title)
    TextView contentInstructionTitle;
    @ViewById(R.id.tv_book_time_title)
    TextView bookTimeTitle;
    @ViewById(R.id.gv_picture)
    GridView pictureGrid;
    @ViewById(R.id.gv_voice)
    GridView voiceGrid;
    @ViewById(R.id.lv)
    ScrollListView scheduleList;
    @ViewById(R.id.lv_reply)
    ScrollListView replyListView;
    @ViewById(R.id.ll_evaluate)
    LinearLayout evaluateLayout;
    @ViewById(R.id.ll_reply)
    LinearLayout replyLayout;
    Button button;
    @ViewById(R.id.z)
    ImageView imageZ;
    private final String logTag = "RepairDetailActivity";

    /**
     * The response handlers clear or append to these same list objects and then call
     * notifyDataSetChanged on the adapters that the init methods built from them.
     */
    List<ScheduleListUnit> scheduleItems = null;
    ScheduleListAdapter scheduleAdapter = null, scheduleAdapterAlt = null;
    List<FileListUnit> pictureItems = null;
    List<FileListUnit> voiceItems = null;
    FileGridAdapter pictureAdapter = null, voiceAdapter = null;
    ReplyListAdapter replyAdapter = null;
    List<QueryComplaintsInfoUnit.ReplyListUnit> replyItems = null;
    /**
     * Null until applyTitleForType copies it from EXTRA_ID.
     */
    String billId = null;

    Dialog customDialog = null;


    /**
     * Service client taken from the application instance when the activity is constructed; both
     * bill queries go through it.
     */
    UUMS uums = MerchantApp.getInstance().getUUMS();

    @AfterViews
    public void initPage(){
        selectType = 0;
        applyTitleForType();
        // applyTitleForType must run first because it sets billId and selectType, which loadBill
        // reads. The lists that the response handlers use are created by the next four calls,
        // after the query has been sent; this relies on the handlers being delivered through
        // Task.UI_THREAD_EXECUTOR after initPage has returned.
        loadBill(billId);
        initScheduleList();
        initPictureList();
        initVoiceList();
        initReplyList();
    }

    private void applyTitleForType() {
        Intent intent = getIntent();
        billId = intent.getStringExtra(EXTRA_ID);
        // A missing extra gives 0, which matches neither case: the titles keep their layout text
        // and loadBill starts no query.
        selectType = intent.getIntExtra(EXTRA_SELECT, 0);
        LogUtil.d(logTag, "mId=" + billId + "\nmSelect=" + selectType);

        switch (selectType) {
            case TYPE_REPAIR:
                setCustomTitle("报修详情");
                infoTitle.setText("报修单信息");
                contentTitle.setText("报修内容");
                break;
            case TYPE_COMPLAINT:
                setCustomTitle("投诉详情");
                infoTitle.setText("投诉单信息");
                contentTitle.setText("投诉内容");
                // For complaints, the instruction title and the booked-time row are hidden; the
                // repair branch leaves them as laid out.
                contentInstructionTitle.setVisibility(View.GONE);
                bookTimeTitle.setVisibility(View.GONE);
                bookTime.setVisibility(View.GONE);
                break;
        }
    }

    private void initVoiceList() {
        voiceItems = new ArrayList<FileListUnit>();
        // Voice and picture grids both use the item_add_repair_voice layout.
        voiceAdapter = new FileGridAdapter(this, voiceItems, R.layout.item_add_repair_voice);
        voiceGrid.setAdapter(voiceAdapter);

        voiceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //播放音频：这里的是URL，所以可以直接播放
                Intent intent = new Intent(mContext, PlayAudioAcitity.class);
                // Passes the file URL unchanged as the path under the key_path extra, reading the
                // voiceItems entry at the tapped position at click time.
                intent.putExtra("key_path", voiceItems.get(position).getFileUrl());
                startActivity(intent);
            }
        });
    }

    private void initPictureList() {
        pictureItems = new ArrayList<FileListUnit>();
        pictureAdapter = new FileGridAdapter(this, pictureItems,R.layout.item_add_repair_voice);
        pictureGrid.setAdapter(pictureAdapter);
        //显示大图
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ImageViewerActivity.class);
                // Opens the viewer with the tapped picture's file URL in the url extra, started
                // through mContext.
                intent.putExtra("url", pictureItems.get(position).getFileUrl());
                mContext.startActivity(intent);
            }
        });
    }

    private void initScheduleList() {
        scheduleItems = new ArrayList<ScheduleListUnit>();
        // Starts empty; loadBill's success handler fills it when the response arrives.
        scheduleAdapter = new ScheduleListAdapter(this, scheduleItems, R.layout.item_repair_detail_progress);
        scheduleList.setAdapter(scheduleAdapter);
    }

    private void initReplyList() {
        replyItems = new ArrayList<QueryComplaintsInfoUnit.ReplyListUnit>();
        replyAdapter = new ReplyListAdapter(mContext, replyItems, R.layout.item_reply_list);
        replyListView.setAdapter(replyAdapter);
    }

    private void loadBill(String id) {
        // Only TYPE_REPAIR and TYPE_COMPLAINT send a request. In both branches, onSuccess skips
        // the handler when the query task itself failed, and the handler runs on the UI thread
        // because it updates views.
        switch (selectType) {
            case TYPE_REPAIR:
                uums.queryRepairBillsInfo(id).onSuccess(new Continuation<QueryRepairBillsInfoUnit, Void>() {
                    @Override
                    public Void then(Task<QueryRepairBillsInfoUnit> task) throws Exception {
                        QueryRepairBillsInfoUnit response = task.getResult();
                        // A response that is not ok is thrown as a ResponseException, which faults
                        // the task so that the failure continuation receives it.
                        if (response.ok()) {
                            LogUtil.d(logTag, "查询成功");
                            infoNum.setText(response.getDetail().getBillsNo());
                            String state;
                            // Codes 0 to 3 map to fixed labels; any other code shows the unknown
                            // label followed by the number, so code 5 gives 未知5.
                            switch (response.getDetail().getCurrentState()) {
                                case 0:
                                    state = "等待处理";
                                    break;
                                case 1:
                                    state = "已分配";
                                    break;
                                case 2:
                                    state = "处理中";
                                    break;
                                case 3:
                                    state = "处理完成";
                                    break;
                                default:
                                    state = "未知" + response.getDetail().getCurrentState();
                            }
                            infoState.setText(state);
                            // The booked time and service remark are filled only for repair bills.
                            bookTime.setText(response.getDetail().getPromissoryTime());
                            contentInstruction.setText(response.getDetail().getServiceRemark());
                            // A null or empty schedule clears the items, hides the list and shows
                            // the hint; otherwise the items are replaced by the response's
                            // schedule and the list is shown.
                            if (response.getDetail().getScheduleList() == null || response.getDetail().getScheduleList().size() <= 0) {
                                LogUtil.d(logTag, "ScheduleList == null");
                                scheduleItems.clear();
                                scheduleAdapter.notifyDataSetChanged();
                                scheduleList.setVisibility(View.GONE);
                                scrollListHint.setVisibility(View.VISIBLE);
                            } else {
                                LogUtil.d(logTag, "ScheduleList != null");
                                if (response.getDetail().getScheduleList().size() > 0) {
                                    scheduleItems.clear();
                                    scheduleItems.addAll(response.getDetail().getScheduleList());
                                    scheduleAdapter.notifyDataSetChanged();
                                    scheduleList.setVisibility(View.VISIBLE);
                                    scrollListHint.setVisibility(View.GONE);
                                } else {
                                    scheduleItems.clear();
                                    scheduleAdapter.notifyDataSetChanged();
                                    scheduleList.setVisibility(View.GONE);
                                    scrollListHint.setVisibility(View.VISIBLE);
                                }

                            }
                            if (response.getDetail().getFileList() == null || response.getDetail().getFileList().size() <= 0) {
                                LogUtil.d(logTag, "FileList() == null");
                                pictureItems.clear();
                                pictureAdapter.notifyDataSetChanged();
                                pictureGrid.setVisibility(View.GONE);
                                imageHint.setVisibility(View.VISIBLE);
                                voiceItems.clear();
                                voiceAdapter.notifyDataSetChanged();
                                voiceGrid.setVisibility(View.GONE);
                                voiceHint.setVisibility(View.VISIBLE);
                            } else {
                                LogUtil.d(logTag, "FileList() != null");

                                // 1 = picture, 2 = voice
                                setLocalType(response.getDetail().getFileList(),1);
                                // Type 1 files go to the picture list and type 2 files to the
                                // voice list, each appended to its existing items; a kind with no
                                // files clears its list, hides its grid and shows its hint. For
                                // example, types [1,2,1] give two pictures and one voice.
                                if (hasFileOfType(response.getDetail().getFileList(),1)) {
                                    pictureItems.addAll(filterByType(response.getDetail().getFileList(),1));
                                    pictureAdapter.notifyDataSetChanged();
                                    pictureGrid.setVisibility(View.VISIBLE);
                                    imageHint.setVisibility(View.GONE);
                                } else {
                                    pictureItems.clear();
                                    pictureAdapter.notifyDataSetChanged();
                                    pictureGrid.setVisibility(View.GONE);
                                    imageHint.setVisibility(View.VISIBLE);
                                }

                                if (hasFileOfType(response.getDetail().getFileList(),2)) {
                                    voiceItems.addAll(filterByType(response.getDetail().getFileList(),2));
                                    voiceAdapter.notifyDataSetChanged();
                                    voiceGrid.setVisibility(View.VISIBLE);
                                    voiceHint.setVisibility(View.GONE);
                                } else {
                                    voiceItems.clear();
                                    voiceAdapter.notifyDataSetChanged();
                                    voiceGrid.setVisibility(View.GONE);
                                    voiceHint.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            throw new ResponseException(response.getReason());
                        }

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
                break;
            case TYPE_COMPLAINT:
                uums.queryComplaintBillsInfo(id).onSuccess(new Continuation<QueryComplaintsInfoUnit, Void>() {
                    @Override
                    public Void then(Task<QueryComplaintsInfoUnit> task) throws Exception {
                        QueryComplaintsInfoUnit response = task.getResult();
                        if (response.ok()) {
                            LogUtil.d(logTag, "查询成功");

                            // The complaint part may be null; in that case the date keeps its
                            // current text, and further down both file grids are emptied and their
                            // hints shown.
                            if (response.getDetail().getComplaint() != null) {
                                infoDate.setText(response.getDetail().getComplaint().getComplaintTime());
                            }
                            infoNum.setText(response.getDetail().getBillsNo());
                            String state;
                            switch (response.getDetail().getCurrentState()) {
                                case 0:
                                    state = "等待处理";
                                    break;
                                case 1:
                                    state = "已分配";
                                    break;
                                case 2:
                                    state = "处理中";
                                    break;
                                case 3:
                                    state = "处理完成";
                                    break;
                                default:
                                    state = "未知" + response.getDetail().getCurrentState();
                            }
                            infoState.setText(state);

                            if (response.getDetail().getScheduleList() == null || response.getDetail().getScheduleList().size() <= 0) {
                                LogUtil.d(logTag, "ScheduleList == null");
                                scheduleItems.clear();
                                scheduleAdapter.notifyDataSetChanged();
                                scheduleList.setVisibility(View.GONE);
                                scrollListHint.setVisibility(View.VISIBLE);
                            } else {
                                LogUtil.d(logTag, "ScheduleList != null");
                                if (response.getDetail().getScheduleList().size() > 0) {
                                    scheduleItems.clear();
                                    scheduleItems.addAll(response.getDetail().getScheduleList());
                                    scheduleAdapter.notifyDataSetChanged();
                                    scheduleList.setVisibility(View.VISIBLE);
                                    scrollListHint.setVisibility(View.GONE);
                                } else {
                                    scheduleItems.clear();
                                    scheduleAdapter.notifyDataSetChanged();
                                    scheduleList.setVisibility(View.GONE);
                                    scrollListHint.setVisibility(View.VISIBLE);
                                }
                            }

                            // Complaint pictures and voices arrive as two separate lists, so no
                            // type filtering is needed; each non-empty list is appended item by
                            // item to the existing items.
                            QueryComplaintsInfoUnit.ComplaintsListUnit complaint = response.getDetail().getComplaint();
                            if (complaint != null) {
                                List<FileListUnit> pics = complaint.getPics();
                                if (pics == null || pics.isEmpty()) {
                                    pictureItems.clear();
                                    pictureAdapter.notifyDataSetChanged();
                                    pictureGrid.setVisibility(View.GONE);
                                    imageHint.setVisibility(View.VISIBLE);
                                } else {
                                    for (FileListUnit unit : pics) {
                                        pictureItems.add(unit);
                                    }
                                    pictureAdapter.notifyDataSetChanged();
                                    pictureGrid.setVisibility(View.VISIBLE);
                                    imageHint.setVisibility(View.GONE);
                                }

                                List<FileListUnit> voices = complaint.getVoices();
                                if (voices == null || voices.isEmpty()) {
                                    voiceItems.clear();
                                    voiceAdapter.notifyDataSetChanged();
                                    voiceGrid.setVisibility(View.GONE);
                                    voiceHint.setVisibility(View.VISIBLE);
                                } else {
                                    for (FileListUnit unit : voices) {
                                        voiceItems.add(unit);
                                    }
                                    voiceAdapter.notifyDataSetChanged();
                                    voiceGrid.setVisibility(View.VISIBLE);
                                    voiceHint.setVisibility(View.GONE);
                                }
                            } else {
                                pictureItems.clear();
                                pictureAdapter.notifyDataSetChanged();
                                pictureGrid.setVisibility(View.GONE);
                                imageHint.setVisibility(View.VISIBLE);
                                voiceItems.clear();
                                voiceAdapter.notifyDataSetChanged();
                                voiceGrid.setVisibility(View.GONE);
                                voiceHint.setVisibility(View.VISIBLE);
                            }

                            // With no replies the whole reply section is hidden;
                            // updateListViewHeight is called in both branches after the visibility
                            // change.
                            List<QueryComplaintsInfoUnit.ReplyListUnit> replyList = response.getDetail().getReplyList();
                            if (replyList == null || replyList.isEmpty()) {
                                replyItems.clear();
                                replyAdapter.notifyDataSetChanged();
                                replyLayout.setVisibility(View.GONE);
                                replyListView.setVisibility(View.GONE);
                                replyListView.updateListViewHeight();
                            } else {
                                // Replies are appended to whatever replyItems already holds.
                                replyItems.addAll(replyList);
                                replyAdapter.notifyDataSetChanged();
                                replyLayout.setVisibility(View.VISIBLE);
                                replyListView.setVisibility(View.VISIBLE);
                                replyListView.updateListViewHeight();
                            }
                        } else {
                            throw new ResponseException(response.getReason());
                        }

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
                break;
        }
        // Runs right after the request starts, and also for a selectType that starts no request.
        showProgress("加载中…");
    }

    /**
     * Returns a new list of the files whose type equals the given one, in their original order; an
     * empty input gives an empty list, and the input must not be null.
     */
    protected List<FileListUnit> filterByType(List<FileListUnit> fileList, int type) {
        List<FileListUnit> resultList = new ArrayList<FileListUnit>();
        for (int i = 0; i < fileList.size(); i++) {
            if (type == fileList.get(i).getType()) {
                resultList.add(fileList.get(i));
            }
        }
        return resultList;
    }

    /**
     * 是否含有expectType类型的文件
     *
     * @param fileList 文件列表
     * @param expectType 预期查找的类型
     * @return 如果含有expectType类型的文件，返回true
     */
    protected boolean hasFileOfType(List<FileListUnit> fileList, int expectType) {
        // Scans the whole list without stopping at the first match; an empty list gives false, and
        // a null list throws because it is iterated directly.
        boolean result = false;

        for (FileListUnit unit : fileList) {
            if (expectType == unit.getType()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 为列表中所有项目设置本地标记
     *
     * @param fileList 要设置的列表
     * @param type 要设置的标记
     * @return 如果成功为列表项目设置标记，返回true
     */
    protected boolean setLocalType(List<FileListUnit> fileList, int type) {
        boolean result = false;

        // A null or empty list is left alone and gives false; otherwise every item gets the flag
        // and the result is true.
        if (fileList != null && !fileList.isEmpty()) {
            result = true;
            for (FileListUnit unit : fileList) {
                unit.setLocal(type);
            }
        }

        return result;
    }

    /**
     * 页面退出时执行
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // customDialog starts null and is passed on as it stands, after the base class has run its
        // own teardown.
        dismissCustomDialog(customDialog);
    }

    /**
     * 打印全部需要的数据
     * @param response Bill详情
     */
    protected void logBillInfo(QueryRepairBillsInfoUnit response) {
        // Expects the detail and both its file and schedule lists to be non-null, since all three
        // are dereferenced without checks.
        LogUtil.d(logTag, "打印返回数据\nid=" + response.getDetail().getId() +
                "\nserviceRemark=" + response.getDetail().getServiceRemark() +
                "\nCurrentState=" + response.getDetail().getCurrentState() +
                "\nBillsNo=" + response.getDetail().getBillsNo());
        for (FileListUnit unit : response.getDetail().getFileList()) {
            LogUtil.d(logTag, "FileListUnit\n type=" + unit.getType() +
                            "\n fileUrl=" + unit.getFileUrl()
            );
        }
        for (ScheduleListUnit unit : response.getDetail().getScheduleList()) {
            LogUtil.d(logTag, "ScheduleUnit\n handleRemark=" + unit.getHandleRemark() +
                            "\n handleTime=" + unit.getHandleTime() +
                            "\n scheduleState=" + unit.getScheduleState()
            );
        }
    }
}
