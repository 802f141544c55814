/*
 * Moves one roster contact, whose jid comes from the intent, into another group. The adapter is
 * built with the contact's current group name and reloads the groups on every resume. Tapping a
 * group asks the XMPP service to move the contact there, then closes with a confirmation.
 */
package com.galnovo.tygsmart.ui.mycircle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.db.entities.Contact;
import com.galnovo.tygsmart.ui.XmppBaseActivity;
import com.galnovo.tygsmart.ui.adapter.GroupSelectAdapter;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.util.LogUtil;

public class SelectGroupActivity extends XmppBaseActivity implements AdapterView.OnItemClickListener {
	private static final String TAG9 = SelectGroupActivity.class.getSimpleName(); 
	private String jid;
	private ListView groupListView;
	private GroupSelectAdapter groupAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_select_group_acticty);

		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		reload();
	}

	public void reload() {
		groupAdapter.loadGroups();
	}

	public void initViews() {
		setCustomTitle("移至分组");
		jid = this.getIntent().getExtras().getString("jid");
		// The contact is read from the local message store only to get its current group for the
		// adapter.
		Contact contact = MessageDao.getInstance(mContext).getContact(jid);

		groupListView = (ListView) findViewById(R.id.group_listview);
		groupListView.setOnItemClickListener(this);
		
		groupAdapter = new GroupSelectAdapter(this,contact.getGroupName());
		groupListView.setAdapter(groupAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When the service is not bound, a tap does nothing and shows no message.
		if(isXmppServiceBound()){
			String groupName = groupAdapter.getGroupName(position);
			LogUtil.debug(TAG9, "move to new group: " + groupName);
			xmppService.moveRosterItemToGroup(jid, groupName);
			this.finish();
			ToastUtil.showText(this, "成功将好友移至分组<" + groupName + ">");
		}
	}

}
