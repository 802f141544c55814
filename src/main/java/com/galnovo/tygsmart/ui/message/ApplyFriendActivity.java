/*
 * Lists incoming friend requests and lets the user accept or reject them. initViews binds a
 * FriendApplyAdapter to applyList and fills it through reloadApplies, which reloads the entries
 * from ActionRouter. The adapter reports accept taps to acceptApply, and a confirmed long press
 * calls rejectApply. Both hand the request to FriendRequestHelper with the base activity's
 * xmppService. When the helper answers, they toast the returned text, reload the list and post a
 * MessageRefreshEvent.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.bean.HomeMessageModel;
import com.galnovo.tygsmart.ui.XmppBaseActivity;
import com.galnovo.tygsmart.ui.adapter.FriendApplyAdapter;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.util.ActionRouter;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.FriendRequestHelper;
import com.galnovo.tygsmart.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 好友请求管理
 */
@EActivity(R.layout.activity_apply_friend)
public class ApplyFriendActivity extends XmppBaseActivity implements  AdapterView.OnItemLongClickListener, FriendApplyAdapter.OnApplyActionListener{

	/**
	 * Created in initViews; reloadApplies calls notifyDataSetChanged on it, so reloadApplies must
	 * not run before initViews.
	 */
	private FriendApplyAdapter applyAdapter;
	
	@ViewById(R.id.lv_apply_friend_list)
	PullListView friendListView;

	/**
	 * Shared with the adapter by reference, so it is cleared and refilled in place and never
	 * replaced by a new list.
	 */
	private List<HomeMessageModel> applyList = new ArrayList<HomeMessageModel>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
	public void initViews(){
        setCustomTitle("新的好友");
		applyAdapter=new FriendApplyAdapter(this, applyList);
		friendListView.setAdapter(applyAdapter);
        friendListView.setPullLoadEnable(false);
        friendListView.setPullRefreshEnable(false);
		friendListView.setOnItemLongClickListener(this);
        friendListView.showEmptyView("暂无申请");
        ((ImageView)friendListView.getEmptyView().findViewById(R.id.imgView_empty)).setImageResource(R.drawable.ic_empty_apply_friend);
        applyAdapter.setOnApplyActionListener(this);
        reloadApplies();
	}

    /**
     * Replaces the whole list with whatever the loader returns now, so a handled request
     * disappears only when the loader no longer returns it.
     */
    public void reloadApplies(){
        applyList.clear();
        applyList.addAll(ActionRouter.loadFriendApplies(MerchantApp.getInstance(),false));
        applyAdapter.notifyDataSetChanged();
        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


    @Override
    public void acceptApply(String fromJid, String requestId) {
        // The sender JID is normalized before it goes to the helper. The callback toasts info
        // whether success is true or false, and reloads in both cases.
        FriendRequestHelper.acceptRequest(xmppService, FriendRequestHelper.normalizeJid(fromJid), requestId, new FriendRequestHelper.FriendRequestCallback() {
            @Override
            public void onResult(boolean success, String info) {
                Toast.makeText(ApplyFriendActivity.this, info, Toast.LENGTH_SHORT).show();
                reloadApplies();
                //通知之前的操作
                EventBus.getDefault().post(new AppEvents.MessageRefreshEvent());
            }
        });
    }

    private void rejectApply(String fromJid, String requestId){
        FriendRequestHelper.rejectRequest(xmppService, fromJid, requestId, new FriendRequestHelper.FriendRequestCallback() {
            @Override
            public void onResult(boolean success, String info) {
                Toast.makeText(ApplyFriendActivity.this, info, Toast.LENGTH_SHORT).show();
                reloadApplies();
                //通知之前的操作
                EventBus.getDefault().post(new AppEvents.MessageRefreshEvent());
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the list's own adapter, so position still maps to the right
        // entry if the list wraps the adapter for header views.
        final HomeMessageModel item = (HomeMessageModel)parent.getAdapter().getItem(position);
        // Deleting the message is done by rejecting the request, and only the confirm listener
        // sends that rejection.
        showDefaultConfirmDialog(null, "是否删除这条消息？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                LogUtil.debug("smack", "拒绝好友");
                rejectApply(item.getJid(), item.getId());
                arg0.dismiss();
            }
        });
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

}
