package com.galnovo.tygsmart.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.galnovo.tygsmart.constant.MessageGroup;
import com.galnovo.tygsmart.network.bean.HomeMessageModel;
import com.galnovo.tygsmart.network.bean.Unread;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.PrefUtils;

import de.greenrobot.event.EventBus;

public class ChatDAO {

    private final static String TAG = "ChatDAO";

    private SQLiteOpenHelper mOpenHelper;
    private Context mContext;
    private static ChatDAO chatDAO;

    private ChatDAO(Context context){
        this.mContext = context;
        this.mOpenHelper = ChatDatabaseHelper.get();
    }

    public static ChatDAO getInstance(Context context) {
        if(chatDAO == null) {
            //创建DAO.
            chatDAO = new ChatDAO(context);
        }
        return chatDAO;
    }

    /**
     * 获取未读的消息.
     * @param curPage 页码, 从1开始
     * @param pageSize 每页条数
     * @return 查询结果游标
     */
    public Cursor getUnreadChatList(int curPage, int pageSize){
        int offset = (curPage-1) * pageSize;
        offset = offset < 0 ? 0 : offset;
        String where = ChatDatabaseHelper.buildSelection(null);
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        StringBuilder sql = new StringBuilder();

        //有會話未被读
        sql.append("select _id,a.jid as jid, alias as title , on_top ,is_chatroom  -2 as type, last_message as content ,null as json_content ,last_date as date,b.unread as unread,0 as group_type from contacts a left join  ")
                .append(" (select jid, count(*) as unread from chats where ")
                .append(where).append(" and direction=0 and delivery_status=0").append(" group by jid) b on a.jid=b.jid where on_top>0 and last_date is not null and ")
                .append(where);

        sql.append(" union ");
        //所有未读消息  .
        sql.append(" select _id,tag_id as jid, title,1,type,message as content,json_content ,date,sum(case when delivery_status= 0 then 1 else 0 end),group_type from (select * from system_messages where ")
                .append(where).append(" and type <>1020001 order by date  )")
                .append("  group by group_type ");

        sql.append(" order by on_top desc,date desc limit ")
                .append(offset)
                .append(", ")
                .append(pageSize);

        Log.d(TAG, "sql:" + sql.toString());
        return db.rawQuery(sql.toString(), null);
    }

    /**
     * 根据groupType 获取未读的消息.
     * @param groupType 消息分组类型
     * @param curPage 页码, 从1开始
     * @param pageSize 每页条数
     * @return 查询结果游标
     */
    public Cursor getUnreadSelectMessageList(int groupType, int curPage, int pageSize){
        int offset = (curPage-1) * pageSize;
        offset = offset < 0 ? 0 : offset;
        String where = ChatDatabaseHelper.buildSelection(null);
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        StringBuilder sql = new StringBuilder();

        //有會話未被读
        sql.append("select _id,a.jid as jid, alias as title , on_top ,is_chatroom  -2 as type, last_message as content ,null as json_content ,last_date as date,b.unread as unread,0 as group_type from contacts a left join  ")
                .append(" (select jid, count(*) as unread from chats where ")
                .append(where).append(" and direction=0 and delivery_status=0").append(" group by jid) b on a.jid=b.jid where on_top>0 and last_date is not null and ")
                .append(where);

        sql.append(" union ");
        //所有未读消息  .
        sql.append(" select _id,tag_id as jid, title,1,type,message as content,json_content ,date,sum(case when delivery_status= 0 then 1 else 0 end),group_type from (select * from system_messages where ")
                .append(where).append(" and group_type = '"+groupType+"' order by date  )")
                .append("  group by group_type ");

        sql.append(" order by on_top desc,date desc limit ")
                .append(offset)
                .append(", ")
                .append(pageSize);

        Log.d(TAG, "sql:" + sql.toString());
        return db.rawQuery(sql.toString(), null);
    }

