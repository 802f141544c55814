/*
 * Lets the user invite a visitor by entering the visitor's phone (typed or picked from contacts),
 * name, the visited household and a start and end date, then asking the server to create the
 * invitation. A successful invitation opens a share sheet. A share that returns an auth code leads
 * to a graphic captcha dialog, and the captcha answer is sent with the stored invitation detail to
 * deliver the invitation message. The contact picker, the house picker and the runtime permission
 * prompts all report back through onActivityResult and onRequestPermissionsResult, keyed by the
 * request codes 0, 17, 2 and 12. Dates live as yyyy-MM-dd text in the views and are compared only
 * through daysBetween.
 */
package com.galnovo.tygsmart.ui.homepage.invitation;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.controller.PermissionHelper;
import com.galnovo.tygsmart.controller.ShareHelper;
import com.galnovo.tygsmart.model.bean.InviteVisitorBean;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.personalcenter.householdmanage.SelectHouseActivity_;
import com.galnovo.tygsmart.ui.widget.CustomDateDialog;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.share.SocialShareKit;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.invitation_visitor_layout)
public class InvitationVisitorActivity extends SlideBaseActivity implements View.OnClickListener {

    /**
     * Log tag for every LogUtil call here. It is taken from the runtime class, so an instance of a
     * subclass logs under the subclass's name.
     */
    private final String className = getClass().getSimpleName();

    @ViewById(R.id.visitor_phone_edt)
    EditText phoneEdt;

    @ViewById(R.id.visitor_name_edt)
    EditText nameEdt;

    @ViewById(R.id.visitor_phone_iv)
    ImageView phoneIv;

    @ViewById(R.id.invitation_visitor_num_layout)
    LinearLayout numLayout;

    @ViewById(R.id.invitation_visitor_num_tv)
    TextView numTv;

    @ViewById(R.id.day_tv)
    TextView dayTv;

    @ViewById(R.id.startTime_tv)
    TextView startTimeTv;

    @ViewById(R.id.endTime_tv)
    TextView endTimeTv;

    @ViewById(R.id.send_invitation_btn)
    TextView sendBtn;

    /**
     * Request code for the READ_CONTACTS prompt, which onRequestPermissionsResult matches as the
     * literal 2.
     */
    private final int contactsRequestCode = 2;

    /**
     * Starts from the launching intent, is replaced by the house picker's result, and must be
     * non-empty before an invitation can be sent.
     */
    private String householdSerial; //受访住户住房编号

    /**
     * Filled only when the invite request returns code "0", and sent back with the captcha answer
     * in sendInvitationMsg.
     */
    private String invitationDetail;

    /**
     * Set together with invitationDetail and handed to ShareHelper as the share text.
     */
    private String shareContent; //分享时候的内容

    /**
     * Kept as a field so that confirmCode can read the typed code and sendInvitationMsg can close
     * the dialog after a successful send.
     */
    GetGraphicsRandomCodeDialog randomCodeDialog; //图形对话框

    private int dayCount = 0;

    /**
     * Fetched once when the activity object is built, and every server call in this class goes
     * through it.
     */
    UUMS uums = MerchantApp.getInstance().getUums();

    /**
     * Runs after the views are injected, so fillDefaults can write to them. Both the address row
     * and its label are wired to the house picker.
     */
    @AfterViews
    public void initViews(){
        setCustomTitle("邀请新访客");

        fillDefaults();

        numLayout.setOnClickListener(this);
        numTv.setOnClickListener(this);
        phoneIv.setOnClickListener(this);
        startTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
    }

    /**
     * Missing extras leave householdSerial null, which checkInviteInput later reports. Both dates
     * start as today in device-local time, and the day label "1" matches what daysBetween returns
     * for two equal dates.
     */
    private void fillDefaults() {
        Intent intent = getIntent();
        householdSerial = intent.getStringExtra("householdSerial");
        String houseAddress = intent.getStringExtra("householdAddress");
        numTv.setText(houseAddress);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        startTimeTv.setText(today);
        dayTv.setText("1");
        endTimeTv.setText(today);
    }

