/*
 * Shows property notifications as a paged list and keeps it current while the screen is in front.
 * initViews (run when the layout is set, during onCreate) builds the list and adapter, so the
 * views exist before onResume. onResume registers one content observer on four providers and
 * reloads; observer changes come back through onLazyRefresh, which reloads again. onPause
 * unregisters the observer. Paging goes through queryData, which asks UnreadAdapter for 20 rows
 * per page. A tap routes by the message's group and type to a chat, bill details, a binding or
 * feedback screen, a friend request, or a generic detail page, and a long press offers deletion.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.AvatarProvider;
import com.galnovo.tygsmart.db.ChatProvider;
import com.galnovo.tygsmart.db.ContactProvider;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.db.SystemMessageProvider.SystemMessageConstants;
import com.galnovo.tygsmart.observer.ContentObserverHelper;
import com.galnovo.tygsmart.model.bean.AddFriendBean;
import com.galnovo.tygsmart.model.bean.BillAnnounceContent;
import com.galnovo.tygsmart.network.bean.Unread;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.UnreadAdapter;
import com.galnovo.tygsmart.ui.mycircle.AcceptFriendActivity_;
import com.galnovo.tygsmart.ui.mycircle.ChatActivity;
import com.galnovo.tygsmart.ui.myproperty.bill.BillDetailsActivity_;
import com.galnovo.tygsmart.ui.registerdoorguard.BindDealActivity_;
import com.galnovo.tygsmart.ui.registerdoorguard.BindFeedbackActivity_;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.dialog.PropertyPhoneListDialog;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.ActionRouter;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.event.RefreshEvent;

import java.util.List;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 物业通知管理Ui实现
 */
