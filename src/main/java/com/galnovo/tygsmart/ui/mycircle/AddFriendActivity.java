/*
 * Lets the user find another user by phone number, either typed into the search box or taken from
 * a contact picked in the device's contacts app, and shows the match in a list. From that list the
 * user can open the person's profile or send a friend request with a short verification message.
 * The search and the request both call the bound XMPP service on worker threads and post their
 * results back through main-thread handlers. Only those main-thread posts change the shared
 * contacts list and its adapter. A picked contact's number is written into the search box and then
 * goes through the same search path as a typed one.
 */
package com.galnovo.tygsmart.ui.mycircle;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.db.GroupProvider;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.db.entities.Contact;
import com.galnovo.tygsmart.ui.XmppBaseActivity;
import com.galnovo.tygsmart.ui.adapter.ContactAdapter;
import com.galnovo.tygsmart.ui.widget.ClearEditText;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddFriendActivity extends XmppBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String LOG_TAG = "SelectFriendActivity";

	private Context context;

	private ListView listView;
	private ContactAdapter contactAdapter;
	private List<Contact> contacts;
	private ClearEditText searchInput;
	private Button searchButton;
	private Button addFromContactsButton; // 从通讯录添加
	/**
	 * Request code that onActivityResult checks to recognise the result coming back from the
	 * contact picker.
	 */
	private final int PICK_CONTACT_REQUEST = 1000;
	private String searchNumber;

	/**
	 * Guard against repeated search clicks: it is set before the worker thread starts and cleared
	 * on the main thread when the result arrives, and searchContact returns at once while it is
	 * true.
	 */
	private boolean searching = false;

	/**
	 * Group passed to addRosterItem; initViews replaces it only when the launching intent carries
	 * a non-empty "group" extra.
	 */
	private String groupId = GroupProvider.GroupColumns.DEFAULT_GROUP_NAME;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.chat_add_friend_acticty);
		View view = View.inflate(this, R.layout.title_bar_btns, null);
		titleCustom.addView(view);

		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void initViews() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			String group = getIntent().getExtras().getString("group");
			if (!TextUtils.isEmpty(group)) {
				groupId = group;
			}
		}

		View.OnClickListener addFriendListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row position is read from the clicked view's tag, which must hold an
				// Integer, and is used as an index into contactAdapter.
				int position = (Integer) v.getTag();
				Contact contact = contactAdapter.getContact(position);

				// Comparing against the signed-in user's JID stops a friend request being sent to
				// oneself.
				if (contact.getJid().equals(UserSession.currentJid())) {
					ToastUtil.showTip(context, "不能添加自己为好友");
				} else {
					sendFriendRequest(contact.getJid(), contact.getAlias(), groupId);
				}
			}
		};

		View.OnClickListener infoListener = new View.OnClickListener() {
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				Contact contact = contactAdapter.getContact(position);
				openFriendInfo(contact.getJid(), contact.getAlias());
			}
		};

		this.setCustomTitle("添加联系人");
		this.listView = (ListView) this.findViewById(R.id.contact_listview);
		this.listView.setOnItemClickListener(this);

		// The adapter is given this same list, and searchContact clears and refills it in place
		// before notifying, so no new list ever has to be handed over.
		this.contacts = new ArrayList<Contact>();
		this.contactAdapter = new ContactAdapter(this, contacts, infoListener,
				addFriendListener);
		this.listView.setAdapter(contactAdapter);

		searchInput = (ClearEditText) this.findViewById(R.id.search_number);
		searchButton = (Button) this.findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);
		addFromContactsButton = (Button) this.findViewById(R.id.btn_one); // 从通讯录添加
		addFromContactsButton.setText("从通信录添加");
		addFromContactsButton.setOnClickListener(this);

		// Hidden at start because the box begins empty; the watcher below shows the button once
		// text is entered and hides it again when the text is cleared.
		searchButton.setVisibility(View.INVISIBLE);
		// 输入内容改变监听器
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 根据文本框是否有内容改变查询按钮是否可见
				String searchText = searchInput.getText().toString();
				// 没内容则查询按钮不可见，否则设置为可见
				if (searchText.length() == 0) {
					searchButton.setVisibility(View.INVISIBLE);
				} else {
					searchButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// rebind the clicked row through the adapter
		int visiblePos = listView.getFirstVisiblePosition();
		// getChildAt counts only the visible rows, so the adapter position is shifted by the first
		// visible position; for example, position 5 with row 3 first on screen is child 2. getView
		// then re-binds that existing row in place.
		View v = listView.getChildAt(position - visiblePos);
		listView.getAdapter().getView(position, v, listView);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_search:
			searchContact();
			break;
		case R.id.btn_one:
			pickContact();
			break;
		default:
			break;
		}
	}

	/** 通过电话号码查询用户 */
	private void searchContact() {
		if (searching) {// 搜索联系人中,返回(防止连续点击)
			return;
		}
		searchNumber = searchInput.getText().toString();
		if (TextUtils.isEmpty(searchNumber)) {
			ToastUtil.showTip(this, "请输入电话号码");
			return;
		}

		if (!isXmppServiceBound()) {
			ToastUtil.showToast(context, R.string.conversation_net_error_label);
			return;
		}

		searching = true;

		// Created on the UI thread that runs searchContact, so the Runnable posted from the worker
		// runs on the main thread.
		final Handler mainHandler = new Handler();
		Thread searchThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The lookup runs on the worker thread, and only its result crosses back to the
				// main thread, where contacts and the adapter are changed.
				final Contact contact = xmppService.loadContactProfile(searchNumber);

				// Post the result back to the main thread
				mainHandler.post(new Runnable() {
					public void run() {

						LogUtil.log(LOG_TAG, "contact:" + contact);
						searching = false;
						// A null result empties the list, so a match from an earlier search does
						// not stay on screen; otherwise the list holds exactly the one contact
						// found.
						if (contact == null) {
							ToastUtil.showToast(context, "找不到联系人！");
							contacts.clear();
							contactAdapter.notifyDataSetChanged();
						} else {
							contacts.clear();
							contacts.add(contact);
							contactAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		});

		searchThread.start();
	}

	/**
	 * 发送好友申请
	 * 
	 * @param jid
	 *            好友标识
	 * @param alias
	 *            好友昵称
	 * @param group
	 *            申请加入的群组
	 */
	private void sendFriendRequest(final String jid, final String alias, final String group) {
		CustomDialog.InputListener listener = new CustomDialog.InputListener() {
			@Override
			public void onInput(Dialog dialog, final String content) {
				if (MessageDao.getInstance(context).isFriend(jid)) {// 已经加为好友
					ToastUtil.showTip(context, "对方已经是你的好友了！");
					return;
				}
				// Verification text over 30 characters is rejected. Because this returns before
				// dialog.dismiss, the dialog stays open so the text can be edited.
				if (content.length() > 30) {// 最长30个字符
					ToastUtil.showTip(context, "长度不能超过30");
					return;
				}

				if (!isXmppServiceBound()) {
					ToastUtil.showToast(context, R.string.conversation_net_error_label);
					return;
				}

				Thread addFriendThread = new Thread() {
					@Override
					public void run() {
						// The roster entry's third argument is the part of the JID before '@', so
						// "user@host" gives "user"; a JID with no '@' is passed whole.
						xmppService.addRosterItem(jid, alias, jid.split("@")[0], group);
						xmppService.sendFriendRequest(jid, content);
						// The toast and finish() are posted to the main thread, which closes this
						// screen only after both service calls have returned.
						handler.post(new Runnable() {
							public void run() {
								ToastUtil.showTip(context, "已发送好友申请，请等待对方验证！");
								finish();
							}
						});
					}
				};
				addFriendThread.start();
				// The dialog closes as soon as the worker starts, not when the request completes.
				dialog.dismiss();
			}
		};

		this.showInputDialog("请输入验证信息",
				"确定", listener);
	}

	/** 打开好友资料 */
	private void openFriendInfo(String jid, String alias) {
		Intent intent = new Intent(this, FriendInfoActivity.class);
		intent.putExtra("jid", jid);
		intent.putExtra("alias", alias);
		startActivity(intent);
	}

	/** 打开系统联系方式列表 */
	private void pickContact() {
		// Start an activity for the user to pick a contact
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, PICK_CONTACT_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result from the picker is handled; a cancelled pick or any other
		// request code is ignored.
		if ((requestCode == PICK_CONTACT_REQUEST) && (resultCode == RESULT_OK)) {
			if (data == null) {
				return;
			}

			Uri contactUri = data.getData();
			// The last segment of the returned contact URI is used as the contact id in the
			// "_id=?" query.
			String contactId = contactUri.getLastPathSegment();
			Cursor cursor = null;
			try {
				cursor = getContentResolver()
						.query(ContactsContract.Contacts.CONTENT_URI, null, "_id=?",
								new String[] { contactId }, null);
				if (cursor.moveToFirst()) {
					int phoneIndex = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
					int hasNumber = cursor.getInt(phoneIndex);

					// has_phone_number=1 means the contact has one or more numbers.
					if (hasNumber > 0) {
						// Second query against the phone-number data rows of that contact; only
						// the first row returned is used.
						Cursor numbers = getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
						try {
						if (numbers.moveToNext()) {
							String number = numbers.getString(numbers
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							// Strips dashes and spaces, so "138-0013 8000" becomes "13800138000".
							number = number.replaceAll("-", "").replaceAll(" ", "");// 去掉-和空格

							searchInput.setText(number);
							// searchContact reads its number from searchInput, so the text must be
							// set before it is called.
							searchContact();// 需要先设置值才能调用方法
						}
						} finally {
							numbers.close();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

}