    /**
     * 点击事件
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Contact access needs a runtime grant only from Android 6.0 (M) on. When the grant
            // arrives later, onRequestPermissionsResult calls pickContact.
            case R.id.visitor_phone_iv:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    pickContact();
                } else if (PermissionHelper.hasPermission(mContext, Manifest.permission.READ_CONTACTS)) {
                    pickContact();
                } else {
                    //需要请求打开权限
                    PermissionHelper.requestPermissions(mContext, new String[]{Manifest.permission.READ_CONTACTS}, contactsRequestCode);
                }
                break;

            case R.id.startTime_tv:
                showDatePicker(R.id.startTime_tv);
                break;

            case R.id.endTime_tv:
                showDatePicker(R.id.endTime_tv);
                break;

            // The current serial is stored under "current_house" before the picker starts with
            // request code 17. The chosen serial and address come back in onActivityResult, and
            // the return ends onClick just as break would.
            case R.id.invitation_visitor_num_layout:
            case R.id.invitation_visitor_num_tv:
                //选择房间号
            {
                // 保存返回的变量
                String currentHouseID = householdSerial;
                PreferenceUtil.putString(mContext, "current_house", currentHouseID);

                Intent intent = new Intent(this, SelectHouseActivity_.class);
                intent.putExtra("title", "受访住户");
                intent.putExtra("switch", true);
                startActivityForResult(intent,17);
                return;
            }

            // Validation and the storage permission check both happen in checkInviteInput before
            // any request is made.
            case R.id.send_invitation_btn:
                //发送邀请消息
                checkInviteInput();
                break;

            default:
                break;
        }
    }

    /**
     * 从联系人选择列表中选择电话号码
     */
    private void pickContact() {
        // Opens the system contact picker with request code 0, and the picked contact's URI
        // arrives in onActivityResult.
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        startActivityForResult(new Intent(Intent.ACTION_PICK, uri), 0);
    }

    /**
     * 时间选择器
     */
    private void showDatePicker(final int targetViewId) {
        // The dialog opens at today's device-local date with a 1-based month (Calendar.MONTH plus
        // one). targetViewId decides which label the chosen date updates.
        Calendar calendar = Calendar.getInstance();
        Calendar ca = Calendar.getInstance();
        ca.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH) + 1;
        int day = ca.get(Calendar.DAY_OF_MONTH);

        dayCount = new GregorianCalendar(year, month - 1, day).getActualMaximum(Calendar.DAY_OF_MONTH);

