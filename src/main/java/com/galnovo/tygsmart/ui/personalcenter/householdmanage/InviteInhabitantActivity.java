/*
 * Drives one screen in two modes, chosen by whether the launching intent carries a "subAccount"
 * extra: editing an existing member's remark and type, or inviting a new household member by phone
 * number. validateInput copies the form into the phone, remark and userType fields that both
 * server calls read. The button label sends clicks either to submitAliasUpdate or to
 * requestInvitation, which fetches invitation content and, on result code "0", opens the share
 * sheet, first asking for storage read permission on Android M and later. A share callback may
 * return an auth code, which leads through a server check and an image-code dialog to
 * sendInviteMessage. Every server chain ends by hiding the progress indicator on the UI thread.
 */
package com.galnovo.tygsmart.ui.personalcenter.householdmanage;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.PermissionHelper;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.controller.ShareHelper;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.model.bean.InvitationLinkBean;
import com.galnovo.tygsmart.model.bean.SubAccount;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.share.SocialShareKit;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 邀请住户
 */
@EActivity(R.layout.activity_invite_inhabitant)
public class InviteInhabitantActivity extends BaseInjectActivity {


    @ViewById
    TextView tipsView;

    /**
     * Bound to tv_addrs, which is also a click target in handleClick that opens house selection;
     * edit mode disables it.
     */
    @ViewById
    TextView addressView;

    /**
     * Bound to edtTxt_phone; validateInput reads it, and edit mode fills it with the member's
     * account and locks it.
     */
    @ViewById
    EditText phoneInput;

    @ViewById
    EditText remarkInput;

    /**
     * When checked, validateInput sets userType to "2"; the tenant radio below maps to "3".
     */
    @ViewById
    RadioButton relationRadio;

    @ViewById
    RadioButton tenantRadio;

    /**
     * Its label also marks the mode: handleClick compares it with saveText to choose between
     * saving and inviting.
     */
    @ViewById
    Button sendButton;

    /**邀请发送数据**/
    private String householdSerial;
    /**
     * Set from the intent in new mode or from the house-selection result, shown in addressView and
     * placed at the start of the code "2" dialog message; edit mode leaves it null.
     */
    private String address;
    /**
     * phone, remark and userType are written only by validateInput and then read by the server
     * calls.
     */
    private String phone;
    private String remark;
    private String userType;
    /**
     * Copied from a code "0" invitation response and later sent by sendInviteMessage.
     */
    private String invitationDetail;
    /**
     * Like the next three fields, copied from a code "0" response and handed to ShareHelper by
     * shareInvitation.
     */
    private String shareContent;
    private String imageUrl;
    private String shareTitle;
    private String targetLink;

    /**
     * Non-null only in edit mode, when the intent carried a "subAccount" extra.
     */
    SubAccount subAccount;
    /**
     * Assigned when the auth-code check succeeds; onConfirmCode reads the typed code from it and
     * sendInviteMessage dismisses it on result code 0.
     */
    GetGraphicsRandomCodeDialog captchaDialog;

    private final String TAG = getClass().getSimpleName();
    /**
     * Serves as both the edit-mode button label and the marker handleClick tests for.
     */
    private final String saveText = "保存";

    /**
     * Called from the subclass's onViewChanged once every view field is bound, so fillForm can use
     * them.
     */
    @AfterViews
    public void onViewsReady(){

        fillForm();
    }

