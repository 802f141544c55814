/*
 * Base screen for the app's activities. It wraps each subclass layout inside a shared title bar,
 * can redirect to login or a room-binding guide during creation, and offers dialog, progress,
 * toast, payment and keyboard helpers that mostly forward to DialogHelper, ActivityRouter and
 * utility classes. onCreate builds the title-bar view tree first, so the view fields are usable
 * only from then on, and subclass layouts must go through setContentView(int). One progress dialog
 * and one alert dialog are tracked in fields and replaced rather than stacked. An APK path arrives
 * by event, leads to the unknown-sources settings screen on Android O and up, and is installed in
 * onResume once that permission is granted.
 */
package com.galnovo.tygsmart.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.controller.ActivityRouter;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.ui.registerdoorguard.BindRoomGuideActivity;
import com.galnovo.tygsmart.ui.widget.dialog.BindTalkbackScuessDialog;
import com.galnovo.tygsmart.ui.widget.CustomDateDialog;
import com.galnovo.tygsmart.ui.widget.CustomDialog;
import com.galnovo.tygsmart.ui.widget.CustomTimeDialog;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.ui.widget.dialog.LoadingDialog;
import com.galnovo.tygsmart.ui.widget.dialog.PaymentDialog;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.KeyboardUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.systembar.ScrollImageHelper;

import java.io.File;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity
public abstract class BaseActivity extends AbstractGuestureActivity {

    /**
     * Runtime simple name of the concrete subclass, so log lines name the actual screen.
     */
    protected final String TAG = getClass().getSimpleName();
    private LinearLayout viewGroup;

    protected LinearLayout headMid;
    protected View back;
    protected ImageButton back_btn;
    protected View closeView;
    protected TextView title;
    protected RelativeLayout titleContainer;
    protected LinearLayout container;
    protected LinearLayout titleCustom;
    //标题栏下分隔线
    protected View titleLine;

    protected CustomDialog alertDialog;
    protected LoadingDialog progressDialog;

    protected Context mContext;
    protected long lastClickTime;
    /**
     * Both checks default to off. A subclass must call the setters before super.onCreate runs for
     * onCreate to see them.
     */
    private boolean loginCheck = false;
    private boolean newUserCheck = false;

    /**
     * Created only when isAutoFitImmersionBar() is true on Lollipop and newer; otherwise it stays
     * null, which onDestroy checks.
     */
    private ScrollImageHelper mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before anything else so the title, container and back views exist for subclasses
        // and for setContentView.
        initBaseView();
        mContext = this;
        if (loginCheck && UserSession.isNotLoggedIn()) {
            // 未登录时跳转到登录页面
            LogUtil.info(getClass().getSimpleName(), "账号未登录");
            startActivity(new Intent(mContext, LoginActivity_.class));
            finish();
        }
        if (newUserCheck && !SessionManager.hasBoundRoom()) {
            // mContext is this activity, so the cast holds. This screen closes only when the guide
            // reports that it was started.
            if (BindRoomGuideActivity.startBindRoomGuideActivity((BaseActivity) mContext, false)) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing loading dialog from outliving its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }


