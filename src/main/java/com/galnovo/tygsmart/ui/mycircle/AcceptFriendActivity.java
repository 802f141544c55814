/*
 * Shows a stored friend request and lets the user accept or reject it. initViews loads the
 * request's JSON from MessageDao by the "_id" intent extra into addFriendBean and fills the
 * fields. It hides both buttons once the request has a status other than -1. onResume fetches the
 * sender's profile from the UUMS client and shows it on the UI thread. Accept and reject check
 * their input on the UI thread, call xmppService on a new thread, and post the result back through
 * mainHandler; on success they store the new status (1 accepted, 0 rejected) with
 * updateSystemMessage and finish.
 */
package com.galnovo.tygsmart.ui.mycircle;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.GroupProvider;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.model.bean.AddFriendBean;
import com.galnovo.tygsmart.ui.XmppBaseActivity;
import com.galnovo.tygsmart.ui.widget.DropDownView;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.util.AvatarCache;
import com.galnovo.tygsmart.util.ImageLoader;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ViewUserInfoResponseJson;
import com.galnovo.tygsmart.xmpp.XmppMessageBuilder;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.chat_accept_friend_activity)
public class AcceptFriendActivity extends XmppBaseActivity {

	private static final String TAG = AcceptFriendActivity.class
			.getSimpleName();

	@ViewById
	TextView info, nickname, tel;

	@ViewById
	EditText alias;

	@ViewById
	ImageView avatar;

	@ViewById
	LinearLayout groupField;

	@ViewById
	DropDownView group;

	@ViewById
	Button acceptButton, rejectButton;

	/**
	 * Row id of the stored request. It is used to load the request and also as the key that
	 * updateSystemMessage updates.
	 */
	private String requestId;
	/**
	 * Set in initViews and read in onResume, so the views must be bound and initViews must have
	 * run before the first resume.
	 */
	private AddFriendBean addFriendBean;

	/**
	 * Made with the no-argument Handler, so it posts to the looper of the thread that builds the
	 * activity, the main thread. The worker threads use it to touch views.
	 */
	private Handler mainHandler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() returns null when the intent carries no extras, so whoever starts this
		// activity must always put "_id".
		requestId = getIntent().getExtras().getString("_id");

