/*
 * Shows stored notification rows page by page in a list, loading them from ChatDAO cursors into
 * Unread objects kept in contactList. requery and requeryBindSystemMessage both clear the list
 * when asked for page 1 and append otherwise. Each then sets hasNextPage from the page size and
 * calls notifyDataSetChanged so getView redraws. When the list is empty, the adapter reports one
 * row and getView inflates a placeholder that fills the parent's height; otherwise createView
 * binds a recycled row through a ViewHolder kept under a keyed view tag. Callers read hasNextPage
 * to decide whether to ask for the next pageIndex.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.ChatDAO;
import com.galnovo.tygsmart.network.bean.AnnounceContent;
import com.galnovo.tygsmart.network.bean.Unread;
import com.galnovo.tygsmart.util.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PropertyNotifyAdapter extends BaseAdapter {
	private Context context;
	private List<Unread> contactList;
	/**
	 * Passed to every DAO query to choose which group of messages this adapter lists.
	 */
	private int groupType;
	/**
	 * Rewritten by each query; it becomes false once a page comes back shorter than pageCount.
	 */
	boolean hasNextPage = true;

	public PropertyNotifyAdapter(int groupType, Context context) {
		this.groupType = groupType;
		this.context = context;
		this.contactList = new ArrayList<Unread>();
	}

	public List<Unread> getContactList() {
		return contactList;
	}

	/**
	 * Loads page pageIndex of system rows and returns the sum of the unread column over that page
	 * only, not over the whole list. Page 1 replaces the list and later pages append, so pages
	 * must be requested in order starting at 1.
	 */
	public int requery(int pageIndex, int pageCount) {
		if (pageIndex == 1 && contactList != null && contactList.size() > 0) {
			contactList.clear();
		}
		Cursor cursor = ChatDAO.getInstance(context).getUnreadSys(groupType, pageIndex, pageCount);
		cursor.moveToFirst();
		int unread = 0;
		while (!cursor.isAfterLast()) {
			Unread contact = new Unread();
			AnnounceContent content = (AnnounceContent) GsonUtil.json2bean(
					cursor.getString(cursor.getColumnIndexOrThrow("json_content")),
					AnnounceContent.class);
			contact.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
			contact.setJid(cursor.getString(cursor.getColumnIndexOrThrow("jid")));
			// When parsing the stored JSON yields null, the fixed notice title is used instead of
			// the area name.
			contact.setTitle(null==content?"通知":content.getAreaName());
			// The row text joins the title and content columns as "title: content".
			contact.setContent(
					cursor.getString(cursor.getColumnIndexOrThrow("title")) +": "+
							cursor.getString(cursor.getColumnIndexOrThrow("content")));
			contact.setJsonContent(cursor.getString(cursor.getColumnIndexOrThrow("json_content")));
			contact.setDate(
					cursor.getLong(cursor.getColumnIndexOrThrow("date")));
			contact.setType(
					cursor.getInt(cursor.getColumnIndexOrThrow("type")));
			contact.setUnread(
					cursor.getInt(cursor.getColumnIndexOrThrow("unread")));
			contact.setGroup(
					cursor.getInt(cursor.getColumnIndexOrThrow("group_type")));
			// unread starts at 0 on each call, so earlier pages are not counted again.
			unread+= contact.getUnread();
			contactList.add(contact);
			cursor.moveToNext();
		}
		// Example: pageCount 20 with 15 rows gives false; exactly 20 rows gives true, so the next
		// load may come back empty.
		if(cursor.getCount() < pageCount ){
			hasNextPage = false;
		}else{
			hasNextPage = true;
		}
		cursor.close();
		notifyDataSetChanged();
		return unread;
	}

	/**
	 * 根据jid数组查找对应详细消息
	 */
	public int requeryBindSystemMessage(int pageIndex, int pageCount, String ...jids) {
		// Same paging rules as requery, but rows are limited to the given jids, and title and
		// content are taken from their columns as stored, with no JSON parsing.
		if (pageIndex == 1 && contactList != null && contactList.size() > 0) {
			contactList.clear();
		}
		// With no jids it returns 0 before any query and leaves hasNextPage as it was; on page 1
		// the list has already been cleared.
		if(jids.length <= 0)
			return 0;
		// Builds the SQL tail handed to the DAO; for the jids "a" and "b'c" it becomes " in
		// ('a','b''c') ".
		StringBuilder jiddere = new StringBuilder();
		jiddere.append(" in ('");
		for (int i = 0; i < jids.length; i++) {
			// escape quotes so a jid cannot break out of the SQL literal
			jiddere.append(jids[i] == null ? null : jids[i].replace("'", "''"));
			if(i < jids.length-1){
				jiddere.append("','");
			}
		}
		jiddere.append("') ");
		Cursor cursor = ChatDAO.getInstance(context).getUnreadBindMessageList(groupType, pageIndex, pageCount, jiddere.toString());
		cursor.moveToFirst();
		int unread = 0;
		while (!cursor.isAfterLast()) {
			Unread contact = new Unread();
			contact.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
			contact.setJid(cursor.getString(cursor.getColumnIndexOrThrow("jid")));
			contact.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
			contact.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
			contact.setJsonContent(cursor.getString(cursor.getColumnIndexOrThrow("json_content")));
			contact.setDate(
					cursor.getLong(cursor.getColumnIndexOrThrow("date")));
			contact.setType(
					cursor.getInt(cursor.getColumnIndexOrThrow("type")));
			contact.setUnread(
					cursor.getInt(cursor.getColumnIndexOrThrow("unread")));
			contact.setGroup(
					cursor.getInt(cursor.getColumnIndexOrThrow("group_type")));
			unread+= contact.getUnread();
			contactList.add(contact);
			cursor.moveToNext();
		}
		if(cursor.getCount() < pageCount ){
			hasNextPage = false;
		}else{
			hasNextPage = true;
		}
		cursor.close();
		notifyDataSetChanged();
		return unread;
	}

	public boolean hasNextPage(){
		return hasNextPage;
	}

	@Override
	public int getCount() {

		// Reports one row when empty so the list still shows the placeholder built in getView.
		if (contactList.size() == 0) {
			return 1;
		} else {
			return contactList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// The placeholder row has no item behind it.
		if (contactList.size() == 0) {
			return null;
		}
		return contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (contactList.size() == 0) {
			// The placeholder is inflated anew each time and has no holder under the app_name key,
			// so createView never reuses it as a message row.
			convertView = LayoutInflater.from(context).inflate(R.layout.view_empty, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight()));
			TextView tv = (TextView)convertView.findViewById(R.id.message);
			ImageView ivEmpty = (ImageView) convertView.findViewById(R.id.imgView_empty);
			ivEmpty.setImageResource(R.mipmap.ic_empty_notify);
			tv.setText("暂无通知");

			// Tag -2 marks the placeholder, while bound rows are tagged with their position in
			// createView.
			convertView.setTag(-2);
			return convertView;
		} else {
			return createView(position, convertView, parent);
		}
	}

	public View createView(int position, View convertView, ViewGroup parent) {
		ViewHolder nodeHolder;
		// The holder sits under the R.string.app_name key so the plain tag stays free for the
		// position; any view without that keyed tag, such as the placeholder, is replaced by a
		// fresh row.
		if (convertView == null || convertView.getTag(R.string.app_name) == null) {
			nodeHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message_property,
					null);
			nodeHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_sys_title);
			nodeHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_item_sys_content);
			nodeHolder.tvDot = (TextView) convertView.findViewById(R.id.tv_item_sys_dot);
			nodeHolder.tvTime = (TextView) convertView.findViewById(R.id.iv_item_sys_content_date);
			convertView.setTag(R.string.app_name, nodeHolder);
		} else {
			nodeHolder = (ViewHolder) convertView.getTag(R.string.app_name);
		}

		// 有数据才创建数据
		Unread contact = (Unread) getItem(position);
		int unread = contact.getUnread();
		// The dot is shown only when the unread count is 0 and hidden for any other value.
		if (unread == 0) {
			nodeHolder.tvDot.setVisibility(View.VISIBLE);
		} else {
			nodeHolder.tvDot.setVisibility(View.GONE);
		}
		nodeHolder.tvTitle.setText(contact.getTitle());
		nodeHolder.tvContent.setText(contact.getContent());
		nodeHolder.tvTime.setText(getTime_ch(contact.getDate()));
		convertView.setTag(position);
		return convertView;
	}
	/**
	 * Formats epoch milliseconds as year, month, day, hour and minute with Chinese date markers,
	 * in the default time zone, building a new formatter on every call.
	 */
	public static String getTime_ch(long time) {

		return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(time));

	}
	/**
	 * Caches the four row views looked up once per inflated row.
	 */
	class ViewHolder {
		public TextView tvTitle;
		public TextView tvTime;
		public TextView tvDot;
		public TextView tvContent;
	}
}
