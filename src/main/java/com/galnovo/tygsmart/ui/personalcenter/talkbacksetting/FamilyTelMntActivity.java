/*
 * Manages the extension numbers bound to the logged-in account. It loads them from the UUMS
 * service, lists them, and lets a main account add new ones through child screens and unbind
 * selected ones. onResume and onActivityResult both call loadSubAccounts, whose callback keeps
 * category "1" entries in subAccounts and calls refreshList. The edit button's label is the mode
 * flag: in edit mode a tap toggles selection instead of showing details, and a popup menu offers
 * delete or cancel. A confirmed delete calls deleteSubAccounts, and handleDeleted then either
 * reloads or, when the logged-in manage account was removed, clears the session and returns to
 * MainActivity.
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
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.model.bean.AccountsAndInvites;
import com.galnovo.tygsmart.model.bean.IconTab;
import com.galnovo.tygsmart.model.bean.SubAccount;
import com.galnovo.tygsmart.model.bean.SubAccountDelBean;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.SubAccountAdapter;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.widget.MenuPopupWindow;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ListResponseJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 家庭号码管理
 */
@EActivity(R.layout.activity_familytelmnt)
public class FamilyTelMntActivity extends BaseInjectActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        MenuPopupWindow.OnPopupMenuClickListener {

    /**
     * Each request code must come back with its paired result code before onActivityResult reads
     * the returned "tel" extra: request 24 needs result 40, and request 56 needs result 72. A
     * child that finishes with any other result adds nothing.
     */
    public static final int REQUEST_OPEN_EXTENSION = 24;
    public static final int RESULT_OPEN_EXTENSION = 40;
    public static final int REQUEST_ADD_FAMILY_EXTENSION = 56;
    public static final int RESULT_ADD_FAMILY_EXTENSION = 72;

    private static final String TAG = "FamilyTelMntActivity";
    /**
     * Ids given to the popup's IconTab entries; onPopupMenuOnClickListener matches v.getId()
     * against them.
     */
    private static final int ID_DELETE = 1;
    private static final int ID_CANCEL = 2;
    /**
     * onClick compares the edit button's current text with these labels to decide whether to enter
     * or leave edit mode, so the shown text and these constants must stay identical.
     */
    private static final String EDIT_LABEL = "编辑";
    private static final String DONE_LABEL = "完成";

    /**
     * Set while a delete selection is collected, when a selected entry equals
     * UUMS.getManageAccount(); it picks the warning that every extension will be unbound.
     */
    private boolean containsManageAccount; 

	private ImageButton titleImageButton;
	private Button addSubPhoneButton;//打开分号
	private Button addFamilySubPhoneButton;//添加分户号码
	private Button editButton ;
	
    @ViewById(R.id.lv_tels)
    ListView listView;

    @ViewById(R.id.txt_mobilehost)
    TextView mobileHostText;
    
    @ViewById(R.id.rl_nothing)
    RelativeLayout emptyLayout;
    
    @ViewById(R.id.rl_header)
    RelativeLayout headerLayout;
    
    @ViewById(R.id.rl_bottom)
    RelativeLayout bottomLayout;

    private SubAccountAdapter adapter;
    private MenuPopupWindow popupWindow = null;
    private List<Map<String, String>> telMaps = new ArrayList<Map<String, String>>();
    /**
     * Replaced as a whole by loadSubAccounts. Both click listeners index it by list position,
     * which lines up only because refreshList rebuilds the adapter from this same list after each
     * replacement.
     */
    private List<SubAccount> subAccounts = new ArrayList<SubAccount>();
    
    UUMS uums = MerchantApp.getInstance().getUums();
    /**
     * Set to 1 in initViews for a non-main account; refreshList then never shows the edit button,
     * so such an account cannot enter edit mode.
     */
    private int notMainAccount= 0;
    