		setCustomTitle("好友请求");
	}

	@AfterViews
	public void initViews() {
		MessageDao messageDao = MessageDao.getInstance(mContext);
		// A message with this id must exist, because getJsonContent is called on the result
		// directly.
		String json = messageDao.getMessage(requestId).getJsonContent();
		addFriendBean = JsonUtil.fromJson(json, AddFriendBean.class);
		nickname.setText(addFriendBean.getAlias());
		alias.setText(addFriendBean.getAlias());
		info.setText(addFriendBean.getInfo());

		// -1 is the only status that leaves the buttons visible. Accept writes 1 and reject writes
		// 0, so a request already answered opens without them.
		if(addFriendBean.getStatus() != -1) {
			acceptButton.setVisibility(View.GONE);
			rejectButton.setVisibility(View.GONE);
		}


		// The listener below captures this list, so a dropdown position indexes this same list.
		final List<String> groupNames = messageDao.getGroupNames();
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				LogUtil.debug(TAG, "you choose:"  + position);
				group.setText(groupNames.get(position));
			}
		};

		// Starts on the default group name, which acceptFriend sends unless the user picks another
		// entry.
		group.setText(GroupProvider.GroupColumns.DEFAULT_GROUP_NAME);
		group.setItems(groupNames, onItemClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to the screen fetches the profile again.
		loadUserInfo(mContext, addFriendBean.getJid());
	}

	private void loadUserInfo(final Context context, final String jid) {
		// The user id is the part before "@": "alice@host" gives "alice". A jid without "@" makes
		// indexOf return -1, and substring then throws.
		String userId = jid.substring(0, jid.indexOf("@"));
		// onSuccess runs only if the request task succeeded, and it runs on the UI thread. A
		// failed request and the ResponseException thrown below both pass on to
		// REQUEST_FAILED_CONTINUATION.
		MerchantApp.getInstance().getUumsClient().viewUserInfo(userId).onSuccess(new Continuation<ViewUserInfoResponseJson, Void>() {
			@Override
			public Void then(Task<ViewUserInfoResponseJson> task) throws Exception {
				ViewUserInfoResponseJson response = task.getResult();
				if (!response.ok()) {
					throw new ResponseException(response.getReason());
				}

				nickname.setText(response.getNickName());
				tel.setText(response.getMobile());
				// A null path always reaches display. A non-null path equal to the avatar view's
				// tag skips the reload.
				if (response.getImagePath() == null || !response.getImagePath().equals(avatar.getTag())) {
					ImageLoader.display(response.getImagePath(), avatar,
							R.drawable.avatar_placeholder, mContext);
				}


				AvatarCache.save(jid, response.getImagePath(), true);
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
	}

	@Click
	void onAcceptClicked() {
		acceptFriend(requestId, addFriendBean);
	}

	@Click
	void onRejectClicked(){
		rejectFriend(requestId, addFriendBean);
	}

	/**
	 * Checks run in order, and each one stops with a toast: already a friend, empty remark, remark
	 * over 30 characters (30 passes, 31 fails), XMPP service not bound. The group name is read on
	 * the UI thread before the worker starts.
	 */
	private void acceptFriend(final String requestId,
			final AddFriendBean addFriendBean) {

		final String jid = addFriendBean.getJid();
		final String alias = addFriendBean.getAlias();

		if (MessageDao.getInstance(mContext).isFriend(jid)) {
			ToastUtil.showToast(mContext, "对方已经是你的好友了！");
			return;
		}

		final String remark = this.alias.getText().toString();
		LogUtil.debug(TAG, "备注名:" + remark);
		if (TextUtils.isEmpty(remark)) {
			ToastUtil.showToastRes(mContext, R.string.rename_room_is_empty);
			return;
		} else if(remark.length() > 30){
			ToastUtil.showToastRes(mContext, R.string.rename_room_name_too_long);
			return;
		}

		if (!isXmppServiceBound()) {
			ToastUtil.showToast(mContext, R.string.conversation_net_error_label);
			return;
		}

		final String groupName = group.getText().toString();

		LogUtil.debug(TAG, "分组:" + groupName);
		// Stays disabled until the worker reports back, which blocks a second submit. The failure
		// paths enable it again, and success finishes the activity.
		acceptButton.setEnabled(false);
		new Thread() {
			@Override
			public void run() {
				//先添加联系人，后通过好友验证
				if (xmppService.addRosterItem(jid, alias, jid.split("@")[0], groupName)) {
					xmppService.acceptFriend(addFriendBean.getJid());
					// Success is judged by the connection state after acceptFriend, not by a value
					// returned from that call.
					final boolean result = xmppService.isConnected();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (result) {
								ToastUtil.showToast(mContext, "已通过 " + alias + " 的好友申请！");
								addFriendBean.setStatus(1);
								updateSystemMessage(mContext, requestId, addFriendBean);
								finish();
							} else {
								ToastUtil.showToast(mContext, "通过好友验证失败！");
								if (acceptButton != null) {
									acceptButton.setEnabled(true);
								}
							}
						}
					});
				} else {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast(mContext, "通过好友验证失败！");
							if (acceptButton != null) {
								acceptButton.setEnabled(true);
							}
						}
					});
				}
			}
		}.start();
	}


	/**
	 * Same guards as acceptFriend without the remark checks. The boolean that
	 * xmppService.rejectFriend returns alone decides success.
	 */
	private void rejectFriend(final String requestId,
							  final AddFriendBean addFriendBean) {

		final String jid = addFriendBean.getJid();
		final String alias = addFriendBean.getAlias();

		if (MessageDao.getInstance(mContext).isFriend(jid)) {
			ToastUtil.showToast(mContext, "对方已经是你的好友了！");
			return;
		}

		if (!isXmppServiceBound()) {
			ToastUtil.showToast(mContext, R.string.conversation_net_error_label);
			return;
		}

		// Disabled while the worker runs and enabled again only on failure, which blocks a second
		// submit.
		rejectButton.setEnabled(false);
		new Thread() {
			@Override
			public void run() {
				final boolean result = xmppService.rejectFriend(jid);
				mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (result) {
								ToastUtil.showToast(mContext, alias + " 的好友申请已被拒绝！");
								addFriendBean.setStatus(0);
								updateSystemMessage(mContext, requestId, addFriendBean);
								finish();
							} else {
								ToastUtil.showToast(mContext, "拒绝好友验证失败！");
								if (rejectButton != null) {
									rejectButton.setEnabled(true);
								}
							}
						}
					});
				}
		}.start();
	}

	/**
	 * Static, so it runs without an activity instance. It turns the bean into JSON, wraps that
	 * with XmppMessageBuilder.build, and updates the SystemMessageProvider row whose _id equals
	 * requestId, setting delivery_status to 1. If no row matches, nothing changes, and the
	 * returned count is not checked.
	 */
	public static void updateSystemMessage(Context mContext, String requestId, AddFriendBean addFriendBean) {
		String jsonContent = JsonUtil.toJson(addFriendBean);
		String body = XmppMessageBuilder.build(8888881, jsonContent);
		//更新message到数据库
		ContentValues values = new ContentValues();
		values.put("message", body);
		values.put("json_content", jsonContent);
		values.put("delivery_status", 1);
		mContext.getContentResolver().update(
				SystemMessageProvider.CONTENT_URI, values,
				" _id = ? ",
				new String[] { requestId });
	}



}