    private void initBaseView() {
        // The title_bar layout becomes the real content root, and subclass content goes into its
        // container child.
        viewGroup = (LinearLayout) View.inflate(this, R.layout.title_bar, null);
        titleCustom = (LinearLayout) viewGroup.findViewById(R.id.title_custom);
        titleContainer = (RelativeLayout) viewGroup.findViewById(R.id.title_container);
        titleLine = viewGroup.findViewById(R.id.title_bar_line);
        container = (LinearLayout) viewGroup.findViewById(R.id.container);
        headMid = (LinearLayout) viewGroup.findViewById(R.id.ll_head);
        back = viewGroup.findViewById(R.id.title_back);
        back_btn = (ImageButton) viewGroup.findViewById(R.id.back_btn);
        closeView = viewGroup.findViewById(R.id.imgBtn_close);
        back.setVisibility(View.VISIBLE);
        title = (TextView) viewGroup.findViewById(R.id.title);
        // back, back_btn and closeView all simply finish the activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (isAutoFitImmersionBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mImmersionBar = ScrollImageHelper.with(this);
            mImmersionBar.titleBar(titleContainer);
            // Returning -1 from getHoriStatusbarColor keeps the title-bar fit but skips status and
            // navigation bar colouring. The default returns a colour resource id.
            if (getHoriStatusbarColor() != -1) {
                mImmersionBar.statusBarColor(getHoriStatusbarColor());
                mImmersionBar.statusBarDarkFont(ifNeedHoriStatusbarFontDark(), 0.2f);
                mImmersionBar.navigationBarColor(R.color.white);
            }
            mImmersionBar.init();
        }
    }


    /**
     * Overridable hooks that are read once while the title bar is built in onCreate, so changing
     * their answers later has no effect.
     */
    protected boolean ifNeedHoriStatusbarFontDark() {
        return true;
    }

    protected int getHoriStatusbarColor() {
        return android.R.color.white;
    }


    protected boolean isAutoFitImmersionBar() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call inflates the layout at full size, appends it to container, then sets the
        // wrapper as the activity content. A second call adds another child rather than replacing
        // the first.
        View view = View.inflate(this, layoutResID, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(view);
        super.setContentView(viewGroup);
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitle() {
        // Hides the separator too. unhideTitle restores both, while hideTitleLine hides only the
        // separator.
        titleContainer.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
    }

    public void unhideTitle() {
        titleContainer.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
    }

    public void hideTitleLine() {
        titleLine.setVisibility(View.GONE);
    }

    public void setCustomTitle(int resId) {
        // Also forces the title view visible.
        title.setText(resId);
        title.setVisibility(View.VISIBLE);
    }

    public void setCustomTitle(String title) {
        this.title.setText(title);
        this.title.setVisibility(View.VISIBLE);
    }

    public CharSequence getCustomTitle() {
        return title.getText();
    }

    /**
     * 弹出仅带标题文字的对话框，默认只有一个按钮
     *
     * @param title
     * @param message
     * @return 管理对话框的CustomDialog对象
     */
    protected CustomDialog showAlertDialog(String title, String message) {
        return DialogHelper.showAlertDialog(this, title, message);
    }

    /**
     * 创建一个有Title,带一个按钮的对话框
     *
     * @param title    对话框的标题
     * @param message  内容
     * @param btnText  按钮的文字内容
     * @param listener 用户监听按钮的点击事件，在事件中自己解散对话框
     * @return
     */
    protected CustomDialog showAlertDialogWithBtn(String title, String message, String btnText, DialogInterface.OnClickListener listener) {
        return DialogHelper.showAlertDialogWithBtn(this, title, message, btnText, listener);
    }

    protected CustomDialog showAlertDialogWithBtnCantCancel(String title, String message, String btnText, DialogInterface.OnClickListener listener) {
        return DialogHelper.showAlertDialogWithBtnCantCancel(this, title, message, btnText, listener);
    }

    protected CustomDialog showAlertDialogWithBtnCantCancel(String title, Spanned message, String btnText, DialogInterface.OnClickListener listener) {
        return DialogHelper.showAlertDialogWithBtnCantCancel(this, title, message, btnText, listener);
    }

    public CustomDialog showDefaultConfirmDialog(String title, String text, DialogInterface.OnClickListener confirmClick) {
        return DialogHelper.showDefaultConfirmDialog(this, title, text, confirmClick);
    }

    public CustomDialog showConfirmDialog(String title, String text, String confirmText, DialogInterface.OnClickListener confirmClick, String cancelText
            , DialogInterface.OnClickListener cancelClick) {
        return DialogHelper.showConfirmDialog(this, title, text, confirmText, confirmClick, cancelText, cancelClick);
    }

    public CustomDialog showSpecialTextConfirmDialog(String title, Spanned text, int gravity, String confirmText, DialogInterface.OnClickListener confirmClick,
                                                     String cancelText, DialogInterface.OnClickListener cancelClick) {
        return DialogHelper.showSpecialTextConfirmDialog(this, title, text, gravity, confirmText, confirmClick, cancelText, cancelClick);
    }

    public CustomDialog showCustomBackgroundConfirmDialog(String title, String text, String confirmText, String confirmTextColor, String confirmBgColor,
                                                          Drawable confirmBgImage, DialogInterface.OnClickListener confirmClick, String cancelText,
                                                          String cancelTextColor,
                                                          Drawable cancelBgImage, DialogInterface.OnClickListener cancelClick) {
        return DialogHelper.showCustomBackgroundConfirmDialog(this, title, text, confirmText, confirmTextColor, confirmBgColor, confirmBgImage, confirmClick, cancelText, cancelTextColor, cancelBgImage, cancelClick);
    }

    public GetGraphicsRandomCodeDialog showGetGraphicsRandomCodeDialog(final Context context, String title, String imgCode, boolean showEditText, DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener cancel) {
        // imgCode is checked first. A validator exception with a message is shown as a toast on
        // the given context, and null is returned instead of a dialog. An exception without a
        // message leaves tip null, so the dialog is still shown. The dialog itself is attached to
        // this activity, not to context.
        String tip = null;
        try {
            InputValidator.validateImageCode(imgCode);
        } catch (Exception e) {
            tip = e.getMessage();
        }
        if (tip != null) {
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
            return null;
        } else {
            return DialogHelper.showGetGraphicsRandomCodeDialog(this, title, imgCode, showEditText, confirm, cancel);
        }
    }


    /**
     * 弹出一个带输入框的对话框，Title  message
     *
     * @param title
     * @param message
     * @param lis
     * @return
     */
    protected CustomDialog showInputDialog(String title, String message, com.galnovo.tygsmart.ui.widget.dialog.CustomDialog.InputListener lis) {
        return DialogHelper.showInputDialog(this, title, message, lis);
    }

    /**
     * @param title      对话框的标题
     * @param text       默认文字
     * @param inputlis   实现改对话框的监听器,在其中处理取消和确认事件
     * @param limit      限制不能输入的特殊文字
     * @param hint       提示文字
     * @return 返回的CustomDialog对象用于外部解散用的
     */
    protected CustomDialog showInputDialog(String title, String text, com.galnovo.tygsmart.ui.widget.dialog.CustomDialog.InputListener inputlis, String limit, String hint) {
        // Forwards -1 as inputLimit and 0 as inputType to the full overload.
        return showInputDialog(title, text, inputlis, limit, hint, -1, 0);
    }

    /**
     * @param title      对话框的标题
     * @param text       默认文字
     * @param inputlis   实现改对话框的监听器,在其中处理取消和确认事件
     * @param limit      限制不能输入的特殊文字
     * @param hint       提示文字
     * @param inputType  输入类型
     * @return 返回的CustomDialog对象用于外部解散用的
     */
    protected CustomDialog showInputDialog(String title, String text, com.galnovo.tygsmart.ui.widget.dialog.CustomDialog.InputListener inputlis, String limit, String hint, int inputType) {
        // Same as above, but keeps the caller's inputType.
        return showInputDialog(title, text, inputlis, limit, hint, -1, inputType);
    }

    /**
     * @param title      对话框的标题
     * @param text       默认文字
     * @param inputlis   实现改对话框的监听器,在其中处理取消和确认事件
     * @param limit      限制不能输入的特殊文字
     * @param hint       提示文字
     * @param inputLimit 输入字符串的最大字符数
     * @param inputType  输入类型
     * @return 返回的CustomDialog对象用于外部解散用的
     */
    protected CustomDialog showInputDialog(String title, String text, com.galnovo.tygsmart.ui.widget.dialog.CustomDialog.InputListener inputlis, String limit, String hint, int inputLimit, int inputType) {
        return DialogHelper.showInputDialog(this, title, text, inputlis, limit, hint, inputLimit, inputType);
    }


    protected CustomDateDialog showDateDialog(String strValue, CustomDateDialog.CustomDateOnClickedInterface dateListener, int maxYear, int minYear, int type) {
        return DialogHelper.showDateDialog(this, dateListener, maxYear, minYear, type);
    }

    protected CustomDateDialog showYearDialog(String strValue, CustomDateDialog.CustomDateOnClickedInterface dateListener, int maxYear) {
        return DialogHelper.showYearDialog(this, dateListener, maxYear);
    }

    protected CustomDateDialog showDateDialogWithHeadButton(String headButName, String strValue, CustomDateDialog.CustomDateOnClickedInterface dateListener, int maxYear, int minYear, int type) {
        return DialogHelper.showDateDialogWithHeadButton(this, strValue, dateListener, maxYear, minYear, type);
    }

    protected CustomTimeDialog showTimeDialog(CustomTimeDialog.CustomTimeOnClickedInterface timeListener, int hour, int minute) {
        return DialogHelper.showTimeDialog(this, timeListener, hour, minute);
    }

    protected CustomTimeDialog showDefaultTimeDialog(CustomTimeDialog.CustomTimeOnClickedInterface timeListener, int hour, int minute) {
        return DialogHelper.showDefaultTimeDialog(this, timeListener, hour, minute);
    }

    protected PaymentDialog showPaymentDialog(String title, String message, String confirmText, DialogInterface.OnClickListener confirmClick, String cancelText,
                                              DialogInterface.OnClickListener cancelClick) {
        return DialogHelper.showPaymentDialog(this, title, message, confirmText, confirmClick, cancelText, cancelClick);
    }

    public BindTalkbackScuessDialog showBindTalkbackScuessDialog(String title, String scuess, String text, String confirmText, DialogInterface.OnClickListener confirmClick) {
        return DialogHelper.showBindTalkbackScuessDialog(this, title, scuess, text, confirmText, confirmClick);
    }

    public void showAlertDialogWithDismiss(String title, String description, String btnText) {
        // Closing first keeps alertDialog pointing at the only open alert, so
        // closeAlertDialogWithDismiss can always reach it.
        closeAlertDialogWithDismiss();
        alertDialog = showAlertDialogWithBtn(title, description, btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button dismisses the dialog but leaves alertDialog set. A later close call
                // dismisses it again, which Dialog treats as a no-op.
                dialog.dismiss();
            }
        });
    }

    public void closeAlertDialogWithDismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * 显示Progress对话框
     */
    public void showProgress(String text) {
        // Defaults to a cancelable dialog.
        showProgressDialog(text, true);
    }

    /**
     * 带参数设置对话框
     */
    public void showProgress(String text, boolean enableCancel) {
        showProgressDialog(text, enableCancel);
    }

    /**
     * 带参数设置对话框
     */
    private void showProgressDialog(String msg, boolean enableCancel) {
        // Any dialog still showing is replaced, so at most one loading dialog is tracked at a
        // time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new LoadingDialog(this, R.style.Dialog, msg);
        progressDialog.setCancelable(enableCancel);
        // Errors from show() are printed and swallowed, which leaves progressDialog set but not
        // showing.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The generated AndroidAnnotations subclass posts this body to the main thread, so it may be
     * called from background callbacks. It does nothing when no dialog is showing.
     */
    @UiThread
    /**
     * 隐藏progress的对话框
     */
    public void hidProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 判断是否为主账号
     */
    protected boolean isMainAccount() {
        // Throws NullPointerException if Global.sLoginUser is null, so call it only after a user
        // has logged in.
        return Global.sLoginUser.isMainAccount();
    }

    /**
     * Also closes any loading dialog, so showing a message ends a pending request's spinner.
     */
    @UiThread
    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        hidProgress();
    }

    @UiThread
    protected void showTips(String text) {
        TipsToast.showWithIcon(mContext, text, R.drawable.tips_success);
    }

    /**
     * Null-safe helpers that dismiss only when the dialog or popup is currently showing.
     */
    public static void dismissCustomDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissPopupWindow(final PopupWindow popWindow) {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    public void setLoginCheck(boolean loginCheck) {
        this.loginCheck = loginCheck;
    }

    public void setNewUserCheck(boolean newUserCheck) {
        this.newUserCheck = newUserCheck;
    }

    public boolean checkIsGuest() {
        // Returns true after launching login with mustAuth set when the session is not
        // authenticated. Callers should stop their action when it returns true.
        if (!UserSession.isAuthenticated()) {
            Intent intent = new Intent(mContext, LoginActivity_.class);
            intent.putExtra("mustAuth", true);
            startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The window runs from the last accepted click, because lastClickTime is updated only when
     * false is returned. With lastClickTime 10000, a click at 10600 gives timeD 600 and returns
     * true without updating. A click at 11200 gives 1200, returns false and stores 11200. A timeD
     * of zero or below also returns false.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 调用微信支付
     *
     * @param orderInfo 订单信息
     */
    public void wxPay(String orderInfo) {
        // Payment work goes to ActivityRouter, with this activity as the host.
        ActivityRouter.getInstance(this).wxPay(orderInfo, this);
    }

    public boolean isAlipayInstalled() {
        return ActivityRouter.getInstance(this).isAlipayInstalled();
    }

    public void aliPay(String orderInfo, final BaseActivity callback) {
        // The router is obtained for callback rather than this, so callback is both the context
        // and the result receiver.
        ActivityRouter.getInstance(callback).aliPay(orderInfo, callback);
    }

    /**
     * Hides the loading dialog, then shows the result with an empty title and a fixed prefix.
     */
    protected void alert(String payResult) {
        hidProgress();
        showAlertDialog("", "微信支付结果：" + payResult);
    }

    protected void hideSoftKeyboard() {
        KeyboardUtil.hideSoftKeyboard(this);
    }


    /**
     * Path of an APK waiting for install permission. ApkInstallEvent sets it and onResume consumes
     * it.
     */
    public String mApkInstallPath;

    @Override
    public void onResume() {
        super.onResume();

        // 清除所有消息
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Every resume clears all notifications posted by this app.
        notificationManager.cancelAll();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            // needCheckInstallPermission is a one-shot app-wide flag. On O and up it is cleared
            // whether or not permission was granted. The stored APK is installed only when the
            // flag was set and permission is now present.
            if (MerchantApp.needCheckInstallPermission && haveInstallPermission) {
                MerchantApp.needCheckInstallPermission = false;
                if (!TextUtils.isEmpty(mApkInstallPath)) {
                    installApk(mApkInstallPath);
                }
            } else {
                MerchantApp.needCheckInstallPermission = false;
            }
        }
        // Reports the resume to the app-wide activity monitor after the checks above.
        MerchantApp.activityMonitor.onActivityResumed();
    }

    protected void initEmptyView(ListView list, String str, int imageId) {
        // Inflates a no-data view, sets its text and image, and adds it to the list's parent,
        // which must be a ViewGroup. The view starts GONE, and setEmptyView lets the ListView show
        // it only while its adapter is empty. Calling this twice adds a second view.
        View v_loading_tip = View.inflate(list.getContext(),
                R.layout.layout_no_data, null);
        v_loading_tip.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

        TextView temData = (TextView) v_loading_tip
                .findViewById(R.id.tv_nodata_tips);
        temData.setText(str);
        ImageView b = (ImageView) v_loading_tip
                .findViewById(R.id.imageView3);
        b.setImageResource(imageId);

        ((ViewGroup) list.getParent()).addView(v_loading_tip);
        v_loading_tip.setVisibility(View.GONE);
        list.setEmptyView(v_loading_tip);
    }

    @Override
    protected void onStart() {
        LogUtil.debug(TAG, "--- onStart ---");

        super.onStart();
    }

    //region = install apk =====================================================================
    private final static int INSTALL_APK_PERMISSION = 11000;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void startInstallPermissionSettingActivity() {
        // canShowInstallPermissionSetting lets the settings screen open only once app-wide, and
        // this method clears it after launching.
        if (MerchantApp.canShowInstallPermissionSetting) {
            Uri uri = Uri.parse("package:" + getPackageName());
            //注意这个是8.0新API
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
            // The user's choice is picked up in onResume, which checks canRequestPackageInstalls.
            startActivityForResult(intent, INSTALL_APK_PERMISSION);
            MerchantApp.canShowInstallPermissionSetting = false;
        }
    }

    /**
     * EventBus invokes this for subclasses that register, such as NoSlideBaseInjectActivity. Below
     * Android O the path is only stored, and nothing is installed from here.
     */
    public void onEventMainThread(AppEvents.ApkInstallEvent event) {
        mApkInstallPath = event.getApkPath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startInstallPermissionSettingActivity();
        }
    }

    private void installApk(String path) {
        File file = new File(path);
        // A missing file ends the install silently.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N on, a FileProvider content URI with a read grant is used, and the
        // authority string must match the provider declared for this package. Older versions pass
        // a plain file URI and start the installer in a new task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, "com.galnovo.tygsmart.fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }
    //endregion install apk=====================================================================
}
