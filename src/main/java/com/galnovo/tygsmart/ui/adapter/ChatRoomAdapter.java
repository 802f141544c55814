/*
 * Lists group chat rooms from the contact content provider, most recent last_date first, and binds
 * each one to a row showing its avatar, name, new-message badge and member count. loadChatRooms
 * rebuilds the in-memory list with one query whose projection carries two correlated subqueries,
 * then notifies the view and returns the summed new-message count. getCount, getChatRoom and
 * getView all read that list, so rows change only after a reload.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.ContactProvider;
import com.galnovo.tygsmart.model.bean.ChatRoom;
import com.galnovo.tygsmart.util.ChatRoomAvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomAdapter extends BaseAdapter {
	
	private Context context;
	private List<ChatRoom> chatRooms;

	/**
	 * Correlated against the outer contacts row, this counts chats rows for the same jid and
	 * user_id with direction=0 and delivery_status=0. The result becomes the room's new-message
	 * count.
	 */
	private String messageCountSql =
		"select count(*) from chats where chats.jid = contacts.jid" +
		" and " +
			"direction=0 and " +
			"delivery_status=0" +
			" and chats.user_id=contacts.user_id";

	/**
	 * Also correlated: this counts chatroomcontacts rows whose room_jid and user_id match the
	 * contacts row and whose status_mode is 1. The count is shown in the online-count view.
	 */
	private String memberCountSql =
		"select count(*) from " +
			"chatroomcontacts" +
			" where chatroomcontacts.room_jid" +
				" = contacts.jid and " +
			"status_mode" +
				"=1" + 
			" and chatroomcontacts.user_id" +
				"=contacts.user_id";

	/**
	 * The subqueries are exposed as messages and members, and loadChatRooms looks them up by those
	 * names, so the aliases and the lookups must stay in step.
	 */
	private String[] projection = {
			"_id",
			"jid",
			"alias",
			"last_message",
			"last_date",

			"(" + messageCountSql + ") AS " + "messages", // col 5
			"(" + memberCountSql + ") AS " + "members" // col 6
	};
	
	public ChatRoomAdapter(Context context) {
		super();
		this.context = context;
		chatRooms = new ArrayList<ChatRoom>();
	}

	public int loadChatRooms() {
		if(chatRooms != null && chatRooms.size() > 0) {
			chatRooms.clear();
		}
		int unreadMsgs = 0;
		Cursor cursor = context.getContentResolver().query(
				ContactProvider.CONTENT_URI, projection,
				"is_chatroom=1", null, "last_date DESC");
		// An empty cursor is already after last, so no rooms are added. With two rooms reporting 3
		// and 0 new messages, the method returns 3.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			ChatRoom chatRoom = new ChatRoom();
			chatRoom.setJid(cursor.getString(cursor.getColumnIndexOrThrow("jid")));
			chatRoom.setNaturalName(cursor.getString(cursor.getColumnIndexOrThrow("alias")));
			chatRoom.setLastDate(cursor.getLong(cursor.getColumnIndexOrThrow("last_date")));
			int counts = cursor.getInt(cursor.getColumnIndexOrThrow("messages"));
			chatRoom.setNewMessageCounts(counts);
			unreadMsgs += counts;
			chatRoom.setMembers(cursor.getInt(cursor.getColumnIndexOrThrow("members")));
			
			chatRooms.add(chatRoom);
		}
		cursor.close();
		
		notifyDataSetChanged();
		
		return unreadMsgs;
	}
	
	@Override
	public int getCount() {
		return chatRooms.size();
	}

	@Override
	public Object getItem(int position) {
		return getChatRoom(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not database ids, so they shift whenever the last_date ordering
		// changes.
		return position;
	}
	
	/** The older screens' names: reload and count the unread, the room at a row. */
	public int getUnreadCount() {
		return loadChatRooms();
	}

	public ChatRoom getRoom(int position) {
		return getChatRoom(position);
	}

	public ChatRoom getChatRoom(int position) {
		return chatRooms.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatRoom chatRoom = getChatRoom(position);
		return bindView(chatRoom, position, convertView, parent);
	}
	
	public class ViewHolder
	{
	    ImageView avatar;
	    TextView name;
	    TextView msgCount;
	    TextView onlineCount;
	}
	
	
	public View bindView(ChatRoom chatRoom, int position, View convertView, ViewGroup parent) {
		ViewHolder v;
		if(convertView == null) {
			v = new ViewHolder();
			convertView = View.inflate(context, R.layout.chat_room_list_item, null);
			v.avatar = (ImageView)convertView.findViewById(R.id.avatar);
			v.name = (TextView)convertView.findViewById(R.id.name);
			v.msgCount = (TextView)convertView.findViewById(R.id.msgCount);
			v.onlineCount = (TextView)convertView.findViewById(R.id.online_count);
			// The holder is stored under a keyed tag because the plain tag is overwritten with the
			// row position at the end of bindView. Reading the holder from the plain tag would
			// return an Integer instead.
			convertView.setTag(R.drawable.ic_launcher, v);
		} else {
			v = (ViewHolder) convertView.getTag(R.drawable.ic_launcher);
		}
		ChatRoomAvatarLoader loader = new ChatRoomAvatarLoader(context, chatRoom.getJid(), v.avatar);
		loader.load();
		v.name.setText(String.valueOf(chatRoom.getNaturalName()));
		int msgCount = chatRoom.getNewMessageCounts();
		// A count of zero hides the badge, so a recycled row that showed a count does not keep it.
		if (msgCount > 0) {
			v.msgCount.setText(String.valueOf(msgCount));
			v.msgCount.setVisibility(View.VISIBLE);
		} else {
			v.msgCount.setVisibility(View.GONE);
		}
		v.onlineCount.setText(String.valueOf(chatRoom.getMembers()));
		convertView.setTag(position);
		return convertView;
	}

}