    /**
     * 获取未读的系统消息.
     * @return 查询结果游标
     */
    public Cursor getUnreadSys(int groupType, int curPage, int pageSize){
        int offset = (curPage-1) * pageSize;
        offset = offset < 0 ? 0 : offset;
        Log.v(TAG, "groupType="+groupType);
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        StringBuilder sql = new StringBuilder();
        String groupTypeSql = null;
        if(groupType == MessageGroup.TYPE_PROPERTY){
            groupTypeSql = " type = 1020001";
        }else if(groupType == MessageGroup.TYPE_SYSTEM){
            groupTypeSql = " type <> 1020001 and  type <> 8888881 and  type <> 1000090 and  type <> 8888882 and  type <> 1030005 and  type <> 1030004 and  type <> 1030003";
        }else if(groupType == MessageGroup.TYPE_FRIEND_APPLY){
            groupTypeSql = " type = 8888881";
        }else if(groupType == MessageGroup.TYPE_LOGISTICS){
            groupTypeSql = " (type = 1030005 or  type = 1030004 or  type = 1030003)";
        }else {
            groupTypeSql = " type <> 1020001";
        }
        String where = ChatDatabaseHelper.buildSelection(null);
        String selection =ChatDatabaseHelper.buildSelection(groupTypeSql);
        Log.v(TAG, "selection:"+selection);
        Log.v(TAG, "noGroupTypeSelection:"+where);

        sql.append(" select _id,message_id as jid,title,message as content,json_content,date,type,delivery_status as unread,group_type from system_messages where ")
                .append(selection);

        sql.append(" order by _id desc,date desc limit ")
                .append(offset)
                .append(", ")
                .append(pageSize);

        Log.d(TAG, "sql:" + sql.toString());
        return db.rawQuery(sql.toString(), null);
    }

    /**
     * 获取未读的系统消息.
     * @return 查询结果游标
     */
    public Cursor getUnreadBindMessageList(int groupType, int curPage, int pageSize, String binddingSql){
        int offset = (curPage-1) * pageSize;
        offset = offset < 0 ? 0 : offset;
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();

        StringBuilder sql = new StringBuilder();
        String where = ChatDatabaseHelper.buildSelection("type "+ binddingSql +" and group_type = "+groupType);

        //未读系统消息
        sql.append(" select _id, tag_id as jid, title, type, message as content,json_content, date, (case when delivery_status= 0 then 1 else 0 end) as unread, group_type from system_messages where ")
                .append(where);

        sql.append(" order by date desc limit ")
                .append(offset)
                .append(", ")
                .append(pageSize);

        Log.d(TAG, "sql:" + sql.toString());
        return db.rawQuery(sql.toString(), null);
    }

    /**
     * 标记系统消息已经回应.
     *
     * @param id 消息的_id
     * @param messageId 新的消息内容, 为null时不修改
     * @return 更新的行数
     */
    public int updateSystemMessageIsDealed(String id, String messageId) {
        //<待处理系统消息表, 标记待处理系统消息已被处理>
        ContentValues values = new ContentValues();
        if (messageId != null) {
            values.put("message", messageId);
        }
        values.put("delivery_status", 1);
        return mContext.getContentResolver().update(SystemMessageProvider.CONTENT_URI, values, " _id = ? ", new String[]{id});
    }

    /**
     * 根据id删除未读系统消息
     * @param id 消息的_id
     * @return 删除的行数
     */
    public int deleteSystemMessageById(String id){
        return mContext.getContentResolver().delete(SystemMessageProvider.CONTENT_URI, "_id = ? ", new String[]{id});
    }

    /**
     * 全部消息置为已读状态
     * @return 更新的行数
     */
    public int updateAllPropertyReadVisibility(Context context){
        HomeMessageModel model = getLastestPropertyMessage(context);
        if(model != null){
            if("1".equals(model.getVisibility())){
                return 0;
            }else{
                String where  = ChatDatabaseHelper.buildSelection(" type = 1020001");
                ContentValues values = new ContentValues();
                values.put("visibility", "2");//置为已读
                return context.getContentResolver().update(SystemMessageProvider.CONTENT_URI, values, where, null);
            }
        }else{//消息列表中没有消息
            return 0;
        }

    }

