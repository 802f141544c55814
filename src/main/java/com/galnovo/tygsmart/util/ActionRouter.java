package com.galnovo.tygsmart.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnovo.tygsmart.constant.MessageGroup;
import com.galnovo.tygsmart.db.ChatDAO;
import com.galnovo.tygsmart.db.ContactProvider;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.model.bean.ActivityShareModel;
import com.galnovo.tygsmart.model.bean.AddFriendBean;
import com.galnovo.tygsmart.network.bean.HomeMessageModel;
import com.galnovo.tygsmart.ui.widget.indexlist.FriendIndexItem;
import com.galnovo.tygsmart.util.share.ShareHelper;
import com.galnovo.tygsmart.util.share.ShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' reads and writes of the local message store (ChatDAO's system_messages and the
 * roster in contacts): the home rows (system notices, property notices, friend requests), the friends,
 * and the read state. A page opened for a stored message (its "_id") marks that message read.
 */
public class ActionRouter {

    /** Marks the stored message of that _id read (as the live message page does). */
    public static void markRead(Context context, String id) {
        if (!TextUtils.isEmpty(id)) {
            ChatDAO.getInstance(context).updataMessageReadStatus(id);
        }
    }

    public static void markMessageRead(Context context, String id) {
        markRead(context, id);
    }

    /** Marks the home row of a message group (1 system notices, 2 property notices) seen. */
    public static void markMessageRead(Context context, int groupType) {
        if (groupType == MessageGroup.TYPE_PROPERTY) {
            ChatDAO.getInstance(context).updateAllPropertyReadVisibility(context);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("visibility", "2");
        context.getContentResolver().update(SystemMessageProvider.CONTENT_URI, values, "group_type = ? and visibility = ?",
                new String[]{String.valueOf(groupType), "0"});
    }

    public static void reportOpen(Activity activity, String id) {
        markRead(activity, id);
    }

    public static void recordVisit(Activity activity, String id) {
        markRead(activity, id);
    }

    public static void execute(Activity activity, String id) {
        markRead(activity, id);
    }

    public static void route(Activity activity, String id) {
        markRead(activity, id);
    }

    /** A page's state sync (type 5: a message of the store was dealt with on the page). */
    public static void handleSyncEvent(Context context, AppEvents.BlogUpdateEvent event) {
        markRead(context, event.id);
    }

    /** The page's share data (title, subTitle, indexPic, url): offers it to WeChat, Moments and QQ. */
    public static void handleShareData(final Activity activity, String data) {
        final ActivityShareModel share = JsonUtil.fromJson(data, ActivityShareModel.class);
        if (share == null || TextUtils.isEmpty(share.getUrl())) {
            return;
        }
        ShareHelper.share(activity, share.getTitle(), share.getSubTitle(), share.getIndexPic(), share.getUrl(), new ShareListener() {
            @Override
            public void onError(SHARE_MEDIA media, Throwable error) {
                ShareHelper.handleError(media, activity, "", error);
            }
        }, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
    }

    /** The newest system notice (group 1) for the home row, or null; its type is the group. */
    public static HomeMessageModel getSystemMessage(Context context) {
        Cursor cursor = ChatDAO.getInstance(context).getSystemMessage(MessageGroup.TYPE_SYSTEM);
        HomeMessageModel model = null;
        try {
            if (cursor.moveToFirst()) {
                model = read(cursor);
                model.setVisibility(cursor.getString(cursor.getColumnIndexOrThrow("visibility")));
                model.setType(MessageGroup.TYPE_SYSTEM);
            }
        } finally {
            cursor.close();
        }
        return model == null || "1".equals(model.getVisibility()) ? null : model;
    }

    /** The newest property notice for the home row, or null. */
    public static HomeMessageModel getPropertyMessage(Context context) {
        return ChatDAO.getLastestPropertyMessage(context);
    }

    /** The number of system notices not read yet. */
    public static int getSystemNoticeCount(Context context) {
        Cursor cursor = ChatDAO.getInstance(context).getUnreadSystemMessage(MessageGroup.TYPE_SYSTEM);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /** The friend requests received (newest first): all, or only those not answered yet. */
    public static List<HomeMessageModel> loadFriendApplies(Context context, boolean all) {
        List<HomeMessageModel> list = new ArrayList<HomeMessageModel>();
        Cursor cursor = context.getContentResolver().query(SystemMessageProvider.CONTENT_URI, null,
                all ? "type = ?" : "type = ? and delivery_status = 0",
                new String[]{String.valueOf(SystemMessageProvider.SystemMessageConstants.TYPE_ADD_FRIEND)}, "date desc");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                HomeMessageModel model = new HomeMessageModel();
                model.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
                model.setJid(cursor.getString(cursor.getColumnIndexOrThrow("tag_id")));
                model.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                model.setContent(cursor.getString(cursor.getColumnIndexOrThrow("message")));
                model.setJsonContent(cursor.getString(cursor.getColumnIndexOrThrow("json_content")));
                model.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
                model.setType(SystemMessageProvider.SystemMessageConstants.TYPE_ADD_FRIEND);
                model.setUnread(cursor.getInt(cursor.getColumnIndexOrThrow("delivery_status")));
                AddFriendBean request = JsonUtil.fromJson(model.getJsonContent(), AddFriendBean.class);
                if (request != null && !TextUtils.isEmpty(request.getJid())) {
                    model.setJid(request.getJid());
                    model.setTitle(TextUtils.isEmpty(request.getAlias()) ? model.getTitle() : request.getAlias());
                    model.setContent(TextUtils.isEmpty(request.getInfo()) ? model.getContent() : request.getInfo());
                }
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The friend requests of the home row (those not answered unless all). */
    public static List<HomeMessageModel> getHomeMessages(Context context, boolean all) {
        return loadFriendApplies(context, all);
    }

    /** The friends of the roster (not the chat rooms), named by alias or jid. */
    public static List<FriendIndexItem> getFriendIndexItems(Context context) {
        List<FriendIndexItem> friends = new ArrayList<FriendIndexItem>();
        Cursor cursor = context.getContentResolver().query(ContactProvider.CONTENT_URI, null, "is_chatroom = 0", null, null);
        if (cursor == null) {
            return friends;
        }
        try {
            while (cursor.moveToNext()) {
                String jid = cursor.getString(cursor.getColumnIndexOrThrow("jid"));
                String alias = cursor.getString(cursor.getColumnIndexOrThrow("alias"));
                friends.add(new FriendIndexItem(jid, TextUtils.isEmpty(alias) ? jid : alias));
            }
        } finally {
            cursor.close();
        }
        return friends;
    }

    private static HomeMessageModel read(Cursor cursor) {
        HomeMessageModel model = new HomeMessageModel();
        model.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
        model.setJid(cursor.getString(cursor.getColumnIndexOrThrow("jid")));
        model.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        model.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
        model.setJsonContent(cursor.getString(cursor.getColumnIndexOrThrow("json_content")));
        model.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
        model.setUnread(cursor.getInt(cursor.getColumnIndexOrThrow("unread")));
        model.setGroup(cursor.getInt(cursor.getColumnIndexOrThrow("group_type")));
        return model;
    }
}
