package com.galnovo.tygsmart.ui.homepage;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.PropertyPhoneController;
import com.galnovo.tygsmart.controller.StatisticsController;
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
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.MessageAdapter;
import com.galnovo.tygsmart.ui.mycircle.AcceptFriendActivity_;
import com.galnovo.tygsmart.ui.mycircle.ChatActivity;
import com.galnovo.tygsmart.ui.myproperty.AnnounceInfoActivity_;
import com.galnovo.tygsmart.ui.myproperty.bill.BillDetailsActivity_;
import com.galnovo.tygsmart.ui.registerdoorguard.BindDealActivity_;
import com.galnovo.tygsmart.ui.registerdoorguard.BindFeedbackActivity_;
import com.galnovo.tygsmart.ui.widget.CustomDialog;
import com.galnovo.tygsmart.ui.widget.dialog.DialogFactory;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.PropertyPhoneListDialog;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 物业公告未读消息列表
 */
@EActivity(R.layout.layout_pull_listview)
public class MessageGroupActivity extends SlideBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		ContentObserverHelper.LazyRefreshListener, XListView.LoadMoreListener, AdapterView.OnItemLongClickListener {
	private static final String TAG = MessageGroupActivity.class.getSimpleName();

	public static final String TYPE_EXTRA = "intent_key_type";

	@ViewById
	PullListView listView;
	@ViewById(R.id.tv_read_all)
	TextView readAllView;// 全部已读

	@ViewById(R.id.imageButton)
	ImageButton imageButton;

	@ViewById(R.id.rl_menu)
	RelativeLayout menuLayout;// 编辑菜单

	@ViewById(R.id.tv_select_all)
	TextView selectAllView;

	@ViewById(R.id.tv_delete)
	TextView deleteView;

	CustomDialog confirmDialog;// 删除消息确认框

	private MessageAdapter adapter;
	private Button editButton;
	private boolean editMode;
	private final int STATE_NONE = 0;
	private final int STATE_PARTIAL = 1;
	private final int STATE_ALL = 2;

	private int selectState = STATE_NONE;

	private PropertyPhoneListDialog phoneDialog = null;

	private ContentObserverHelper messageManager = new ContentObserverHelper(this);
	private ContentObserverHelper.ChangeObserver observer = messageManager.getObserver();

	List<Unread> unreadList = null;

	private int pageIndex = 0;

