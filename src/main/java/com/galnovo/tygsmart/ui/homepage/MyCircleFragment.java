/*
 * Runs the chat circle screen: a title bar with contacts and chat-room tabs sits over a two-page
 * ViewPager, and drop-down icon menus let the user add friends, groups and rooms or jump to
 * MainActivity tabs. onViewCreated inflates the title bar, binds the views and builds the pages.
 * Taps on the title views and on the popup's tabs all reach onClick, which switches on R.id values
 * and IconTab ids alike. Each popup gets this fragment as its IconTabPopup.TabCheckListener, and
 * the open state it reports to onMenuCheckedChanged decides whether the next toggle closes or
 * opens a menu.
 */
package com.galnovo.tygsmart.ui.homepage;

import com.galnovo.tygsmart.constant.Global;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.model.bean.IconTab;
import com.galnovo.tygsmart.ui.XmppBaseFragment;
import com.galnovo.tygsmart.ui.adapter.MyFragmentPagerAdapter;
import com.galnovo.tygsmart.ui.mycircle.AddFriendActivity;
import com.galnovo.tygsmart.ui.mycircle.ChatRoomFragment;
import com.galnovo.tygsmart.ui.mycircle.ChatRosterFragment;
import com.galnovo.tygsmart.ui.widget.IconTabPopup;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.muc.MultiUserChat;

public class MyCircleFragment extends XmppBaseFragment implements View.OnClickListener, IconTabPopup.TabCheckListener {

    //标题的下拉控件
    private CheckBox popupCheckBox;
    //标题的聊天选项卡
    private RadioButton chatRoomsRadio;
    //标题的联系人选项卡
    private RadioButton contactsRadio;
    //用于显示聊天下拉菜单的按钮
    private LinearLayout chatMenuButton;
    //用于显示门禁下拉菜单的按钮
    private LinearLayout routeMenuButton;
    //下拉菜单的锚点
    private RelativeLayout titleContainer;
    //标题的联系人选项卡红点
    private ImageView contactsNewDot;
    //标题的群聊选项卡红点
    private ImageView chatRoomsNewDot;

    /**
     * Only onMenuCheckedChanged writes these flags; toggleFriendMenu and toggleRouteMenu read them
     * to choose between dismissing the current popup and building a new one.
     */
    private boolean friendMenuVisible=false;
    private boolean routeMenuVisible=false;

    /**
     * onCreate sets this to the most recently created instance, and nothing here clears it, so it
     * can point at a fragment whose views are gone; the badge and total setters null-check their
     * views before touching them.
     */
    public static MyCircleFragment currentInstance;

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructed the
     * fragment; the worker threads in createGroup and createRoom send their result toasts through
     * it.
     */
    protected Handler handler = new Handler();
    /**
     * 聊天下拉菜单的变量
     */
    private static final int TAB_ADD_FRIEND = 2;
    /**
     * TAB_ADD_FRIEND, this and TAB_ADD_ROOM are the IconTab ids of the friend menu and also case
     * labels in onClick, so they must stay distinct from one another and from every R.id value
     * switched on there.
     */
    private static final int TAB_ADD_GROUP = 3;
    private static final int TAB_ADD_ROOM = 4;
    public static final String TAG3 = MyCircleFragment.class.getSimpleName();
    /**
     * Created once in initViews and handed to every group or room dialog built in onClick, so each
     * dialog's OK input ends in createGroup or createRoom.
     */
    private CustomDialog.InputListener groupNameListener;
    private CustomDialog.InputListener roomNameListener;
    /**
     * onMenuCheckedChanged tells the two menus apart by object identity, so popups must be built
     * from this exact list and not from a copy.
     */
    private List<IconTab> friendTabs;

    /**
     * 门禁下拉菜单的变量
     */
    private static final int TAB_HOME = 10000;
    /**
     * The route menu ids follow the same rule as the friend menu ids: each is a distinct case
     * label in onClick.
     */
    private static final int TAB_TALKBACK = 10001;
    private static final int TAB_PERSONAL = 100002;
    private List<IconTab> routeTabs;
    /**
     * Only one popup is held: every toggle dismisses whatever is showing before it assigns a new
     * one, so the friend and route menus are never open at the same time.
     */
    private IconTabPopup popupMenu;

