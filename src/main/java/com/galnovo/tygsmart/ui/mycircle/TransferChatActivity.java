/*
 * Forwards a message's content to a contact picked from a list. The content and a numeric type
 * come from the intent: type 0 sends the raw content as a custom message, and type 2 inserts it
 * locally as a message with attached data. On success it shows a tip and closes. Any other type,
 * or a failure, leaves the screen open.
 */
package com.galnovo.tygsmart.ui.mycircle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.entities.Contact;
import com.galnovo.tygsmart.ui.XmppBaseActivity;
import com.galnovo.tygsmart.ui.adapter.SelectContactAdapter;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.ToastUtil;

import org.jivesoftware.smack.packet.Message;

public class TransferChatActivity extends XmppBaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Intent extra keys that callers must use when starting this screen.
	 */
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_TYPE = "type";
	private static final String TAG10 = TransferChatActivity.class.getSimpleName();
	private ListView contactListView;
	private SelectContactAdapter contactAdapter;
	private String content;
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_select_friend_acticty);

		content = this.getIntent().getExtras().getString(EXTRA_CONTENT);
		type = this.getIntent().getExtras().getInt(EXTRA_TYPE);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		reload();
	}

	public void reload() {
		contactAdapter.loadContacts();
	}

	public void initViews() {
		setCustomTitle("转发");

		contactListView = (ListView) findViewById(R.id.friend_listview);
		contactListView.setOnItemClickListener(this);
		contactAdapter = new SelectContactAdapter(this);
		contactListView.setAdapter(contactAdapter);
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's tag, not the click position, gives the adapter index used to look up the
		// contact.
		int tag = (Integer) view.getTag();
		Contact contact = contactAdapter.getContact(tag);
		boolean success = false;
		// A type other than 0 or 2 leaves success false, so nothing is sent and the screen stays
		// open.
		switch (type) {
		case 0:
			success = forwardToGroup(contact.getJid());
			break;
		case 2:
			success = forwardToFriend(contact.getJid());
			break;
		}
		if (success) {
			TipsToast.show(mContext, "消息已发送", R.drawable.tips_success);
			this.finish();
		}
	}

	// content has the form "text;data;data"
	private boolean forwardToFriend(String jid) {
		// For example, "hi;a;b" gives the text "hi" and the data "a;b". Fewer than three parts
		// throws, which is caught and returns false, and parts after the third are dropped.
		boolean isSuc = false;
		if (!isConnected()){
			return false;
		}
		try{
			String[] contentArr = content.split(";");
			String newContent = contentArr[0];
			String dataContent = contentArr[1]+";"+contentArr[2];
			// A fresh Smack packet id tags the inserted row so the following updateMessageData
			// call can find that same row and attach the data. The insert must therefore come
			// first.
			String packetId = new Message().getPacketID();
			xmppService.getMessageManager().insertMessage(2, 1, jid, newContent, 0,System.currentTimeMillis(), packetId);
			xmppService.getMessageManager().updateMessageData(packetId, dataContent);
			isSuc = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return isSuc;
	}

	private boolean forwardToGroup(String jid){
		if (isConnected()){
			// The whole content string is sent unsplit, unlike the friend path.
			xmppService.sendCustomMessage(jid, content);
			return true;
		}
		return false;
	}

	private boolean isConnected() {
		// The warning toast is shown here, so callers just return false without a message of their
		// own.
		if (xmppService == null || !xmppService.isConnected()) {
			ToastUtil.show(this, "未连接上平台，无法发送消息");
			return false;
		}
		return true;
	}
}
