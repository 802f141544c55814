package com.galnovo.tygsmart.ui.registerdoorguard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.model.bean.DistributeSubAccountHouseUnit;
import com.galnovo.tygsmart.model.bean.QueryDistributeRoomsUnit;
import com.galnovo.tygsmart.network.bean.Unread;
import com.galnovo.tygsmart.model.bean.XMPPBindTalkbackMessageBean;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

//关联房间
@EActivity(R.layout.activity_bind_deal)
public class BindDealActivity extends BaseInjectActivity {

    private final String tag = getClass().getSimpleName();
    UUMS uums = MerchantApp.getInstance().getUums();
    /**
     * This stays null until refreshView finds and parses the stored record. Both buttons
     * dereference it without checking.
     */
    XMPPBindTalkbackMessageBean talkbackMessage = null;

    @ViewById(R.id.tv_message)
    TextView messageView;
    @ViewById(R.id.tv_sub_message)
    TextView subMessageView;
    @ViewById(R.id.tv_date)
    TextView dateView;
    @ViewById(R.id.tv_result)
    TextView resultView;
    @ViewById(R.id.btn_negative)
    Button negativeButton;
    @ViewById(R.id.btn_positive)
    Button positiveButton;
    @ViewById(R.id.rl_buttons)
    RelativeLayout buttonsLayout;
    @ViewById(R.id.ll_result)
    LinearLayout resultLayout;
    @ViewById(R.id.ll_roomsHint)
    LinearLayout roomsHintLayout;

    @ViewById(R.id.tv_roomsHint)
    TextView roomsHintView;
    @ViewById(R.id.tv_user_type)
    TextView userTypeView;
    /**
     * 数据库保存消息的主键
     */
    String recordId;

    /**
     * Called from onViewChanged during onCreate, so recordId is set before onResume first calls
     * refreshView.
     */
    @AfterViews
    public void init() {
        setCustomTitle("消息详情");
        loadIntentData();
    }

    @Override
    public void onResume() {
        // The message is reloaded on every resume, so a status written to the database while this
        // screen was hidden is shown on return.
        refreshView();
        super.onResume();
    }