	/* 用于区分查询哪种类型的未读消息 */
	private int groupType = 0;
	private String[] typeFilters = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// When extras exist but lack "group_type", the type defaults to 2. With no extras at
			// all it stays 0, which gives the generic "消息列表" title and no phone button.
			groupType = bundle.getInt("group_type", 2);
			typeFilters = bundle.getStringArray(TYPE_EXTRA);
		}
		editMode = false;
		selectState = STATE_NONE;
	}

	@AfterViews
	public void initViews() {
		deleteView.setOnClickListener(this);
		selectAllView.setOnClickListener(this);
		readAllView.setOnClickListener(this);

		// Only group type 2 can show the property phone button, and only if a property phone is
		// available.
		if (groupType == 2) {
			if (PropertyPhoneController.hasPropertyPhone()) {
				imageButton.setVisibility(View.VISIBLE);
				imageButton.setOnClickListener(this);
			} else {
				imageButton.setVisibility(View.GONE);
			}
			setCustomTitle("物业公告");
		} else {
			imageButton.setVisibility(View.GONE);
			setCustomTitle("消息列表");
		}

		adapter = new MessageAdapter(groupType, mContext);

		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadEnable(true);
		listView.setListViewListener(this);
		listView.setFooterVisible(false);// 不显示加载布局
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(adapter);

		// 右边按钮
		View btnsView = View.inflate(this, R.layout.title_bar_btns, null);
		// The title bar buttons must be added to titleCustom before the lookup below, because
		// findViewById searches the attached view tree for btn_one.
		titleCustom.addView(btnsView);

		editButton = (Button) findViewById(R.id.btn_one);
		editButton.setText("编辑");
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.debug(TAG, "编辑");
				// Close any open phone dialog before switching modes.
				dismissCustomDialog(phoneDialog);
				if (editMode) {
					exitEditMode();
				} else {
					enterEditMode();
				}
			}
		});
		StatisticsController.getInstance().recordEvent("click16", "【物业公告】页面浏览次数");
	}

	@Override
	public void onResume() {
		LogUtil.info(TAG, "onResume()" + this);
		super.onResume();
		// The same observer is registered on four URIs, including descendant URIs, so a change to
		// any of them triggers a lazy refresh.
		mContext.getContentResolver().registerContentObserver(SystemMessageProvider.CONTENT_URI, true, observer);
		mContext.getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, observer);
		mContext.getContentResolver().registerContentObserver(ContactProvider.CONTENT_URI, true, observer);
		mContext.getContentResolver().registerContentObserver(AvatarProvider.CONTENT_URI, true, observer);

		// onPause always leaves edit mode, so coming back to this screen reloads from page 1.
		if (!editMode) {
			reload();
		}
	}

	@Override
	public void onPause() {
		LogUtil.info(TAG, "onPause()");
		super.onPause();
		if (editMode) {
			exitEditMode();
		}
		// One unregister call removes all four registrations because they share this observer.
		mContext.getContentResolver().unregisterContentObserver(observer);
		dismissCustomDialog(phoneDialog);
	}

	@Override
	public void onDestroy() {
		LogUtil.info(TAG, "onDestroy()");
		super.onDestroy();
		messageManager.release();
	}

	public void reload() {
		LogUtil.info(TAG, "reload() observer:" + observer);
		queryData(true);
	}

	public void queryData(boolean isRefresh) {
		LogUtil.debug(TAG, "--queryData()--");

		if (isRefresh) {
			// A refresh restarts at page 1, and each load-more moves one page on. Pages hold 20
			// rows, so the third load asks for pageIndex 3.
			pageIndex = 1;
		} else {
			pageIndex++;
		}
		if (typeFilters != null && typeFilters.length > 0) {
			adapter.loadPage(pageIndex, 20, typeFilters);
		} else {
			adapter.loadPage(pageIndex, 20);
		}

		finishListLoading();

		updateReadAllVisibility();
		// The list is fetched again after every load, so later loops and selection counts cover
		// every row loaded so far.
		unreadList = adapter.getData();

		// The edit button stays hidden while there is nothing to edit.
		if (unreadList.isEmpty()) {
			editButton.setVisibility(View.INVISIBLE);
		} else {
			editButton.setVisibility(View.VISIBLE);
		}
	}

	private void updateReadAllVisibility() {
		if (adapter.hasUnread()) {
			readAllView.setVisibility(View.VISIBLE);
		} else {
			readAllView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadMore() {
		LogUtil.info(TAG, "onLoadMore....");
		// Take the row count before loading. In edit mode only the newly appended rows then get
		// checkboxes, unselected. For example, 20 rows plus a loaded page of 20 touches indices 20
		// to 39.
		int index = unreadList.size();
		boolean hasNext = adapter.hasMore();
		if (!hasNext) {
			finishListLoading();
			return;
		}
		queryData(false);
		if (editMode) {
			for (int i = index; i < unreadList.size(); i++) {
				unreadList.get(i).setEditShowFlag(true);
				unreadList.get(i).setEditSelectFlag(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void finishListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		if (adapter.hasMore()) {
			listView.startSilentRefresh();
		} else {
			listView.startRefresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row index comes from the view's tag rather than from position, so every row view
		// must carry an Integer tag.
		int pos = (Integer) view.getTag();
		Unread unread = adapter.getUnread(pos);
		// In edit mode a tap only toggles the row's selection and updates the select-all and
		// delete state; it never opens the message.
		if (editMode) {
			if (unread.isEditSelectFlag()) {
				unread.setEditSelectFlag(false);
			} else {
				unread.setEditSelectFlag(true);
			}
			adapter.notifyDataSetChanged();

			selectState = getSelectState();
			updateSelectAllButton();
			return;
		}

		if (unread == null)
			return;

		String messageId = unread.getId();
		String content = unread.getContent();
		String jsonContent = unread.getJsonContent();
		int type = unread.getType();

		// Rows are marked read only when they have an unread count.
		if (unread.getUnread() > 0) {
			MessageDao.getInstance(mContext).markRead(messageId, null);
		}

		if (unread.getGroup() == 0) {
			// 联系人列表
			Intent intent = new Intent(mContext, ChatActivity.class);
			intent.putExtra("jid", unread.getJid());
			intent.putExtra("alias", unread.getTitle());
			// addFlags combines the flags, so all three are in effect when the activity starts.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			switch (type) {
			// These two types open the feedback screen with invent set to true; 8888892 below
			// opens it with false.
			case SystemMessageConstants.TYPE_HOST_AGREE_INVITE:
			case SystemMessageConstants.DB_TYPE_HOST_REJECT_INVITE:
				Intent intent = new Intent(mContext, BindFeedbackActivity_.class);
				intent.putExtra("intent_key_id", messageId);
				intent.putExtra("intent_key_invent", true);
				startActivity(intent);
				break;
			case 8888892:
				intent = new Intent(mContext, BindFeedbackActivity_.class);
				intent.putExtra("intent_key_id", messageId);
				intent.putExtra("intent_key_invent", false);
				startActivity(intent);
				break;
			case 8888891:
				intent = new Intent(mContext, BindDealActivity_.class);
				intent.putExtra("_id", messageId);
				startActivity(intent);
				break;
			case SystemMessageConstants.TYPE_POPERTY_BILL1 : // 水费
			case SystemMessageConstants.TYPE_POPERTY_BILL2 : // 电费
			case SystemMessageConstants.TYPE_POPERTY_BILL3 : // 燃气费
			case SystemMessageConstants.TYPE_POPERTY_BILL4 : // 管理费
				// The default name covers 1020007, the only case not matched below.
				String billName = "管理费";
				if (unread.getType() == SystemMessageConstants.TYPE_POPERTY_BILL1) {
					billName = "水费";
				} else if (unread.getType() == SystemMessageConstants.TYPE_POPERTY_BILL2) {
					billName = "电费";
				} else if (unread.getType() == SystemMessageConstants.TYPE_POPERTY_BILL3) {
					billName = "燃气费";
				}
				BillAnnounceContent billContent = JsonUtil.fromJson(jsonContent, BillAnnounceContent.class);
				intent = new Intent(mContext, BillDetailsActivity_.class);
				intent.putExtra("key_name", billName);
				intent.putExtra("key_id", billContent.getId());
				intent.putExtra("key_single", true);
				startActivity(intent);
				break;
            case SystemMessageConstants.TYPE_ADD_FRIEND:
                AddFriendBean addFriend = JsonUtil.fromJson(jsonContent, AddFriendBean.class);
                // A status of -1 opens the accept screen; any other status just shows the message
                // text.
                if (addFriend.getStatus() == -1) {
                    intent = new Intent(mContext, AcceptFriendActivity_.class);
                    intent.putExtra("_id", messageId);
                    startActivity(intent);
                } else {
                    DialogHelper.showMessageDialog(this, unread.getTitle(), content);
                }

                break;
			default:
				intent = new Intent(mContext, AnnounceInfoActivity_.class);
				intent.putExtra("_id", messageId);
				startActivity(intent);
				break;
			}
		}
	}

	// 长按弹出删除框
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (editMode) {
			return true;
		}
		int pos = (Integer) view.getTag();
		Unread unread = adapter.getUnread(pos);
		if (unread == null)
			return true;

		unread.getJid();
		final String messageId = unread.getId();
		final boolean isChat = unread.getGroup() == 0;
		unread.getType();
		final String items[] = { "删除" };
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 is the only item, "删除".
				if (which == 0) {
					if (isChat) {
						MessageDao.getInstance(mContext).deleteChat(Integer.valueOf(messageId));
					} else {
						MessageDao.getInstance(mContext).deleteMessage(messageId);
					}
				}
			}
		};
		DialogHelper.showListDialog(this, unread.getTitle(), items, listener);
		return true;
	}

	@Override
	public void onLazyRefresh() {
		LogUtil.debug(TAG, "--onLazyRefresh()--");
		reload();
	}

	/**
	 * Pull-to-refresh is disabled in initViews, so this is never needed.
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * Entering edit mode shows a checkbox on every row with none selected. Delete stays disabled
	 * until something is selected.
	 */
	private void enterEditMode() {
		for (int i = 0; i < unreadList.size(); i++) {
			unreadList.get(i).setEditShowFlag(true);
			unreadList.get(i).setEditSelectFlag(false);
		}
		adapter.notifyDataSetChanged();

		menuLayout.setVisibility(View.VISIBLE);
		editMode = true;
		editButton.setText("取消");
		imageButton.setVisibility(View.GONE);
		deleteView.setEnabled(false);

		selectState = STATE_NONE;

		readAllView.setVisibility(View.GONE);
	}

	private void exitEditMode() {
		LogUtil.debug(TAG, "--closeEditMode()--");
		for (int i = 0; i < unreadList.size(); i++) {
			unreadList.get(i).setEditShowFlag(false);
			unreadList.get(i).setEditSelectFlag(false);
		}
		adapter.notifyDataSetChanged();

		menuLayout.setVisibility(View.GONE);

		dismissCustomDialog(confirmDialog);

		editMode = false;
		editButton.setText("编辑");

		// Reset the select-all icon to its unselected drawable.
		Drawable right = getResources().getDrawable(R.drawable.btn_green_choice_nor);
		right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
		selectAllView.setCompoundDrawables(right, null, null, null);
		deleteView.setEnabled(false);
		if (groupType == 2 && PropertyPhoneController.hasPropertyPhone()) {
			imageButton.setVisibility(View.VISIBLE);
		} else {
			imageButton.setVisibility(View.GONE);
		}
		updateReadAllVisibility();
	}

	/**
	 * The state is derived from the row flags. A null or empty list counts as NONE. For example, 3
	 * of 20 selected is PARTIAL and 20 of 20 is ALL.
	 */
	private int getSelectState() {
		if (unreadList == null || unreadList.isEmpty()) {
			return STATE_NONE;
		}
		int count = 0;
		for (int i = 0; i < unreadList.size(); i++) {
			if (unreadList.get(i).isEditSelectFlag()) {
				count++;
			}
		}
		if (count == 0)
			return STATE_NONE;
		else if (count > 0 && count < unreadList.size()) {
			return STATE_PARTIAL;
		} else {
			return STATE_ALL;
		}
	}

	private void toggleSelectAll() {
		// Both NONE and PARTIAL switch to selecting everything; only ALL clears the selection.
		boolean isSelectAll = selectState == STATE_NONE || selectState == STATE_PARTIAL;
		if (isSelectAll) {
			selectState = STATE_ALL;
		} else {
			selectState = STATE_NONE;
		}
		for (int i = 0; i < unreadList.size(); i++) {
			unreadList.get(i).setEditSelectFlag(isSelectAll);
		}
		adapter.notifyDataSetChanged();
		updateSelectAllButton();
	}

	private void updateSelectAllButton() {
		switch (selectState) {
		// Only the ALL state shows the pressed select-all icon. PARTIAL and ALL both enable
		// delete.
		case STATE_ALL:
			Drawable img = getResources().getDrawable(R.drawable.btn_green_choice_pre);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			selectAllView.setCompoundDrawables(img, null, null, null);
			deleteView.setEnabled(true);
			break;
		case STATE_PARTIAL:
			Drawable img2 = getResources().getDrawable(R.drawable.btn_green_choice_nor);
			img2.setBounds(0, 0, img2.getMinimumWidth(), img2.getMinimumHeight());
			selectAllView.setCompoundDrawables(img2, null, null, null);
			deleteView.setEnabled(true);
			break;
		case STATE_NONE:
			deleteView.setEnabled(false);
			Drawable img3 = getResources().getDrawable(R.drawable.btn_green_choice_nor);
			img3.setBounds(0, 0, img3.getMinimumWidth(), img3.getMinimumHeight());
			selectAllView.setCompoundDrawables(img3, null, null, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_all:
			LogUtil.debug(TAG, "点击  全选");
			toggleSelectAll();
			break;
		case R.id.tv_read_all:
			LogUtil.debug(TAG, "将所有的记录标记为已读");
			// Marks every row of this group type read. The link is hidden only when at least one
			// row changed.
			int updateRow = MessageDao.getInstance(mContext).markAllRead(groupType);
			if (updateRow > 0) {
				LogUtil.debug(TAG, "全部更新为已读");
				readAllView.setVisibility(View.GONE);
			} else {
				LogUtil.error(TAG, "全部更新为已读失败！！！！");
				readAllView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_delete:
			LogUtil.debug(TAG, "点击 删除");
			// The state is recounted from the row flags instead of relying on selectState.
			if (getSelectState() == STATE_NONE) {
				Toast.makeText(mContext, "请选择要删除的记录", Toast.LENGTH_SHORT).show();
				return;
			}
			confirmDialog = showDefaultConfirmDialog("", "是否删除选择的记录？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					List<String> groupIds = new ArrayList<String>();// 可能会删除的群组消息
																	// id
					int chatId = 0;
					for (int i = 0; i < unreadList.size(); i++) {
						Unread unread = unreadList.get(i);
						// A row is deleted only if it is both selected and shown in edit mode.
						if (unread.isEditSelectFlag() && unread.isEditShowFlag()) {
							if (unread.getGroup() == 0) {
								// Chat rows are deleted one at a time by id, and Integer.valueOf
								// requires that id to be a numeric string. Other rows are
								// collected and deleted in one batch.
								chatId = Integer.valueOf(unread.getId());
								MessageDao.getInstance(mContext).deleteChat(chatId);
							} else {
								groupIds.add(unread.getId());
							}
						}
					}
					int delRow = 0;
					if (!groupIds.isEmpty()) {
						delRow = MessageDao.getInstance(mContext).deleteMessages(groupIds);
						LogUtil.debug(TAG, "成功删除消息数：" + delRow);
					}
					
					// delRow counts only batch-deleted rows, not chats. With 20 rows all deleted
					// in the batch the list is cleared. If one of them was a chat, delRow is 19
					// and the list is kept.
					if (unreadList != null && unreadList.size() == delRow) {//全部删除了
						LogUtil.debug(TAG, "全部删除了！");
						unreadList.clear();
					}
					// The next load-more continues from page 1.
					pageIndex = 1;
					adapter.notifyDataSetChanged();
					exitEditMode();
					dialog.dismiss();
				}
			});
			break;
		case R.id.imageButton:
			phoneDialog = DialogFactory.showPropertyPhoneDialog(this, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row position in the phone dialog selects which property phone is called.
					PropertyPhoneController.callPropertyPhone(MessageGroupActivity.this, position);
				}
			});
			break;
		}
	}
}
