/*
 * Lists the account's indoor units and lets a main account add them or delete them. Each onResume
 * shows progress and reloads sub-accounts from UUMS, keeping only entries with category "2".
 * refreshList then rebuilds the adapter and chooses between the empty view and the list. The edit
 * button's text doubles as the edit-mode flag: in edit mode, item clicks tick entries and a popup
 * offers delete or cancel. Delete confirms, unbinds the ticked accounts and reloads through
 * onDeleteFinished and refresh; cancel and Done clear the ticks and restore the normal click
 * handler.
 */
package com.galnovo.tygsmart.ui.personalcenter.talkbacksetting;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.AccountsAndInvites;
import com.galnovo.tygsmart.model.bean.IconTab;
import com.galnovo.tygsmart.model.bean.SubAccount;
import com.galnovo.tygsmart.model.bean.SubAccountDelBean;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.SubAccountAdapter;
import com.galnovo.tygsmart.ui.widget.MenuPopupWindow;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Description:室内机列表
 *
 */
@EActivity(R.layout.activity_add_indoorunit)
public class AddIndoorUnitActivity extends BaseInjectActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, MenuPopupWindow.OnPopupMenuClickListener {

    /**
     * 分机
     */
    public static final int REQUEST_OPEN_EXTENSION = 24;

    public static final int REQUEST_CODE_40 = 40;
    /**
     * 添加家庭类的分机号码
     */
    public static final int REQUEST_ADD_FAMILY = 56;
    /**
     * 添加家庭类的分机号码成功后返回结果
     */
    public static final int RESULT_CODE_72 = 72;

    private static final String TAG = "AddTelephoneActivity";

    /**
     * Given to IconTab as the delete entry's id; the popup handler compares the clicked view's id
     * against it.
     */
    private static final int ACTION_DELETE = 1;

    /**
     * Id of the cancel entry, matched the same way as ACTION_DELETE.
     */
    private static final int ACTION_CANCEL = 2;

    /**
     * onClick compares the edit button's current text against these two strings to decide whether
     * to enter or leave edit mode.
     */
    private static final String EDIT_BUTTON_TEXT = "编辑";
    private static final String DONE_BUTTON_TEXT = "完成";

    @ViewById(R.id.lv_tels)
    ListView subAccountList;

    @ViewById(R.id.rl_nothing)
    RelativeLayout emptyLayout;

    @ViewById(R.id.rl_header)
    RelativeLayout headerLayout;

    private SubAccountAdapter adapter;

    private Button editButton;

    private ImageButton addButton;

    private MenuPopupWindow popupMenu = null;

    /**
     * Replaced as a whole on each successful load; list positions index straight into it, so the
     * adapter is rebuilt from it every time.
     */
    private List<SubAccount> subAccounts = new ArrayList<SubAccount>();


    UUMS service = MerchantApp.getInstance().getUums();

    /**
     * 0 for a main account and 1 otherwise; only 0 lets refreshList show the edit button.
     */
    private int accountRole = 0;