    /**
     * 页卡相关的变量
     */
    private ViewPager viewPager;// 页卡内容
    /**
     * The order is roster first, then chat rooms; onPageSelected and the contacts and chatrooms
     * cases in onClick rely on indexes 0 and 1 matching it.
     */
    private ArrayList<Fragment> fragments; // Tab页面列表
    private ChatRosterFragment rosterFragment;
    private ChatRoomFragment chatRoomFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // currentInstance is assigned before super.onCreate, so it already refers to this fragment
        // during the base class's create work.
        currentInstance = this;
        super.onCreate(savedInstanceState);

    }


    /** The contacts tab shows how many contacts the roster holds. */
    public void setRosterTotal(int total) {
        if (contactsRadio != null) {
            // Strips any trailing "(digits)" and then appends the new count, so a label of
            // "Contacts(5)" with total 7 becomes "Contacts(7)" instead of "Contacts(5)(7)".
            contactsRadio.setText(contactsRadio.getText().toString().replaceAll("\\(\\d+\\)$", "") + "(" + total + ")");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_my_circle, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is inflated with no parent and then added to title_custom with
        // wrap-content width and match-parent height.
        View titleBarView=View.inflate(mContext, R.layout.title_bar_my_circle,null);
        LinearLayout.LayoutParams titleBarParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        ((LinearLayout)view.findViewById(R.id.title_custom)).addView(titleBarView,titleBarParams);
        // initViews must run first because initPages uses viewPager, which is only assigned inside
        // initViews.
        initViews(view);
        initPages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still showing so its window does not outlive the fragment.
        if (popupMenu != null && popupMenu.isShowing()) popupMenu.dismissMenu();
    }

    /**
     * 初始化控件与下拉菜单
     */
    private void initViews(View view) {
        viewPager = view.findViewById(R.id.vPager);
        titleContainer = view.findViewById(R.id.title_container);
        popupCheckBox = view.findViewById(R.id.btn_show_popup);
        chatRoomsRadio = view.findViewById(R.id.chatrooms);
        contactsRadio = view.findViewById(R.id.contacts);
        chatMenuButton = view.findViewById(R.id.showChatMenuButton);
        routeMenuButton = view.findViewById(R.id.showRouteMenuButton);
        contactsNewDot = view.findViewById(R.id.contactsNew);
        chatRoomsNewDot = view.findViewById(R.id.chatroomsNew);

        chatRoomsRadio.setOnClickListener(this);
        contactsRadio.setOnClickListener(this);

        routeMenuButton.setOnClickListener(this);
        chatMenuButton.setOnClickListener(this);
        // The route menu button starts out GONE; toggleRouteMenu is reached only through this
        // button's click.
        routeMenuButton.setVisibility(View.GONE);

        // Both listeners pass the dialog along so createGroup and createRoom can close it only
        // after the name passes every check.
        groupNameListener = new CustomDialog.InputListener() {
            @Override
            public void onInput(Dialog dialog, String value) {
                createGroup(dialog, value);
            }
        };
        roomNameListener = new CustomDialog.InputListener() {
            @Override
            public void onInput(Dialog dialog, String value) {
                createRoom(dialog, value);
            }
        };

        // 下拉菜单
        friendTabs = new ArrayList<>();
        // The friend menu uses string resources for its labels; the route menu below uses literal
        // text.
        friendTabs.add(new IconTab(TAB_ADD_FRIEND, mContext.getString(R.string.add_friend), R.drawable.btn_chat_drop_friend));
        friendTabs.add(new IconTab(TAB_ADD_GROUP, mContext.getString(R.string.add_group), R.drawable.btn_chat_drop_group));
        friendTabs.add(new IconTab(TAB_ADD_ROOM, mContext.getString(R.string.add_room), R.drawable.btn_chat_drop_room));

        routeTabs = new ArrayList<>();
        routeTabs.add(new IconTab(TAB_HOME, "首页", R.drawable.navbar_ic_home));
        routeTabs.add(new IconTab(TAB_TALKBACK, "门禁对讲", R.drawable.navbar_ic_talkback));
        routeTabs.add(new IconTab(TAB_PERSONAL, "个人中心", R.drawable.navbar_ic_personal));
    }

    private void initPages() {
        rosterFragment = new ChatRosterFragment();
        chatRoomFragment = new ChatRoomFragment();
        fragments = new ArrayList<Fragment>();
        fragments.add(rosterFragment);
        fragments.add(chatRoomFragment);
        // Uses the child fragment manager so the two pages are owned by this fragment rather than
        // by the host activity.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Starts on the roster page.
        viewPager.setCurrentItem(0);
    }


    /**
     * Tab选项卡变更监听
     */

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps the title radio buttons in step with swipes; any position other than 0 or 1
            // changes nothing.
            switch (arg0) {
                case 0:
                    contactsRadio.setChecked(true);
                    chatRoomsRadio.setChecked(false);

                    break;
                case 1:
                    contactsRadio.setChecked(false);
                    chatRoomsRadio.setChecked(true);
                    break;


            }
        }

    }

    /**
     * 切换菜单的显示状态
     */
    synchronized private void toggleFriendMenu() {
        // friendMenuVisible is not changed here; it flips only when the popup reports its new
        // state through onMenuCheckedChanged.
        if (friendMenuVisible) {
            LogUtil.log(TAG3, "隐藏菜单");
            if (popupMenu != null && popupMenu.isShowing()) {
                popupMenu.dismiss();
            }
        } else {
            // Closes any popup still showing, such as the route menu, before building the friend
            // menu, so two windows never stack.
            if (popupMenu != null && popupMenu.isShowing()) {
                popupMenu.dismiss();
            }
            LogUtil.log(TAG3, "显示菜单");
            // A fresh popup is built on each opening; the fragment is passed as both listeners, so
            // tab taps come back through onClick and open or close events through
            // onMenuCheckedChanged.
            popupMenu = new IconTabPopup(mContext, friendTabs, this, this);
            popupMenu.setAnimationStyle(0);
            // Animation style 0 shows the menu without a transition, anchored just below the title
            // container.
            popupMenu.showAsDropDown(titleContainer);
        }
    }

    /**
     * Works like toggleFriendMenu but reads routeMenuVisible and builds the popup from routeTabs;
     * all three popup methods lock on this fragment.
     */
    synchronized private void toggleRouteMenu() {
        if (routeMenuVisible) {
            if (popupMenu != null && popupMenu.isShowing()) {
                popupMenu.dismiss();
            }
        } else {
            if (popupMenu != null && popupMenu.isShowing()) {
                popupMenu.dismiss();
            }
            popupMenu = new IconTabPopup(mContext, routeTabs, this, this);
            popupMenu.setAnimationStyle(0);
            popupMenu.showAsDropDown(titleContainer);
        }
    }

    synchronized private void dismissPopup() {
        // Does not check isShowing; it only guards against a popup never having been built.
        if (popupMenu != null) popupMenu.dismissMenu();
    }

    private void createGroup(Dialog dialog, String groupName) {
        // groupName must be non-null because trim is called before any check; a value of "  Family
        // " becomes "Family", six characters, which passes the length rule.
        String trimName = groupName.trim();
        if (!TextUtils.isEmpty(trimName)) {
            // At most 30 characters: a 30-character name is accepted and a 31-character one only
            // shows a toast and leaves the dialog open.
            if (trimName.length() > 30) {
                ToastUtil.showMessage(mContext, mContext.getString(R.string.add_group_name_too_long));
            } else if (!isXmppServiceBound()) {
                ToastUtil.showToast(mContext, mContext.getString(R.string.conversation_net_error_label));
            } else {
                // The duplicate check runs on the calling thread before the worker starts; a taken
                // name leaves the dialog open.
                if (xmppService.isNameExist(trimName)) {
                    ToastUtil.showToast(mContext, getString(R.string.add_group_exist), Toast.LENGTH_SHORT);
                } else {
                    new Thread() {
                        @Override
                        public void run() {
                            // addGroup's outcome is not inspected, so the success toast is posted
                            // whenever the call returns without throwing.
                            xmppService.addGroup(trimName, "3");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(mContext, mContext.getString(R.string.add_group_succeed), Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }.start();
                    // The dialog closes right away, without waiting for the worker; every earlier
                    // failure branch leaves it open so the user can edit the name.
                    dialog.dismiss();
                }
            }
        } else {
            ToastUtil.showMessage(mContext, mContext.getString(R.string.add_group_is_empty));
        }
    }

    private void createRoom(Dialog dialog, String roomname) {
        // roomname is reassigned here and so is not effectively final; the final copies below are
        // what the anonymous Thread can capture.
        roomname = roomname.trim();
        if (!TextUtils.isEmpty(roomname)) {
            if (roomname.length() > 30) {
                ToastUtil.showMessage(mContext, mContext.getString(R.string.add_room_name_too_long));
            } else if (!isXmppServiceBound()) {
                ToastUtil.showToast(mContext, mContext.getString(R.string.conversation_net_error_label));
            } else {
                if (xmppService.isNameExist(roomname)) {
                    ToastUtil.showToast(mContext, getString(R.string.add_room_exist), Toast.LENGTH_SHORT);
                } else {
                    // The room is created under the logged-in user's account taken from
                    // Global.sLoginUser.
                    String userName = Global.sLoginUser.getUserAccount();
                    final String roomName = roomname;
                    final String userAccount = userName;
                    new Thread() {
                        @Override
                        public void run() {
                            // createMultiUserChat runs off the calling thread; its result decides
                            // which toast handler posts.
                            final MultiUserChat chat = xmppService.createMultiUserChat(userAccount, roomName);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null MultiUserChat is the only failure signal shown to the
                                    // user.
                                    if (chat != null) {
                                        ToastUtil.showMessage(mContext, mContext.getString(R.string.add_room_succeed));
                                    } else {
                                        ToastUtil.showMessage(mContext, mContext.getString(R.string.add_room_fail));
                                    }
                                }
                            });
                        }
                    }.start();
                    // As in createGroup, the dialog closes without waiting for the room to be
                    // created.
                    dialog.dismiss();
                }
            }
        } else {
            ToastUtil.showMessage(mContext, mContext.getString(R.string.add_room_is_empty));
        }
    }

    @Override
    public void onClick(View v) {
        // Title view ids and IconTab ids share this switch, because the fragment is the click
        // listener for both.
        switch (v.getId()) {
            case R.id.contacts:
                viewPager.setCurrentItem(0);
                break;
            case R.id.chatrooms:
                viewPager.setCurrentItem(1);
                break;
            case R.id.showChatMenuButton:
            case R.id.btn_show_popup:
                // When checkIsGuest() returns true the menu is not toggled at all.
                if (checkIsGuest()) return;
                toggleFriendMenu();
                break;
            case R.id.showRouteMenuButton:
                toggleRouteMenu();
                break;

            // TAB_HOME, TAB_TALKBACK and TAB_PERSONAL each reopen MainActivity and differ only in
            // the selected_tab value.
            case TAB_HOME: {
                Intent home = new Intent(mContext, MainActivity.class);
                // CLEAR_TOP clears the activities above an existing MainActivity in the task
                // instead of stacking another one on top.
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // selected_tab tells MainActivity which tab to open: TAB_HOME sends 1,
                // TAB_TALKBACK 0, TAB_PERSONAL 2.
                home.putExtra("selected_tab",1);
                startActivity(home);

                break;
            }
            case TAB_TALKBACK: {
                Intent home = new Intent(mContext, MainActivity.class);
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.putExtra("selected_tab",0);
                startActivity(home);
                break;
            }
            case TAB_PERSONAL: {
                Intent home = new Intent(mContext, MainActivity.class);
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.putExtra("selected_tab",2);
                startActivity(home);

                break;
            }
            // The mask case toggles the friend menu without the guest check used by the title
            // buttons.
            case R.id.mask:
                toggleFriendMenu();
                break;

            // The popup is dismissed after the activity starts; the tab selection does not close
            // it automatically here.
            case TAB_ADD_FRIEND:
                Intent intent = new Intent(mContext, AddFriendActivity.class);
                startActivity(intent);
                dismissPopup();
                break;
            case TAB_ADD_GROUP:
                CustomDialog.Builder builder2 = new CustomDialog.Builder(mContext);
                builder2.setTitle(getString(R.string.add_group_info));
                // The input cap of 30 matches the length limit createGroup enforces; that check
                // still runs after trimming.
                builder2.setInput(getString(R.string.ok), groupNameListener);
                builder2.setInputHint("请输入分组名称");
                builder2.setSingleLine(true);
                builder2.setInputMaxLength(30);
                builder2.create().show();
                dismissPopup();
                break;
            case TAB_ADD_ROOM:
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setTitle(getString(R.string.add_room_info));
                builder.setInput(getString(R.string.ok), roomNameListener);
                builder.setInputHint("请输入群聊名称");
                builder.setSingleLine(true);
                builder.setInputMaxLength(30);
                builder.create().show();
                dismissPopup();
                break;
        }
    }

    @Override
    public void onMenuCheckedChanged(List<IconTab> tabs, boolean checked) {
        // Identity comparison: a list equal in content but not the same object updates neither
        // flag. The friend state is also mirrored into the title check box; the route menu has no
        // such view.
        if(tabs==friendTabs){
            friendMenuVisible=checked;
            popupCheckBox.setChecked(friendMenuVisible);
        }else if(tabs==routeTabs){
            routeMenuVisible=checked;
        }
    }

    public void setContactsBadge(int number) {
        if (contactsNewDot == null) return;
        // A count of 0 or below hides the dot with INVISIBLE, which keeps its layout space, so the
        // title does not shift as badges come and go.
        if (number > 0) {
            contactsNewDot.setVisibility(View.VISIBLE);
        } else {
            contactsNewDot.setVisibility(View.INVISIBLE);
        }
    }

    public void setChatRoomsBadge(int number) {
        if (chatRoomsNewDot == null) return;
        // Same rule as setContactsBadge: a positive count shows the dot, and 0 or a negative count
        // hides it while keeping its space.
        if (number > 0) {
            chatRoomsNewDot.setVisibility(View.VISIBLE);
        } else {
            chatRoomsNewDot.setVisibility(View.INVISIBLE);
        }
    }
}
