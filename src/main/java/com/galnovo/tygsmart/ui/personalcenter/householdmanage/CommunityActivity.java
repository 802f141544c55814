/*
 * Shows the owner's household-management screen: the rooms bound to the account, the selected
 * room's members and pending invitations, and a switch for visitor calls. onResume picks the
 * current room from the session, fills the room drop-down and the validity date, and loads members
 * for that room's householdSerial unless the user is not an owner. The householdSerial field is
 * shared by every UUMS request (removals, re-invites, visitor-call changes), so changing rooms
 * through the drop-down updates it and then reloads the list. Re-inviting runs a chain: a
 * storage-permission check, a share sheet, an image-code dialog and finally an SMS request.
 */
package com.galnovo.tygsmart.ui.personalcenter.householdmanage;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.AppManager;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.controller.PermissionHelper;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.controller.ShareHelper;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.model.bean.AccountsAndInvites;
import com.galnovo.tygsmart.model.bean.CallStateBean;
import com.galnovo.tygsmart.model.bean.InvitationLinkBean;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.model.bean.SubAccount;
import com.galnovo.tygsmart.model.bean.SubAccountDelBean;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.MemberListAdapter;
import com.galnovo.tygsmart.ui.personalcenter.alternativephone.ChangeAliasNameActvity_;
import com.galnovo.tygsmart.ui.personalcenter.cloudintercom.ExtensionActivity_;
import com.galnovo.tygsmart.ui.registerdoorguard.ScanOwnerResultHaveBindActivity;
import com.galnovo.tygsmart.ui.widget.NotBindHouseView;
import com.galnovo.tygsmart.ui.widget.TextDropDownListView;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.ui.widget.dialog.ItemsDialog;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.DateUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_community)
public class CommunityActivity extends BaseInjectActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {

    @ViewById
    TextView titleTextView;
    @ViewById
    TextView tipTextView;
    @ViewById
    TextView validDateTextView;
    @ViewById
    TextDropDownListView addressDropDownList;
    @ViewById
    ListView memberListView;
    @ViewById
    Button actionButton;

    @ViewById
    LinearLayout contentLayout;
    @ViewById
    RelativeLayout mainLayout;

    @ViewById(R.id.visitors_chk)
    CheckBox visitorsCheckBox;

    /**
     * Null until findCurrentRoom or showCurrentRoom picks a room; the add-extension button reads
     * its QR, authorization and phone data directly.
     */
    MyRoom currentRoom;//当前选中的房间

    @ViewById(R.id.rl_nohouse)
    NotBindHouseView notBindHouseView;

    /**
     * Extra keys used when starting InviteInhabitantActivity_ for a first invitation; the
     * receiving screen reads them by these names.
     */
    public static final String EXTRA_HOUSEHOLD_SERIAL = "householdSerial";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_INVITE_AGAIN = "invite_again";

    private MemberListAdapter memberAdapter;
    private final String TAG = "CommunityActivity";
    private String householdSerial;
    /**
     * Phone of the last "invite again" tap, kept so onRequestPermissionsResult can resume the
     * re-invite once storage permission is granted.
     */
    private String invitePhone;
    private String householdAddress;
    private String invitationDetail;
    private String shareContent;
    /**
     * Sub-accounts come first in the member list and invitations follow, so list positions are
     * split between these two lists by subAccounts.size().
     */
    private List<SubAccount> subAccounts = new ArrayList<SubAccount>();
    private List<AccountsAndInvites.Invitations> invitations = new ArrayList<AccountsAndInvites.Invitations>();

    /**
     * Taken from the application instance when the activity object is constructed, so every
     * request goes through the same UUMS client.
     */
    UUMS uums = MerchantApp.getInstance().getUums();

    /**
     * Kept in a field so the confirm callback can read the typed code and a successful SMS send
     * can dismiss it.
     */
    GetGraphicsRandomCodeDialog randomCodeDialog;
    List<MyRoom> rooms = new ArrayList<>();

