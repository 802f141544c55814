/*
 * Shows one stored message in detail. Once the views are bound, the message id and a flag are read
 * from the launching intent, and the stored record may have its unread state updated. On every
 * resume the record is read again. When the flag is true, the record's own title, content and date
 * are shown; otherwise its JSON content is parsed into a feedback bean, and that bean's formatted
 * message and send time are shown.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.network.bean.Unread;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.DateUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.xmpp.XMPPBindTalkbackFeedbackMessageBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bind_feedback)
public class BindFeedbackActivity extends SlideBaseActivity{

    /**
     * Intent extra holding a boolean. When true, the record's title, content and date are shown as
     * stored; when false or absent, the record's JSON content is parsed instead.
     */
    public static final String INTENT_KEY_INVENT = "intent_key_invent";
    /**
     * Intent extra holding the id of the message record, read from the extras bundle rather than
     * with a typed getter.
     */
    public static final String INTENT_KEY_ID = "intent_key_id";

    private final String simpleName = getClass().getSimpleName();

    UUMS uums = MerchantApp.getInstance().getUums();
    @ViewById(R.id.textView)
    TextView contentView;
    @ViewById(R.id.tv_result)
    TextView resultView;
    @ViewById(R.id.tv_date)
    TextView dateView;
    @ViewById(R.id.tv_title)
    TextView titleView;
    String messageId;
    boolean inventFlag;
    XMPPBindTalkbackFeedbackMessageBean feedbackBean = null;

    /**
     * Runs once the views are bound during onCreate, so messageId and inventFlag are already set
     * when onResume calls initLayout.
     */
    @AfterViews
    public void afterViews(){
        setCustomTitle("消息详情");
        loadIntentData();
    }

    @Override
    public void onResume() {
        initLayout();
        super.onResume();
    }

    /**
     * Returns quietly when no id was passed or no record matches, leaving the layout as it was
     * inflated; otherwise the view is filled again on every resume.
     */
    private void initLayout() {
        LogUtil.d(simpleName, "--initLayout()-- id=" + messageId);
        if (null == messageId && TextUtils.isEmpty(messageId)) {
            return;
        }
        Unread unread = MessageDao.getInstance(mContext).getUnreadById(messageId);
        if(null == unread){
            return;
        }

        if(inventFlag){
            contentView.setText(unread.getContent());
            titleView.setText(unread.getTitle());
            dateView.setText(DateUtil.formatDate(unread.getDate()));
        }else{

            // A null parse result stops here, so contentView and dateView keep their previous
            // text.
            feedbackBean = JsonUtil.fromJson(unread.getJsonContent(), XMPPBindTalkbackFeedbackMessageBean.class);
            if(feedbackBean == null){
                return;
            }

            contentView.setText(ActivityResultController.formatMessage(feedbackBean.getMsgContent()));

            feedbackBean.getStatue();

            contentView.setText(ActivityResultController.formatMessage(feedbackBean.getMsgContent()));
            dateView.setText(feedbackBean.getSendTime());
        }
    }

    /**
     * Reads the extras bundle directly, so the activity must be started with extras present.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        messageId = bundle.getString(INTENT_KEY_ID);
        inventFlag = intent.getBooleanExtra(INTENT_KEY_INVENT, false);

        Unread unread = MessageDao.getInstance(mContext).getUnreadById(messageId);
        if (null != unread) {
            // updateUnread is called with a null second argument only when the record's
            // getUnread() value is 0; any other value leaves the record untouched.
            if (0 == unread.getUnread()) {
                MessageDao.getInstance(mContext).updateUnread(messageId, null);
            }
        }
    }
}