    /**
     * 获取最近一条物流消息
     * @return 最近一条消息, 没有或不可见时为null
     */
    public static HomeMessageModel getLastestPropertyMessage(Context context){
        HomeMessageModel model = null;

        Cursor cursor =  ChatDAO.getInstance(context).getSystemMessage(MessageGroup.TYPE_PROPERTY);
        if(cursor != null){
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HomeMessageModel temp = new HomeMessageModel();
                    temp.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
                    temp.setJid(cursor.getString(cursor.getColumnIndexOrThrow("jid")));
                    temp.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    temp.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                    temp.setJsonContent(cursor.getString(cursor.getColumnIndexOrThrow("json_content")));
                    temp.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
                    temp.setVisibility(cursor.getString(cursor.getColumnIndexOrThrow("visibility")));
                    temp.setType(2);

                    int isRead = cursor.getInt(cursor.getColumnIndexOrThrow("unread"));
                    String visibility = temp.getVisibility();//0 可见    1不可见   2已读
                    temp.setUnread(isRead);
                    temp.setGroup(cursor.getInt(cursor.getColumnIndexOrThrow("group_type")));

                    if(model == null){
                        model = temp;
                    }else{
                        if("0".equals(visibility)){
                            model.setVisibility("0");
                            break;
                        }
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        //去除不可见的通知
        if(model != null){
            if("1".equals(model.getVisibility())){
                model = null;
            }
        }

        return model;
    }

    public Cursor getSystemMessage(int groupType){
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        StringBuilder sql = new StringBuilder();
        String groupTypeSql = null;
        if(groupType == MessageGroup.TYPE_PROPERTY){
            groupTypeSql = " type = 1020001";
        }else if(groupType == MessageGroup.TYPE_SYSTEM){
            groupTypeSql = " type <> 1020001 and  type <> 8888881 and  type <> 8888882 and  type <> 1000090 and  type <> 1030005 and  type <> 1030004 and  type <> 1030003";
        }else if(groupType == MessageGroup.TYPE_FRIEND_APPLY){
            groupTypeSql = " type = 8888881";
        }else if(groupType == MessageGroup.TYPE_COMMUNITY){
            groupTypeSql = " type = 1000090";
        }else if(groupType == MessageGroup.TYPE_LOGISTICS){
            groupTypeSql = " (type = 1030005 or  type = 1030004 or  type = 1030003)";
        }else {
            groupTypeSql = " type <> 1020001";
        }
        String where = ChatDatabaseHelper.buildSelection(groupTypeSql);
        Log.v(TAG, "selection:"+where);

        //未读系统消息
        sql.append(" select _id,message_id as jid,title,message as content,json_content,date, delivery_status as unread,group_type,visibility from system_messages where ")
                .append(where);

        sql.append(" order by _id desc,date desc");

        Log.d(TAG, "sql:" + sql.toString());
        return db.rawQuery(sql.toString(), null);
    }


    /**
     * 获取分组2中未处理消息的数量
     * @return 未处理消息数
     */
    public int getUnreadPropertyMessageRealCount(){
        int count = 0;

        Cursor cursor = getUnreadSystemMessage(MessageGroup.TYPE_PROPERTY);
        if(cursor!=null){
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * 获取系统未处理的消息
     * @param groupType 消息分组类型
     * @return 查询结果游标
     */
    public Cursor getUnreadSystemMessage(int groupType){
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        StringBuilder sql = new StringBuilder();
        String groupTypeSql = null;
        if(groupType == MessageGroup.TYPE_PROPERTY){
            groupTypeSql = " type = 1020001";
        }else if(groupType == MessageGroup.TYPE_SYSTEM){
            groupTypeSql = " type <> 1020001 and  type <> 8888881 and  type <> 8888882 and  type <> 1000090";
        }else if(groupType == MessageGroup.TYPE_FRIEND_APPLY){
            groupTypeSql = " type = 8888881";
        }else if(groupType == MessageGroup.TYPE_COMMUNITY){
            groupTypeSql = " type = 1000090";
        }else {
            groupTypeSql = " type <> 1020001";
        }
        String where = ChatDatabaseHelper.buildSelection(groupTypeSql);
        Log.v(TAG, "selection:"+where);

        //未读系统消息
        sql.append(" select _id,message_id as jid,title,message as content,json_content,date, delivery_status as unread,group_type from system_messages where ")
                .append(where).append(" and delivery_status = 0");

        sql.append(" order by date ");


        Log.d(TAG, "sql:" + sql.toString());
        return db.rawQuery(sql.toString(), null);
    }

    /**
     * 根据_id获取消息对象
     * @param id 消息的_id
     * @param plag 为true时直接查询数据库
     * @return 消息对象
     */
    public Unread getUnreadById(String id,boolean plag) {
        return plag ? getUnreadByIdDirectly(id) : getUnreadById(id);
    }

    /**
     * 根据_id获取消息对象
     * @param id 消息的_id
     * @return 消息对象
     */
    public Unread getUnreadById(String id){
        Unread model = new Unread();

        Cursor cursor =  mContext.getContentResolver().query(SystemMessageProvider.CONTENT_URI, null, "_id = ? ", new String[]{id}, null);
        if(cursor != null){
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                    model.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
                    model.setJid(cursor.getString(cursor.getColumnIndexOrThrow("tag_id")));
                    model.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    model.setContent(cursor.getString(cursor.getColumnIndexOrThrow("message")));
                    model.setJsonContent(cursor.getString(cursor.getColumnIndexOrThrow("json_content")));
                    model.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
                    model.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));

                    int isRead = cursor.getInt(cursor.getColumnIndexOrThrow("delivery_status"));
                    model.setUnread(isRead);
                    model.setGroup(cursor.getInt(cursor.getColumnIndexOrThrow("group_type")));

            }
            cursor.close();
        }
        return model;
    }

    public Unread getUnreadByIdDirectly(String id){
        Unread model = new Unread();

        SQLiteDatabase sqLiteDatabase = mOpenHelper.getReadableDatabase();
        Cursor cursor =  sqLiteDatabase.rawQuery("select * from system_messages where _id = ?",new String[]{String.valueOf(id)});
        if(cursor != null){
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                model.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
                model.setJid(cursor.getString(cursor.getColumnIndexOrThrow("tag_id")));
                model.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                model.setContent(cursor.getString(cursor.getColumnIndexOrThrow("message")));
                model.setJsonContent(cursor.getString(cursor.getColumnIndexOrThrow("json_content")));
                model.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
                model.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));

                int isRead = cursor.getInt(cursor.getColumnIndexOrThrow("delivery_status"));
                model.setUnread(isRead);
            }
            cursor.close();
        }
        return model;
    }

    /**
     * 如果消息是未读更新状态，并且发送消息
     * @param id 消息的_id
     * @return 更新的行数
     */
    public int  updataMessageReadStatus(String id){
        boolean plag = getUnreadIsDirectly();
        Unread unread = getUnreadById(id,plag);
        int result = 0;
        if(unread==null){
            Log.e(TAG,"获取物流消息失败");
            return result;
        }
        unread.getType();
        if(unread.getUnread()==0){//未读
            updateMessageReadVisibilityById(mContext,id);//更新首页系统消息
            EventBus.getDefault().post(new ALLEvents.MessageSystemReaded(unread.getGroup()));//更新系统消息列表
            result = plag ? updateSystemMessageIsDealedDirectly(id,null) : updateSystemMessageIsDealed(id,null);//更新数据库
        }
        return result;
    }
    /**
     * 未保存组织编号时返回true, 即直接访问数据库
     * @return 是否直接访问数据库
     */
    public boolean getUnreadIsDirectly(){
        boolean plag = false;
        //主号被解绑后的重新登录
        if (TextUtils.isEmpty(PrefUtils.getString(mContext, "tyg_organizationSeq", ""))) {
            Log.v(TAG, "主号被解绑后的重新登录");
            plag = true;
        }
        return plag;
    }

    /**
     * 根据ID修改可见性状态
     * @param context 上下文
     * @param id 消息的_id
     * @return 更新的行数
     */
    public int updateMessageReadVisibilityById(Context context,String id){
        String where = ChatDatabaseHelper.buildSelection("_id = ?");
        ContentValues values = new ContentValues();
        values.put("visibility", "2");//置为已读
        return context.getContentResolver().update(SystemMessageProvider.CONTENT_URI, values, where, new String[]{String.valueOf(id)});
    }


    /**
     * 标记系统消息已经回应.
     *
     * @param id 消息的_id
     * @param messageId 写入的状态值, 为空时写入1
     * @return 更新的行数
     */
    public int updateSystemMessageIsDealedDirectly(String id, String messageId) {
        SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();
        if(TextUtils.isEmpty(messageId)){
            messageId = String.valueOf(1);
        }
        ContentValues values = new ContentValues();
        values.put("delivery_status", messageId);
        return sqLiteDatabase.update("system_messages",values,
                 "_id= ? ",new String[]{String.valueOf(id)});
    }

    /**
     * 根据messageId判断消息是否已经存在
     * @param messageId 消息编号
     * @return 是否存在
     */
    public boolean isMessageExist(String messageId){
        boolean exist = false;
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(SystemMessageProvider.CONTENT_URI, null, "message_id = ? ", new String[]{messageId}, null);
        if(cursor!=null){
            if(cursor.getCount()>0){
                exist = true;
            }
            cursor.close();
        }
        return exist;
    }

}