    /**
     * Active outside edit mode; shows the tapped entry's terminal name and extension code in a
     * dialog.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 显示对讲号码详细信息
            SubAccount account = subAccounts.get(position);
            String terminalName= account.getTerminalName();
            String extensionCode = account.getSubAccount();
            showAlertDialog("分号信息", "分号名称: \n" + terminalName + "\n\n分号: \n" + extensionCode);
        }
    };
    List<Map<String, String>> telList = new ArrayList<Map<String, String>>();

    @AfterViews
    void initViews() {
    	setCustomTitle("移动客户端");
        View rootView = View.inflate(this, R.layout.title_bar_btns, null);
        titleCustom.addView(rootView);
        // The edit button starts hidden; refreshList reveals it only for a main account with a
        // non-empty list.
        editButton = (Button) findViewById(R.id.btn_one);
        editButton.setText("编辑");
        editButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        
        editButton.setOnClickListener(this);
        editButton.setVisibility(View.GONE);
        /**-----打开分号-----------添加分户号码----------*/
        if (isMainAccount()) {
            addSubPhoneButton = (Button) findViewById(R.id.btn_addSubPhoneBtn);
            addFamilySubPhoneButton = (Button) findViewById(R.id.btn_addFamilySubPhoneBtn);
            addSubPhoneButton.setOnClickListener(this);
            addFamilySubPhoneButton.setOnClickListener(this);
            
        	  // The extra title-bar image button opens the same screen with the same request code
        	  // as the "打开分号" button, so both paths end in the same onActivityResult branch.
        	  View buttonView = View.inflate(this, R.layout.title_bar_image_btns, null);
              titleCustom.addView(buttonView);
              titleImageButton = (ImageButton) findViewById(R.id.ib_one);
              titleImageButton.setOnClickListener(new View.OnClickListener() {
  				
  				@Override
  				public void onClick(View v) {
  					startActivityForResult(
  							new Intent(FamilyTelMntActivity.this,
  									OpenExtensionActivity_.class),
  									REQUEST_OPEN_EXTENSION);
  				}
  			});
        	
		}else{//不是主号
			bottomLayout.setVisibility(View.GONE);
			 notMainAccount= 1;
		}

    }
    

    @Override
	public void onResume() {
		super.onResume();
		// The progress dialog stays up until loadSubAccounts' success callback calls hidProgress.
		showProgress("数据加载中，请稍候......");
		loadSubAccounts();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {//回调 重新加载分号列表
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_OPEN_EXTENSION:
			if (resultCode == RESULT_OPEN_EXTENSION) {
				String tel = data.getStringExtra("tel");
				Map<String, String> telMap = new HashMap<>();
				telMap.put("type", "");
				telMap.put("tel", tel);
				telMaps.add(telMap);
			}
			break;
		case REQUEST_ADD_FAMILY_EXTENSION://添加分户号码
			if (resultCode == RESULT_ADD_FAMILY_EXTENSION) {
				String tel = data.getStringExtra("tel");
				Map<String, String> telMap = new HashMap<>();
				telMap.put("type", "");
				telMap.put("tel", tel);
				telMaps.add(telMap);
			}
			break;
		}
		// Runs for every request and result. Android delivers onActivityResult before onResume,
		// which loads again, so returning from a child screen starts two loads.
		loadSubAccounts();
	}
    /**
     * Called from the load callback; the subclass posts it to the main thread. Both branches build
     * a fresh adapter over the current subAccounts, reset the label to "编辑" and dismiss the popup,
     * so a reload always leaves edit mode.
     */
    @UiThread
    void refreshList() {
        if (subAccounts.size() == 0) {
            headerLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            editButton.setText(EDIT_LABEL);
            dismissPopupWindow(popupWindow);
            // An empty adapter is still set so that rows from a previous load disappear.
            adapter = new SubAccountAdapter(this, subAccounts);
            listView.setAdapter(adapter);
            return;
        }
        if(notMainAccount==0){
        	editButton.setVisibility(View.VISIBLE);
        }
        
        headerLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        adapter = new SubAccountAdapter(this, subAccounts);
        listView.setAdapter(adapter);
        // Restores the detail listener, replacing the selection listener if edit mode was active.
        listView.setOnItemClickListener(itemClickListener);
        editButton.setText(EDIT_LABEL);
        dismissPopupWindow(popupWindow);
    }
   

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addSubPhoneBtn:
            	startActivityForResult(new Intent(FamilyTelMntActivity.this,
						OpenExtensionActivity_.class),
						REQUEST_OPEN_EXTENSION);
			break;
            case R.id.btn_addFamilySubPhoneBtn://添加分户号码
            	startActivityForResult(new Intent(FamilyTelMntActivity.this,
						AddFamilyExtensionActivity_.class),
						REQUEST_ADD_FAMILY_EXTENSION);
			break;
            case R.id.btn_one:
                // Entering edit mode shows the delete/cancel popup and flags every entry to show.
                // From then on, taps go to onItemClick, which toggles the checked flag instead of
                // showing details.
                if (editButton.getText().toString().equals(EDIT_LABEL)) {// 编辑

                    editButton.setText(DONE_LABEL);

                    List<IconTab> iconTabs = new ArrayList<IconTab>();
                    iconTabs.add(new IconTab(ID_DELETE, "删除", R.drawable.visitor_record_del));
                    iconTabs.add(new IconTab(ID_CANCEL, "取消", R.drawable.visitor_record_clean));
                    popupWindow = new MenuPopupWindow(this, iconTabs);
                    popupWindow.setOnPopupMenuClickListener(this);
                    popupWindow.showAtLocation(listView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                    for(SubAccount account : subAccounts) {
                        account.setShow(true);
                    }
                    adapter.notifyDataSetChanged();
                    listView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
                } else if (editButton.getText().toString().equals(DONE_LABEL)) {// 完成

                    // Leaving edit mode clears every check and show flag, hides the popup and
                    // restores the detail listener.
                    editButton.setText(EDIT_LABEL);
                    clearSelection();
                    adapter.notifyDataSetChanged();
                    dismissPopupWindow(popupWindow);
                    listView.setOnItemClickListener(itemClickListener);
                }
                break;
            default:
                break;
        }
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the tapped entry's checked flag; position indexes subAccounts directly.
        SubAccount account = subAccounts.get(position);
        if (account.isChecked()) {
            account.setChecked(false);
        } else {
            account.setChecked(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPopupMenuOnClickListener(View v) {
        switch (v.getId()) {
            case ID_DELETE:
                LogUtil.d(TAG, "点击 删除");
                // Example: with entries A and B checked and B equal to the manage account,
                // selected holds both and containsManageAccount becomes true, so the dialog warns
                // that all extensions will be unbound.
                final List<SubAccount> selected = new ArrayList<>();
                containsManageAccount = false;
                for(SubAccount account : subAccounts) {
                    if(account.isChecked()) {
                        selected.add(account);
                        
                        if(account.getSubAccount().equals(UUMS.getManageAccount())){
                        	containsManageAccount =true;
                        }
                    }
                }

                // With nothing checked, the user is told to select first, and edit mode stays
                // open.
                if (selected.size() == 0) {
                    showMsg("请先选择分号");
                    return;
                }

                showDefaultConfirmDialog("删除",containsManageAccount? "删除后所有分号都自动解绑，您确定要删除吗？": "您确定要将此分号删除吗？" , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button deletes; the codes are read from the accounts
                        // held in selected.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            dialog.dismiss();
                            // This local list of codes shadows the field of the same name.
                            List<String> subAccounts = new ArrayList<String>();
                            for(SubAccount selectedAccount : selected) {
                                subAccounts.add(selectedAccount.getSubAccount());
                            }
                            deleteSubAccounts(subAccounts);
                        }
                    }
                });
                break;
            case ID_CANCEL:
                LogUtil.d(TAG, "点击 取消");
                // Cancel returns to normal mode in the same way as the "完成" button.
                editButton.setText(EDIT_LABEL);
                clearSelection();
                adapter.notifyDataSetChanged();
                dismissPopupWindow(popupWindow);
                listView.setOnItemClickListener(itemClickListener);
                break;
            default:
                break;
        }
    }
    
    /**
     * Resets both flags on every entry, so the next edit session starts with nothing checked and
     * no selection markers.
     */
    private void clearSelection() {
        for(SubAccount account : subAccounts) {
            account.setChecked(false);
            account.setShow(false);
        }
        adapter.notifyDataSetChanged();
    }
    
    @UiThread
	protected void handleDeleted(List<String> deleted) {
		
		// Removing the logged-in manage account ends the session. This screen and
		// TalkbackSettingsActivity.instance, when set, are finished, and MainActivity is started
		// with FLAG_ACTIVITY_CLEAR_TOP and "selected_tab" set to 2.
		if (deleted.contains(UUMS.getManageAccount())) {//当前登陆账号在删除列表中，退出
			SessionManager.clearSession(mContext);
			finish();
			if (TalkbackSettingsActivity.instance != null) {
				TalkbackSettingsActivity.instance.finish();
			}
			Intent intent= new Intent(mContext,MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除进入主界面之前的所有界面
			intent.putExtra("selected_tab", 2);
			startActivity(intent);
		}else {
			// Otherwise the list is fetched again to show what remains.
			showProgress("数据加载中，请稍候......");
			loadSubAccounts();
		}
		
	}
    private void loadSubAccounts() {//根据主号加载所有分号列表
        // Bolts runs the onSuccess block only when the request task succeeds. A faulted or
        // cancelled task skips it, including its hidProgress call, and goes to
        // UUMS.REQUEST_FAILED_CONTINUATION.
        uums.queryAllSubAccount(null,"1").onSuccess(new Continuation<AccountsAndInvites, Void>() {

            @Override
            public Void then(Task<AccountsAndInvites> task) throws Exception {
                hidProgress();
                // The assignment compiles only because AccountsAndInvites is a
                // ListResponseJson<SubAccount>.
                ListResponseJson<SubAccount> response = task.getResult();
                if (response.ok()) {
                    List<SubAccount> list = new ArrayList<SubAccount>();
                    for(SubAccount account : response.getList()) {
                        // Keeps only entries whose category is "1"; every other category is
                        // dropped before display.
                        if (account.getCategory().equals("1")) {// 分号
                            list.add(account);
                        }
                    }
                    subAccounts = list;
                    refreshList();
                } else {
                    // On a response that is not ok, the reason is shown and the previous list
                    // stays on screen.
                    showMsg(response.getReason());
                }
                return null;
            }
        }).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }

    /**
     * Lets network callbacks show a message; the subclass posts it to the main thread.
     */
    @UiThread
    protected void showHint(String message) {
        showMsg(message);
    }

    public void deleteSubAccounts(final List<String> subAccounts) {
        // Code "0" shows success and passes the same list to handleDeleted. Code "1" only reports
        // that the manage account does not exist, and any other code shows nothing. A response
        // that is not ok shows its reason. No progress dialog is shown while this request runs.
        uums.unBindSubAccount(subAccounts, "").onSuccess(new Continuation<SubAccountDelBean, Void>() {

            @Override
            public Void then(Task<SubAccountDelBean> task) throws Exception {
                SubAccountDelBean json = task.getResult();
                if (json.ok()) {
                    String code = json.getCode();
                    if ("0".equals(code)) {
                        showHint("此分号已成功删除！");
                        handleDeleted(subAccounts);
                    } else if ("1".equals(code)) {
                        showHint("管理帐号不存在！");
                    }
                } else {
                    showHint(json.getReason());
                }
                return null;
            }
        }).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }

}