        showDateDialog("选择时间", new CustomDateDialog.CustomDateOnClickedInterface() {
            @Override
            public void customDateOnClicked(int year, int monthOfYear, int dayOfMonth) {
                // The month is used as given and zero-padded, so month 3 and day 5 end the text in
                // -03-05. This yyyy-MM-dd form is the one daysBetween parses.
                String time = String.format("%d-%02d-%02d", year, monthOfYear, dayOfMonth);
                LogUtil.d("DatePickerDialog", time);

                if (targetViewId == R.id.startTime_tv) {
                    // A new start date is compared with today. It is rejected if it falls before
                    // that date.
                    int days = daysBetween(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), time);
                    LogUtil.d("DatePickerDialog", "" + days);
                    if(days < 0){
                        Toast.makeText(InvitationVisitorActivity.this, "开始日期不能小于当前日期", Toast.LENGTH_LONG).show();
                    }else {
                        startTimeTv.setText(time);
                        // An end date now before the start or more than 3 days after it moves to the
                        // start, and the day label follows.
                        int span = daysBetween(time, endTimeTv.getText() + "");
                        if (span < 0 || span > 3) endTimeTv.setText(time);
                        // With the start on day 10 and the end kept on day 12, the label reads 3.
                        // If the end was reset to the start, it reads 1.
                        dayTv.setText(daysBetween(time, endTimeTv.getText() + "") + "");
                    }
                } else if (targetViewId == R.id.endTime_tv) {
                    // The count runs inclusively from the current start. With the start on day 10,
                    // an end on day 12 gives 3 and is accepted, an end on day 13 gives 4 and is
                    // rejected as over the limit, and an end on day 9 gives -1.
                    int days = daysBetween(startTimeTv.getText() + "", time);
                    if(days < 0){
                        Toast.makeText(InvitationVisitorActivity.this, "结束日期不能小于开始日期", Toast.LENGTH_LONG).show();
                    }else if(days > 3){
                        Toast.makeText(InvitationVisitorActivity.this, "邀请时间不能大于3天", Toast.LENGTH_LONG).show();
                    }else {
                        endTimeTv.setText(time);
                        // The day label is recomputed when a valid end or start date is set. It shows
                        // the same inclusive count that the 3-day limit is checked against.
                        dayTv.setText(daysBetween(startTimeTv.getText() + "", endTimeTv.getText() + "") + "");
                    }
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 获取两个日期之间的间隔天数
     */
    private int daysBetween(String smdate,String bdate){
        // Both texts are parsed as yyyy-MM-dd in the default time zone and subtracted in whole
        // days. The millisecond difference is truncated by integer division. Non-negative
        // differences gain one so that both ends count: equal dates give 1 and adjacent dates give
        // 2. Negative differences are returned unchanged, so 0 is never returned.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Date sm= null;
        Date bd= null;
        try {
            sm = sdf.parse(smdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            bd = sdf.parse(bdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = new GregorianCalendar();
        Calendar cal2 = new GregorianCalendar();
        cal.setTime(sm);
        cal2.setTime(bd);
        // The divisor 1000 * 3600 * 24 is 86,400,000, which fits in an int, so it does not
        // overflow before the division.
        long aLong = (int) ((cal2.getTimeInMillis() - cal.getTimeInMillis()) / (1000 * 3600 * 24));
        int day = (int) aLong;
        int daysbetween = 0;
        if(day == 0 || day > 0){ //包括开始当天
            daysbetween = day + 1;
        }else {
            daysbetween = day;
        }
        return daysbetween;
    }

    /**
     * 处理选择联系人、选择房间及分享的返回结果
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is forwarded first, for every request code, so results meant for the share SDK
        // reach it as well as the picker results handled below.
        SocialShareKit.onActivityResult(requestCode, resultCode ,data);

        switch (requestCode){
            // resultCode is not checked here, and only a null intent ends this branch.
            case 0://选择手机号码
                if(data == null){
                    return;
                }

                String[] phone = queryContactPhone(data.getData());
                // Index 1 holds the number. Spaces are stripped, so "123 4567 8901" becomes
                // "12345678901", and nothing changes when no number was found.
                if (phone.length >= 2 && phone[1] != null) {
                    //手机号
                    String tel = phone[1].trim().replace(" ", "");
                    LogUtil.d(className, "tel : " + tel);
                    phoneEdt.setText(tel);
                }
                break;

            // Replaces both the household serial used for the invite and the displayed address
            // with the picker's extras.
            case 17: //选择房间号
                if (data != null) {
                    //房间编号
                    householdSerial = data.getStringExtra("householdSerial");
                    String address = data.getStringExtra("address");
                    numTv.setText(address);
                }
                break;

            default:
                break;
        }

        // The parent handler runs last, after this screen's own request codes are handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 查询选择的联系人电话
     */
    private String[] queryContactPhone(Uri uri) {
        // Returns {display name, phone number}, and both entries stay null when the contact cursor
        // is null. The contact's _ID from the first row selects its rows in the phone data table.
        // The loop keeps the last number it reads, so a contact with several numbers yields its
        // final one.
        String[] contact = new String[2];
        //ContentProvider 展示数据类似一个单个数据库表视图
        ContentResolver reContentResolverol = getContentResolver();
        //ContentProvider 返回的数据表视图
        Cursor cursor = managedQuery(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor cursorTel = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + ContactId, null, null);
            String mobile;
            while (cursorTel.moveToNext()) {
                mobile = cursorTel.getString(cursorTel.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                contact[1] = mobile;
            }
        }
        return contact;
    }

    /**
     * 判断输入
     * */
    private void checkInviteInput(){
        // Checks run in order and only the first failure is shown: phone, visitor name, household,
        // then a minimum phone length of 11 characters (longer input passes). From Android 6.0 on,
        // READ_EXTERNAL_STORAGE must be granted for the share step. If it is missing, a prompt
        // with request code 12 is shown, and inviteVisitor runs once the grant arrives.
        if (TextUtils.isEmpty(phoneEdt.getText())) {
            showMsg("手机号不能为空！");
        } else if(TextUtils.isEmpty(nameEdt.getText())){
            showMsg("访客不能为空！");
        } else if(TextUtils.isEmpty(householdSerial)){
            showMsg("受访住房不能为空！");
        } else if(phoneEdt.getText().length() < 11) {
            showMsg("手机号格式不对！");
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //6.0开始分享的兼容
            inviteVisitor();
        } else if (PermissionHelper.hasPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            inviteVisitor();
        } else { //需要请求打开SD卡读取权限
            PermissionHelper.requestPermissions(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 12);
        }
    }

    /**
     * 邀请访客
     * */
    private void inviteVisitor(){
        // Sends the phone, name, household serial and the two date texts. The first continuation
        // runs on the UI thread only when the request succeeded. A failure skips it and reaches
        // UUMS.REQUEST_FAILED_CONTINUATION. The last continuation runs in either case and hides
        // the progress indicator.
        uums.inviteVisitor(phoneEdt.getText()+"",nameEdt.getText()+"",householdSerial,startTimeTv.getText()+"",endTimeTv.getText()+"")
                .onSuccess(new Continuation<InviteVisitorBean, Void>() {
                    @Override
                    public Void then(Task<InviteVisitorBean> task) throws Exception {
                        InviteVisitorBean inviteVisitorBean =  task.getResult();
                        LogUtil.d(className, inviteVisitorBean.toString());
                        // When ok() is false, the server's reason is shown. When it is true, only
                        // code "0" moves on to sharing, codes 1, 2, 4, 5 and 6 each show their
                        // message, and any other code shows nothing.
                        if(inviteVisitorBean.ok()){
                            String code = inviteVisitorBean.getCode();
                            if ("0".equals(code)) { //0.正常返回
                                // Both values are stored before the share dialog opens:
                                // shareContent becomes the share text, and invitationDetail is
                                // needed later by sendInvitationMsg.
                                invitationDetail = inviteVisitorBean.getInvitationDetail();
                                shareContent = inviteVisitorBean.getShareContent();
                                showShareDialog(inviteVisitorBean);

                            } else if ("1".equals(code)) { //1.该住户已停用，无法发送邀请
                                showMsg("该住房已停用，无法发送邀请!");
                            } else if ("2".equals(code)) { //2.邀请访客数已达99上限
                                showMsg("邀请访客数已达99上限!");
                            } else if ("4".equals(code)) { //4.主机未绑定房间，无法邀请
                                showMsg("主机未绑定房间，无法邀请!");
                            } else if ("5".equals(code)) { //5.存在未过期的已邀请记录，勿重复邀请
                                showMsg("存在未过期的已邀请记录，勿重复邀请!");
                            } else if ("6".equals(code)) { //6.该住户由物业授权住户，这里无法发送邀请，请联系物业管理处
                                showMsg("该住房由物业授权住户，这里无法发送邀请，请联系物业管理处!");
                            }
                        }else {
                            showMsg(inviteVisitorBean.getReason());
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
                });
    }

    @Override
    public void showMsg(String msg) {
        showDefaultConfirmDialog("", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 分享
     * */
    @UiThread
    void showShareDialog(InviteVisitorBean inviteVisitorBean) {
        // @UiThread makes AndroidAnnotations run this body on the main thread. The share carries
        // the server's title, image and link, plus the visitor's phone.
        ShareHelper shareHelper = new ShareHelper();
        shareHelper.setShareInfo(this, inviteVisitorBean.getTitle(), shareContent, inviteVisitorBean.getImageUrl(), inviteVisitorBean.getTargerLink(), phoneEdt.getText()+"");
        // Every listener path closes the activity except two: onSuccess, which continues to the
        // captcha step with the returned auth code, and an error with no message.
        shareHelper.setShareListener(new ShareHelper.ShareListener() {
            @Override
            public void onSuccess(String authCode) {
                checkAuthCode(authCode);
            }

            @Override
            public void onFinish() {
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                if (throwable.getMessage() != null) {
                    String error = throwable.getMessage();
                    String err = "分享失败 " + error;
                    LogUtil.d(className, err);
                    // An error text containing "not install" becomes a prompt for the missing app:
                    // QQ when the text also contains "qq", WeChat otherwise. Any other error shows
                    // "分享失败" followed by the raw message.
                    if (error.contains("not install")) {
                        if(error.contains("qq")){
                            err = "您还没安装QQ，无法发送邀请！";
                        }else {
                            err = "您还没安装微信，无法发送邀请！";
                        }
                    }
                    showMsg(err);
                    finish();
                }
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onDismiss() {
                finish();
            }
        });
    }

    /**
     * 验证授权码
     * */
    protected void checkAuthCode(final String authCode) {
        // The callback brackets the request with showProgress in onStart and hidProgress in
        // finish. onSuccess receives the captcha image and opens the captcha dialog tied to this
        // auth code.
        uums.checkAuth(authCode, new UUMS.IAuthCodeCheck() {
            @Override
            public void onStart() {
                showProgress("加载中…");
            }

            @Override
            public void onSuccess(String img) {
                // The dialog is stored in the field before any of its buttons can be pressed, so
                // confirmCode reads the typed answer from that field.
                randomCodeDialog = showGetGraphicsRandomCodeDialog(mContext, img, authCode, false,
                        (dialog, which) -> confirmCode(authCode, dialog, which),
                        (dialog, which) -> dismissDialog(dialog, which));
            }

            /**
             * 确定发送按钮点击事件处理
             * */
            private void confirmCode(String authCode, DialogInterface dialog, int which) {
                // An empty answer, or a dialog that was never stored, sends nothing and only logs
                // an error.
                if (randomCodeDialog != null && !TextUtils.isEmpty(randomCodeDialog.getCode())) {
                    sendInvitationMsg(randomCodeDialog.getCode(), authCode);
                } else {
                    LogUtil.e(className, "图形对话框：图形验证码获取为空");
                }
            }

            /**
             * 关闭弹窗的取消点击事件处理
             * */
            private void dismissDialog(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

            @Override
            public void onFailute() {
                // Shown when the auth-code check cannot complete, telling the user the connection
                // seems to be lost.
                Toast.makeText(mContext, "似乎已断开与互联网的连接…", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finish() {
                hidProgress();
            }
        });
    }

    /**
     * 发送邀请消息
     * */
    private void sendInvitationMsg(String randomCode,String authCode){
        // Posts the captcha answer, the auth code and the invitationDetail stored by
        // inviteVisitor. Only code 0 closes the captcha dialog and the activity. Codes 1 and 2
        // show a message without dismissing the dialog. Other codes and a non-ok response show
        // nothing. Here the final progress-hiding continuation is pinned to the UI thread.
        uums.sendInvitationMsg(randomCode,authCode,invitationDetail)
            .onSuccess(new Continuation<ResponseJson, Void>() {
                         @Override
                         public Void then(Task<ResponseJson> task) throws Exception {
                             ResponseJson responseJson = task.getResult();
                             if (responseJson.ok()) {
                                 switch (responseJson.getCodeInt()) {
                                     case 0: //发送成功
                                         showMsg("发送成功！");
                                         DialogHelper.dismissDialog(randomCodeDialog);
                                         finish();
                                         break;
                                     case 1: //无权限发送
                                         showMsg("无权限发送！");
                                         break;
                                     case 2: //图形验证码错误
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
            .continueWith(new Continuation<Object, Object>() {
                              @Override
                              public Object then(Task<Object> task) throws Exception {
                                  hidProgress();
                                  return null;
                              }
                          }, Task.UI_THREAD_EXECUTOR
            );
    }

    /**
     * 权限获得处理
     *
     * @param requestCode  请求码 2 - 读取通讯录，12 - 读取SD卡
     * @param permissions  权限类型
     * @param grantResults 是否授权
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array returns early. Each request here asks for a single permission, so
        // only grantResults[0] is read.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) return;
        switch (requestCode) {
            // If contacts access is granted, the pick resumes at once. If it is denied, a dialog
            // offers to open this app's system settings page, and any failure to start that page
            // is caught and logged.
            case 2:
                /*读取通讯录*/
                LogUtil.d(className, "grantResults : " + grantResults[0]);
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickContact();
                } else {
                    showAlertDialogWithBtn("", "您已拒绝授权读取联系人信息，无法选择联系人！如需开启请到权限中心设置！", "去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                //引导用户到应用权限管理界面
                                Uri packageUri = Uri.parse("package:" + mContext.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                                startActivity(intent);
                            } catch (Exception e) {
                                LogUtil.d(className, e.getMessage());
                            }
                        }
                    });
                }
                break;

            // If storage access is granted, the invite that was waiting on this permission is sent
            // now, since its input was already checked before the prompt. A denial offers the same
            // settings shortcut as the contacts case.
            case 12:
                LogUtil.d(className, "grantResults : " + grantResults[0]);
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.d(className, "--- 权限获取成功 ---");
                    inviteVisitor();
                } else {
                    showAlertDialogWithBtn("", "您已拒绝授权读取SD卡，无法进行QQ分享！如需开启请到权限中心设置！", "去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                //引导用户到应用权限管理界面
                                Uri packageUri = Uri.parse("package:" + mContext.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                                startActivity(intent);
                            } catch (Exception e) {
                                LogUtil.d(className, e.getMessage());
                            }
                        }
                    });
                }
                break;

            default:
                break;
        }
    }

}
