/*
 * Shows one contact's profile and lets the user act on it. onStart reads the jid and alias from
 * the launching intent and calls loadFriendInfo. That method picks the visible fields and buttons
 * from whether the jid is a friend or the signed-in user, fills local data from the contact
 * provider and message store, then asks the remote user service for name, birthday, sex and
 * avatar. Clicks route through onClick to dialogs that clear history, send a friend request,
 * delete the friend, rename the alias or toggle alerts; roster changes run on worker threads and
 * post results back through the shared handler.
 */
package com.galnovo.tygsmart.ui.mycircle;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.db.ContactProvider;
import com.galnovo.tygsmart.db.GroupProvider;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.db.entities.Contact;
import com.galnovo.tygsmart.ui.XmppBaseActivity;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.util.AvatarCache;
import com.galnovo.tygsmart.util.ImageLoader;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ViewUserInfoResponseJson;

public class FriendInfoActivity extends XmppBaseActivity implements View.OnClickListener {
	private Contact contact;
	private LinearLayout clearHistoryField;
	private LinearLayout newMessageAlertField;
	private LinearLayout formField;
	private LinearLayout groupField;
	private LinearLayout nickNameField;
	private LinearLayout birthdayField;
	private CheckBox newMessageAlert;
	private ImageView avatar;
	private TextView nameText;
	private TextView aliasText;
	private TextView sexText;
	private TextView birthdayText;
	private TextView groupText;
	private Button deleteFriendButton;
	private Button addFriendButton;
	