@EActivity(R.layout.activity_notify_property)
public class MyPropertyNotifyActivity extends BaseInjectActivity
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		ContentObserverHelper.LazyRefreshListener, XListView.LoadMoreListener {

	/**
	 * Hidden whenever the loaded list is empty, shown otherwise.
	 */
	private RelativeLayout propertyLayout;
	private TextView unreadText;

	private String tag = MyPropertyNotifyActivity.class.getSimpleName();

	/**
	 * 物业联系电话 面板
	 */
	private PropertyPhoneListDialog phoneListDialog = null;

	/**
	 * Gets this activity, which implements its LazyRefreshListener; its one observer is shared by
	 * all four registrations in onResume and is released in onDestroy.
	 */
	private ContentObserverHelper presenter = new ContentObserverHelper(this);
	private ContentObserverHelper.ChangeObserver contentObserver = presenter.getObserver();

	/**
	 * Replaced by the adapter's list after every query.
	 */
	List<Unread> unreadList = null;
	private UnreadAdapter adapter;
	private int unreadCount = 0;

	private PullListView listView;
	/**
	 * 1-based: a first query sets it to 1 and each load-more adds 1.
	 */
	private int pageIndex = 0;
	/**
	 * Type 2 is passed to the adapter, and the same 2 is used for updateUnreadType and
	 * RefreshEvent in initViews.
	 */
	private int listType = 2;

	/**
	 * When non-null and non-empty, queries go through queryPageWithArgs instead of queryPage.
	 */
	private String[] queryArgs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		LogUtil.i(tag, "onResume()" + this.toString());
		super.onResume();

		// 注册观察者
		mContext.getContentResolver().registerContentObserver(
				SystemMessageProvider.CONTENT_URI, true, contentObserver);
		mContext.getContentResolver().registerContentObserver(
				ChatProvider.CONTENT_URI, true, contentObserver);
		mContext.getContentResolver().registerContentObserver(
				ContactProvider.CONTENT_URI, true, contentObserver);
		mContext.getContentResolver().registerContentObserver(
				AvatarProvider.CONTENT_URI, true, contentObserver);
		// Loads after registering, so the list reflects data as of resume.
		reload();

	}

	@Override
	public void onPause() {
		LogUtil.i(tag, "onPause()");
		super.onPause();

		// 注销观察者
		mContext.getContentResolver().unregisterContentObserver(contentObserver);

		dismissCustomDialog(phoneListDialog);
	}

	@Override
	public void onDestroy() {
		LogUtil.i(tag, "onDestroy()");
		super.onDestroy();
		presenter.release();
	}

	/**
	 * 初始化界面
	 */
	@AfterViews
	public void initViews() {
		setCustomTitle("物业通知");
		propertyLayout = (RelativeLayout) findViewById(R.id.rl_property_layout);
		unreadText = (TextView) findViewById(R.id.tv_property_notify_unread);

		listView = (PullListView) findViewById(R.id.listview);
		// Created here and handed to the list, so the views must be looked up before any query
		// runs.
		adapter = new UnreadAdapter(listType, mContext);

		listView.setPullLoadEnabled(false);
		// Pull-up loading is off and auto-load is on: more rows are requested through onLoadMore
		// as the list scrolls, while pull-down refresh stays available.
		listView.setAutoLoadEnabled(true);
		listView.setPullRefreshEnabled(true);
		listView.setLoadMoreListener(this);
		listView.setFooterVisible(false);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(adapter);

		// 更新未读状态并发送刷新事件
		ActionRouter.updateUnreadType(MerchantApp.getAppContext(), 2);
		EventBus.getDefault().post(
				new RefreshEvent(2));

	}

	public void reload() {
		LogUtil.i(tag, "reload() observer:" + contentObserver);
		// A count of 3 shows as "您有未读通知:  3条".
		unreadCount = ActionRouter.getNotifyUnreadCount(MerchantApp.getAppContext());
		unreadText.setText("您有未读通知:  " + unreadCount + "条");
		// Always restarts from page 1.
		queryData(true);
	}

	/**
	 * byFirst true sets pageIndex to 1; false adds 1. Example: after reload pageIndex is 1, and
	 * two load-mores give 3, so queryPage(3, 20) runs.
	 */
	public void queryData(boolean byFirst) {
		LogUtil.d(tag, "--queryData()--");
		if (byFirst) {
			pageIndex = 1;
		} else {
			pageIndex++;
		}

		// 按页查询消息，有查询条件时带上条件
		if (queryArgs != null && queryArgs.length > 0) {
			adapter.queryPageWithArgs(pageIndex, 20, queryArgs);
		} else {
			adapter.queryPage(pageIndex, 20);
		}

		// Stops both list indicators, then starts one of them depending on adapter.hasMore().
		updateListState();

		this.unreadList = adapter.getUnreadList();

		// Only the container's visibility depends on the result; the list itself shows whatever
		// the adapter holds.
		if (this.unreadList.size() == 0) {
			propertyLayout.setVisibility(View.GONE);
		} else {
			propertyLayout.setVisibility(View.VISIBLE);
		}

	}

	private void updateListState() {
		listView.stopRefresh();
		listView.stopLoadMore();

		if (adapter.hasMore()) {
			listView.startSilentRefresh();
		} else {
			listView.startRefresh();
		}
	}

	@Override
	public void onLoadMore() {
		// 加载更多
		LogUtil.i(tag, "onLoadMore....");
		this.unreadList.size();

		// With no more pages, only the indicators are reset and pageIndex stays as it is.
		if (!adapter.hasMore()) {
			updateListState();
			return;
		}
		queryData(false);

	}

	@Override
	public void onLazyRefresh() {
		// 重新刷新列表
		LogUtil.d(tag, "--onLazyRefresh()--");
		// Observer-driven refresh also resets paging to page 1 and re-reads the unread count.
		reload();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The adapter index comes from the row view's tag, not from the position argument; if no
		// item is found, the tap is ignored.
		int unreadCount = (Integer) (view.getTag());
		Unread unread = (Unread) adapter.getItem(unreadCount);
		if (unread == null) {
			return;
		}

		String messageId = unread.getId();
		String msgContent = unread.getContent();
		String msgJson = unread.getJsonContent();
		int type = unread.getType();
		int unreadField = unread.getUnread();

		// 有未读时更新未读状态
		if (unreadField > 0) {
			MessageDao.getInstance(mContext).updateUnread(messageId, null);
		}

		// Group 0 opens a chat keyed by jid, titled with the message title.
		if (unread.getGroup() == 0) {
			// 点击进入指定聊天界面
			Intent messageIntent = new Intent(mContext, ChatActivity.class);
			messageIntent.putExtra("jid", unread.getJid());
			messageIntent.putExtra("alias", unread.getTitle());
			// setFlags replaces any flags, then the two addFlags calls add theirs, giving
			// CLEAR_TOP, NO_HISTORY and NEW_TASK together.
			messageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			messageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(messageIntent);
		} else {
			switch (type) {
			// The four bill types fall through to one block. The bill name is chosen by type:
			// BILL2, for example, gives "电费", and BILL4 (or any other type reaching here) gives
			// "管理费".
			case SystemMessageConstants.TYPE_POPERTY_BILL1:
				// 水费通知
			case SystemMessageConstants.TYPE_POPERTY_BILL2:
				// 电费通知
			case SystemMessageConstants.TYPE_POPERTY_BILL3:
				// 燃气费通知
			case SystemMessageConstants.TYPE_POPERTY_BILL4:
				String type_name = null;
				if (unread.getType() == SystemMessageConstants.TYPE_POPERTY_BILL1) {
					type_name = "水费";
				} else if (unread.getType() == SystemMessageConstants.TYPE_POPERTY_BILL2) {
					type_name = "电费";
				} else if (unread.getType() == SystemMessageConstants.TYPE_POPERTY_BILL3) {
					type_name = "燃气费";
				} else {
					type_name = "管理费";
				}

				// 物业通知bean
				BillAnnounceContent announceContent = (BillAnnounceContent) JsonUtil
						.fromJson(msgJson, BillAnnounceContent.class);
				// 跳至账单详情
				Intent intent = new Intent(mContext, BillDetailsActivity_.class);
				intent.putExtra("key_name", type_name);
				intent.putExtra("key_id",
						announceContent.getId());
				intent.putExtra("key_single", true);
				startActivity(intent);
				// Each handled case returns, so only unmatched types reach the generic detail page
				// below.
				return;
			// Opens the binding screen with this message's id.
			case 8888891:
				// 跳至绑定页面
				Intent gateIntent = new Intent(mContext,
						BindDealActivity_.class);
				gateIntent.putExtra("_id", messageId);
				startActivity(gateIntent);
				return;
			case SystemMessageConstants.TYPE_ADD_FRIEND:
				// 邻居朋友请求
				AddFriendBean addFriendBean = JsonUtil.fromJson(
						msgJson, AddFriendBean.class);
				// Status -1 opens the accept screen; any other status just shows the title and
				// content in a dialog.
				if (addFriendBean.getStatus() == -1) {
					Intent addFriendIntent = new Intent(mContext,
							AcceptFriendActivity_.class);
					addFriendIntent.putExtra("_id", messageId);
					startActivity(addFriendIntent);
				} else {
					DialogHelper.showMessageDialog(this, unread.getTitle(), msgContent);
				}
				return;
			// Both invite responses open the feedback screen with intent_key_invent true; type
			// 8888892 below opens it with false.
			case SystemMessageConstants.DB_TYPE_HOST_REJECT_INVITE:
			case SystemMessageConstants.TYPE_HOST_AGREE_INVITE:
				// 邀请亲友绑定消息推送链接
				Intent invent = new Intent(mContext,
						BindFeedbackActivity_.class);
				invent.putExtra("intent_key_id", messageId);
				invent.putExtra("intent_key_invent", true);
				startActivity(invent);
				return;
			case 8888892:
				Intent feedback = new Intent(mContext,
						BindFeedbackActivity_.class);
				feedback.putExtra("intent_key_id", messageId);
				feedback.putExtra("intent_key_invent", false);
				startActivity(feedback);
				return;
			default:
				break;
			}
			// 详情
			Intent info = new Intent(mContext, MessageInfoActivity_.class);
			info.putExtra("_id", messageId);
			startActivity(info);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Same tag-based lookup as onItemClick; returning true consumes the long press even when
		// no item is found.
		int unreadCount = (Integer) (view.getTag());
		Unread unread = (Unread) adapter.getItem(unreadCount);
		if (unread == null) {
			return true;
		}
		String jid = unread.getJid();
		final String messageId = unread.getId();
		int type = unread.getType();
		String name = unread.getTitle();
		// The only entry is at index 0, so choosing it deletes the message by id.
		String[] items = { "删除" };
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// 删除消息
				case 0:
					MessageDao.getInstance(mContext).deleteMessage(messageId);
					break;
				}
			}
		};

		DialogHelper.showListDialog(this, name, items, listener);
		return true;
	}

	@Override
	public void onEmptyResult() {
	}

}
