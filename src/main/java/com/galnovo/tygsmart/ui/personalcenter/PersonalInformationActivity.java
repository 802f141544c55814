/*
 * Shows and edits the signed-in user's profile: masked account, phone, nickname, signature,
 * birthday, sex, avatar, WeChat binding, the area-visibility flag and account closure. initViews
 * runs once after view injection and creates the WeChat login helper and bind data source.
 * onResume then reloads the avatar and the shared userInfo model from the ImagePicker singleton
 * and redraws every row from preferences and userInfo; it fetches the server profile only on the
 * first resume. Sex and birthday edits go through ImagePicker.updateField, while the visibility
 * flag, WeChat bind/unbind and closure go through network callbacks that change userInfo in place
 * and save it through ImagePicker. Event bus handlers receive error and circle-joined events only
 * between onStart and onStop.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.almin.retrofitlibrary.RxSchedulerHelper;
import com.almin.retrofitlibrary.callback.HttpResultSubscriber;
import com.almin.retrofitlibrary.errorhandlecomponent.RetrofitException;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.contract.bind.BindContract;
import com.galnovo.tygsmart.controller.AppSettings;
import com.galnovo.tygsmart.controller.DayRankCalculator;
import com.galnovo.tygsmart.datasource.bind.BindDataSource;
import com.galnovo.tygsmart.network.RetrofitManager;
import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.network.response.WeChatBindResponse;
import com.galnovo.tygsmart.network.response.base.HttpStatus;
import com.galnovo.tygsmart.service.MainService;
import com.galnovo.tygsmart.ui.XmppBaseActivity;
import com.galnovo.tygsmart.ui.lock.CreateGesturePasswordActivity;
import com.galnovo.tygsmart.ui.mall.WebActivity_;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDateDialog;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.CameraIntentHelper;
import com.galnovo.tygsmart.util.DateUtil;
import com.galnovo.tygsmart.util.DeviceInfo;
import com.galnovo.tygsmart.util.ImageLoader;
import com.galnovo.tygsmart.util.ImagePicker;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.UrlUtil;
import com.galnovo.tygsmart.util.login.ISocialLogin;
import com.galnovo.tygsmart.util.login.LoginCallback;
import com.galnovo.tygsmart.util.login.SocialLoginHelper;
import com.galnovo.tygsmart.uums.FailContinuation;
import com.galnovo.tygsmart.uums.post.UserInfo;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.UserInfoResponseJson;
import com.yalantis.ucrop.UCrop;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Activity generated by AndroidAnnotations: the ViewById fields are injected before initViews
 * runs, and the Click methods are wired to the views with matching ids.
 */