    @AfterViews
    void initViews() {
        setCustomTitle("室内机");

        View btnView = View.inflate(this, R.layout.title_bar_btns, null);
        titleCustom.addView(btnView);
        editButton = (Button) findViewById(R.id.btn_one);
        editButton.setText(EDIT_BUTTON_TEXT);
        editButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        editButton.setOnClickListener(this);
        editButton.setVisibility(View.GONE);

        // Only a main account gets the add button; it opens the add screen with
        // REQUEST_ADD_FAMILY.
        if (isMainAccount()) {// 主帐号，显示添加操作
            View btnView2 = View.inflate(this, R.layout.title_bar_image_btns, null);
            titleCustom.addView(btnView2);
            addButton = (ImageButton) findViewById(R.id.ib_one);

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(AddIndoorUnitActivity.this,
                                    AddFamilyExtensionActivity_.class),
                            AddIndoorUnitActivity.REQUEST_ADD_FAMILY);
                }
            });
        } else {
            accountRole = 1;
        }


    }

    /**
     * Runs again whenever the activity returns, including after the add screen finishes, so the
     * list is reloaded each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        showProgress("数据加载中，请稍候......");
        loadSubAccounts();

    }

    @UiThread
    void refreshList() {
        // With no entries, shows the empty view, resets and hides the edit button, dismisses the
        // popup and sets an adapter over the empty list.
        if (subAccounts.size() == 0) {// 没有数据
            headerLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            editButton.setText(EDIT_BUTTON_TEXT);
            dismissPopupWindow(popupMenu);// 消失菜单
            adapter = new SubAccountAdapter(this, subAccounts);
            subAccountList.setAdapter(adapter);
            return;
        }else if(accountRole == 0){
            editButton.setVisibility(View.VISIBLE);
        }
        headerLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // A new adapter is built over the current list, which picks up a list reference replaced
        // by loadSubAccounts.
        adapter = new SubAccountAdapter(this, subAccounts);
        subAccountList.setAdapter(adapter);

        // Puts back the normal click handler, which edit mode may have replaced.
        subAccountList.setOnItemClickListener(itemClickListener);

        editButton.setText(EDIT_BUTTON_TEXT);

        dismissPopupWindow(popupMenu);// 消失菜单
    }

    /**
     * In normal mode, tapping a row shows a dialog with that entry's terminal name and sub-account
     * number.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            SubAccount account = subAccounts.get(position);
            String sn = account.getTerminalName();
            String tel = account.getSubAccount();
            showAlertDialog("分号信息", "分号名称: \n" + sn + "\n\n分号: \n" + tel);
        }
    };

    /**
     * Reruns onResume, so the progress indicator and the reload happen again.
     */
    @UiThread
    protected void refresh() {
        onResume();
    }

    /**
     * Queries all sub-accounts with null and "1"; on a rejected reply, its reason is shown and the
     * list is left as it was.
     */
    private void loadSubAccounts() {
        service.queryAllSubAccount(null, "1")
                .onSuccess(new Continuation<AccountsAndInvites, Void>() {
                    @Override
                    public Void then(Task<AccountsAndInvites> task) throws Exception {
                        hidProgress();
                        AccountsAndInvites response = task.getResult();
                        if (response.ok()) {
                            List<SubAccount> tempSubAccounts = new ArrayList<SubAccount>();
                            for (SubAccount subAccount : response.getList()) {
                                // Keeps only category "2"; from five entries of which two have
                                // category "2", two rows are shown.
                                if(subAccount.getCategory().equals("2")){
                                    tempSubAccounts.add(subAccount);
                                }
                            }

                            // The filtered list replaces subAccounts before refreshList, so the
                            // adapter and the click handlers use the same list.
                            subAccounts = tempSubAccounts;
                            refreshList();
                        }else{
                            showMsg(response.getReason());
                        }
                        return null;
                    }
                }).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addSubPhoneBtn:
                startActivityForResult(new Intent(this, OpenExtensionActivity_.class),
                        REQUEST_OPEN_EXTENSION);

                break;
            case R.id.btn_one:
                // Entering edit mode: sets the text to Done, opens a popup with delete and cancel
                // at the list's bottom right, and flags every entry for display.
                if (editButton.getText().toString().equals(EDIT_BUTTON_TEXT)) {
                    editButton.setText(DONE_BUTTON_TEXT);// 完成
                    List<IconTab> iconTabs = new ArrayList<IconTab>();

                    IconTab tabDel = new IconTab(ACTION_DELETE, "删除",
                            R.drawable.visitor_record_del);
                    iconTabs.add(tabDel);

                    IconTab tabCancel = new IconTab(ACTION_CANCEL, "取消",
                            R.drawable.visitor_record_clean);
                    iconTabs.add(tabCancel);

                    popupMenu = new MenuPopupWindow(this, iconTabs);
                    popupMenu.setOnPopupMenuClickListener(this);

                    popupMenu.showAtLocation(subAccountList, Gravity.BOTTOM
                                    | Gravity.RIGHT, 0, 0);

                    for (SubAccount subAccount : subAccounts) {
                        subAccount.setShow(true);
                    }
                    adapter.notifyDataSetChanged();
                    // Row taps now go to onItemClick, which toggles the tick instead of showing
                    // details.
                    subAccountList.setOnItemClickListener(this);

                } else if (editButton.getText().toString()
                        .equals(DONE_BUTTON_TEXT)) {
                    // Leaving edit mode: clears the ticks and display flags, dismisses the popup
                    // and restores the detail dialog on tap.
                    editButton.setText(EDIT_BUTTON_TEXT);
                    clearSelection();
                    adapter.notifyDataSetChanged();
                    dismissPopupWindow(popupMenu);// 消失菜单
                    subAccountList.setOnItemClickListener(itemClickListener);
                }

                break;
            case R.id.btn_addFamilySubPhoneBtn:
                startActivityForResult(new Intent(this, AddFamilyExtensionActivity_.class),
                        REQUEST_ADD_FAMILY);
                break;
            default:
                break;
        }
    }

    /**
     * Flips the tapped entry's checked flag and redraws; only the flagged entries are deleted
     * later.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        SubAccount subAccount = subAccounts.get(position);
        if (subAccount.isChecked()) {
            subAccount.setChecked(false);
        } else {
            subAccount.setChecked(true);
        }
        adapter.notifyDataSetChanged();
    }

    // 菜单:删除、取消
    @Override
    public void onPopupMenuOnClickListener(View v) {
        switch (v.getId()) {
            case ACTION_DELETE:
                LogUtil.debug(TAG, "点击 删除");
                // Collects the ticked entries; with none, a message is shown and no dialog opens.
                final List<SubAccount> selected = new ArrayList<SubAccount>();
                for (SubAccount subAccount : subAccounts) {
                    if (subAccount.isChecked()) {
                        selected.add(subAccount);
                    }
                }
                if (selected.size() == 0) {
                    showMsg("请先选择分号");
                    break;
                }

                // The selection is captured before the dialog, so confirming deletes exactly these
                // entries even if the ticks change meanwhile.
                showDefaultConfirmDialog("删除", "您确定要将此分号删除吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button dismisses the dialog and deletes.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            dialog.dismiss();

                            // Sends each entry's sub-account number; two ticked rows produce a
                            // two-element request.
                            List<String> accountNames = new ArrayList<String>();
                            for (SubAccount subAccount : selected) {
                                accountNames.add(subAccount.getSubAccount());
                            }
                            deleteSubAccounts(accountNames);

                        }
                    }

                });

                break;
            // Same steps as the Done button: clears the ticks, dismisses the popup and restores
            // the normal click handler.
            case ACTION_CANCEL:// 取消 退出编辑模式
                LogUtil.debug(TAG, "点击 取消");
                editButton.setText(EDIT_BUTTON_TEXT);
                clearSelection();

                adapter.notifyDataSetChanged();
                dismissPopupWindow(popupMenu);// 消失菜单
                subAccountList.setOnItemClickListener(itemClickListener);

                break;

            default:
                break;
        }
    }

    /**
     * Unbinds the named accounts; code "0" reloads through onDeleteFinished, "1" shows a message,
     * any other code shows nothing, and a rejected reply shows its reason.
     */
    public void deleteSubAccounts(List<String> accounts) {
        service.unBindSubAccount(accounts, "")
                .onSuccess(new Continuation<SubAccountDelBean, Void>() {
                    @Override
                    public Void then(Task<SubAccountDelBean> task) throws Exception {
                        SubAccountDelBean response = task.getResult();
                        if (response.ok()) {
                            String code = response.getCode();
                            if ("0".equals(code)) {
                                onDeleteFinished("此分号已成功删除！");
                            } else if ("1".equals(code)) {
                                showMsg("管理帐号不存在！");
                            }
                        } else {
                            showMsg(response.getReason());
                        }
                        return null;
                    }
                }).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }

    /**
     * Shows the message, then reloads through refresh, which also rebuilds the list and resets the
     * edit button.
     */
    @UiThread
    protected void onDeleteFinished(String message) {
        showMsg(message);
        refresh();
    }

    /**
     * Resets both the checked and display flags on every entry, then redraws.
     */
    private void clearSelection() {
        for (SubAccount subAccount : subAccounts) {
            subAccount.setChecked(false);
            subAccount.setShow(false);
        }
        adapter.notifyDataSetChanged();
    }


}
