/*
 * Lists the stored messages of one message group page by page and opens a matching screen when one
 * is tapped. The intent extras "group_type" and KEY_TYPE pick the group, which sets the title and
 * the adapter, and an optional type filter. While the activity is resumed, one content observer
 * watches four providers; a reported change reaches onLazyRefresh, which calls reload and
 * queryData(true) to re-read page 1 into the adapter. Marking messages read and deleting them go
 * through MessageDao. Each tap first marks the row read, then routes by group and message type.
 */
package com.galnovo.tygsmart.ui.message;

import com.galnovo.tygsmart.ui.me.service.MessageInfoActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.AdvertJumpController;
import com.galnovo.tygsmart.controller.LoginState;
import com.galnovo.tygsmart.db.AvatarProvider;
import com.galnovo.tygsmart.db.ChatProvider;
import com.galnovo.tygsmart.db.ContactProvider;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.db.SystemMessageProvider.SystemMessageConstants;
import com.galnovo.tygsmart.observer.ContentObserverHelper;
import com.galnovo.tygsmart.model.bean.AddFriendBean;
import com.galnovo.tygsmart.model.bean.BillAnnounceContent;
import com.galnovo.tygsmart.network.bean.OrderContent;
import com.galnovo.tygsmart.network.bean.Unread;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.MessageAdapter;
import com.galnovo.tygsmart.ui.mycircle.AcceptFriendActivity_;
import com.galnovo.tygsmart.ui.mycircle.ChatActivity;
import com.galnovo.tygsmart.ui.myproperty.bill.BillDetailsActivity_;
import com.galnovo.tygsmart.ui.registerdoorguard.BindDealActivity_;
import com.galnovo.tygsmart.ui.registerdoorguard.BindFeedbackActivity_;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.PropertyPhoneListDialog;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 系统通知、交易物流页面
 */

@EActivity(R.layout.activity_notify_sys)
public class SystemNotifyActivity extends BaseInjectActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ContentObserverHelper.LazyRefreshListener, XListView.LoadMoreListener {
    /**
     * Besides its list role, the adapter loads the pages itself through loadPage and reports
     * hasMore, so it is the source of the list's data.
     */
    private MessageAdapter adapter;
    PullListView listView;
    Button oneKeyReadButton;

    private String tag = SystemNotifyActivity.class.getSimpleName();

    private PropertyPhoneListDialog dialog = null;

    /**
     * Despite its name, this is the content-observer helper, with this activity as its
     * lazy-refresh listener; it is released in onDestroy.
     */
    private ContentObserverHelper presenter = new ContentObserverHelper(this);
    /**
     * One observer instance is registered for all four providers, so the single unregister call in
     * onPause removes every registration.
     */
    private ContentObserverHelper.ChangeObserver contentObserver = presenter.getChangeObserver();
    List<Unread> unreadList = null;

