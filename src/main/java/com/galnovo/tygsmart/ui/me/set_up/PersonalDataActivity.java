/*
 * Shows the signed-in user's nickname, avatar and masked phone number, all read from
 * Global.userInfo, and routes taps to editing screens, avatar selection or account closure.
 * initViews fills the views once. updateView fills them again on every onResume and on each
 * TygUpdateUserInfo event. Picking an avatar checks storage permission first, then opens the
 * gallery with request code 102. onActivityResult hands the picked image, and later the UCrop
 * result, to AvatarPhotoUtil. Closing the account posts a request, shows a notice on success, and
 * then clears stored login preferences and logs out.
 */
package com.galnovo.tygsmart.ui.me.set_up;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.response.ResponseJson;
import com.galnovo.tygsmart.ui.widget.CircleImageView;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.AvatarPhotoUtil;
import com.galnovo.tygsmart.util.PhotoUtil;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.util.StringUtils;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.yalantis.ucrop.UCrop;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 个人资料
 */
public class PersonalDataActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tag for the error log written when the account-closing request fails.
     */
    private final String TAG = getClass().getSimpleName();
    private ImageView avatar_imageView;
    private CircleImageView avatar;
    private TextView userName_title, phone_tv, userName, bindPhoneNumber, cancelAccount;
    private LinearLayout back_btn_layout, userNameField, bindPhoneField, changePasswordField;
    private RelativeLayout title_bar;

    /**
     * The layout is set before any view lookup. EventBus registration here, paired with
     * unregistration in onDestroy, keeps events arriving for the whole lifetime of the activity,
     * including while it is paused.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        // The support action bar is hidden when present, and back_btn_layout in the layout handles
        // going back.
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        initState();
        addSlidrAnimation();
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        avatar_imageView = (ImageView) findViewById(R.id.avatar_imageView);
        avatar = (CircleImageView) findViewById(R.id.avatar);
        userName_title = (TextView) findViewById(R.id.userName_title);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        userName = (TextView) findViewById(R.id.userName);
        bindPhoneNumber = (TextView) findViewById(R.id.bindPhoneNumber);
        cancelAccount = (TextView) findViewById(R.id.cancelAccount);
        back_btn_layout = (LinearLayout) findViewById(R.id.back_btn_layout);
        userNameField = (LinearLayout) findViewById(R.id.userNameField);
        bindPhoneField = (LinearLayout) findViewById(R.id.bindPhoneField);
        changePasswordField = (LinearLayout) findViewById(R.id.changePasswordField);
        // onResume calls updateView right after onCreate, so on first display these values are set
        // twice.
        userName_title.setText(Global.userInfo.getObj().getNickName());
        userName.setText(Global.userInfo.getObj().getNickName());
        // Loading as a Bitmap into a SimpleTarget lets one decoded image fill both the circular
        // avatar and the center-cropped background image. On failure only the circular avatar gets
        // the placeholder, and the background keeps whatever it showed before.
        Glide.with(this)
                .asBitmap().load(Global.userInfo.getObj().getImagePath())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        avatar.setImageBitmap(resource);
                        avatar_imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        avatar_imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        avatar.setImageResource(R.mipmap.avatar_placeholder);
                    }
                });
        // phone_tv uses StringUtils.mobileNumberProtection, while bindPhoneNumber is masked
        // separately in updatePhoneNumDisplay.
        phone_tv.setText(StringUtils.mobileNumberProtection(Global.userInfo.getObj().getMobile()));
        updatePhoneNumDisplay();
        avatar.setOnClickListener(this);
        cancelAccount.setOnClickListener(this);
        back_btn_layout.setOnClickListener(this);
        userNameField.setOnClickListener(this);
        bindPhoneField.setOnClickListener(this);
        changePasswordField.setOnClickListener(this);
    }

    /**
     * Slidr closes the activity on a swipe that starts at the left edge. The black scrim fades
     * from 0.8 alpha to fully transparent as the slide progresses.
     */
    private void addSlidrAnimation() {
        Slidr.attach(this, new SlidrConfig.Builder()
                .edge(true)
                .scrimColor(Color.BLACK)
                .position(SlidrPosition.LEFT)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up changes to Global.userInfo made by the child screens
        // this activity opens.
        updateView();
        // Dismisses any popup held by MerchantApp.animationUtil, which is the same helper that
        // shows the storage-permission tips.
        MerchantApp.animationUtil.hidePop();
    }

    /**
     * By EventBus naming convention, a method called onEventMainThread is invoked on the main
     * thread, so updateView can safely touch views here.
     */
    public void onEventMainThread(ALLEvents.TygUpdateUserInfo event) {
        updateView();
    }

    private void updateView() {
        userName_title.setText(Global.userInfo.getObj().getNickName());
        userName.setText(Global.userInfo.getObj().getNickName());
        Glide.with(this)
                .asBitmap().load(Global.userInfo.getObj().getImagePath())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        avatar.setImageBitmap(resource);
                        avatar_imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        avatar_imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        avatar.setImageResource(R.mipmap.avatar_placeholder);
                    }
                });
        phone_tv.setText(StringUtils.mobileNumberProtection(Global.userInfo.getObj().getMobile()));
        updatePhoneNumDisplay();
    }

    /**
     * On KitKat and later, the content is laid out behind the status bar with stable insets. On
     * Lollipop and later, the status bar itself is made transparent so the header shows through
     * it.
     */
    private void initState() {
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Keeps the first three characters and everything from index 7 on, replacing indices 3 to 6
     * with four stars. For example, "13812345678" becomes "138****5678". A null or empty number
     * returns early and leaves the previous text in place.
     */
    private void updatePhoneNumDisplay() {
        String account = Global.userInfo.getObj().getMobile();
        if (TextUtils.isEmpty(account)) return;
        String phone = account.substring(0, 3) + "****" + account.substring(7);
        bindPhoneNumber.setText(phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
                // When permission is missing, the branch depends on
                // shouldShowRequestPermissionRationale. If it returns false, the tips are shown
                // and the permission is requested. If it returns true, a dialog offers to open the
                // system settings instead.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        MerchantApp.animationUtil.showTips(this, "使用读取手机存储权限说明", "用于选取图片");
                        // The request code 257 must match the check in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                257);
                    } else {
                        DialogMaker.showDefaultTextConfirmDialog(this, "无法选取图片", "请在手机设置->应用->权限中允许访问读取手机存储", "去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                MerchantApp.getInstance().goToSettings();
                            }
                        });
                    }
                } else {
                    // The request code 102 must match the gallery check in onActivityResult.
                    PhotoUtil.openPhotos(this, 102);
                }
                break;
            case R.id.back_btn_layout:
                finish();
                break;
            case R.id.userNameField:
                Intent intent = new Intent(PersonalDataActivity.this, ChangeUsernameActivity.class);
                startActivity(intent);
                break;
            case R.id.cancelAccount:
                //弹框确认
                showConfirm();
                break;
            case R.id.bindPhoneField:
                // Only the stored login type "account" leads on to the password check and phone
                // change. Any other value, including the default "", shows a toast instead.
                String loginType = PrefUtils.getString(MerchantApp.getInstance(),"LOGIN_TYPE","");
                if (loginType.equals("account")){
                    startActivity(new Intent(this, LoginPassActivity.class));
                }else{
                    TipsToast.showSimpleShort(this,"您暂未设置登录密码，无法更换绑定手机号",0);
                }
                break;
            case R.id.changePasswordField:
                Intent ChangePasswordIntent = new Intent(PersonalDataActivity.this, ChangePasswordActivity.class);
                startActivity(ChangePasswordIntent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and crops, or results without data, are ignored.
        if (resultCode == RESULT_OK && data != null) {
            // The gallery result goes to getPicFromGallery. A crop result arrives as
            // UCrop.REQUEST_CROP, and its output Uri is passed with the avatar view to
            // updatePicFromCrop.
            if (102 == requestCode) {
                AvatarPhotoUtil.getInstance(this).getPicFromGallery(data);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(data);
                AvatarPhotoUtil.getInstance(this).updatePicFromCrop(resultUri, avatar);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults can be empty when the permission interaction is cancelled, so its length is
        // checked before index 0 is read. Both an empty array and a denial lead to the settings
        // dialog.
        if (requestCode == 257) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhotoUtil.openPhotos(this, 102);
            } else {
                DialogMaker.showDefaultTextConfirmDialog(this, "无法选取图片", "请在手机设置->应用->权限中允许访问读取手机存储", "去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MerchantApp.getInstance().goToSettings();
                    }
                });
            }
        }
    }

    /**
     * The confirm button dismisses the dialog and then starts closeAccount. The other button only
     * dismisses it.
     */
    private void showConfirm() {
        DialogMaker.showConfirmDialog(this, "", "注销账号将导致不能正常使用示例APP提供的服务，您还要坚持注销吗？", "想好了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                closeAccount();
            }
        }, "再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 账号注销
     */
    private void closeAccount() {
        // The progress dialog is hidden again in both the success and the error consumer.
        DialogMaker.showProgress(this, "注销中");
        String serverBaseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        // subscribeOn(Schedulers.io()) is used with no observeOn, so both consumers run on an io
        // thread. That is why every dialog and toast below is posted through runOnUiThread.
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(serverBaseUrl).closeAccount(new ReqBody2()
                .createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseJson>() {
                    @Override
                    public void accept(ResponseJson responseJson) {
                        DialogMaker.hidProgress();
                        // A null response only hides the progress dialog and shows no message.
                        if (responseJson == null) return;
                        // A result of 0 counts as success. Any other value shows the failure
                        // toast.
                        if (responseJson.getResult() == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showcloseAccountDialog();
                                }
                            });
                        } else {
                            runOnUiThread(() -> TipsToast.showSimpleShort(PersonalDataActivity.this, "账号注销失败，请稍后重试", 0));
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        DialogMaker.hidProgress();
                        // Network and parse errors end here, and the user sees the same failure
                        // toast as for a nonzero result.
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        runOnUiThread(() -> TipsToast.showSimpleShort(PersonalDataActivity.this, "账号注销失败，请稍后重试", 0));
                    }
                });
    }

    private void showcloseAccountDialog() {
        // Acknowledging the notice turns off auto-login and blanks the stored token, credentials,
        // phone number and saved user list. It then dismisses the dialog, finishes this screen and
        // logs out through MerchantApp.
        DialogMaker.showConfirmDialogWithBtn(this, "", "账号注销操作已提交成功，将在3-5个工作日内完成审核通过后生效！", "知道了", (dialog, which) -> {
            PrefUtils.putBoolean(MerchantApp.getInstance(), "AUTO_LOGIN", false);
            PrefUtils.putString(MerchantApp.getInstance(), "UUMSToken", "");
            PrefUtils.putString(MerchantApp.getInstance(), "ACCOUNT", "");
            PrefUtils.putString(MerchantApp.getInstance(), "PASSWORD", "");
            PrefUtils.putString(MerchantApp.getInstance(), "USER_ACCOUNT", "");
            PrefUtils.putString(MerchantApp.getInstance(), "PHONE", "");
            PrefUtils.putString(MerchantApp.getInstance(), "login_user_list", "");
            dialog.dismiss();
            finish();
            MerchantApp.getInstance().doLogout(this);
        });
    }

}