    /**
     * 数据填充
     */
    private void fillForm(){
        Intent intent = getIntent();
        subAccount = (SubAccount) intent.getSerializableExtra("subAccount");
        if (null != subAccount){ //修改备注名
            setCustomTitle("编辑");
            sendButton.setText(saveText);

            phoneInput.setText(subAccount.getSubAccount());
            phoneInput.setEnabled(false); //不可编辑
            remarkInput.setText(subAccount.getHouseholdAliasName());
            householdSerial = subAccount.getHouseholdSerial();
            // This local shadows the field, so the field userType stays unset until validateInput
            // runs.
            String userType = subAccount.getUserType();
            // A value other than "2" or "3" leaves both radios unchecked.
            if(userType.equals("2")){
                relationRadio.setChecked(true);
            }else if(userType.equals("3")){
                tenantRadio.setChecked(true);
            }

            addressView.setText(subAccount.getTerminalName());
            // A disabled view does not fire its click listener, so in edit mode the address can no
            // longer open house selection.
            addressView.setCompoundDrawables(null, null, null, null);
            addressView.setEnabled(false);
            int idx_textA5 = getResources().getColor(R.color.textColor_A5);
            phoneInput.setTextColor(idx_textA5);
            remarkInput.setHintTextColor(idx_textA5);
            addressView.setTextColor(idx_textA5); //不可编辑

        } else{       //新增邀请
            setCustomTitle("邀请住户");
            // Preselecting a radio means validateInput finds one checked in new mode.
            relationRadio.setChecked(true);
            //新增时才有直接带过来的householdSerial, address
            householdSerial = intent.getStringExtra("householdSerial");
            address = intent.getStringExtra("address");

            addressView.setText(address);

            phoneInput.requestFocus();
            int idx_textA5 = getResources().getColor(R.color.textColor_A5);
            phoneInput.setHintTextColor(idx_textA5);
            remarkInput.setHintTextColor(idx_textA5);
        }

    }

    @Click({R.id.btn_sendInviteInfo, R.id.tv_addrs})
    void handleClick(View view){
        switch (view.getId()){
            case R.id.btn_sendInviteInfo:
                // Edit mode validates here before saving; the invite path runs validateInput
                // inside requestInvitation.
                if (sendButton.getText().equals(saveText)){//保存按钮
                    if (validateInput()){
                        submitAliasUpdate();
                    }
                }else { //发送按钮
                    StatisticsController.getInstance().onEvent("click4", "【保存并且发送】点击数");
                    requestInvitation();
                }
                break;
            case R.id.tv_addrs:
                // Stores the current serial under "current_house" before the selection screen
                // starts; request code 1 matches the check in onActivityResult.
                PreferenceUtil.putString(mContext, "current_house", householdSerial);
                startActivityForResult(new Intent(this, SelectHouseActivity_.class), 1);
                break;
        }
    }