    /**
     * These two values are sent as the requested visitor-call state and also compared against the
     * state the server reports.
     */
    private final String VALUE_ON = "1";//开启
    private final String VALUE_OFF = "0";//关闭
    private boolean callNoticePending = false;//访客来电是否处于未开通状态，true：未开通，开启成功时提示‘设置成功’；false：已开通
    /**
     * Captured once after views are bound, so showCurrentRoom can restore the normal color after a
     * previous room's expired date turned it red.
     */
    private ColorStateList validDateDefaultColors;

    /**
     * Runs once after injection; attaching the checkbox listener here means every later checked
     * change, by the user or by code, reaches onCheckedChanged.
     */
    @AfterViews
    void initTitle() {
        setCustomTitle("住户管理");
        // Stored before any room is shown, so this is the layout's own color rather than the red
        // used for expiry.
        validDateDefaultColors = validDateTextView.getTextColors();
        visitorsCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both a login and a bound room are required; otherwise the main content is hidden and
        // nothing is requested.
        if (UserSession.isLoggedIn() && SessionManager.hasBoundRoom()) {
            notBindHouseView.setVisibility(View.GONE);
            // Order matters: the room must be chosen and householdSerial set by showCurrentRoom
            // before checkPermissionAndLoad queries members for it.
            findCurrentRoom();
            showCurrentRoom();
            setContentVisible(true);
            checkPermissionAndLoad();
        } else {
            setContentVisible(false);
        }

    }

    private void setContentVisible(boolean visible){
        int visibility = visible ? View.VISIBLE : View.GONE;
        mainLayout.setVisibility(visibility);
        addressDropDownList.setVisibility(visibility);
        contentLayout.setVisibility(visibility);
    }

    /**
     * Non-owners see the no-permission panel in place of the member list and nothing is loaded;
     * owners load only when a manage account is present.
     */
    private void checkPermissionAndLoad(){
        if(SessionManager.isNotOwner() && SessionManager.hasBoundRoom()){
            View view = findViewById(R.id.nopermission);
            TextView tipsTextView = (TextView)view.findViewById(R.id.tv_nopermission_tips);
            tipsTextView.setText("您没有业主权限进行住户管理");
            view.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }else{
            // An empty manage account skips the load entirely, so no progress indicator is shown
            // that would need hiding.
            if (!TextUtils.isEmpty(UUMS.getManageAccount())) {
                showProgress("数据加载中，请稍候......");
                loadSubAccounts();
            }
        }
        // Rechecks the binding so the main layout stays hidden even when the owner branch above
        // ran.
        if(!SessionManager.hasBoundRoom()){
            mainLayout.setVisibility(View.GONE);
        }
    }

