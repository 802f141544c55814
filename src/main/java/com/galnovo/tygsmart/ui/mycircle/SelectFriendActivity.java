/*
 * Lets the user tick several contacts and invite them into a group chat whose jid and alias arrive
 * in the intent. The list runs in multiple-choice mode, its adapter is built with the group jid,
 * and the contacts are reloaded on every resume. The add button sends one invitation per ticked
 * row through the XMPP service, then asks for the group's member list and closes.
 */
package com.galnovo.tygsmart.ui.mycircle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.entities.Contact;
import com.galnovo.tygsmart.ui.XmppBaseActivity;
import com.galnovo.tygsmart.ui.adapter.FriendSelectAdapter;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendActivity extends XmppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG8 = SelectFriendActivity.class.getSimpleName(); 
	private String jid;
	private String alias;
	private ListView friendListView;
	private Button addButton;
	private FriendSelectAdapter friendAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_select_friend_acticty);

		// The title bar with buttons is added before initViews, which looks up btn_one and sets it
		// up as the add button.
		View titleBarView = View.inflate(this, R.layout.title_bar_btns, null);
		titleCustom.addView(titleBarView);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Contacts are reloaded on every resume, not only on creation, so the list reflects
		// changes made while the screen was hidden.
		reload();
	}

	public void reload() {
		friendAdapter.loadContacts();
	}

	public void initViews() {
		jid = this.getIntent().getExtras().getString("jid");
		alias = this.getIntent().getExtras().getString("alias");
		setCustomTitle("添加至群聊  " + alias);

		friendListView = (ListView) findViewById(R.id.friend_listview);
		friendListView.setOnItemClickListener(this);
		friendListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		friendAdapter = new FriendSelectAdapter(this, jid);
		friendListView.setAdapter(friendAdapter);

		addButton = (Button) findViewById(R.id.btn_one);
		addButton.setText("添加");
		addButton.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView listView = friendListView;
		// Subtracting the first visible position turns the adapter position into a child index.
		// For example, position 12 with row 10 at the top gives child 2. Passing that child back
		// to getView lets the adapter redraw the row's new checked state in place.
		View item = listView.getChildAt(position - listView.getFirstVisiblePosition());
		ListAdapter adapter = friendListView.getAdapter();
		adapter.getView(position, item, friendListView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_one:
			addSelectedFriends();
			break;
		}
	}

	private void addSelectedFriends() {
		// With no bound service, a network-error toast is shown and nothing is sent.
		if (!isXmppServiceBound()) {
			ToastUtil.show(mContext, R.string.conversation_net_error_label);
			return;
		}
		List<String> toJids = new ArrayList<String>();
		// Each checked contact is invited one at a time, then the member list is reloaded. If none
		// are checked, only a prompt is shown.
		for (int i = 0; i < friendListView.getCount(); i++) {
			boolean isChecked = friendListView.isItemChecked(i);
			if (isChecked) {
				Contact contact = friendAdapter.getContact(i);
				xmppService.pullToMuc(contact.getJid(), jid);
				LogUtil.info(TAG8, "add friend:" + contact.getAlias());
				toJids.add(contact.getJid());
			}
		}
		if(toJids.size()>0){
			// The member list is requested once, after all invitations have gone out, not once per
			// friend.
			xmppService.getMucMembers(jid);
			this.finish();
			// The application context is used because this activity has just been finished.
			ToastUtil.showText(MerchantApp.getAppContext(), "邀请已成功发送");
		}else{
			ToastUtil.showText(MerchantApp.getAppContext(), "请选择你要邀请的好友");
		}
	}
}
