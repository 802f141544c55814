/*
 * Lists locally stored community-interaction messages, reading group 6 from MessageDao ten rows
 * per page and appending each page to the list the adapter was built on. Load-more bumps the page
 * number and reads the next page, and onUnreadLoaded sets the list's footer state from how many
 * rows came back. Tapping a row parses its JSON content and opens a blog or topic detail; a long
 * press offers deletion from the database and the list. Pull-to-refresh is turned off.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.model.bean.CommunityMsgModel;
import com.galnovo.tygsmart.network.bean.Unread;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.UnreadAdapter3;
import com.galnovo.tygsmart.ui.adapter.special.SourceClickHandler;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.TestDataFactory;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 小区互动
 */
@EActivity(R.layout.activity_msg_community)
public class MessageCommunityActivity extends BaseInjectActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, XListView.LoadMoreListener {

    private static final String TAG = "MessageCommunityActivity";

    @ViewById(R.id.lv_community_list)
    PullListView listView;
    private UnreadAdapter3 adapter;

    /**
     * The adapter is built on this same list object, so rows change by editing this list and
     * calling notifyDataSetChanged.
     */
    private List<Unread> unreadList = new ArrayList<>();
    /**
     * 1-based page index passed to the DAO; only load-more changes it.
     */
    private int pageNum = 1;
    private final int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCustomTitle("互动消息");
    }

    @AfterViews
    public void initViews() {
        listView.setPullRefreshEnable(false);
        listView.setLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        adapter = new UnreadAdapter3(unreadList, this);
        listView.setAdapter(adapter);

        loadFromDb();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the read so loadFromDb queries the next page.
        pageNum++;
        loadFromDb();
    }

    /**
     * Sets the list state from the page number and row count, appending rows to the shared list
     * for non-empty pages.
     */
    private void onUnreadLoaded(List<Unread> newList) {
        // 处理加载分页数据
        if (pageNum == 1 && newList.size() == 0) {
            // An empty first page adds nothing; both branches only stop the refresh state.
            if (UserSession.isGuest()) {
                listView.stopRefresh();
            } else {
                listView.stopRefresh();
            }
        } else {
            // For later pages: 1 to 9 rows call startRefresh, a full page of 10 calls
            // startSilentRefresh, and 0 rows call startRefresh without adding anything.
            if (pageNum > 1) {
                if (newList.size() > 0) {
                    if (newList.size() < pageSize) {
                        listView.startRefresh();
                    } else {
                        listView.startSilentRefresh();
                    }

                    unreadList.addAll(newList);
                } else {
                    listView.startRefresh();
                }
            } else {
                // For the first page: 10 rows call startSilentRefresh, 6 to 9 rows startRefresh,
                // and 1 to 5 rows stopRefresh; 7 rows, for example, gives startRefresh.
                if (newList.size() < pageSize) {
                    if (newList.size() > 5) {
                        listView.startRefresh();
                    } else {
                        listView.stopRefresh();
                    }
                } else {
                    listView.startSilentRefresh();
                }

                unreadList.addAll(newList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void loadSampleData() {
        onUnreadLoaded(TestDataFactory.createList(10, Unread.class));
    }

    private void loadFromDb() {
        List<Unread> list = new ArrayList<>();

        // Only group 6 is read; page number and size pick the slice of rows.
        Cursor cursor = MessageDao.getInstance(this).queryByGroup(6, pageNum, pageSize);
        // On an empty cursor isAfterLast is already true, so the loop is skipped and an empty list
        // is passed on.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Unread unread = new Unread();
            // getColumnIndexOrThrow throws IllegalArgumentException if the query result lacks a
            // column.
            unread.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
            unread.setJid(cursor.getString(cursor.getColumnIndexOrThrow("jid")));
            unread.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            unread.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
            unread.setJsonContent(cursor.getString(cursor.getColumnIndexOrThrow("json_content")));
            unread.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
            unread.setUnread(cursor.getInt(cursor.getColumnIndexOrThrow("unread")));
            unread.setGroup(cursor.getInt(cursor.getColumnIndexOrThrow("group_type")));

            int read = unread.getUnread();
            list.add(unread);

            cursor.moveToNext();
        }
        // Closed before the callback, since every value has already been copied into Unread
        // objects.
        cursor.close();

        onUnreadLoaded(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is taken from the parent's adapter; a null item is ignored.
        Unread unread = (Unread) parent.getAdapter().getItem(position);
        if (unread == null) {
            return;
        }

        // If the JSON content yields no model, the tap does nothing.
        CommunityMsgModel msgModel = JsonUtil.fromJson(unread.getJsonContent(), CommunityMsgModel.class);
        if (msgModel != null) {
            String operateType = msgModel.getOperateType();
            String channelType = msgModel.getChannelType();
            String urlKeys = "";

            // Operate type "3" appends a subjectBackId parameter to the id: id 42 with back id 7
            // becomes "42&subjectBackId=7".
            if ("3".equals(operateType)) {
                urlKeys = "&subjectBackId=" + msgModel.getCurrent_back_id();
            }

            // Channel "1" opens a blog detail and "2" a topic detail; any other channel does
            // nothing.
            if ("1".equals(channelType)) {
                SourceClickHandler.openBlogDetail(this, msgModel.getId() + urlKeys);
            } else if ("2".equals(channelType)) {
                SourceClickHandler.openTopicDetail(this, msgModel.getId() + urlKeys);
            }
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final Unread unread = (Unread) parent.getAdapter().getItem(position);
        if (unread == null) {
            // Returning true consumes the long press even when there is no item.
            return true;
        }
        final String itemId = unread.getId();
        final int itemType = unread.getType();

        String[] funcs = {"删除"};

        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog has one option, so index 0 is delete: the row is removed from the
                // database by id, then from the in-memory list, and the list is redrawn.
                if (which == 0) {
                    MessageDao.getInstance(mContext).delete(itemId);
                    unreadList.remove(unread);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        DialogHelper.showList(this, unread.getTitle(), funcs, dialogListener);

        return true;
    }

    /**
     * Left empty because pull-to-refresh is turned off in initViews.
     */
    @Override
    public void onRefresh() {

    }
}