@EActivity(R.layout.activity_personal_information)
public class PersonalInformationActivity extends XmppBaseActivity
        implements FailContinuation.PlatformExceptionListener {
    private static final String TAG = "PersonalInformationActivity";
    /**
     * Sex codes as stored in userInfo and in the "Sex" preference; the secret code is the empty
     * string, so an unset sex is also shown as the secret option.
     */
    private static final String SEX_MALE_CODE = "1";
    private static final String SEX_FEMALE_CODE = "2";
    private static final String SEX_SECRET_CODE = "";

    /**
     * Set in initViews; the birthday dialog listener uses it to write the "Birthday" preference.
     */
    private Context activityContext;
    private ISocialLogin socialLogin;
    /**
     * Created in initViews; used for both binding, with the WeChat auth code, and unbinding.
     */
    private BindContract.DataSource wechatBindDataSource;

    @ViewById
    RelativeLayout rootLayout;
    @ViewById
    LinearLayout addressLayout;
    @ViewById
    LinearLayout nicknameLayout;
    @ViewById
    LinearLayout usernameLayout;
    @ViewById
    LinearLayout birthdayLayout;
    @ViewById
    LinearLayout avatarLayout;
    @ViewById
    TextView phoneText;
    @ViewById
    TextView nicknameText;
    @ViewById
    TextView birthdayText;
    @ViewById
    TextView displayNameText;
    @ViewById
    TextView signatureText;
    @ViewById
    ImageView avatarImage;
    @ViewById
    ImageView avatarPreviewImage;
    @ViewById
    TextView accountText;
    @ViewById
    LinearLayout villageLayout;
    @ViewById
    LinearLayout wechatBindLayout;
    @ViewById
    LinearLayout sexManLayout;
    @ViewById
    LinearLayout sexWomanLayout;
    @ViewById
    LinearLayout sexSecretLayout;

    @ViewById(R.id.tv_wechat_bind_status)
    TextView wechatBindStatusText;
    @ViewById(R.id.tv_wechat_bind_name)
    TextView wechatBindNameText;
    @ViewById(R.id.iv_wechat_point)
    ImageView wechatPointImage;
    @ViewById(R.id.cb_see_my_area)
    CheckBox seeMyAreaCheckBox;
    @ViewById(R.id.cancelAccount)
    TextView cancelAccountText;

    /**
     * Shared profile model read by nearly every handler without a null check, except
     * toggleWechatBinding. It is replaced in onResume from ImagePicker, in fetchUserInfo when the
     * server copy differs, and by a CircleJoinedEvent. Bind, unbind and the visibility toggle
     * mutate it in place.
     */
    UserInfo userInfo;

    /**
     * Set to true before the first fetch, so later resumes never call fetchUserInfo again, even if
     * that first request failed.
     */
    private boolean profileLoaded = false;

    /**
     * Day rank of today's date in GMT+8, recomputed each time the birthday picker opens; a picked
     * date must rank strictly below it.
     */
    private int minBirthdayRank = 0;

    @AfterViews
    public void initViews() {
        // Keeps the activity itself for listeners that run later.
        activityContext = this;
        setCustomTitle("个人信息");
        hideTitle();
        // Needs accountText, which is only injected by this point.
        showMaskedAccount();
        applyStatusBarStyle();

        // Both objects live for the activity's lifetime; socialLogin is released in onDestroy.
        wechatBindDataSource = new BindDataSource(this);
        socialLogin = SocialLoginHelper.create(this, SocialLoginHelper.Platform.WECHAT);

    }


    /**
     * Adjusts window insets depending on the device. When either system property is non-empty, the
     * window is left as it is. When there is no navigation bar on KitKat or later, the status and
     * navigation bars become translucent, the decor view stops fitting system windows, and the
     * root layout is moved down by 50 pixels so it does not sit under the status bar. With a
     * navigation bar, the decor view fits system windows instead.
     */
    private void applyStatusBarStyle() {
        String version1 = DeviceInfo.getSystemProperty("ro.vivo.os.version");
        String version2 = DeviceInfo.getSystemProperty("ro.build.version.opporom");
        if (!TextUtils.isEmpty(version1) || !TextUtils.isEmpty(version2)) {
            return;
        }
        if (!DeviceInfo.hasNavigationBar(mContext)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().getDecorView().setFitsSystemWindows(false);
                // setY takes pixels, so this offset is the same 50 pixels at every screen density.
                rootLayout.setY(50.0F);
            }
        } else {
            getWindow().getDecorView().setFitsSystemWindows(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The avatar and userInfo must be loaded before refreshUserViews, because refreshUserViews
        // dereferences userInfo.getObj().
        ImagePicker.getInstance(this).loadAvatar(avatarImage);
        userInfo = ImagePicker.getInstance(this).userInfo;
        refreshUserViews();

        if (!profileLoaded) {
            // The flag is raised before the request is sent rather than when it succeeds.
            profileLoaded = true; // 避免每次进入界面都获取用户资料
            fetchUserInfo();
        }
    }

    @Click
    void openAddressManage() {
        // The address list is a web page; WebActivity_ reads it from the "url" extra.
        String url = UrlUtil.buildUrl("address_manage.html");
        Intent intent = new Intent(mContext, WebActivity_.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Click
    void openChangeNickname() {
        startActivity(new Intent(mContext, ChangeNicknameActivity_.class));
    }

    @Click
    void openChangeUsername() {
        startActivity(new Intent(mContext, ChangeUsernameActivity_.class));
    }

    @Click
    void openQrCode() {
        startActivity(new Intent(mContext, PersonalQRCodeActivity_.class));
    }

    /**
     * One handler for the sex rows, account closure, the WeChat row and the visibility row. Each
     * sex case returns early when that value is already selected, so no redundant update is sent.
     * Otherwise it highlights the row and passes the code to ImagePicker.updateField with field
     * index 5, the same index showSexDialog uses for sex.
     */
    @Click({R.id.LinearLayout_sex, R.id.LinearLayout_sex_woman, R.id.LinearLayout_sex_man, R.id.cancelAccount,
            R.id.ll_bind_wecaht, R.id.ll_village_visible})
    public void clickListener(View v) {
        switch (v.getId()) {
            case R.id.LinearLayout_sex:
                // The secret row returns when the current sex is already empty, which is the
                // secret code.
                if (TextUtils.isEmpty(userInfo.getObj().getSex())) return;
                updateSexSelection(SEX_SECRET_CODE);
                ImagePicker.getInstance(this).updateField(5, SEX_SECRET_CODE);
                break;
            case R.id.LinearLayout_sex_man:
                // equals is called on the stored sex, so this relies on getSex() returning a
                // non-null value.
                if (userInfo.getObj().getSex().equals(SEX_MALE_CODE)) return;
                updateSexSelection(SEX_MALE_CODE);
                ImagePicker.getInstance(this).updateField(5, SEX_MALE_CODE);
                break;
            case R.id.LinearLayout_sex_woman:
                if (userInfo.getObj().getSex().equals(SEX_FEMALE_CODE)) return;
                updateSexSelection(SEX_FEMALE_CODE);
                ImagePicker.getInstance(this).updateField(5, SEX_FEMALE_CODE);
                break;
            case R.id.cancelAccount:
                showCancelAccountDialog();
                break;
            case R.id.ll_bind_wecaht:
                toggleWechatBinding();
                break;
            case R.id.ll_village_visible:
                // Clicking the row toggles the checkbox and fires its click listener,
                // onSeeMyAreaClick, so the row behaves like the box itself. The case then falls
                // through to default, which only breaks.
                seeMyAreaCheckBox.performClick();
            default:
                break;
        }
    }

    private void showCancelAccountDialog() {
        // The confirm button dismisses the dialog before starting the closure request; the cancel
        // button only dismisses.
        DialogHelper.showConfirmDialog(
                this, "", "注销账号将导致不能正常使用星桥APP提供的服务，您还要坚持注销吗？",
                "想好了", (dialog, which) -> {
                    dialog.dismiss();
                    requestAccountClosure();
                },
                "再想想", (dialog, which) -> {
                    dialog.dismiss();
                });
    }

    /**
     * Sends the closure request with a null payload while a progress dialog is shown. onFinal
     * hides the progress after both success and error. A successful response opens a notice
     * dialog. A response whose status is not a success shows nothing, and a transport error shows
     * a retry toast.
     */
    private void requestAccountClosure() {
        showProgress("注销中");
        RetrofitManager.getInstance().getUserApiService()
                .closeAccount(RequestModel.create(null))
                .compose(RxSchedulerHelper.io_main())
                .compose(getDestroyComposer())
                .subscribe(new HttpResultSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleStatus((HttpStatus) o);
                    }

                    public void handleStatus(HttpStatus status) {
                        if (status.isSuccess()) {
                            DialogHelper.showNoticeDialog(PersonalInformationActivity.this, "",
                                    "账号注销操作已提交成功，将在3-5个工作日内完成审核通过后生效！",
                                    "知道了", (dialog, which) -> {
                                        dialog.dismiss();
                                    });
                        }
                    }

                    @Override
                    protected void onError(RetrofitException e) {
                        showMsg("注销失败，请重试。");
                    }

                    @Override
                    public void onFinal() {
                        hidProgress();
                    }
                });
    }

    /**
     * By the time this runs, the click has already toggled the checkbox. The new value ("1"
     * checked, "0" not) is written into userInfo before the request, and the whole userInfo is
     * sent. Only a successful response persists it through saveUserInfo; onError shows a toast and
     * leaves both the checkbox and userInfo with the new value.
     */
    private void updateSeeMyArea() {
        String seeMyAreaFlag = seeMyAreaCheckBox.isChecked() ? "1" : "0";
        userInfo.getObj().setSeeMyArea(seeMyAreaFlag);
        showProgress("更新中");
        RetrofitManager.getInstance().getUserApiService()
                .updateUserInfo(RequestModel.create(userInfo))
                .compose(RxSchedulerHelper.io_main())
                .compose(getDestroyComposer())
                .subscribe(new HttpResultSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleStatus((HttpStatus) o);
                    }

                    public void handleStatus(HttpStatus status) {
                        ImagePicker.getInstance(PersonalInformationActivity.this).saveUserInfo(userInfo);
                    }

                    @Override
                    protected void onError(RetrofitException e) {
                        showMsg("更新失败，请重试。");
                    }

                    @Override
                    public void onFinal() {
                        hidProgress();
                    }
                });
    }

    /**
     * Does nothing while userInfo is null. A bound account gets a confirmation dialog that leads
     * to unbindWechat. An unbound account starts a WeChat login, and on success sends the
     * "access_code" value from the login result map to the bind data source.
     */
    private void toggleWechatBinding() {
        if (userInfo != null) {
            if (userInfo.getObj().isBindedWechat()) {
                DialogHelper.showConfirmDialog(this, "", "确定解除绑定？", "确定",
                        (dialog, which) -> unbindWechat(dialog, which), "取消",
                        (dialog, which) -> dismissDialog(dialog, which));
            } else {
                SocialLoginHelper.login(socialLogin, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(Map<String, Object> loginInfo) {
                        String authCode = (String) loginInfo.get("access_code");
                        showProgress("绑定中");
                        wechatBindDataSource.bind(authCode, new HttpResultSubscriber() {
                            @Override
                            public void onSuccess(Object o) {
                                handleBindResponse((WeChatBindResponse) o);
                            }

                            public void handleBindResponse(WeChatBindResponse response) {
                                int code;
                                String status = response.getCode();
                                // Maps the response code string to an int. Any code other than
                                // "0", "1" or "2" becomes -1, which the switch below silently
                                // ignores.
                                switch (status) {
                                    case "0":
                                        code = 0;
                                        break;
                                    case "1":
                                        code = 1;
                                        break;
                                    case "2":
                                        code = 2;
                                        break;
                                    default:
                                        code = -1;
                                        break;
                                }
                                switch (code) {
                                    // Only success mutates userInfo: the bind flag becomes "1",
                                    // the WeChat nickname is stored, the model is saved and the
                                    // WeChat row is redrawn.
                                    case 0:
                                        showMsg("绑定成功");
                                        userInfo.getObj().setIsBind("1");
                                        userInfo.getObj().setWxNickName(response.getWxNickName());
                                        ImagePicker.getInstance(PersonalInformationActivity.this).saveUserInfo(userInfo);
                                        refreshWechatStatus();
                                        break;
                                    case 1:
                                        showMsg("微信授权临时票据无效或过期");
                                        break;
                                    case 2:
                                        showMsg("该微信已绑定其他手机号");
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            protected void onError(RetrofitException e) {
                                showMsg("绑定失败");
                            }

                            @Override
                            public void onFinal() {
                                hidProgress();
                            }
                        });
                    }

                    @Override
                    public void onLoginFailure(String errMsg) {
                        // The failure message from the login helper is shown as is.
                        showMsg(errMsg);
                    }
                });
            }
        }
    }

    /**
     * Clears the binding locally only after the server reports success: the flag becomes "0" and
     * the nickname null. The confirmation dialog stays open while the request runs and is
     * dismissed in onFinal, together with the progress, after either outcome. The which argument
     * is unused; it only matches the dialog listener's shape.
     */
    private void unbindWechat(DialogInterface dialog, int which) {
        showProgress("解除中");
        wechatBindDataSource.unbind(new HttpResultSubscriber() {
            @Override
            public void onSuccess(Object o) {
                handleUnbindResult((String) o);
            }

            public void handleUnbindResult(String res) {
                showMsg("解绑成功。");
                userInfo.getObj().setIsBind("0");
                userInfo.getObj().setWxNickName(null);
                ImagePicker.getInstance(PersonalInformationActivity.this).saveUserInfo(userInfo);
                refreshWechatStatus();
            }

            @Override
            protected void onError(RetrofitException e) {
                showMsg("解绑失败，请重试。");
            }

            @Override
            public void onFinal() {
                hidProgress();
                dialog.dismiss();
            }
        });
    }

    /**
     * Static helper with the listener signature, used for the cancel button of the unbind dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Maps choice 0, 1 or 2 to the male, female or secret code and passes it to updateField with
     * index 5. Any other index passes null.
     */
    void showSexDialog() {
        String[] items = new String[]{"男", "女", "保密"};
        DialogHelper.showChoiceDialog(this, "", items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String sex = null;
                if (i == 0) {
                    sex = SEX_MALE_CODE;
                } else if (i == 1) {
                    sex = SEX_FEMALE_CODE;
                } else if (i == 2) {
                    sex = SEX_SECRET_CODE;
                }
                ImagePicker.getInstance(PersonalInformationActivity.this).updateField(5, sex);
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * Opens the date dialog at the stored birthday, or at 1970-01-01 when none is stored. Both the
     * initial date and the selected date use 1-based months. The chosen date is formatted with
     * zero padding, so 1990, 3, 7 becomes "1990-03-07". It is written to the "Birthday" preference
     * and sent through updateField with index 1, but only when it differs from the birthday
     * already in userInfo.
     */
    @Click
    void showBirthdayPicker() {
        String bdText = userInfo.getObj().getBirthday();
        LogUtil.debug(TAG, "getBirthday() = " + bdText);
        if (TextUtils.isEmpty(bdText)) {
            bdText = "1970-01-01";
        }

        Calendar calendar = Calendar.getInstance();
        // The parsed date goes into a calendar in the default time zone, while today's date below
        // is read in GMT+8.
        calendar.setTime(DateUtil.parse(bdText, "yyyy-MM-dd"));

        Calendar instance = Calendar.getInstance();
        instance.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        final int currentYear = instance.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the 1-based month that
        // DayRankCalculator and the dialog use.
        final int currentMonth = instance.get(Calendar.MONTH) + 1;
        final int currentDay = instance.get(Calendar.DAY_OF_MONTH);
        minBirthdayRank = DayRankCalculator.getDayRank(mContext, currentYear, currentMonth, currentDay);
        showDateDialog("生日",
                new CustomDateDialog.DateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        int rank = DayRankCalculator.getDayRank(mContext, year, month, day);
                        // only dates before today are accepted
                        if (rank < minBirthdayRank) {
                            String date = String.format("%d-%02d-%02d", year, month, day);
                            LogUtil.info("DatePickerDialog", date);
                            if (!date.equals(userInfo.getObj().getBirthday())) {
                                PreferenceUtil.put(activityContext, "Birthday", date);
                                ImagePicker.getInstance(PersonalInformationActivity.this).updateField(1, date);
                            }
                        } else {
                            Toast.makeText(mContext, "出生日期输入错误", Toast.LENGTH_LONG).show();
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Click
    void onAvatarClick() {
        // Reading the gallery needs storage permission first; checkStoragePermission either opens
        // the gallery or asks for permission.
        checkStoragePermission();
    }

    /**
     * With permission already granted, it opens the gallery with request code 102, which
     * onActivityResult handles. If the user has denied before and a rationale should be shown, a
     * dialog offers to open the app settings. Otherwise it shows the permission explainer and
     * requests the permission with code 257, which onRequestPermissionsResult answers.
     */
    private void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogHelper.showPermissionDialog(this,
                        "无法获取图片",
                        "请在手机设置->应用->权限中允许访问",
                        "去设置",
                        (dialog, which) -> {
                            dialog.dismiss();
                            openAppSettings();
                        });
            } else {
                MerchantApp.permissionExplainer.show(this,
                        "使用读取手机存储权限说明", "用于选取图片");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 257);
            }
        } else {
            CameraIntentHelper.startGallery(this, 102);
        }
    }

    /**
     * Chooses the settings screen by API level. Above Lollipop it opens this app's details page,
     * addressed by a package URI. On Lollipop itself it opens the general settings screen. Below
     * Lollipop it uses the application settings action with the package URI.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_SETTINGS);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
            intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
            intent.setData(Uri.parse("package:" + getPackageName()));
        }
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 257, the storage request from checkStoragePermission, is handled. An empty
        // result array, as when the request is interrupted, counts as denied and leads to the
        // settings dialog.
        if (requestCode == 257) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                DialogHelper.showPermissionDialog(this,
                        "无法获取图片",
                        "请在手机设置->应用->权限中允许访问",
                        "去设置",
                        (dialog, which) -> {
                            dialog.dismiss();
                            openAppSettings();
                        });
            } else {
                CameraIntentHelper.startGallery(this, 102);
            }
        }
    }

    /**
     * Redraws every row from cached data and sends no request. Phone and account values come from
     * the session. Nickname, signature, birthday and sex come from preferences, with the nickname
     * falling back to "UserName" when empty, so the nickname row and the display name always show
     * the same text. The checkbox and WeChat row come from userInfo.
     */
    private void refreshUserViews() {
        phoneText.setText(UserSession.current.getPhone());

        String nickName = PreferenceUtil.get(mContext, "NickName", "");
        if (TextUtils.isEmpty(nickName))
            nickName = PreferenceUtil.get(mContext, "UserName", "");

        nicknameText.setText(nickName);
        displayNameText.setText(nickName);
        signatureText.setText(PreferenceUtil.get(mContext, "Signture", ""));
        birthdayText.setText(PreferenceUtil.get(mContext, "Birthday", ""));
        updateSexSelection(PreferenceUtil.get(mContext, "Sex", ""));
        refreshAvatar();
        refreshWechatStatus();

        // setChecked does not call the click listener, so restoring the state here never starts an
        // update request. setOnClickListener replaces any earlier listener, so repeated refreshes
        // do not stack handlers.
        seeMyAreaCheckBox.setChecked(userInfo.getObj().isSeeMyArea());
        seeMyAreaCheckBox.setOnClickListener(this::onSeeMyAreaClick);
    }

    private void onSeeMyAreaClick(View view) {
        updateSeeMyArea();
    }

    /**
     * The bound state shows the nickname label and hides the dot; the unbound state does the
     * reverse. Each state sets its own text and color. The nickname text is only rewritten when
     * non-null, so after unbinding the label keeps its old text but stays hidden.
     */
    private void refreshWechatStatus() {
        if (userInfo.getObj().isBindedWechat()) {
            wechatBindNameText.setVisibility(View.VISIBLE);
            wechatPointImage.setVisibility(View.GONE);
            wechatBindStatusText.setText(getResources().getString(R.string.wechat_unbind));
            wechatBindStatusText.setTextColor(ContextCompat.getColor(this, R.color.textColor_A1));
        } else {
            wechatBindNameText.setVisibility(View.GONE);
            wechatPointImage.setVisibility(View.VISIBLE);
            wechatBindStatusText.setText(getResources().getString(R.string.wechat_unbind_status));
            wechatBindStatusText.setTextColor(ContextCompat.getColor(this, R.color.bg_wechat_unbind));
        }
        if (userInfo.getObj().getWxNickName() != null) {
            // Wraps the nickname in full-width parentheses, so "abc" is shown as "（abc）".
            wechatBindNameText.setText(String.format("（%s）", userInfo.getObj().getWxNickName()));
        }
    }

    /**
     * Highlights exactly one of the three sex rows and clears the others. An empty or null code
     * highlights the secret row. A non-empty code other than "1" or "2" leaves all three
     * backgrounds unchanged.
     */
    private void updateSexSelection(String personalSex) {
        Drawable resCheckPersonalSex = ContextCompat.getDrawable(mContext, R.drawable.btn_personal_sex_item_selector);
        // A transparent color is used as the background of unselected rows.
        Drawable resUncheckPersonalSex = ContextCompat.getDrawable(mContext, R.color.transparent);
        if (!TextUtils.isEmpty(personalSex)) {
            if (SEX_MALE_CODE.equals(personalSex)) {
                sexManLayout.setBackground(resCheckPersonalSex);
                sexWomanLayout.setBackground(resUncheckPersonalSex);
                sexSecretLayout.setBackground(resUncheckPersonalSex);
            } else if (SEX_FEMALE_CODE.equals(personalSex)) {
                sexManLayout.setBackground(resUncheckPersonalSex);
                sexWomanLayout.setBackground(resCheckPersonalSex);
                sexSecretLayout.setBackground(resUncheckPersonalSex);
            } else if (SEX_SECRET_CODE.equals(personalSex)) {
                sexManLayout.setBackground(resUncheckPersonalSex);
                sexWomanLayout.setBackground(resUncheckPersonalSex);
                sexSecretLayout.setBackground(resCheckPersonalSex);
            }
        } else {
            sexManLayout.setBackground(resUncheckPersonalSex);
            sexWomanLayout.setBackground(resUncheckPersonalSex);
            sexSecretLayout.setBackground(resCheckPersonalSex);
        }

    }

    /**
     * Loads the profile from the server. The continuation runs on the UI thread and, through Bolts
     * onSuccess, only when the task completed without error. A response that is not ok throws
     * ResponseException, which faults the returned task instead of reaching the views. The views
     * are not redrawn here; replaced data appears on the next refreshUserViews.
     */
    private void fetchUserInfo() {
        MerchantApp.getInstance().getApi().searchUserInfo().onSuccess(new Continuation<UserInfoResponseJson, Object>() {
            @Override
            public Object then(Task<UserInfoResponseJson> task) throws Exception {
                UserInfoResponseJson responseJson = task.getResult();
                if (!responseJson.ok()) {
                    throw new ResponseException(responseJson.getReason());
                }
                // Responses with an empty user name are ignored entirely, including their bind
                // flag.
                if (!TextUtils.isEmpty(responseJson.getObj().getUserName())) {
                    UserInfo newUserInfo = new UserInfo(responseJson.getObj());
                    // The bind flag is copied onto the current model before the comparison,
                    // because isSameUserInfo does not compare it. This way the binding state is
                    // updated even when every other field matches.
                    userInfo.getObj().setIsBind(responseJson.getObj().getIsBind());

                    // 尝试更新个人资料
                    if (!isSameUserInfo(newUserInfo, userInfo)) {
                        LogUtil.info(TAG, "个人资料需要更新");
                        userInfo = newUserInfo;
                        // 更新缓存中的个人资料
                        ImagePicker.getInstance(PersonalInformationActivity.this).saveUserInfo(userInfo);
                    } else {
                        LogUtil.info(TAG, "个人资料无更新");
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The main avatar loads the cached URL, with a female placeholder when the stored sex is "2"
     * and the generic one otherwise. The preview shows the same URL when no local avatar file path
     * exists. When a local file exists, the preview shows that file decoded and blurred with a
     * value of 6.
     */
    private void refreshAvatar() {
        String url = PreferenceUtil.get(mContext, "USER_AVATAR_URL", "");
        String sex = PreferenceUtil.get(mContext, "Sex", "");
        if (sex.equals(SEX_FEMALE_CODE)) {
            ImageLoader.display(avatarImage, url, R.drawable.ic_default_avatar_woman, mContext);
        } else {
            ImageLoader.display(avatarImage, url, R.drawable.avatar_placeholder, mContext);
        }
        avatarPreviewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String avatarPath = ImagePicker.getInstance(this).avatarPath;
        if (TextUtils.isEmpty(avatarPath)) {
            if (sex.equals(SEX_FEMALE_CODE)) {
                ImageLoader.displayPlaceholder(avatarPreviewImage, url, R.drawable.ic_default_avatar_woman, mContext);
            } else {
                ImageLoader.displayPlaceholder(avatarPreviewImage, url, R.drawable.avatar_placeholder, mContext);
            }
        } else {
            Bitmap bitmap = ImageLoader.decodeFile(avatarPath);
            Bitmap blurBitmap = ImageLoader.blur(mContext, bitmap, 6);
            avatarPreviewImage.setImageBitmap(blurBitmap);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil.info(TAG, "intent=====" + intent);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK)
            return;

        // 101, 102 and 103 are the camera, gallery and crop requests handled by ImagePicker; 102
        // matches the code passed to startGallery. UCrop's own request code delivers the cropped
        // image URI, which is saved as the avatar.
        if (101 == requestCode) {
            ImagePicker.getInstance(this).handleCameraResult(intent);
        } else if (102 == requestCode) {
            ImagePicker.getInstance(this).handleGalleryResult(intent);
        } else if (103 == requestCode) {
            ImagePicker.getInstance(this).handleCropResult(intent);
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && intent != null) {
            final Uri resultUri = UCrop.getOutput(intent);
            ImagePicker.getInstance(this).saveCroppedAvatar(resultUri);
        }
    }

    /**
     * A null on either side counts as different, so the caller replaces and saves. Otherwise six
     * fields are compared with equals called on the new values: email, birthday, image path, user
     * name, nickname and sex.
     */
    private boolean isSameUserInfo(UserInfo newInfo, UserInfo currentInfo) {
        if (newInfo == null || currentInfo == null)
            return false;

        return newInfo.getObj().getEmail().equals(currentInfo.getObj().getEmail())
                && newInfo.getObj().getBirthday().equals(currentInfo.getObj().getBirthday())
                && newInfo.getObj().getImagePath().equals(currentInfo.getObj().getImagePath())
                && newInfo.getObj().getUserName().equals(currentInfo.getObj().getUserName())
                && newInfo.getObj().getNickName().equals(currentInfo.getObj().getNickName())
                && newInfo.getObj().getSex().equals(currentInfo.getObj().getSex());
    }

    @Override
    public void onPlatformException(int reasonCode, String reason) {
        // Shows the platform's reason text as a toast; reasonCode is not used.
        ToastUtil.show(this, reason);
    }

    // 打开更换手机号界面
    @Click
    void openChangePhone() {
        // The phone change screen opens only when none of the three MainService login/bind flags
        // is set; otherwise a toast explains why it is blocked.
        if (!MainService.smsLoginFlag && !MainService.wechatBindFlag
                && !MainService.wechatLoginFlag) {
            startActivity(new Intent(this, LoginPassActivity.class));
        } else {
            Toast.makeText(mContext, "您暂未设置登录密码，无法更换绑定手机号",
                    Toast.LENGTH_LONG).show();
        }

    }

    // 打开更换密码界面
    @Click
    void openChangePassword() {
        startActivity(new Intent(this, ChangePasswordActivity_.class));
    }

    // 打开手势解锁密码
    @Click
    void openGestureSettings() {
        Intent intent = new Intent();
        // The initial empty Intent is always replaced. An existing gesture password leads to its
        // settings screen; otherwise the user goes to the creation screen.
        if (AppSettings.getInstance().hasGesturePassword()) {
            intent = new Intent(this, GuesturePasswordSettingActivity_.class);
        } else {
            intent = new Intent(this, CreateGesturePasswordActivity.class);
        }
        startActivity(intent);
    }

    // 返回操作
    @Click
    void goBack() {
        finish();
    }

    //个性签名修改
    @Click
    void openChangeAutograph() {
        Intent intent = new Intent(this, ChangeAutographActivity_.class);
        startActivity(intent);
    }

    /**
     * Keeps the first 3 characters, inserts four stars, then keeps everything from index 7. For
     * example "abcdefghijk" becomes "abc****hijk". An empty account leaves the text unchanged; one
     * shorter than 7 characters is shown as it is.
     */
    private void showMaskedAccount() {
        // getAccount already caps the account at 11 characters, so an 11-digit "12345678901"
        // becomes "123****8901". An account of 7 to 11 characters keeps at most four characters
        // after the stars.
        String account = getAccount();
        if (TextUtils.isEmpty(account))
            return;

        String maskedAccount = account.length() < 7 ? account : account.substring(0, 3) + "****" + account.substring(7);
        accountText.setText(maskedAccount);
    }

    private String getAccount() {
        String account = UserSession.current.getAccount();

        if (!TextUtils.isEmpty(account)) {
            int length = account.length();
            // A 14-character account keeps only its first 11 characters; shorter or empty accounts
            // are returned unchanged.
            if (length > 11) {
                // 截断
                account = account.substring(0, 11);
            }
        }

        return account;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means the onEventMainThread handlers only
        // receive events while the activity is visible.
        EventBus.getDefault().register(this);
    }

    /**
     * 注销事件
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Releases the WeChat login helper created in initViews before the base class tears down.
        SocialLoginHelper.release(socialLogin);
        super.onDestroy();
    }

    /**
     * The greenrobot EventBus calls methods named onEventMainThread on the main thread, so toasts
     * and view updates here need no thread switch.
     */
    public void onEventMainThread(AppEvents.ErrorEvent event) {
        Toast.makeText(this, event.getMessage(), Toast.LENGTH_SHORT).show();
    }

    public void onEventMainThread(AppEvents.CircleJoinedEvent event) {
        // Views are refreshed after userInfo is replaced, so the checkbox and the WeChat row
        // reflect the new userInfo. Type 2 also evicts the cached avatar for the new image
        // path.
        if (event.getUserInfo() != null) {
            userInfo = event.getUserInfo();
            if (event.getType() == 2) {
                AvatarCacheManager.getInstance().evict(userInfo.getObj().getImagePath());
            }
        }
        // Runs even when the event carries no userInfo, redrawing the views from the current model
        // and preferences.
        refreshUserViews();
    }
}