	/**
	 * Created with the activity on the main thread, so runnables posted to it from worker threads
	 * update views on the main thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Set in onStart from intent extras and read by every click handler, so the handlers rely on
	 * onStart having run first.
	 */
	private String jid;
	private String alias;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.chat_friend_info_activity);
        
        
        clearHistoryField = ((LinearLayout)findViewById(R.id.clear_chat_history_field));
        newMessageAlertField = ((LinearLayout)findViewById(R.id.newMessageAlert_field));
        groupField = ((LinearLayout)findViewById(R.id.group_field));
        formField = ((LinearLayout)findViewById(R.id.form_field));
        nickNameField = ((LinearLayout)findViewById(R.id.nickNameField));
        birthdayField = ((LinearLayout)findViewById(R.id.birthdayField));
        newMessageAlert = ((CheckBox)findViewById(R.id.newMessageAlert));
        avatar = (ImageView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.name);
        aliasText = (TextView) findViewById(R.id.alias);
        sexText = (TextView) findViewById(R.id.sex);
        birthdayText = (TextView)findViewById(R.id.birthday);
        groupText = (TextView)findViewById(R.id.group);
        deleteFriendButton = (Button) findViewById(R.id.btn_delete_friend);
        addFriendButton = (Button) findViewById(R.id.btn_add_friend);
        
        deleteFriendButton.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
        clearHistoryField.setOnClickListener(this);
        nickNameField.setOnClickListener(this);
        newMessageAlert.setOnClickListener(this);
        groupField.setOnClickListener(this);


    }


    
	@Override
	protected void onStart() {
		super.onStart();
		// Read in onStart, so each time the screen becomes visible again, for example after
		// returning from SelectGroupActivity, loadFriendInfo runs again and the group text is
		// reloaded. The intent must carry extras with a "jid" value.
		jid = getIntent().getExtras().getString("jid");
		alias = getIntent().getExtras().getString("alias");
        setCustomTitle("个人资料");
        loadFriendInfo(mContext, jid);
	}
    /**
     * Three cases: a friend who is not the current user loses only the add button; the current
     * user's own jid loses the form, add and delete; anyone else loses nickname, birthday, form
     * and delete.
     */
    private void loadFriendInfo(Context context, String jid) {
        MessageDao messageDao = MessageDao.getInstance(mContext);
        boolean isFriend = messageDao.isFriend(jid);// 根据jid查找是否是好友
        if ((isFriend)&&(!jid.equals(UserSession.currentJid()))){// 对方已经是自己的好友
        	addFriendButton.setVisibility(View.GONE);
        }else if(jid.equals(UserSession.currentJid())){
        	formField.setVisibility(View.GONE);
        	addFriendButton.setVisibility(View.GONE);
        	deleteFriendButton.setVisibility(View.GONE);
        }
        else{
        	//未成为好友的同学信息不完全，没有详细信息，不能删除好友。
        	nickNameField.setVisibility(View.GONE);
        	birthdayField.setVisibility(View.GONE);
        	formField.setVisibility(View.GONE);
        	deleteFriendButton.setVisibility(View.GONE);
        }
        // For a non-friend no row is read, so the contact keeps no fields set and
        // notificationState stays 1, which leaves the alert box checked.
        contact = new Contact();
        int notificationState =1;
        if (isFriend) {
            Cursor cursor = getContentResolver().query(ContactProvider.CONTENT_URI,null,"jid=?",new String[]{jid}, null);
            // Only the first matching row is read; the cursor is closed whether or not it held
            // rows.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                contact.setJid(cursor.getString(cursor.getColumnIndexOrThrow("jid")));
                contact.setAlias(cursor.getString(cursor.getColumnIndexOrThrow("alias")));
                contact.setGroupName(cursor.getString(cursor.getColumnIndexOrThrow("group_name")));
                notificationState = cursor.getInt(cursor.getColumnIndexOrThrow("notification"));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        
        // The alias label comes from the message store's contact, not from the provider row read
        // above.
        Contact myfriend = messageDao.getContact(jid);
        groupText.setText(contact.getGroupName());
        aliasText.setText(myfriend.getAlias());
        newMessageAlert.setChecked(notificationState == 1);
        // A cached avatar path is shown at once, before the remote reply arrives.
        String avatarPath = AvatarCache.get(jid);
        if (avatarPath != null) {
        	ImageLoader.load(avatarPath, avatar, R.drawable.avatar_placeholder,mContext);
        }
        
        // The user id is the part before '@', e.g. "1001@host" gives "1001"; the jid must contain
        // '@' or substring throws.
        String userId = jid.substring(0,jid.indexOf("@"));
		// The continuation runs on the UI thread so it may touch views; it is skipped if the
		// request fails, and throwing ResponseException faults the task so the failure
		// continuation added by continueWith handles it.
		MerchantApp.getInstance().getUums().viewUserInfo(userId)
		.onSuccess(new Continuation<ViewUserInfoResponseJson, Void>() {
			@Override
			public Void then(Task<ViewUserInfoResponseJson> task) throws Exception {
				ViewUserInfoResponseJson response = task.getResult();
				if (!response.ok()) {
					throw new ResponseException(response.getReason());
				}
				nameText.setText(response.getNickName());
				birthdayText.setText(response.getBirthday());
				// Only "1" shows 男; any other value, null included, shows 女.
				if("1".equals(response.getSex())){
					sexText.setText("男");
				}else{
					sexText.setText("女");
				}
				// The avatar is reloaded when the returned path is null or differs from the view's
				// tag, so a repeat of the same path skips the load.
				if (response.getImagePath() == null
						|| !response.getImagePath().equals(avatar.getTag())) {
					ImageLoader.load(response.getImagePath(), avatar,
							R.drawable.avatar_placeholder,mContext);
				}

				// Stores the returned path under this jid so the next visit can show it
				// immediately.
				AvatarCache.put(jid, response.getImagePath(), true);
				
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }
	

	
    /**
     * 删除聊天记录
     */
	private void confirmClearChatHistory() {
		DialogInterface.OnClickListener btnOkClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletes on the main thread inside the dialog callback, then closes the dialog
				// and confirms with a toast.
				MessageDao.getInstance(FriendInfoActivity.this).deleteChatHistory(jid);
				dialog.dismiss();
				ToastUtil.showShort(FriendInfoActivity.this, "聊天记录已删除");
			}
		};
		// Uses the alias from the intent, not a renamed alias.
		showDefaultConfirmDialog("提示", "确认删除"+alias+"的聊天记录吗?", btnOkClickListener);
	}
	/**
	 * 删除好友
	 * @param jid
	 * @param alias
	 */
	void deleteFriend(final String jid, String alias) {

		DialogInterface.OnClickListener btnOkClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// When the service is not bound the dialog stays open and only an error toast is
				// shown.
				if(!isXmppServiceBound()) {
					ToastUtil.showLong(mContext, R.string.conversation_net_error_label);
					return;
				}
				// The button stays disabled while removeRosterItem runs off the main thread and is
				// re-enabled only if removal fails.
				deleteFriendButton.setEnabled(false);
				dialog.dismiss();
				new Thread() {
					@Override
					public void run() {
						final boolean deleted = xmppService.removeRosterItem(jid);

						handler.post(new Runnable() {

							@Override
							public void run() {
								if (deleted) {
									// RESULT_OK tells the caller that the friend was removed
									// before this screen closes.
									setResult(RESULT_OK);
									finish();
								} else {
									if (deleteFriendButton != null) {
										deleteFriendButton.setEnabled(true);
									}
								}
							}
						});

					}
				}.start();
			}
		};

		showDefaultConfirmDialog(getString(R.string.deleteRosterItem_title),
				getString(R.string.deleteRosterItem_text, alias),
				btnOkClickListener);
	}
	
	/**
	 * 添加好友
	 * @param jid
	 * @param alias
	 * @param groupName
	 */
	private void sendFriendRequest(final String jid, final String alias,
			final String groupName) {
		showInputDialog("请输入验证信息", "确定", new CustomDialog.InputListener() {
			
			@Override
			public void onInput(Dialog dialog, String text) {
				// Friendship is checked again at submit time, since it may have changed after the
				// screen loaded.
				if (com.galnovo.tygsmart.db.MessageDao.getInstance(mContext).isFriend(jid)) {
					ToastUtil.showShort(FriendInfoActivity.this, "对方已经是你的好友了！");
					return;
				}
				final String requestMessage = text;
				// Text of 31 or more characters is rejected and the dialog stays open; exactly 30
				// is accepted.
				if (requestMessage.length() > 30) {
					ToastUtil.showShort(mContext, "长度不能超过30");
					return;
				}
				if(!isXmppServiceBound()) {
					ToastUtil.showLong(mContext, R.string.conversation_net_error_label);
					return;
				}
				// Disabled before the worker starts so a second tap cannot send a second request;
				// re-enabled only on failure.
				addFriendButton.setEnabled(false);
				dialog.dismiss();
				new Thread() {
					@Override
					public void run() {
						// The roster entry's name is the jid's local part; the friend request is
						// sent only when adding succeeded, and sent reflects only the add result.
						final boolean sent = xmppService.addRosterItem(jid, alias, jid.split("@")[0], groupName);
						if (sent) xmppService.sendFriendRequest(jid, requestMessage);

						handler.post(new Runnable() {

							@Override
							public void run() {
								if (sent) {
									// On success the screen closes; on failure it stays open with
									// the button usable again.
									finish();
									ToastUtil.showShort(FriendInfoActivity.this, "已发送好友申请，请等待对方验证！");
								} else {
									ToastUtil.showShort(FriendInfoActivity.this, "好友申请发送失败！");
									if (addFriendButton != null) {
										addFriendButton.setEnabled(true);
									}
								}
							}
						});

					}
				}.start();
				
			
			}
		});
	}
	
	/**
	 * 修改消息提醒
	 */
	private void updateNotification() {
		// Maps the box to 1 or 0, the same encoding read from the notification column, where 1
		// means checked.
		int notificationState;
		if (newMessageAlert.isChecked()) {
			notificationState = 1;
		} else {
			notificationState = 0;
		}
		LogUtil.i("XmppBaseActivity", "set notification:" + notificationState);
		// Written immediately on each tap, with no confirmation.
		MessageDao.getInstance(mContext).setNotification(jid, notificationState);
	}
    @Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.clear_chat_history_field://删除聊天记录
			confirmClearChatHistory();
			break;
		case R.id.group_field:
			// Only the jid is passed; the chosen group shows up here when onStart reloads the
			// data.
			intent = new Intent(FriendInfoActivity.this,SelectGroupActivity.class);
			intent.putExtra("jid", jid);
			startActivity(intent);
			break;
		case R.id.btn_add_friend:
			sendFriendRequest(jid, alias, GroupProvider.GroupColumns.DEFAULT_GROUP_NAME);
			break;
		case R.id.btn_delete_friend:
			deleteFriend(jid, alias);
			break;
		case R.id.newMessageAlert_field:
		case R.id.newMessageAlert:
			updateNotification();
			break;
		case R.id.nickNameField:
			showRenameDialog();
			break;
		default:
			break;
		}
	}

    private void showRenameDialog() {
    	CustomDialog.InputListener listener = new CustomDialog.InputListener() {
            @Override
            public void onInput(Dialog dialog, String text) {
                // An empty or blank entry resets the remark: the user's remote nickname is fetched
                // and used as the alias.
                String nickName = text.trim();
                if (TextUtils.isEmpty(nickName)) {
            		String userId = jid.substring(0,jid.indexOf("@"));
            		MerchantApp.getInstance().getUums().viewUserInfo(userId)
            		.onSuccess(new Continuation<ViewUserInfoResponseJson, Void>() {
            			@Override
            			public Void then(Task<ViewUserInfoResponseJson> task) throws Exception {
            				ViewUserInfoResponseJson response = task.getResult();
            				if (!response.ok()) {
            					throw new ResponseException(response.getReason());
            				}
            				// This nickname shadows the empty trimmed text and comes from the
            				// service reply.
            				String nickName = response.getNickName();
            				if(!isXmppServiceBound()) {
            					ToastUtil.showLong(FriendInfoActivity.this, R.string.conversation_net_error_label);
            					return null;
            				}
            				updateAlias(nickName);
            				return null;
            			}
            		}, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
                }else{
                    int length = nickName.length();
                    // Duplicates the 30-character limit set on the builder, so the rule still
                    // holds if text reaches here longer.
                    if (length > 30) {
                        ToastUtil.showShort(FriendInfoActivity.this, getString(R.string.rename_room_name_too_long));
                        return;
                    }
                    if(!isXmppServiceBound()) {
                        ToastUtil.showLong(FriendInfoActivity.this, R.string.conversation_net_error_label);
                        return;
                    }
                    updateAlias( nickName);
                }
    			// Reached on the empty path right after the request is started, so the dialog
    			// closes before the nickname arrives.
    			dialog.dismiss();
                
            }
        };
    	
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle(getString(R.string.rename_remark));
        builder.setPositiveButton(getString(R.string.ok),listener);
        // Prefilled with the alias currently shown, so the user edits the existing remark.
        builder.setInputText(aliasText.getText().toString());
        builder.setInputEnabled(true);
        builder.setMaxLength(30);
        builder.create().show();
    }
    
    /**
     * Renames on a worker thread, then posts the label update to the main thread once the call
     * returns, with no check of its outcome.
     */
    private void updateAlias( final String alias) {
    	 new Thread() {
             @Override
             public void run() {
                 xmppService.renameRosterItem(jid, alias);
                 handler.post(new Runnable() {
                     @Override
                     public void run() {
                         if (aliasText != null) {
                        	 aliasText.setText(alias);
                         }
                     }
                 });
             }
         }.start();
    }
}
