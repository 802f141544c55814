/*
 * Lists property notices from the local message database and keeps the list in step with it. Each
 * resume registers a content observer on SystemMessageProvider through LazyRefresher and then
 * reloads, which re-reads the unread count and queries the first page of 20 through the adapter.
 * Scrolling to the end queries the next page while the adapter reports one. Pausing unregisters
 * the observer, so database changes trigger onLazyRefresh only while the screen is in front.
 * Tapping a row marks it as dealt with and opens MessageInfoActivity; a long press offers
 * deletion.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.ChatDAO;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.network.bean.Unread;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.PropertyNotifyAdapter;
import com.galnovo.tygsmart.ui.widget.PropertyPhoneListDialog;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.LazyRefresher;
import com.galnovo.tygsmart.util.dialog.DialogMaker;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 物业通知
 */
public class MyPropertyNotifyActivity extends SlideBaseActivity implements XListView.IXListViewListener,
        LazyRefresher.LazyRefresherListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    
    private final String TAG = this.getClass().getSimpleName();
    
    private PullListView listview;

    private PropertyNotifyAdapter adapter;

    private PropertyPhoneListDialog mDialog = null;
    private LazyRefresher lazyRefresher = new LazyRefresher(this);
    /**
     * The observer belongs to lazyRefresher, which was built with this activity as its listener;
     * onResume and onPause register and unregister this same instance.
     */
    private LazyRefresher.MyObserver observer = lazyRefresher.getObserver();

    List<Unread> mList = null;

    private int unreadCount = 0;

    /**
     * Stays 0 until the first reload; queryData(true) resets it to 1 and each further load-more
     * adds 1.
     */
    private int pageNum = 0;

    private int group = 2;

    /**
     * Never assigned in this class, so queryData always takes the plain requery branch.
     */
    private String[] mType = null;

    private RelativeLayout propertyLayout;
    private TextView tvUnread;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
    }
    
    private void initViews(){
        addCommonLayout(R.layout.activity_notify_property,"物业通知");

        propertyLayout = (RelativeLayout)findViewById(R.id.rl_property_layout);
        tvUnread = (TextView)findViewById(R.id.tv_property_notify_unread);
        listview = (PullListView)findViewById(R.id.listview);
        adapter = new PropertyNotifyAdapter(group, this);
        // Pull-to-refresh is off and only load-more is on, which is why onRefresh has no body.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(true);
        listview.setQuickLoadEnable(true);
        listview.setXListViewListener(this);
        listview.setTimeView(false);
        listview.setOnItemClickListener(this);
        listview.setOnItemLongClickListener(this);
        listview.setAdapter(adapter);
        ChatDAO.getInstance(this).updateAllPropertyReadVisibility(this);
        
        // Posted once per creation, not on each resume.
        EventBus.getDefault().post(new ALLEvents.MessageSystemReaded(2));
    }
    
    @Override
    public void onResume()
    {
        Log.d(TAG, "onResume()" + MyPropertyNotifyActivity.this);
        super.onResume();
        // With notifyForDescendants set to true, changes to URIs below CONTENT_URI also reach the
        // observer.
        getContentResolver().registerContentObserver(
                SystemMessageProvider.CONTENT_URI, true, observer);
        // Reloading here means that coming back from MessageInfoActivity shows the updated read
        // state and unread count.
        reload();
    }
    
    @Override
    public void onPause()
    {
        Log.d(TAG, "onPause()");
        super.onPause();
        getContentResolver().unregisterContentObserver(observer);
        dismissCustomDialog(mDialog);
    }
    
    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
        lazyRefresher.destroy();
    }
    
    public void reload()
    {
        Log.d(TAG, "reload() observer:" + observer);
        unreadCount = ChatDAO.getInstance(this).getUnreadPropertyMessageRealCount();
        tvUnread.setText("您有未读通知:  "+unreadCount+"条");
        
        queryData(true);
    }

    public void queryData(boolean first)
    {
        Log.v(TAG, "--queryData()--");

        if (first)
        {
            pageNum = 1;
        }
        else
        {
            pageNum++;
        }

        if (mType != null && mType.length > 0)
        {
            adapter.requeryBindSystemMessage(pageNum, 20, mType);
        }
        else
        {
            adapter.requery(pageNum, 20);
        }
        // The adapter query has returned by this line, so the footer state is set straight from
        // hasNextPage.
        stopLoading();
        mList = adapter.getContactList();
        
        // The header with the unread count is hidden whenever the adapter holds no messages.
        if(mList.size() == 0){
            propertyLayout.setVisibility(View.GONE);
        }else{
            propertyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void stopLoading()
    {
        listview.stopLoadMore();
        listview.stopRefresh();
        if (adapter.hasNextPage())
            listview.setHasMore();
        else
            listview.setNoMore();
    }
    
    @Override
    public void onLoadMore()
    {
        Log.d(TAG, "onLoadMore....");
        
        int position = mList.size();
        // Checking first keeps pageNum from advancing past the last page.
        if (!adapter.hasNextPage())
        {
            stopLoading();
            return;
        }
        
        queryData(false);
    }
    
    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onLazyRefresh()
    {
        Log.v(TAG, "--onLazyRefresh()--");
        reload();
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        // The row view's tag must hold an Integer position set by the adapter; a missing tag
        // throws on unboxing.
        int pos = (Integer) arg1.getTag();
        Unread un = (Unread) adapter.getItem(pos);
        if (un == null)
            return;
        
        String id = un.getId();
        String content = un.getContent();
        String json = un.getJsonContent();
        int type = un.getType();
        
        // Only unread rows are updated, so reopening a read message makes no database write here.
        if (un.getUnread() > 0)
        {
            ChatDAO.getInstance(this).updateSystemMessageIsDealed(id,
                    null);
        }

        Intent intent = new Intent(this, MessageInfoActivity.class);
        // MessageInfoActivity reads this key to find the row.
        intent.putExtra("_id", id);
        startActivity(intent);
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View view, int arg2, long arg3)
    {
        final int pos = (Integer) view.getTag();
        final Unread un = (Unread) adapter.getItem(pos);
        if (un == null)
            return true;
        
        String json = un.getJid();
        final String messageId = un.getId();
        int type = un.getType();
        
        String[] menuStr = new String[] {"删除"};
        DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case 0:
                        
                        // No reload is called after deleting; the list changes when reload runs
                        // again, through onLazyRefresh or the next onResume.
                        ChatDAO.getInstance(MyPropertyNotifyActivity.this).deleteSystemMessageById(messageId);
                        break;
                    default:
                        break;
                }
            }
        };

        DialogMaker.showListDialog(this, un.getTitle(), menuStr, btnListener);
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }
    

    public static void dismissCustomDialog(Dialog dialog)
    {
        // Does nothing for a null or hidden dialog.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