    /**
     * Always re-reads the record from MessageDao instead of trusting the in-memory copy. Callers
     * write a new status with updateMessageStatus and then call this to redraw from the stored
     * JSON.
     */
    private void refreshView() {
        Unread unread = MessageDao.getInstance(mContext).queryUnread(recordId);
        talkbackMessage = unread == null ? null
                : JsonUtil.fromJson(unread.getJsonContent(), XMPPBindTalkbackMessageBean.class);
        // Only records whose unread field is 0 get updateUnread(recordId, null). This happens
        // before the null-message check, so it runs even when the JSON did not parse.
        if (unread != null && unread.getUnread() == 0) {
            MessageDao.getInstance(mContext).updateUnread(recordId, null);
        }
        // With no record or unparsable JSON, the views keep whatever they showed before.
        if (null == talkbackMessage) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(talkbackMessage.getApplyAccount());
        // applyType "1" and "2" each append their own request text. Any other value leaves only
        // the account name in the message.
        if ("1".equals(talkbackMessage.getApplyType())) {
            sb.append("请求成为你的分号");
        } else if ("2".equals(talkbackMessage.getApplyType())) {
            sb.append("请求加入");
            sb.append(talkbackMessage.getHouseholdAddress());
            sb.append("，成为分号");
        }
        SpannableStringBuilder spnamUserName = new SpannableStringBuilder(sb);
        // The colour span covers only the leading account name. For example, account "abc" colours
        // characters 0 to 3, and the request text after it keeps the default colour.
        spnamUserName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textColor_A3)), 0, talkbackMessage.getApplyAccount().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(spnamUserName);
        subMessageView.setText(ActivityResultController.getApplyContentText(talkbackMessage.getApplyContent()));
        dateView.setText(talkbackMessage.getApplyDate());
        userTypeView.setText(ActivityResultController.getUserTypeText(Integer.valueOf(talkbackMessage.getUserType())));

        // -1 shows the accept and refuse buttons. Any other status hides them and shows the result
        // area. 1 and 0 set the result text, 2 hides it, and other values leave it unchanged.
        int stuta = talkbackMessage.getStatue();
        if (stuta == -1) {//未处理
            buttonsLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
        } else {//已处理
            buttonsLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            if (stuta == 1) {//同意
                resultView.setText("已同意");
            } else if (stuta == 0) {//拒绝
                resultView.setText("已拒绝");
            }
            if (stuta==2){//已过期
                resultView.setVisibility(View.GONE);
            }
        }

        // Each hint is followed by '\n', so the text ends with a trailing newline. A null or empty
        // list hides the whole hint block.
        List<DistributeSubAccountHouseUnit.DistributeSubAccountHouseFailUnit> unites = talkbackMessage.getSuccessInfos();
        if (null != unites && !unites.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            String[] hints = ActivityResultController.getRoomsHints(unites);
            for (String hint : hints) {
                stringBuilder.append(hint);
                stringBuilder.append('\n');
            }
            roomsHintLayout.setVisibility(View.VISIBLE);
            roomsHintView.setText(stringBuilder.toString());
        } else {
            roomsHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The launching intent must carry extras containing "_id", the database key of the stored
     * message.
     */
    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        recordId = bundle.getString("_id");
    }

    /**
     * Either button disables positiveButton until the request chain ends. onSuccess steps run on
     * the UI thread. Failures and thrown ResponseExceptions go to REQUEST_FAILED_CONTINUATION. The
     * last continuation always runs to hide the progress and re-enable the button.
     */
    @Click({R.id.btn_negative, R.id.btn_positive})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_negative://拒绝
                LogUtil.d(tag, "拒绝 按钮");
                positiveButton.setEnabled(false);
                uums.refuseApplySubAccount(talkbackMessage.getApplyAccount(), talkbackMessage.getApplyType(), talkbackMessage.getHouseholdSerial(), talkbackMessage.getId())
                        .onSuccess(new Continuation<ResponseJson, Void>() {
                            @Override
                            public Void then(Task<ResponseJson> task) throws Exception {
                                ResponseJson unit = task.getResult();
                                // A non-ok response throws, which skips the code switch and the
                                // refreshView below. The failure continuation handles it instead.
                                if (unit.ok()) {
                                    int code = unit.getCodeInt();
                                    switch (code) {
                                        case 0://成功
                                            LogUtil.d(tag, "成功");
                                            // Example: with an empty address the text ends
                                            // "成为\n您的分号". Otherwise it is the address, then
                                            // "\n的分号".
                                            StringBuilder sb = new StringBuilder();
                                            sb.append("已拒绝\n");
                                            sb.append(talkbackMessage.getApplyAccount());
                                            sb.append("成为\n");
                                            String addressName = talkbackMessage.getHouseholdAddress();
                                            if (TextUtils.isEmpty(addressName)) {
                                                sb.append("您的");
                                            } else {
                                                sb.append(addressName);
                                                sb.append("\n的");
                                            }
                                            sb.append("分号");
                                            TipsToast.show(mContext, sb.toString(), R.drawable.tips_success);
                                            // Status 0 is what refreshView shows as "已拒绝".
                                            ActivityResultController.updateMessageStatus(mContext, recordId, talkbackMessage, 0);
                                            break;
                                        case 1://暂无权限处理该申请
                                            Toast.makeText(mContext, "暂无权限处理该申请", Toast.LENGTH_LONG).show();
                                            // No-permission and expired both store status 2.
                                            // refreshView then hides the buttons and the result
                                            // text.
                                            ActivityResultController.updateMessageStatus(mContext, recordId, talkbackMessage, 2);
                                            break;
                                        case 2://分号申请已过期
                                            Toast.makeText(mContext, "分号申请已过期", Toast.LENGTH_LONG).show();
                                            ActivityResultController.updateMessageStatus(mContext, recordId, talkbackMessage, 2);
                                            break;
                                    }
                                } else {
                                    throw new ResponseException(unit.getReason());
                                }
                                // Redraws from the status just written. An unknown code writes
                                // nothing, so the screen redraws unchanged.
                                refreshView();
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR)
                        .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                        .continueWith(new Continuation<Object, Object>() {
                            @Override
                            public Object then(Task<Object> task) throws Exception {
                                // This runs whether the request succeeded or failed.
                                hidProgress();
                                positiveButton.setEnabled(true);
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                // Called after the request starts. The continuations are posted to the UI thread
                // and cannot run until this click handler returns, so the progress is always shown
                // before it is hidden.
                showProgress("请稍等…");
                break;
            case R.id.btn_positive:
                LogUtil.d(tag, "同意 按钮");
                positiveButton.setEnabled(false);
                String applyType = talkbackMessage.getApplyType();
                // The applicant's rooms are queried first. Binding happens here only when there is
                // exactly one address with exactly one room whose householdCode is "0". Every
                // other shape goes to SelectBindRoomActivity_.
                if ("1".equals(applyType)) {//若为1，则添加根账号的小孩房间
                    uums.queryDistributeRooms(talkbackMessage.getApplyAccount(), talkbackMessage.getId())
                            .onSuccess(new Continuation<QueryDistributeRoomsUnit, Void>() {
                                @Override
                                public Void then(Task<QueryDistributeRoomsUnit> task) throws Exception {
                                    QueryDistributeRoomsUnit unit = task.getResult();
                                    // Same as the refuse branch: a non-ok response is routed to
                                    // the failure continuation.
                                    if (!unit.ok()) {
                                        throw new ResponseException(unit.getReason());
                                    }
                                    int code = unit.getCodeInt();
                                    switch (code) {
                                        case 0://成功  分析业务是否符合绑定
                                            //小孩根账号唯一房间集合
                                            List<QueryDistributeRoomsUnit.BindRoomsInfo> bindInfoLists = unit.getBindRoomsInfo();
                                            // A null list, an empty list or two or more addresses
                                            // all take the room-selection path below.
                                            if (null != bindInfoLists && bindInfoLists.size() == 1) {
                                                //表示只有一个地址,需要查看该地址的房间信息
                                                QueryDistributeRoomsUnit.BindRoomsInfo info = bindInfoLists.get(0);
                                                List<QueryDistributeRoomsUnit.BindRooms> bindRooms = info.getBindRooms();//如果该地址下只有一个房间信息
                                                // Zero or several rooms under the single address
                                                // also go to room selection.
                                                if (null != bindRooms && bindRooms.size() == 1) {
                                                    LogUtil.d(tag, "只有一套房, 直接绑定了!");
                                                    QueryDistributeRoomsUnit.BindRooms bindRoom = info.getBindRooms().get(0);//这套房
                                                    if (!"0".equals(bindRoom.getHouseholdCode())) {//如果不是业主
                                                        LogUtil.d(tag, "该房间code!=0不满足绑定要求");
                                                        //存在!=0的 说明状态异常
                                                        Toast.makeText(mContext, "该住户没有权限分配住房", Toast.LENGTH_LONG).show();
                                                    } else {
                                                        List<QueryDistributeRoomsUnit.BindRooms> bindRoomsList = new ArrayList<>();
                                                        bindRoomsList.add(bindRoom);
                                                        // The single room is wrapped in a one-element list
                                                        // for ActivityResultController.bindRooms.
                                                        // positiveButton is passed along with it.
                                                        ActivityResultController.bindRooms(BindDealActivity.this, uums, talkbackMessage, bindRoomsList, recordId, positiveButton);
                                                    }
                                                } else {//需要至少有两个房间信息的需要跳转
                                                    LogUtil.d(tag, "有多套房, 需要选择房间");
                                                    Intent intent = new Intent(mContext, SelectBindRoomActivity_.class);
                                                    // The whole query response, the message and the
                                                    // record key are passed on. This screen then
                                                    // finishes, but the final continuation still runs
                                                    // its refresh and re-enable on it.
                                                    intent.putExtra("intent_key_list", unit);
                                                    intent.putExtra("intent_key_DATA", talkbackMessage);
                                                    intent.putExtra("_id", recordId);
                                                    startActivity(intent);
                                                    finish();//退出当前页面
                                                }
                                            } else {//需要至少有两个房间信息的需要跳转
                                                LogUtil.d(tag, "有多套房, 需要选择房间");
                                                Intent intent = new Intent(mContext, SelectBindRoomActivity_.class);
                                                intent.putExtra("intent_key_list", unit);
                                                intent.putExtra("intent_key_DATA", talkbackMessage);
                                                intent.putExtra("_id", recordId);
                                                startActivity(intent);
                                                finish();//退出当前页面
                                            }
                                            break;
                                        case 1://暂无权限处理该申请
                                            Toast.makeText(mContext, "暂无权限处理该申请", Toast.LENGTH_LONG).show();
                                            // No-permission, already-linked and expired all store
                                            // status 2, which ends the pending state.
                                            ActivityResultController.updateMessageStatus(mContext, recordId, talkbackMessage, 2);
                                            break;
                                        case 2://该用户已关联住房，请勿重复操作
                                            Toast.makeText(mContext, "该用户已关联住房，请勿重复操作", Toast.LENGTH_SHORT).show();
                                            ActivityResultController.updateMessageStatus(mContext, recordId, talkbackMessage, 2);
                                            break;
                                        case 3://分号申请已过期
                                            Toast.makeText(mContext, "分号申请已过期", Toast.LENGTH_SHORT).show();
                                            ActivityResultController.updateMessageStatus(mContext, recordId, talkbackMessage, 2);
                                            break;
                                        default:
                                            // An unrecognised code stores nothing, so the message
                                            // stays pending and the buttons stay available.
                                            Toast.makeText(mContext, "code返回错误", Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR)
                            .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                            .continueWith(new Continuation<Object, Object>() {
                                @Override
                                public Object then(Task<Object> task) throws Exception {
                                    // Unlike the refuse branch, the redraw sits in the always-run
                                    // continuation, so it also happens after a failed request.
                                    refreshView();
                                    hidProgress();
                                    positiveButton.setEnabled(true);
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                    showProgress("请稍等…");
                } else if ("2".equals(applyType)) {//若为2，则添加到根账号之下（需要用到追加房间）

                    // One-element final arrays let the anonymous continuation read these values.
                    // serials supplies the single household serial as the array the call takes.
                    final String[] addresses = {talkbackMessage.getHouseholdAddress()};
                    final String[] serials = {talkbackMessage.getHouseholdSerial()};
                    uums.distributeSubAccountHouse(talkbackMessage.getApplyAccount(), talkbackMessage.getUserType(), serials, applyType, talkbackMessage.getId())
                            .onSuccess(new Continuation<DistributeSubAccountHouseUnit, Void>() {
                                @Override
                                public Void then(Task<DistributeSubAccountHouseUnit> task) throws Exception {
                                    DistributeSubAccountHouseUnit unit = task.getResult();
                                    if (!unit.ok()) {
                                        throw new ResponseException(unit.getReason());
                                    }
                                    int code = unit.getCodeInt();
                                    switch (code) {
                                        case 0://成功
                                            LogUtil.d(tag, "成功");
                                            List<QueryDistributeRoomsUnit.BindRooms> bindRoomsList = new ArrayList<>();
                                            QueryDistributeRoomsUnit.BindRooms bindRooms = new QueryDistributeRoomsUnit.BindRooms();
                                            bindRooms.setHouseholdAddress(addresses[0]);
                                            bindRoomsList.add(bindRooms);
                                            // Status 1 is what refreshView shows as "已同意". Code 1
                                            // (already linked) also stores 1.
                                            ActivityResultController.updateMessageStatus(mContext, recordId, talkbackMessage, 1);
                                            break;
                                        case 1://该用户已关联住房，请勿重复操作
                                            Toast.makeText(mContext, "该用户已关联住房，请勿重复操作", Toast.LENGTH_LONG).show();
                                            ActivityResultController.updateMessageStatus(mContext, recordId, talkbackMessage, 1);
                                            break;
                                        case 2://分号满额，请删除后重试
                                            // A full sub-account quota stores nothing, so the
                                            // request stays pending and can be accepted again
                                            // after a deletion.
                                            Toast.makeText(mContext, "分号满额，请删除后重试", Toast.LENGTH_LONG).show();
                                            break;
                                        case 3://分号申请已过期
                                            Toast.makeText(mContext, "分号申请已过期", Toast.LENGTH_LONG).show();
                                            ActivityResultController.updateMessageStatus(mContext, recordId, talkbackMessage, 2);
                                            break;
                                        case 4://暂无权限处理该申请
                                            Toast.makeText(mContext, "暂无权限处理该申请", Toast.LENGTH_LONG).show();
                                            ActivityResultController.updateMessageStatus(mContext, recordId, talkbackMessage, 2);
                                            break;
                                        case 5://正在关联住房
                                            Toast.makeText(mContext, "正在关联住房", Toast.LENGTH_LONG).show();
                                            // Code 5 ("正在关联住房") stores status 2 like the expiry
                                            // and permission cases, so the request is no longer
                                            // pending.
                                            ActivityResultController.updateMessageStatus(mContext, recordId, talkbackMessage, 2);
                                            break;
                                        default:
                                            Toast.makeText(mContext, "code无法识别", Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR)
                            .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                            .continueWith(new Continuation<Object, Object>() {
                                @Override
                                public Object then(Task<Object> task) throws Exception {
                                    refreshView();
                                    hidProgress();
                                    positiveButton.setEnabled(true);
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                    showProgress("提交申请中…");
                } else {
                    positiveButton.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

}