    private void findCurrentRoom() {
        // Replaces the field with the session's current room list, so rooms added or removed
        // elsewhere appear on each resume.
        rooms = SessionManager.getMyRooms();
        //更新当前房间
        if (rooms != null && rooms.size() > 0) {
            // A serial already chosen on this screen wins. Otherwise the room last selected
            // elsewhere (the community shown) is matched by area serial. If nothing matches, currentRoom keeps its
            // previous value.
            if (!TextUtils.isEmpty(householdSerial)) {
                // 查找当前切换的房间
                for (MyRoom room : rooms) {
                    if (householdSerial.equals(room.getHouseholdSerial())) {
                        currentRoom = room;
                        break;
                    }
                }
            } else {
                // 查找上次选择的访问房间
                com.galnovo.tygsmart.network.response.QueryBindAddress.QueryBindAddressInfoListUnit room = UserSession.currentCommunity;
                if(room != null){
                    for(MyRoom mr : rooms){
                        // Matches by area serial, so with several rooms in the same community the
                        // first one in list order is chosen.
                        if(mr.getAreaSerial().equals(room.getAreaSerial())){
                            currentRoom = mr;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Falls back to the first room when nothing matched, then copies its serial and address into
     * the fields used by later requests.
     */
    private void showCurrentRoom() {
        if (currentRoom == null && rooms.size() > 0) {
            currentRoom = rooms.get(0);
        }
        if (currentRoom != null) {
            householdSerial = currentRoom.getHouseholdSerial();
            householdAddress = currentRoom.getHouseholdAddress();
            addressDropDownList.setText(currentRoom.getHouseholdAddress());
            // 设置房间有效期，已过期时标红
            String validDate = currentRoom.getValidDate();
            // Reset before checking, because the same view is reused when switching rooms and
            // might still be red.
            validDateTextView.setTextColor(validDateDefaultColors);
            // An empty or null date is shown as is and never marked as expired.
            if(!"".equals(validDate) && validDate != null){
                // The 0 passed here is the fallback; a result of 0 or less is treated as unknown
                // rather than expired.
                long end = DateUtil.toMillis(validDate, 0);
                long now = System.currentTimeMillis();
                // Example: a valid date that parses to a moment yesterday gives now > end, so the
                // date is painted red.
                if (end > 0 && now > end) {
                    validDateTextView.setTextColor(Color.RED);
                }
            }
            validDateTextView.setText(validDate);
            // Rebuilt on every call so the labels follow the current rooms list.
            setupRoomDropDown();
        }
    }

    /**
     * 设置房间下拉
     */
    private void setupRoomDropDown() {
        // Labels are added in the same order as rooms, so a picked position indexes straight back
        // into rooms.
        List<String> addresses = new ArrayList<>();
        for (MyRoom room : rooms) {
            String address = room.getHouseholdAddress();
            // Rooms with authorization type "2" get the bracketed property-authorization label in
            // front of the address; the plain address is still what the header shows.
            if(room.getAreaOauthType().equals("2")){
                String prefix = "[" + getString(R.string.property_authorization) + "]";
                address = prefix + address;
            }
            addresses.add(address);
        }
        addressDropDownList.setItems(addresses, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked room becomes the current one; the member list is then reloaded for
                // it.
                MyRoom r = rooms.get(position);
                if (r != null) {
                    currentRoom = r;
                    householdSerial = r.getHouseholdSerial();
                    householdAddress = r.getHouseholdAddress();
                    // showCurrentRoom re-applies the validity date and rebuilds the drop-down for
                    // the newly selected room.
                    showCurrentRoom();
                    showProgress("数据加载中，请稍候......");
                    loadSubAccounts();
                }
            }
        });
    }

    /**
     * Handles the invite button, the add-extension button and the visitor-call row; each depends
     * on the room chosen in showCurrentRoom.
     */
    @Click({R.id.btn_invite, R.id.btn_add_extension, R.id.visitors_rl})
    void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_extension:// 添加分机
                // Extension setup receives the room's serial plus its QR data, authorization type
                // and area phone, all taken from currentRoom.
                Intent extIntent = new Intent(this, ExtensionActivity_.class);
                extIntent.putExtra("householdSerial", householdSerial);
                extIntent.putExtra("qrcCodeData", currentRoom.getQrcCodeData());
                extIntent.putExtra("areaOauthType", currentRoom.getAreaOauthType());
                extIntent.putExtra("areaPhone", currentRoom.getAreaPhone());
                startActivity(extIntent);
                break;
            case R.id.btn_invite:// 邀请住户
                Intent intent = new Intent(this, InviteInhabitantActivity_.class);
                // False marks a first invitation; the same extra key is shared with the invite
                // screen.
                intent.putExtra(EXTRA_INVITE_AGAIN, false); // 首次邀请
                intent.putExtra(EXTRA_HOUSEHOLD_SERIAL, householdSerial);
                // The header text is passed as the address, so it is whatever the drop-down
                // currently shows.
                intent.putExtra(EXTRA_ADDRESS, "" + addressDropDownList.getText());
                startActivity(intent);
                StatisticsController.getInstance().onEvent("click3","【邀请住户】点击数");
                break;
            case R.id.visitors_rl: // 访客来电
                // Tapping the row only flips the checkbox; the request itself is sent from
                // onCheckedChanged.
                visitorsCheckBox.setChecked(!visitorsCheckBox.isChecked());
                break;
            default:
                break;
        }
    }


    /**
     * Unbinds one sub-account from the current household by wrapping it in a single-element list
     * for the batch API.
     */
    public void removeSubAccount(final String subAccount) {
        List<String> subAccounts = new ArrayList<>();
        subAccounts.add(subAccount);
        uums.unBindSubAccount(subAccounts, householdSerial)
                .onSuccess(new Continuation<SubAccountDelBean, Void>() {
                    @Override
                    public Void then(Task<SubAccountDelBean> task) throws Exception {
                        SubAccountDelBean delBean = task.getResult();
                        // ok() covers the transport result; the code then separates success ("0")
                        // from a missing manage account ("1"); any other code shows nothing.
                        if (delBean.ok()) {
                            String code = delBean.getCode();
                            if ("0".equals(code)) {
                                showMsg("此分号已成功删除！");
                                // No executor is given to this continuation, so the UI follow-up
                                // relies on onAccountRemoved being annotated @UiThread.
                                onAccountRemoved(subAccount);
                            } else if ("1".equals(code)) {
                                showMsg("管理帐号不存在!");
                            }
                        } else {
                            showMsg(delBean.getReason());
                        }
                        return null;
                    }
                })
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }

    /**
     * Deletes a pending invitation by phone; index is its position inside invitations, not the
     * list row, and is used to drop it locally on success.
     */
    private void removeInvitation(final int index, String phone) {
        uums.removeInvitation(phone, householdSerial)
                .onSuccess(new Continuation<ResponseJson, Void>() {
                    @Override
                    public Void then(Task<ResponseJson> task) throws Exception {
                        ResponseJson json = task.getResult();
                        if (json.ok()) {
                            // Removes it locally instead of reloading, then redraws the adapter
                            // built from these lists.
                            invitations.remove(index);
                            memberAdapter.notifyDataSetChanged();
                        }else{
                            showMsg(json.getReason());
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }

    /**
     * 删除管理账号后，进行下一步处理
     */
    @UiThread
    protected void onAccountRemoved(String subAccount) {
        // Removing the logged-in account itself ends the session: the talkback preference is
        // cleared, login data wiped, this screen finished and logout started.
        if (subAccount.equals(UUMS.getManageAccount())) {// 如果当前用户删除自己，而后进行退出登录操作
            PreferenceUtil.putBoolean(mContext, "TALKBACK_OPEN_FALG", false);
            SessionManager.clearLoginInfo(mContext);
            AppManager.getInstance().finishActivity(this);
            SessionManager.logout(CommunityActivity.this);
        } else {// 删除普通管理账号，重新加载一下管理账号列表
            // Any other removal reloads the full list so both member and invitation rows reflect
            // the server.
            showProgress("数据加载中，请稍候......");
            loadSubAccounts();
        }
    }

    /**
     * 加载分号列表
     */
    private void loadSubAccounts() {
        // Without a room there is nothing to query; the progress shown by the caller is hidden so
        // the screen doesn't stay blocked.
        if (TextUtils.isEmpty(householdSerial)) {
            hidProgress();
            return;
        }

        // Asks for all sub-accounts and invitations of the household; the "1" argument is passed
        // as is.
        uums.queryAllSubAccount(householdSerial, "1")
                .onSuccess(new Continuation<AccountsAndInvites, Void>() {
                    @Override
                    public Void then(Task<AccountsAndInvites> task) throws Exception {
                        hidProgress();
                        AccountsAndInvites accountsInvites = task.getResult();
                        if (accountsInvites.ok()) {
                            // Both lists are replaced by the server's lists, and setupMemberList
                            // builds a fresh adapter from them.
                            subAccounts = accountsInvites.getList();
                            invitations = accountsInvites.getInvitationList();
                            setupMemberList();
                        } else {
                            showMsg(accountsInvites.getReason());
                        }
                        return null;
                    }
                })
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation() {
                    @Override
                    public Object then(Task task) throws Exception {
                        hidProgress();
                        return null;
                    }
                });
    }

    /**
     * 再次邀请
     */
    private void repeatInvitation(final String phone) {

        // Asks the server for a fresh invitation link for the phone; the result code decides
        // between sharing and one of four explanatory dialogs.
        uums.repeatAppInvitation(phone, householdSerial)
                .onSuccess(new Continuation<InvitationLinkBean, Void>() {
                    @Override
                    public Void then(Task<InvitationLinkBean> task) throws Exception {
                        InvitationLinkBean linkBean = task.getResult();
                        if (linkBean.ok()) {
                            int code = linkBean.getCodeInt();
                            switch (code) {
                                case 0: // 有成员信息
                                    // Kept in fields because the SMS path later sends
                                    // invitationDetail again after the image-code check.
                                    invitationDetail = linkBean.getInvitationDetail();
                                    shareContent = linkBean.getShareContent();
                                    String imagePath = linkBean.getImagUrl();
                                    LogUtil.debug(TAG, "invitationDetail = " + invitationDetail
                                            + ", imageUrl = " + imagePath);
                                    ShareHelper shareHelper = new ShareHelper();
                                    // The listener is attached right after share is called;
                                    // callbacks such as onSmsInvite route the SMS channel into the
                                    // image-code dialog.
                                    shareHelper.share(CommunityActivity.this, linkBean.getTitle(), shareContent, imagePath, linkBean.getTargerLink(), phone);
                                    shareHelper.setShareListener(new ShareHelper.ShareListener() {
                                        @Override
                                        public void onSmsInvite(String sharePhone) {
                                            showImageCodeDialog(sharePhone);
                                        }

                                        @Override
                                        public void onShareError(Throwable throwable) {
                                            if (throwable.getMessage() != null) {
                                                String msg = throwable.getMessage();
                                                LogUtil.debug(TAG,"分享失败 " + msg);
                                                // The error text is checked for "not install" and
                                                // then for "qq" to choose which app is named as
                                                // missing.
                                                if(msg.contains("not install")){//判断QQ或微信是否安装
                                                  String tip = (msg.contains("qq")) ? "您还没安装QQ，无法发送邀请！" : "您还没安装微信，无法发送邀请！";
                                                  showMsg(tip);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onInviteLater() {
                                            StatisticsController.getInstance().onEvent("click8","【稍后邀请】按钮点击数");
                                        }

                                        @Override
                                        public void onShareSuccess() {

                                        }

                                        @Override
                                        public void onShareCancel() {

                                        }
                                    });
                                    break;

                                case 1: // 物业授权不能邀请
                                    showAlertDialogWithBtn("",
                                            "物业授权，无法邀请！",
                                            getString(R.string.iknown_btntxt),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                    break;

                                case 2: // 超出邀请上限
                                    // The household address is prefixed to the fixed limit message
                                    // so the owner sees which room is full.
                                    String address = householdAddress + ",已达到10个住户(含家庭机)上限,若要继续添加,请返回列表删除其他成员后再添加！";
                                    showAlertDialogWithBtn("", address,
                                            getString(R.string.iknown_btntxt), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                    break;

                                case 3: // 该用户已是您的分号
                                    showAlertDialogWithBtn("",
                                            "已是分号，无法邀请！",
                                            getString(R.string.iknown_btntxt),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                    break;
                                case 4: // 主机未绑定房间，无法邀请
                                    showAlertDialogWithBtn("",
                                            "主机未绑定房间，无法邀请！",
                                            getString(R.string.iknown_btntxt),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                    break;
                                default:
                                    break;
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }

    @UiThread
    void setupMemberList() {
        // A new adapter is made on each load, so item listeners are re-set here as well.
        memberAdapter = new MemberListAdapter(this, subAccounts, invitations);
        memberListView.setAdapter(memberAdapter);
        memberListView.setOnItemLongClickListener(this);
        memberListView.setOnItemClickListener(this);
        hidProgress();
        memberAdapter
                .setOnInvitationAgainListener(new MemberListAdapter.OnInvitationAgainListener() {

                    @Override
                    public void onInvitationAgain(AccountsAndInvites.Invitations invitation) {
                        LogUtil.debug(TAG, invitation.toString());
                        invitePhone = invitation.getPhone();
                        StatisticsController.getInstance().onEvent("click9","【再次邀请】按钮点击数");
                        // Below Android M permissions are granted at install time, so the
                        // re-invite starts at once.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            repeatInvitation(invitation.getPhone());
                        } else {
                            // 判断是否有权限
                            if (PermissionHelper.hasPermission(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                repeatInvitation(invitation.getPhone());
                            } else {// 申请权限
                                // Request code 12 is the one onRequestPermissionsResult handles to
                                // resume with invitePhone.
                                PermissionHelper.requestPermissions(mContext, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 12);
                            }
                        }
                    }

                });
    }


    /**
     * Long press deletes a member; rows past the sub-accounts map to invitations. Example: with 3
     * sub-accounts, row 4 is invitation index 1.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int subCount = subAccounts.size();
        if (position >= subCount) {
            final int index = position - subCount;
            final String phone = invitations.get(index).getPhone();
            showDefaultConfirmDialog("", "确定删除该住户？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        dialog.dismiss();
                        removeInvitation(index, phone);
                    }
                }
            });
        } else if (position < subCount) {
            final SubAccount subAccount = subAccounts.get(position);
            // Returning false for the manager (user type "1") leaves the long press unconsumed, so
            // no delete is offered.
            boolean isManager = subAccount.getUserType().equals("1");
            if (isManager) {
                return false;
            }else{
                showDefaultConfirmDialog("", "确定删除该住户？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            dialog.dismiss();
                            removeSubAccount(subAccount.getSubAccount());
                        }
                    }
                });
            }
        }
        // Every other row consumes the long press so a normal click doesn't follow.
        return true;
    }

    /**
     * Offers two actions for a sub-account: edit its alias or delete it.
     */
    private void showMemberMenu(View view, final int position, long id) {
        final SubAccount subAccount = subAccounts.get(position);
        if (subAccount == null)
            return;
        String[] items = new String[]{"修改备注", "删除"};
        String aliasName = subAccount.getHouseholdAliasName();//备注
        final String phone = subAccount.getSubAccount();

        System.out.println(aliasName + ", " + phone);
        // The alias is used as the dialog title, falling back to the phone when the alias is
        // empty.
        ItemsDialog.show(this, (!"".equals(aliasName)) ? aliasName : phone, items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(CommunityActivity.this,
                                        ChangeAliasNameActvity_.class);
                                // Re-read by position when the item is chosen, so the latest list
                                // contents are used.
                                SubAccount subAccount = subAccounts.get(position);
                                String subAccountStr = subAccount.getSubAccount();
                                String aliasName = subAccount.getHouseholdAliasName();
                                // Packs account, alias, household serial and a trailing 2 into one
                                // comma-separated INFO string for the alias screen.
                                intent.putExtra("INFO",
                                        subAccountStr + "," + aliasName + "," + householdSerial + ",2");
                                startActivity(intent);
                                // 更改备注
                                break;
                            case 1:// 删除普通成员
                                showDefaultConfirmDialog("删除","您确定要将此分号删除吗？", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            dialog.dismiss();
                                            // The account is looked up again at confirm time
                                            // instead of using the one captured when the menu
                                            // opened.
                                            String subAccount = subAccounts.get(position).getSubAccount();
                                            removeSubAccount(subAccount);
                                        }
                                    }
                                });
                                break;
                        }
                    }
                });
    }

    /**
     * Every checked change, whether from the row tap or a direct checkbox tap, sends the matching
     * on/off request with a progress message.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.visitors_chk:
                if (isChecked) {
                    showProgress("正在开启访客来电功能...");
                    setVisitorCall(VALUE_ON);
                } else {
                    showProgress("正在关闭访客来电功能...");
                    setVisitorCall(VALUE_OFF);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开启/关闭访客来电
     *
     * @param on 开启或关闭访客来电
     */
    private void setVisitorCall(final String on) {
        uums.setVisitorCall(on, householdSerial)
                .onSuccess(new Continuation<ResponseJson, Void>() {
                    @Override
                    public Void then(Task<ResponseJson> task) throws Exception {
                        // Hidden first so every branch below leaves the screen unblocked.
                        hidProgress();
                        ResponseJson response = task.getResult();

                        if (response.ok()) {
                            if (on.equals("1")) { // 开启访客来电功能
                                // "Set successfully" is shown only when the feature was previously
                                // off; turning it on while already marked on stays silent.
                                if (callNoticePending) {
                                    showMsg("设置成功！");
                                    LogUtil.debug(TAG, on);
                                }
                            } else if (on.equals("0")) { // 关闭访客来电功能
                                showMsg("取消成功!");
                                // After a successful disable the next successful enable will show
                                // the success message.
                                callNoticePending = true;
                            }
                            // Keeps the session's room copy in step so other screens read the new
                            // call state.
                            updateRoomCallState(on);
                        } else {
                            showMsg(response.getReason());
                            // The listener is detached while resetting the box; otherwise
                            // setChecked would fire onCheckedChanged and send another request.
                            visitorsCheckBox.setOnCheckedChangeListener(null);
                            visitorsCheckBox.setChecked(false);
                            visitorsCheckBox.setOnCheckedChangeListener(CommunityActivity.this);
                            // After a failure the feature counts as off, so a later successful
                            // enable shows the success message.
                            callNoticePending = true;
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }

    /**
     * 更新房间访客来电状态
     * @param newState 新状态
     */
    private void updateRoomCallState(String newState) {
        List<MyRoom> rooms = UserSession.myRooms;
        for (MyRoom r : rooms) {
            if (r.getHouseholdSerial().equals(householdSerial)) {
                r.setCallState(newState);
                break;
            }
        }
    }

    /**
     * 查询访客来电状态
     */
    private void queryVisitorCallState() {
        // Reads the server's visitor-call state for the current household and mirrors it on the
        // checkbox and pending flag.
        uums.queryVisitorCall(householdSerial).onSuccess(new Continuation<CallStateBean, Void>() {
            @Override
            public Void then(Task<CallStateBean> task) throws Exception {
                hidProgress();
                final CallStateBean callStateBean = task.getResult();
                if (callStateBean.ok()) {
                    final String callState = callStateBean.getCallState();
                    LogUtil.debug(TAG, callState);
                    // The continuation has no executor, so the checkbox update is posted to the UI
                    // thread explicitly.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Because the checked-change listener is still attached, a state
                            // change made here goes through onCheckedChanged like a user toggle;
                            // an unknown state changes nothing.
                            if (callState.equals(VALUE_ON)) {
                                // 已经开启访客来电功能
                                visitorsCheckBox.setChecked(true);
                                callNoticePending = false;
                            } else if(callState.equals(VALUE_OFF)) {
                                visitorsCheckBox.setChecked(false);
                                callNoticePending = true;
                            }
                        }
                    });
                } else {
                    showMsg(callStateBean.getReason());
                }
                return null;
            }
        }).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }

    /*** 显示图形对话框 */
    protected void showImageCodeDialog(final String phone) {
        uums.checkAuth(phone, new UUMS.IAuthCodeCheck() {
            @Override
            public void onStart() {
                // onStart shows progress and finish hides it; onFailute only toasts, and the
                // dialog is created only in onSuccess.
                showProgress("加载中…");
            }

            @Override
            public void onSuccess(String imagePath) {
                randomCodeDialog = showGetGraphicsRandomCodeDialog(mContext, imagePath,
                        phone,
                        false,
                        (DialogInterface dialogInterface, int i) -> {
                            onCodeConfirmed(phone, dialogInterface, i);
                        },
                        (DialogInterface dialogInterface, int i) -> {
                            dismissDialog(dialogInterface, i);
                });
            }

            private void onCodeConfirmed(final String phone, DialogInterface dialog, int i) {
                // If the dialog is gone or the field is empty the attempt is only logged, and the
                // dialog stays open for another try.
                if (randomCodeDialog == null || TextUtils.isEmpty(randomCodeDialog.getCode()))
                {
                    LogUtil.error(TAG, "图形对话框：图形验证码获取为空");
                    return;
                }
                // The typed code is read from the stored dialog field, not from the callback's
                // DialogInterface.
                sendInvitationMsg(randomCodeDialog.getCode(), phone);
            }

            private void dismissDialog(DialogInterface dialog, int i) {
                dialog.dismiss();
            }

            @Override
            public void onFailute() {
                Toast.makeText(mContext, "似乎已断开与互联网的连接…", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finish() {
                hidProgress();
            }
        });
    }

    /**
     * 图形验证通过后，引用再次邀请短信接口，发送短信
     * @param imageCode 图形验证码
     * @param phone 手机号
     */
    private void sendInvitationMsg(String imageCode, String phone) {
        // Sends the SMS using the invitationDetail saved by repeatInvitation, so it must follow a
        // successful code-0 re-invite.
        uums.sendInvitationMsg(imageCode, phone, invitationDetail)
                .onSuccess(new Continuation<ResponseJson, Void>() {

                    @Override
                    public Void then(Task<ResponseJson> task) throws Exception {
                        final ResponseJson response = task.getResult();
                        if (response.ok()) {
                            int code = response.getCodeInt();
                            switch (code) {
                                case 0: // 发送成功
                                    showMsg("发送成功！");
                                    // Only a successful send closes the image-code dialog; a wrong
                                    // code leaves it open so the user can retry.
                                    DialogHelper.dismiss(randomCodeDialog);
                                    break;
                                case 1: // 无权限发送
                                    showMsg("无权限发送！");
                                    break;
                                case 2: // 图形验证码错误
                                    showMsg("图形验证码错误！");
                                    break;
                                default:
                                    break;
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation() {
                    @Override
                    public Object then(Task task) throws Exception {
                        hidProgress();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Only sub-account rows open details; taps on invitation rows fall past subAccounts.size() and
     * are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        if (subAccounts.size() > position) {
            SubAccount subAccount = subAccounts.get(position);
            // The logged-in user's own row is skipped.
            if (SessionManager.isCurrentAccount(subAccount))
                return;
            Intent intent = new Intent(this, InviteInhabitantActivity_.class);
            // The household serial is written onto the sub-account object before it is passed as
            // an extra, so the detail screen knows which room it belongs to.
            subAccount.setHouseholdSerial(householdSerial);
            intent.putExtra("subAccount", subAccount);

            startActivity(intent);
        }
    }

    /**
     * Handles request code 12 from the re-invite flow: a grant resumes repeatInvitation with
     * invitePhone, a denial offers the app settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            //邀请
            case 12:
                // 权限请求被中断时结果为空
                if (grantResults.length == 0) {
                    break;
                }
                LogUtil.debug(TAG, "grantResults : " + grantResults[0]);
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.debug(TAG, "--- 权限获取成功 ---");
                    repeatInvitation(invitePhone);
                } else {
                    //提示权限被拒绝，引导到应用设置页
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                // The package URI opens this app's own details page in system
                                // settings; an exception while starting it is only logged.
                                Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                startActivity(intent);
                            } catch (Exception e) {
                                LogUtil.debug(TAG,e.getMessage());
                            }

                        }
                    };
                    showAlertDialogWithBtn("", "您已拒绝授权读取SD卡，无法进行QQ分享！如需开启请到权限中心设置！", "去设置", listener);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the serial stops any late continuation from issuing requests for the old room
        // through this field.
        super.onDestroy();
        householdSerial = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.info(TAG, "返回结果 requestCode:" + requestCode + " resultCode" + resultCode);
        // Only the bind, phone and scan request codes are forwarded to the shared result handler;
        // other results are ignored here.
        if(requestCode==ScanOwnerResultHaveBindActivity.REQUEST_CODE_BIND ||requestCode==ActivityResultController.REQUEST_PHONE || requestCode==ActivityResultController.REQUEST_SCAN){
            ActivityResultController.onActivityResult(this,requestCode,resultCode,data,false);
        }
    }
}
