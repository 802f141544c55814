/*
 * Shows the contact list screen: a header with four entry rows and message counts, above an
 * alphabetically indexed friend list. initViews builds the title icon, the header, the adapter and
 * the slide bar, registers for bus events and loads the friends. refreshMessageCounts fills the
 * header texts on every resume and on each message, friend-apply or property event. The friends
 * list is the state shared by reloadFriends, sortFriends and the click handlers, which resolve a
 * row to a friend through the adapter. Deleting a friend goes through the XMPP helper, then posts
 * a refresh event and reloads the list.
 */
package com.galnovo.tygsmart.ui.message;

import com.galnovo.tygsmart.ui.me.service.MyPropertyNotifyActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.network.bean.HomeMessageModel;
import com.galnovo.tygsmart.ui.XmppBaseActivity;
import com.galnovo.tygsmart.ui.adapter.FriendListAdapter2;
import com.galnovo.tygsmart.ui.widget.indexlist.SlideBar;
import com.galnovo.tygsmart.ui.widget.indexlist.FriendIndexItem;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.FriendRequestHelper;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.ActionRouter;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.DensityUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

import de.greenrobot.event.EventBus;

/**
 * 通信录
 */
@EActivity(R.layout.activity_neighbout_home)
public class NeighbourHomeActivity extends XmppBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Bound with findViewById in initViews, so these stay null until the layout is set
     * during onCreate.
     */
    PullListView listView;
    SlideBar slideBar;
    private View headerView;
    private RelativeLayout newFriendLayout;
    private RelativeLayout myLifeLayout;
    private RelativeLayout notifyLayout;
    private RelativeLayout propertyLayout;
    private TextView friendApplyText;
    private TextView systemText;
    private TextView circleText, propertyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so it is already in place when the base class's
        // onCreate runs.
        setLoginCheck(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pairs with the single registration in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header views exist here because setting the layout in onCreate already ran
        // initViews. Counts are read again each time the screen returns.
        refreshMessageCounts();
    }

    /**
     * Filled only by reloadFriends, which clears and refills this same list object rather than
     * assigning a new one, then notifies the adapter that was built from it.
     */
    private List<FriendIndexItem> friends = new ArrayList<FriendIndexItem>();
    private FriendListAdapter2 adapter;

    @AfterViews
    public void initViews() {
        listView = (PullListView) findViewById(R.id.lv_neighout_home);
        slideBar = (SlideBar) findViewById(R.id.sb_neighout_home_slideBar);
        setCustomTitle("通信录");
        ImageView addIcon = new ImageView(this);
        // Width is 45dp converted to pixels for the current screen density; height follows the
        // image.
        ViewGroup.LayoutParams addLayoutParams = new ViewGroup.LayoutParams(DensityUtil2.dip2px(getBaseContext(), 45.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addIcon.setLayoutParams(addLayoutParams);
        addIcon.setImageResource(R.drawable.nav_btn_ic_add);
        // setPadding takes raw pixels, so these 20s are not scaled by density the way the width
        // above is.
        addIcon.setPadding(0, 20, 0, 20);
        titleCustom.addView(addIcon);
        addIcon.setOnClickListener(v -> onAddFriendClick(v));
        adapter = new FriendListAdapter2(this, friends);
        listView.setFastScrollEnabled(true);
        // Inflated with no parent and added as a list header, so it takes list position 0 ahead of
        // every friend row.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_item_neighbout_header, null);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        newFriendLayout = (RelativeLayout) headerView.findViewById(R.id.rl_item_nbout_new_friend);
        myLifeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_item_nbout_my_life);
        notifyLayout = (RelativeLayout) headerView.findViewById(R.id.rl_item_nbout_notify);
        propertyLayout = (RelativeLayout) headerView.findViewById(R.id.rl_item_nbout_my_property);
        friendApplyText = (TextView) headerView.findViewById(R.id.iv_index_header_friend_apply);
        systemText = (TextView) headerView.findViewById(R.id.iv_index_header_sys);
        circleText = (TextView) headerView.findViewById(R.id.iv_index_header_circle);
        propertyText = (TextView) headerView.findViewById(R.id.iv_index_header_property);
        propertyLayout.setOnClickListener(this);
        notifyLayout.setOnClickListener(this);
        myLifeLayout.setOnClickListener(this);
        newFriendLayout.setOnClickListener(this);
        // Both pull gestures are turned off; the list changes only through reloadFriends.
        listView.setPullLoadEnabled(false);
        listView.setHeaderVisible(false);
        slideBar.setOnLetterChangedListener(new SlideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(boolean touchMoving, String letter) {
                // Only a non-negative result moves the list. The +1 accounts for the header at
                // list position 0, so adapter position 0 becomes list position 1.
                int position = adapter.getPositionForSection(letter);
                if (position >= 0) {
                    listView.setSelection(position + 1);
                }
            }
        });
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Registered once the header text views exist, since every handler here ends up writing to
        // them.
        EventBus.getDefault().register(this);
        reloadFriends();
    }

    private void onAddFriendClick(View view) {
        //事件统计
        StatisticsController.getInstance().recordEvent("2.0-click40","【活动报名】邀请好友按键点击数");
        Intent intent = new Intent(this, FindNeighbourActivity_.class);
        startActivity(intent);
    }

    /**
     * Reads the pending friend-application messages, the system notice count and the latest
     * property message, then writes them into the header texts. A count shows as "99+" only when
     * it is above 100, so 150 pending items read "99+" while 42 reads "42".
     */
    public void refreshMessageCounts() {
        List<HomeMessageModel> list = ActionRouter.getHomeMessages(
                MerchantApp.getAppContext(), false);
        int systemMessageCounts = ActionRouter.getSystemNoticeCount(MerchantApp
                .getAppContext());
        HomeMessageModel propertyMesageModel = ActionRouter.getPropertyMessage(MerchantApp
                .getAppContext());
        friendApplyText.setText("您有"
                + (list.size() > 100 ? "99+" : list.size()) + "条好友信息需要审核");
        systemText.setText("您有"
                + (systemMessageCounts > 100 ? "99+" : systemMessageCounts)
                + "条新系统通知");

        // The property row is shown only for property users. Its text is "title: content" of the
        // latest property message, or "暂无" when there is none.
        if (SessionManager.isPropertyUser()) {
            propertyLayout.setVisibility(View.VISIBLE);
            propertyText.setText(propertyMesageModel != null ? propertyMesageModel
                    .getTitle()
                    + ": " + propertyMesageModel.getContent() : "暂无");
        } else {
            propertyLayout.setVisibility(View.GONE);
        }
        // The followed-circle count is stored as a string preference. When it is empty, the text
        // is built around the empty string, so no number appears; when it is set, it is parsed and
        // capped like the counts above.
        String number = PreferenceUtil.getString(this, "communityFollowerCount", "");
        if (!TextUtils.isEmpty(number)) {
            int num = Integer.valueOf(number);
            circleText.setText("已关注"
                    + (num > 100 ? "99+" : num) + "个圈子");
        } else {
            circleText.setText("已关注" + number + "个圈子");
        }

    }

    /**
     * Replaces the list contents, hides the index bar while there are no friends (INVISIBLE keeps
     * its layout space), sorts, and only then notifies the adapter, so the rows appear already in
     * order.
     */
    public void reloadFriends() {
        friends.clear();
        friends.addAll(ActionRouter.getFriendIndexItems(MerchantApp.getAppContext()));
        if (friends.size() == 0) {
            slideBar.setVisibility(View.INVISIBLE);
        } else {
            slideBar.setVisibility(View.VISIBLE);
        }
        sortFriends();
        adapter.notifyDataSetChanged();
    }

    /**
     * 自定义实现通讯录排序比较器
     */
    public void sortFriends() {
        // Entries whose sort key is "#" go last. All others compare by String.compareTo, which
        // orders by UTF-16 code units, so the keys "B", "#", "A" end up as A, B, #.
        // Collections.sort is stable, so "#" entries keep their loaded order among themselves.
        Collections.sort(friends, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                FriendIndexItem friend0 = (FriendIndexItem) arg0;
                FriendIndexItem friend1 = (FriendIndexItem) arg1;
                return compareItems(friend0, friend1);
            }

            public int compareItems(FriendIndexItem item0, FriendIndexItem item1) {
                // If only item1 is "#", item0 goes first (-1). If both are "#", they are equal
                // (0). If only item0 is "#", it goes after (1).
                if ("#".equals(item1.getSortKey())) {
                    return "#".equals(item0.getSortKey()) ? 0 : -1;
                } else if ("#".equals(item0.getSortKey())) {
                    return 1;
                } else {
                    return item0.getSortKey().compareTo(item1.getSortKey());
                }
            }
        });
    }

    /**
     * Sends the delete through the inherited xmppService. The callback shows the returned message
     * whatever result is. It then posts MessageRefreshEvent, which this activity also receives, so
     * its counts refresh, and it reloads the list.
     */
    private void removeFriend(String jid) {
        FriendRequestHelper.deleteFriend(xmppService, jid,
                new FriendRequestHelper.FriendRequestCallback() {
                    @Override
                    public void onResult(boolean result, String message) {
                        Toast.makeText(NeighbourHomeActivity.this, message, Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new AppEvents.MessageRefreshEvent());
                        reloadFriends();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each header row records its statistics event, if it has one, and then opens its
            // screen.
            case R.id.rl_item_nbout_new_friend:
                //事件统计
                StatisticsController.getInstance().recordEvent("2.0-click38","【活动报名】邀请好友按键点击数");
                startActivity(new Intent(this, ApplyFriendActivity_.class));
                break;
            case R.id.rl_item_nbout_my_life:
                //事件统计
                StatisticsController.getInstance().recordEvent("2.0-click39","【活动报名】邀请好友按键点击数");
                startActivity(new Intent(this, MyCircleActivity_.class));
                break;
            // Opens system notices with group_type 1, then marks the latest system message read by
            // its type unless its visibility is "1". The header counts update when this screen
            // resumes.
            case R.id.rl_item_nbout_notify: {
                Intent intent = new Intent(mContext, SystemNotifyActivity_.class);
                intent.putExtra("group_type", 1);
                startActivity(intent);
                HomeMessageModel model = ActionRouter.getSystemMessage(MerchantApp
                        .getAppContext());
                if (model != null) {
                    if (!model.getVisibility().equals("1")) {
                        ActionRouter.markMessageRead(MerchantApp.getAppContext(),
                                model.getType());
                    }
                }
                break;
            }
            case R.id.rl_item_nbout_my_property: {
                // Same pattern as the notice row, applied to the latest property message.
                startActivity(new Intent(mContext, MyPropertyNotifyActivity.class));
                HomeMessageModel model = ActionRouter.getPropertyMessage(MerchantApp
                        .getAppContext());
                if (model != null) {
                    if (!model.getVisibility().equals("1")) {
                        ActionRouter.markMessageRead(MerchantApp.getAppContext(),
                                model.getType());
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        int pos;
        // The row's tag, not position, selects the friend, so the header at list position 0 needs
        // no offset. Rows with no tag, and tags that map to no friend, are ignored.
        if (view.getTag() == null) {
            return;
        }
        pos = (Integer) view.getTag();
        final FriendIndexItem item = adapter.getFriendAt(pos);
        if (item == null) {
            return;
        }

        FriendRequestHelper.openChat(this, item.getJid(), item.getNickName());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        int pos;
        // Same lookup as onItemClick. Every path returns true, which consumes the long press, so
        // no item click follows it.
        if (view.getTag() == null) {
            return true;
        }
        pos = (Integer) view.getTag();
        final FriendIndexItem item = adapter.getFriendAt(pos);
        if (item == null) {
            return true;
        }

        // The friend is removed only after the confirm button is pressed; item is final so the
        // dialog listener can capture it.
        showDefaultConfirmDialog(null, "是否删除这个好友？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.debug("smack", "拒绝好友");
                removeFriend(item.getJid());
                dialog.dismiss();
            }
        });
        return true;
    }

    /**
     * This and the next two handlers all just rerun refreshMessageCounts on the main thread.
     */
    public void onEventMainThread(AppEvents.MessageRefreshEvent evt) {
        LogUtil.info("rowan", "收到消息，开始更新消息首页消息");

        refreshMessageCounts();
    }

    public void onEventMainThread(AppEvents.FriendApplyEvent evt) {
        LogUtil.info("rowan", "收到消息，开始更新好友申请消息");

        refreshMessageCounts();
    }

    public void onEventMainThread(AppEvents.PropertyMessagesEvent evt) {
        LogUtil.info("rowan", "收到消息，开始更新系统消息");

        refreshMessageCounts();
    }

    /**
     * An account change reloads the friend list and passes a CircleJoinedEvent on to other
     * subscribers.
     */
    public void onEventMainThread(AppEvents.AccountEvent evt) {
        LogUtil.info("rowan", "更新好友列表");

        AppEvents.CircleJoinedEvent circleJoinedEvent = new AppEvents.CircleJoinedEvent();
        EventBus.getDefault().post(circleJoinedEvent);
        reloadFriends();
    }
}