    /**
     * 修改备注名称
     */
    private void submitAliasUpdate(){
        showProgress("请稍候......");
        // onSuccess runs only when the request task completes without fault, and then on the UI
        // thread. A reply that is not ok shows its reason and keeps the screen open. The final
        // continueWith runs whether or not earlier steps faulted, so progress is hidden in every
        // case.
        uums.updateAliasName(phone, remark, userType, householdSerial, "2").onSuccess(new Continuation<ResponseJson, Void>() {
            @Override
            public Void then(Task<ResponseJson> task) throws Exception {
                ResponseJson resp = task.getResult();
                if (resp.ok()){//成功
                    showMsg("修改成功！");
                    finish();
                }else {
                    showMsg(resp.getReason());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        hidProgress();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

    }

    /**
     * Initialised when the activity object is created, from the application singleton; every
     * server call in this class goes through it.
     */
    UUMS uums = MerchantApp.getInstance().getUums();
    private void requestInvitation(){
        // Validation fills phone, remark and userType before the request is built; on failure
        // nothing is sent and no progress is shown.
        if (validateInput()){
            showProgress("请稍候......");
            uums.appInvitation(phone, remark, householdSerial, userType)
                    .onSuccess(new Continuation<InvitationLinkBean, Void>() {
                        @Override
                        public Void then(Task<InvitationLinkBean> task) throws Exception {
                            InvitationLinkBean resp = task.getResult();
                            // Throwing faults the task, so a failed reply skips the code checks
                            // and goes to REQUEST_FAILED_CONTINUATION, while the last step still
                            // hides progress.
                            if (!resp.ok()){
                                throw new ResponseException(resp.getReason());
                            }

                            String code = resp.getCode();//返回code :0 成功 1.该住房由物业授权住户  2.达到10个住户（含家庭机）上限   4.主机未绑定房间
                            // The share fields are stored first because, when permission must be
                            // asked, shareInvitation runs later from onRequestPermissionsResult
                            // and reads them from the fields.
                            if ("0".equals(code)) {
                                invitationDetail = resp.getInvitationDetail();
                                shareContent = resp.getShareContent();
                                imageUrl = resp.getImagUrl();
                                shareTitle = resp.getTitle();
                                targetLink = resp.getTargerLink();
                                LogUtil.debug(TAG, "invitationDetail = " + invitationDetail + ", imageUrl = " + imageUrl);

                                /** 根据Android版本确定读SD权限 */
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                                    shareInvitation();
                                }else {
                                    if (PermissionHelper.hasPermission(InviteInhabitantActivity.this.mContext, Manifest.permission.READ_EXTERNAL_STORAGE)){
                                        shareInvitation();
                                    }else {
                                        // Request code 12 is the one onRequestPermissionsResult
                                        // checks before sharing.
                                        PermissionHelper.requestPermissions(InviteInhabitantActivity.this.mContext,
                                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 12);
                                    }

                                }

                            }else if("1".equals(code)){
                                // Each refusal code shows a one-button dialog that only dismisses
                                // itself; a code matched by no branch, such as "3", changes
                                // nothing on screen.
                                showAlertDialogWithBtn("",
                                        "该住房由物业授权住户，这里无法添加邀请，请联系物业管理处！",
                                        getString(R.string.iknown_btntxt), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }else if("2".equals(code)){
                                showAlertDialogWithBtn("",
                                        address + ", 已达到10个住户（含家庭机）上限，若要继续添加，请返回列表删除其他成员后再添加！",
                                        getString(R.string.iknown_btntxt), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }else if("4".equals(code)){
                                showAlertDialogWithBtn("",
                                        "主机未绑定房间，无法邀请！",
                                        getString(R.string.iknown_btntxt), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }else if("5".equals(code)){
                                showAlertDialogWithBtn("",
                                        "已邀请，勿重复邀请！",
                                        getString(R.string.iknown_btntxt), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }else if("6".equals(code)){
                                showAlertDialogWithBtn("",
                                        "已是该房间的分机，无法邀请！",
                                        getString(R.string.iknown_btntxt), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR)
                    .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                    .continueWith(new Continuation<Object, Object>() {
                        @Override
                        public Object then(Task<Object> task) throws Exception {
                            hidProgress();
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
        }

    }

    /**
     * 分享邀请信息
     */
    private void shareInvitation(){
        // The listener is attached after showShare has been called; success, cancel and "later"
        // all close the screen, while errors leave it open.
        ShareHelper shareHelper = new ShareHelper();
        shareHelper.showShare(this, shareTitle, shareContent, imageUrl, targetLink, phone);
        shareHelper.setShareListener(new ShareHelper.ShareListener() {
            @Override
            public void onAuthCode(String code) {
                // An auth code from the share flow starts the server check that leads to the
                // image-code dialog.
                checkAuthCode(code);
            }

            @Override
            public void onSuccess() {//分享成功
                LogUtil.debug(TAG, "分享成功！");
                finish();
            }

            @Override
            public void onError(Throwable throwable) {//分享失败
                // An error without a message shows nothing. A message containing "not install" is
                // replaced: for example "qq not install" yields the QQ text, and any other gives
                // the WeChat text.
                if (null != throwable.getMessage()){
                    String errMsg = throwable.getMessage();
                    String errTxt = "分享失败 " + errMsg;
                    LogUtil.debug(TAG, errTxt);
                    if (errMsg.contains("not install")){
                        errTxt = errMsg.contains("qq")?"您还没安装QQ，无法发送邀请！" : "您还没安装微信，无法发送邀请！";
                    }
                    showMsg(errTxt);
                }

            }

            @Override
            public void onCancel() {//分享取消
                finish();
            }

            @Override
            public void onLater() {//稍后分享
                StatisticsController.getInstance().onEvent("click8", "【稍后邀请】按钮点击数");
                finish();
            }
        });

    }

    /**
     * 输入验证
     */
    private boolean validateInput(){
        // Concatenating with "" turns the Editable into a String snapshot.
        phone = "" + phoneInput.getText();
        try {
            // checkPhone reports bad input by throwing; its message is shown and false returned
            // before remark and userType are touched.
            InputValidator.checkPhone(phone);
        } catch (Exception e) {
            showMsg(e.getMessage());
            return false;
        }
        remark = "" + remarkInput.getText();
        // If neither radio is checked, userType keeps whatever value it had before.
        if (relationRadio.isChecked()){
            userType = "2";
        }else if (tenantRadio.isChecked()){
            userType = "3";
        }
        return true;
    }

    /**
     * 校验接口
     * @param authCode 授权码
     */
    protected void checkAuthCode(final String authCode) {
        // The callback's onStart shows progress and its finish hides it; the failure case only
        // shows a connection toast.
        uums.checkAuth(authCode, new UUMS.IAuthCodeCheck() {
            @Override
            public void onStart() {
                showProgress("加载中…");
            }

            @Override
            public void onSuccess(String imageUrl) {
                // The image-code dialog loads from the URL in the callback parameter, which
                // shadows the imageUrl field. Confirming does not close it here; it closes on a
                // successful send or on cancel.
                captchaDialog = showGetGraphicsRandomCodeDialog(
                        mContext,
                        imageUrl,
                        authCode,
                        false, (dialog, which) -> onConfirmCode(authCode, dialog, which),
                        (dialog, which) -> onCancelCode(dialog, which)
                );

            }
            private void onConfirmCode(String authCode, DialogInterface dialog, int which) {
                // An empty code is only logged, and the dialog stays open for another try.
                if(captchaDialog != null && !TextUtils.isEmpty(captchaDialog.getCode())){
                    /**
                     * 发送邀请短信
                     */
                    sendInviteMessage(captchaDialog.getCode(), authCode);
                } else {
                    LogUtil.error(TAG, "图形对话框：图形验证码获取为空");
                }
            }

            private void onCancelCode(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

            @Override
            public void onFailute() {
                Toast.makeText(mContext,"似乎已断开与互联网的连接…",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finish() {
                hidProgress();
            }
        });
    }


    /**
     * 发送邀请
     */
    private void sendInviteMessage(String picCode, String authCode) {
        // invitationDetail must already hold the code "0" response value for this request to carry
        // it.
        uums.sendInvitationMsg(picCode, authCode, invitationDetail)
                .onSuccess(new Continuation<ResponseJson, Void>() {
                    @Override
                    public Void then(Task<ResponseJson> task) throws Exception {
                        ResponseJson respJson = task.getResult();
                        if (respJson.ok()) {
                            // Code 0 closes the dialog and the screen; codes 1 and 2 only show a
                            // message and leave the dialog open to retry. A reply that is not ok,
                            // or any other code, shows nothing.
                            int code = respJson.getCodeInt();
                            switch (code){
                                case 0:
                                    showMsg("发送成功！");
                                    DialogHelper.dismiss(captchaDialog);
                                    finish();
                                    break;
                                case 1:
                                    showMsg("无权限发送！");
                                    break;
                                case 2:
                                    showMsg("图形验证码错误！");
                                    break;
                            }

                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        hidProgress();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//选择房间
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to SocialShareKit before the house-selection check, so the share SDK
        // receives its own results too.
        SocialShareKit.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with returned data updates the serial and address; the result code
        // itself is not checked.
        if (requestCode == 1 && data != null) {
            householdSerial = data.getStringExtra("householdSerial");
            address = data.getStringExtra("address");
            addressView.setText(address);
        }
    }

    private final int requestCode = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {//权限回调
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12) {
            LogUtil.debug(TAG, "grantResults : " + grantResults[0]);

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                LogUtil.debug(TAG, "--- 权限获取成功 ---");
                shareInvitation();
            }else {
                // On denial the dialog's button opens this app's system settings page through a
                // "package:" URI; any failure to start it is only logged.
                showAlertDialogWithBtn("",
                        "您已拒绝授权读取SD卡，无法进行QQ分享！如需开启请到权限中心设置！",
                        "去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try{
                            Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        } catch (Exception e){
                            LogUtil.debug(TAG, e.getMessage());
                        }
                    }
                });

            }
        }
    }
}