    /**
     * Pages are 1-based, with 20 rows each; the value stays 0 until the first queryData.
     */
    private int page = 0;
    /**
     * 系统通知或交易物流
     */
    private int groupType = 1;
    public static final String KEY_TYPE = "intent_key_type";
    /**
     * When null or empty, pages are loaded without a type filter.
     */
    private String[] typeFilter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // These extras are read in onCreate, which runs before initViews builds the adapter
            // from groupType.
            groupType = extras.getInt("group_type", 2);
            typeFilter = extras.getStringArray(KEY_TYPE);
        }
    }

    @Override
    public void onResume() {
        LogUtil.info(tag, "onResume()" + this);
        super.onResume();
        // The observers are registered on each resume and removed on each pause, so changes are
        // watched only while the page is in front.
        mContext.getContentResolver().registerContentObserver(SystemMessageProvider.CONTENT_URI, true, contentObserver);
        mContext.getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, contentObserver);
        mContext.getContentResolver().registerContentObserver(ContactProvider.CONTENT_URI, true, contentObserver);
        mContext.getContentResolver().registerContentObserver(AvatarProvider.CONTENT_URI, true, contentObserver);
        // The list is re-read on every resume, which picks up changes made while another screen
        // was open.
        reload();
    }

    @Override
    public void onPause() {
        LogUtil.info(tag, "onPause()");
        super.onPause();
        mContext.getContentResolver().unregisterContentObserver(contentObserver);
        dismissCustomDialog(dialog);
    }

    @Override
    public void onDestroy() {
        LogUtil.info(tag, "onDestroy()");
        super.onDestroy();
        presenter.release();
    }

    @AfterViews
    public void initViews() {
        // groupType 3 gets one title, and every other value gets the other.
        if (groupType == 3) {
            setCustomTitle("交易物流");
        } else {
            setCustomTitle("桃园谷【官方】");
        }
        View titleBarBtns= View.inflate(this,R.layout.title_bar_btns,null);
        titleCustom.addView(titleBarBtns);
        oneKeyReadButton= (Button) findViewById(R.id.btn_one);
        oneKeyReadButton.setText("一键阅读");
        oneKeyReadButton.setTextColor(getResources().getColor(R.color.bg_A1));
        oneKeyReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.debug(tag, "一键阅读");
                // Each unread row is marked read through MessageDao. The loop ends at the first
                // null entry: for rows [unread, read, null, unread], only the first row is marked.
                List<Unread> listdata = adapter.getData();
                for (int i = 0; i < listdata.size(); i++) {
                    Unread message = listdata.get(i);
                    if (message == null) {
                        return;
                    }
                    String id = message.getId();
                    if (message.getUnread() > 0) {
                        MessageDao.getInstance(mContext).markRead(id, null);
                    }
                }
            }});
        listView = (PullListView) findViewById(R.id.listview);
        adapter = new MessageAdapter(groupType, mContext);
        // Load-more starts disabled and the footer hidden; refreshing is started silently straight
        // away.
        listView.setLoadMoreEnabled(false);
        listView.setRefreshEnabled(true);
        listView.setPullRefreshEnabled(true);
        listView.setLoadMoreListener(this);
        listView.setFooterVisible(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setAdapter(adapter);
        listView.startSilentRefresh();
    }

    public void reload() {
        LogUtil.info(tag, "reload() observer:" + contentObserver);
        // 查询数据库
        queryData(true);
    }

    /**
     * A refresh restarts at page 1, and any other call moves on to the next page. For example,
     * after reload sets page to 1, one load-more loads page 2 with 20 rows, and the type filter is
     * applied only when it has entries.
     */
    public void queryData(boolean isRefresh) {
        LogUtil.debug(tag, "--queryData()--");
        if (isRefresh) {
            page = 1;
        } else {
            page = page + 1;
        }

        if (typeFilter != null && typeFilter.length > 0) {
            adapter.loadPage(page, 20, typeFilter);

        } else {
            adapter.loadPage(page, 20);

        }
        updateListState();
        // unreadList keeps whatever getData returns after the load; onLoadMore reads it.
        unreadList = adapter.getData();

        // On the first page, with no more rows and fewer than 5 rows shown, the list's refresh
        // state is stopped.
        if (page == 1 && !adapter.hasMore() && unreadList.size() < 5) {
            listView.stopRefresh();
        }
    }

    /**
     * Clears the load-more and load states, then starts a silent refresh if the adapter has more
     * rows, or a normal refresh otherwise.
     */
    private void updateListState() {
        listView.stopLoadMore();
        listView.resetLoadState();
        if (adapter.hasMore())
            listView.startSilentRefresh();
        else
            listView.startRefresh();
    }

    @Override
    public void onLoadMore() {
        LogUtil.info(tag, "onLoadMore....");
        int size = unreadList.size();
        // With nothing more to load, only the list state is reset and the page number does not
        // change.
        if (!adapter.hasMore()) {
            updateListState();
            return;
        }
        queryData(false);
    }

    @Override
    public void onLazyRefresh() {
        LogUtil.debug(tag, "--onLazyRefresh()--");
        reload();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row index comes from the view's tag rather than from position, so a row without a
        // tag is ignored.
        if (view.getTag() == null)
            return;
        int idx = (Integer) view.getTag();
        Unread message = (Unread) adapter.getItem(idx);
        if (message == null) {
            return;
        }
        String messageId = message.getId();
        String messageContent = message.getContent();
        String contentJson = message.getJsonContent();
        int msgType = message.getType();
        // Unread rows are marked read before any screen opens.
        if (message.getUnread() > 0) {
            MessageDao.getInstance(mContext).markRead(messageId, null);
        }
        // 与好友聊天
        if (message.getGroup() == 0) {
            // Group 0 rows open a chat using jid and alias. setFlags replaces any earlier flags,
            // and the two addFlags calls add to it.
            Intent intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("jid", message.getJid());
            intent.putExtra("alias", message.getTitle());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
        switch (msgType) {
        // 物业缴费提醒
            case SystemMessageConstants.TYPE_POPERTY_BILL1:
            case SystemMessageConstants.TYPE_POPERTY_BILL2:
            case SystemMessageConstants.TYPE_POPERTY_BILL3:
            case SystemMessageConstants.TYPE_POPERTY_BILL4:
                String title = "";
                // BILL1 to BILL3 each have their own title, and BILL4 falls into the last branch.
                if (message.getType() == SystemMessageConstants.TYPE_POPERTY_BILL1) {
                    title = "水费";
                } else if (message.getType() == SystemMessageConstants.TYPE_POPERTY_BILL2) {
                    title = "电费";
                } else if (message.getType() == SystemMessageConstants.TYPE_POPERTY_BILL3) {
                    title = "燃气费";
                } else {// 其他类型为管理费
                    title = "管理费";
                }
                BillAnnounceContent billContent = JsonUtil.fromJson(contentJson, BillAnnounceContent.class);
                // If the JSON cannot be read into a bill, the plain message detail page opens
                // instead.
                if (billContent == null) {
                    openMessageDetail(null, messageId);
                    break;
                }
                Intent intent = new Intent(mContext, BillDetailsActivity_.class);
                intent.putExtra("key_name", title);
                intent.putExtra("key_id", billContent.getId());
                intent.putExtra("key_single", true);
                startActivity(intent);
                break;
            case SystemMessageConstants.TYPE_ORDER:
            case SystemMessageConstants.TYPE_POPERTY_ANNOUNCE:
            case SystemMessageConstants.TYPE_POPERTY_COMPLAIN:
            case SystemMessageConstants.TYPE_POPERTY_ORDER:
            case SystemMessageConstants.TYPE_MALL_GROUP_PURCHASE:
                // When the JSON parses, the read is reported to AdvertJumpController and
                // LoginState builds the target intent. A null intent opens nothing, and a
                // non-numeric message id makes Long.parseLong throw NumberFormatException.
                OrderContent orderContent = JsonUtil.fromJson(contentJson, OrderContent.class);
                if (orderContent != null) {
                    AdvertJumpController.getInstance().onMessageRead(orderContent.getMessageId());
                    Intent orderIntent = LoginState.createIntent(mContext, orderContent,
                            Long.parseLong(message.getId()));
                    if(orderIntent!=null){
                        startActivity(orderIntent);
                    }
                }else{
                    openMessageDetail(null, messageId);
                }
                break;
            case SystemMessageConstants.TYPE_ADD_FRIEND:{
                String content = contentJson;
                AddFriendBean addFriendBean = JsonUtil.fromJson(content, AddFriendBean.class);
                // Only a status of -1 opens the accept-friend page. An unreadable body or any
                // other status shows a dialog with the title and text.
                if(addFriendBean != null && addFriendBean.getStatus() ==-1){
                    Intent i = new Intent(mContext, AcceptFriendActivity_.class);
                    i.putExtra("_id", messageId);
                    startActivity(i);
                }else{
                    DialogHelper.showDialog(this, message.getTitle(), messageContent);
                }
                break;
            }
            // Type 8888891 opens BindDealActivity_ with the id under "_id".
            case 8888891:{
                // 绑定审核页面
                Intent i = new Intent(mContext, BindDealActivity_.class);
                i.putExtra("_id", messageId);
                startActivity(i);
                break;
            }
            // Type 8888892 and the two host-invite types below both open BindFeedbackActivity_,
            // with "intent_key_invent" set to false here and to true for those two.
            case 8888892:{
                // 已审核的绑定结果展示
                Intent i = new Intent(mContext, BindFeedbackActivity_.class);
                i.putExtra("intent_key_id", messageId);
                i.putExtra("intent_key_invent", false);
                startActivity(i);
                break;
            }
            case SystemMessageConstants.TYPE_HOST_AGREE_INVITE:
            case SystemMessageConstants.DB_TYPE_HOST_REJECT_INVITE: {
                // 绑定反馈信息
                Intent i = new Intent(mContext, BindFeedbackActivity_.class);
                i.putExtra("intent_key_id", messageId);
                i.putExtra("intent_key_invent", true);
                startActivity(i);
                break;
            }
                /********************************* 交易物流的消息类型 ********************************/
            case SystemMessageConstants.TYPE_MALL_ORDER:
                // 交易物流消息列表--订单详情
                MallOrderDetailActivity.launch(mContext, messageId);
                break;

            case SystemMessageConstants.TYPE_MALL_COMMODITY:
                // 交易物流消息列表--商品详情
                MallCommodityDetailActivity.launch(mContext, messageId);
                break;
            case SystemMessageConstants.TYPE_MALL_LOGISTICS:
                // 交易物流--物流详情
                LogisticsMsgDetailActivity.start(mContext, messageId);
                break;
            default:
                // Any type not listed above opens the message detail page for this id.
                startActivity(buildMessageIntent(this, null, messageId));
                break;
        }
    }

    /**
     * Opens the same detail page as the default branch, for rows whose JSON could not be parsed.
     */
    private void openMessageDetail(Intent intent, String messageId) {
        startActivity(buildMessageIntent(this, intent, messageId));
    }

    /**
     * Opens the live MessageInfoActivity with the message id under "_id", the key that page reads
     * the id from.
     */
    public static Intent buildMessageIntent(Context context, Intent intent, String messageId) {
        Intent i = new Intent(context, MessageInfoActivity.class);
        i.putExtra("_id", messageId);
        return i;
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns true on every path, so a long press is always consumed and never also fires
        // onItemClick.
        if (view.getTag() == null) {
            return true;
        }
        int idx = (Integer) view.getTag();
        Unread message = (Unread) adapter.getItem(idx);
        if (message == null) {
            return true;
        }
        message.getJid();
        final String messageId = message.getId();
        message.getType();
        String[] dlg = {"删除"};
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The dialog has one option, so index 0 deletes the message by id, and the
                    // returned result is only logged.
                    int result = MessageDao.getInstance(mContext).deleteById(messageId);
                    LogUtil.debug(tag, "删除的id=" + messageId + " 结果=" + result);
                }
            }
        };
        DialogHelper.showListDialog(this, message.getTitle(), dlg, listener);
        return true;
    }

    @Override
    public void onRefresh() {
    }

}
