/*
 * Shows the property screen: the area name, phone and property name from UserSession, four service
 * entries, and a paged list of announcements filled by MyPropertyAdapter. Each onResume reloads
 * from page 1 and registers a content observer on SystemMessageProvider.CONTENT_URI. onPause
 * unregisters it, and onDestroy releases the ContentObserverHelper that made it. loadData moves
 * pageIndex and asks the adapter for that page of 20. updateListState then ends the refresh and
 * load-more indicators and shows load-more only while the adapter reports more pages. A tap opens
 * AnnounceInfoActivity_ for the row's message, and a long press offers to delete it through
 * MessageDao.
 */
package com.galnovo.tygsmart.ui.myproperty;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.observer.ContentObserverHelper;
import com.galnovo.tygsmart.network.bean.Unread;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.MyPropertyAdapter;
import com.galnovo.tygsmart.ui.mycircle.ChatActivity;
import com.galnovo.tygsmart.ui.myproperty.bill.BillServiceActivity_;
import com.galnovo.tygsmart.ui.myproperty.complaints.ComplaintsMainActivity_;
import com.galnovo.tygsmart.ui.myproperty.repair.QueryRepairBillsActivity_;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的物业界面
 */
@EActivity(R.layout.activity_my_property)
public class MyPropertyActivity extends BaseInjectActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ContentObserverHelper.LazyRefreshListener,
        XListView.LoadMoreListener {

    static final String TAG = MyPropertyActivity.class.getSimpleName();
    @ViewById
    TextView areaNameView;
    @ViewById
    TextView areaPhoneView;
    @ViewById
    TextView propertyNameView;
    @ViewById
    LinearLayout serviceLayout1;
    @ViewById
    LinearLayout serviceLayout2;
    @ViewById
    LinearLayout serviceLayout3;
    @ViewById
    LinearLayout serviceLayout4;
    @ViewById
    PullListView listView;
    /**
     * Created in setupListView after the views are bound; it holds the loaded items and reports
     * whether more pages exist.
     */
    MyPropertyAdapter adapter = null;
    /**
     * Built with this activity as its listener. The observer it creates is registered in onResume
     * and removed in onPause, and the helper is released in onDestroy.
     */
    private ContentObserverHelper presenter = new ContentObserverHelper(this);
    private ContentObserverHelper.ChangeObserver messageObserver = presenter.createObserver();
    /**
     * Zero until the first load; loadData sets it to 1 on a reset and adds one for each further
     * page.
     */
    private int pageIndex = 0;

    @AfterViews
    public void initViews() {
        this.setCustomTitle("我的物业");
        bindPropertyInfo();
        setupListView();
    }

    private void bindPropertyInfo() {
        // Each value replaces the layout's text only when it is non-null and non-empty;
        // UserSession.userInfo itself must be non-null here.
        if (UserSession.userInfo.getAreaName() != null && !"".equals(UserSession.userInfo.getAreaName())) {
            areaNameView.setText(UserSession.userInfo.getAreaName());
        }
        if (UserSession.userInfo.getAreaPhone() != null && !"".equals(UserSession.userInfo.getAreaPhone())) {
            areaPhoneView.setText(UserSession.userInfo.getAreaPhone());
        }
        if (UserSession.userInfo.getPropertyName() != null && !"".equals(UserSession.userInfo.getPropertyName())) {
            propertyNameView.setText(UserSession.userInfo.getPropertyName());
        }
    }

    private void setupListView() {
        adapter = new MyPropertyAdapter(this);
        // Load-more starts off with the footer hidden; updateListState shows it once the adapter
        // reports more pages.
        listView.setLoadMoreEnabled(false);
        listView.setAutoLoadMore(true);
        listView.setPullRefreshEnabled(true);
        listView.setLoadMoreListener(this);
        listView.setFooterVisible(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.showEmptyView("暂无公告");
        listView.setAdapter(adapter);
    }

    @Click(R.id.myproperty_service_tv_bills)
    public void openBillService() {
        LogUtil.debug(TAG, "账单服务");
        startActivity(new Intent(mContext, BillServiceActivity_.class));
    }

    @Click(R.id.myproperty_service_tv_repair)
    public void openRepairBills() {
        LogUtil.debug(TAG, "物业报修");
        startActivity(new Intent(mContext, QueryRepairBillsActivity_.class));
    }

    @Click(R.id.myproperty_service_tv_complain)
    public void openComplaints() {
        LogUtil.debug(TAG, "物业投诉");
        startActivity(new Intent(mContext, ComplaintsMainActivity_.class));
    }

    @Click(R.id.myproperty_service_tv_ask)
    public void openConsult() {
        LogUtil.debug(TAG, "物业咨询");
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("jid", "10000000@chat.example");
        intent.putExtra("alias", UserSession.userInfo.getPropertyName());
        // setFlags replaces any other flags. CLEAR_TOP closes the activities above an existing
        // ChatActivity in the task instead of stacking a new one on them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list when the user comes back from a detail or
        // service screen.
        this.reload();
        // Registered after the reload; passing true also reports changes on URIs below
        // CONTENT_URI.
        this.mContext.getContentResolver().registerContentObserver(SystemMessageProvider.CONTENT_URI, true,
                this.messageObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so the observer is registered only while the screen is in the
        // foreground.
        this.mContext.getContentResolver().unregisterContentObserver(this.messageObserver);
    }

    @Override
    public void onRefresh() {
        //do nothing
    }

    public void reload() {
        LogUtil.warn(TAG, "reload() observer:"+this.messageObserver);
        this.loadData(true);
    }

    public void loadData(boolean reset) {
        // Example: a reload followed by two load-mores requests pages 1, 2 and 3, with 20 items
        // each.
        if (reset) {
            this.pageIndex = 1;
        } else {
            this.pageIndex++;
        }
        this.adapter.loadUnread(this.pageIndex,20);
        this.updateListState();
    }

    private void updateListState() {
        // Both indicators are stopped, whichever one started this load.
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
        if (this.adapter.isHasMore()) {
            this.listView.showLoadMore();
        } else {
            this.listView.hideLoadMore();
        }
    }

    @Override
    public void onLoadMore() {
        LogUtil.warn(TAG, "onLoadMore....");
        // With no more pages, pageIndex stays unchanged; only the indicators are reset and a toast
        // is shown.
        if (!this.adapter.isHasMore()) {
            this.updateListState();
            ToastUtil.showShort(this.mContext, "没有更多数据");
        } else {
            this.loadData(false);
        }
    }

    @Override
    public void onReload() {
        this.reload();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The row index comes from the view's tag, not from position; a row without an Integer tag
        // throws on unboxing.
        int index = (Integer)view.getTag();
        Unread unread = this.adapter.getUnread(index);
        final String messageId = unread.getId();
        String items[] = {"删除"};
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the only entry, the delete item; it removes the message from the
                // database by id.
                if (which == 0) {
                    MessageDao.getInstance(MyPropertyActivity.this.mContext).deleteById(messageId);
                }
            }
        };
        DialogHelper.showListDialog(this, unread.getTitle(), items,listener);
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = (Integer)view.getTag();
        Unread unread = this.adapter.getUnread(index);
        Intent intent = new Intent(this.mContext,AnnounceInfoActivity_.class);
        intent.putExtra("_id",unread.getId());
        this.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy; the observer was already unregistered in onPause.
        presenter.release();
    }
}
