package com.galnovo.tygsmart.ui.homepage;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.db.DoorRecordDao;
import com.galnovo.tygsmart.model.bean.ShareInfo;
import com.galnovo.tygsmart.pay.MiniProgramLauncher;
import com.galnovo.tygsmart.ui.LazyFragment;
import com.galnovo.tygsmart.ui.doorguard.DoorGuardActivity_;
import com.galnovo.tygsmart.ui.doorguard.VisitorRecordActivity_;
import com.galnovo.tygsmart.ui.mall.WebActivity2_;
import com.galnovo.tygsmart.ui.message.MyPropertyNotifyActivity_;
import com.galnovo.tygsmart.ui.personalcenter.LocalNotDisturbingActivity_;
import com.galnovo.tygsmart.ui.personalcenter.MoreSettingActivity_;
import com.galnovo.tygsmart.ui.personalcenter.PropertyCallActivity_;
import com.galnovo.tygsmart.ui.personalcenter.housemanage.CloudIntercomActivity_;
import com.galnovo.tygsmart.ui.personalcenter.tyg.ManageBackupCallActivity;
import com.galnovo.tygsmart.ui.personalcenter.tyg.NoAdTipActivity;
import com.galnovo.tygsmart.ui.personalcenter.tyg.RechargePaymentActivity;
import com.galnovo.tygsmart.ui.personalcenter.tyg.SerivceTipActivity;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.ImageLoader;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.ActionRouter;
import com.galnovo.tygsmart.util.CameraIntentHelper;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.UrlUtil;
import com.galnovo.tygsmart.util.AvatarCache;
import com.galnovo.tygsmart.util.ImagePicker;
import com.galnovo.tygsmart.util.share.SocialShareKit;
import com.galnovo.tygsmart.util.share.ShareHelper;
import com.galnovo.tygsmart.util.share.ShareListener;
import com.galnovo.tygsmart.uums.post.UserInfo;
import com.galnovo.tygsmart.uums.response.FriendShareResponse;
import com.galnovo.tygsmart.uums.response.MyInfo;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.UserInfoResponseJson;
import com.galnovo.tygsmart.uums.response.ValidFaceAuth;
import com.galnovo.tygsmart.uums.response.ValidShareOpenAuthStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yalantis.ucrop.UCrop;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_me_layout)
public class TygMeFragment extends LazyFragment implements View.OnClickListener, MainActivity.FragmentRefreshListener {
    @ViewById(R.id.set_up_layout)
    LinearLayout setUpLayout;
    @ViewById(R.id.customer_service_layout)
    LinearLayout customerServiceLayout;
    @ViewById(R.id.order_layout)
    LinearLayout orderLayout;
    @ViewById(R.id.me_housing_layout)
    LinearLayout housingLayout;
    @ViewById(R.id.open_access_control_layout)
    LinearLayout accessControlLayout;
    @ViewById(R.id.family_authorization_layout)
    LinearLayout familyAuthorizationLayout;
    @ViewById(R.id.visitor_authorization_layout)
    LinearLayout visitorAuthorizationLayout;
    @ViewById(R.id.visitor_authorization_layout2)
    LinearLayout visitorAuthorizationLayout2;
    @ViewById(R.id.gate_card_application_layout)
    LinearLayout gateCardApplicationLayout;
    @ViewById(R.id.backup_phone_layout)
    LinearLayout backupPhoneLayout;
    @ViewById(R.id.call_activation_layout)
    LinearLayout callActivationLayout;
    @ViewById(R.id.face_open_door_layout)
    LinearLayout faceOpenDoorLayout;
    @ViewById(R.id.face_payment_layout)
    LinearLayout facePaymentLayout;
    @ViewById(R.id.call_payment_layout)
    LinearLayout callPaymentLayout;
    @ViewById(R.id.property_call_layout)
    LinearLayout propertyCallLayout;
    @ViewById(R.id.property_notice_layout)
    LinearLayout propertyNoticeLayout;
    @ViewById(R.id.avatar)
    ImageView avatarView;
    @ViewById(R.id.nickName)
    TextView nickNameView;
    @ViewById(R.id.view_notify_container)
    View viewNotifyContainer;
    @ViewById(R.id.view_call_notify_container)
    View viewCallNotifyContainer;
    @ViewById(R.id.iot_applications_layout)
    LinearLayout iotApplicationsLayout;
    @ViewById(R.id.scada_layout)
    LinearLayout scadaLayout;
    @ViewById(R.id.intercom_record_layout)
    LinearLayout intercomRecordLayout;
    @ViewById(R.id.not_disturb_settings_layout)
    LinearLayout notDisturbSettingsLayout;
    @ViewById(R.id.not_disturb_settings_layout2)
    LinearLayout notDisturbSettingsLayout2;
    @ViewById(R.id.no_ad_layout)
    LinearLayout noAdLayout;
    private final String className = getClass().getSimpleName();
    private static final int MSG_UPDATE_AVATAR = 256;
    private String bindRoomStatus;
    private String faceAuthStatus,cardApplyAuthStatus,visitorAuthStatus,familyAuthStatus,monitorAuthStatus,notDisturbAuthStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public  Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what  = msg.what;
            if(what==MSG_UPDATE_AVATAR){
                try {
                    Thread.sleep(500L);
                    updateAvatarImage();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onLazyLoad() {
        avatarView.setOnClickListener(this);
        setUpLayout.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        housingLayout.setOnClickListener(this);
        accessControlLayout.setOnClickListener(this);
        familyAuthorizationLayout.setOnClickListener(this);
        visitorAuthorizationLayout.setOnClickListener(this);
        gateCardApplicationLayout.setOnClickListener(this);
        callActivationLayout.setOnClickListener(this);
        backupPhoneLayout.setOnClickListener(this);
        faceOpenDoorLayout.setOnClickListener(this);
        facePaymentLayout.setOnClickListener(this);
        callPaymentLayout.setOnClickListener(this);
        propertyCallLayout.setOnClickListener(this);
        propertyNoticeLayout.setOnClickListener(this);
        scadaLayout.setOnClickListener(this::onClick);
        intercomRecordLayout.setOnClickListener(this::onClick);
        notDisturbSettingsLayout.setOnClickListener(this::onClick);
        noAdLayout.setOnClickListener(this::onClick);

        ImagePicker.getInstance(getActivity()).bindAvatarView(null);
    }

    @Override
    public void onVisible() {
        if (UserSession.isLogin()) {
            String nickName = PreferenceUtil.getString(mContext, "NickName", "");
            if (TextUtils.isEmpty(nickName)) {
                nickName = PreferenceUtil.getString(mContext, "UserName", "");
            }
            fetchUserInfo();
            nickNameView.setText(nickName);
            int de;
            int unReadNum = ActionRouter.getUnreadMessageCount(MerchantApp.getInstance());
            if (unReadNum > 0) {
                viewNotifyContainer.setVisibility(View.VISIBLE);
            } else {
                viewNotifyContainer.setVisibility(View.GONE);
            }
            de = unReadNum + DoorRecordDao.getInstance(mContext).getUnreadCount();
            if (DoorRecordDao.getInstance(mContext).getUnreadCount() > 0) {
                viewCallNotifyContainer.setVisibility(View.VISIBLE);
            } else {
                viewCallNotifyContainer.setVisibility(View.GONE);
            }
            updateTabUnreadStatus(de);
            fetchBindRoomStatus();
            fetchFaceAuthStatus();
            fetchCardApplyAuthStatus();
            fetchVisitorAuthStatus();
            fetchFamilyAuthStatus();
            fetchMonitorAuthStatus();
            fetchNotDisturbAuthStatus();
        } else {
            nickNameView.setText("游客");
            viewNotifyContainer.setVisibility(View.GONE);
            viewCallNotifyContainer.setVisibility(View.GONE);
        }


    }

    public void onEventMainThread(AppEvents.RefreshEvent event) {
        int de;
        int unReadNum = ActionRouter.getUnreadMessageCount(MerchantApp.getInstance());

        if (unReadNum > 0) {//是否有推送

            viewNotifyContainer.setVisibility(View.VISIBLE);
        } else {
            viewNotifyContainer.setVisibility(View.GONE);
        }
        de = unReadNum + DoorRecordDao.getInstance(mContext).getUnreadCount();//是否有门禁呼叫
        if (DoorRecordDao.getInstance(mContext).getUnreadCount() > 0) {
            viewCallNotifyContainer.setVisibility(View.VISIBLE);
        } else {
            viewCallNotifyContainer.setVisibility(View.GONE);
        }
        updateTabUnreadStatus(de);
    }

    public void onEventMainThread(AppEvents.CallRecordEvent event) {
        int de;
        int unReadNum = ActionRouter.getUnreadMessageCount(MerchantApp.getInstance());

        if (unReadNum > 0) {//是否有推送

            viewNotifyContainer.setVisibility(View.VISIBLE);
        } else {
            viewNotifyContainer.setVisibility(View.GONE);
        }
        de = unReadNum + DoorRecordDao.getInstance(mContext).getUnreadCount();
        if (DoorRecordDao.getInstance(mContext).getUnreadCount() > 0) {
            viewCallNotifyContainer.setVisibility(View.VISIBLE);
        } else {
            viewCallNotifyContainer.setVisibility(View.GONE);
        }
        updateTabUnreadStatus(de);
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onFirstInvisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_up_layout:
                startActivity(new Intent(getActivity(), MoreSettingActivity_.class));
                break;
            case R.id.customer_service_layout: {
                if (!MiniProgramLauncher.openServiceSupport(getActivity())) {//跳转小程序服务与支持
                    showMsg("您还没有安装微信");
                }
            }
            break;
            case R.id.order_layout:
                if (!MiniProgramLauncher.open(getActivity(), "YOUR_MINI_PROGRAM_ID", "/pages/order/list/list")) {//跳转小程序我的订单
                    try {
                        Toast.makeText(getActivity(), "您还没有安装微信", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.me_housing_layout:
                startActivity(new Intent(getActivity(), CloudIntercomActivity_.class));
                break;
            case R.id.open_access_control_layout:
                SerivceTipActivity.start(getActivity(), "门禁开通", "AskForOpenAccessControl");
                break;
            case R.id.family_authorization_layout:
                if (!TextUtils.isEmpty(familyAuthStatus) && familyAuthStatus.equals("1")) {
                    TipsToast.showTip(getActivity(), " 您所在小区仅支持物业授权开通", 0);
                }else if (!TextUtils.isEmpty(familyAuthStatus) && familyAuthStatus.equals("0")){
                    TipsToast.showTip(getActivity(),"抱歉，您没有开通门禁权限。", 0);
                }else if (!TextUtils.isEmpty(familyAuthStatus) && familyAuthStatus.equals("2")){
                    TipsToast.showTip(getActivity(), "您没有主号权限，更改权限请联系物业。", 0);
                }else if (!TextUtils.isEmpty(familyAuthStatus) && familyAuthStatus.equals("3")){
                    SerivceTipActivity.start(getActivity(), "家人授权", "family_authorization");
                }
                break;
            case R.id.gate_card_application_layout:
                if (!TextUtils.isEmpty(cardApplyAuthStatus) && cardApplyAuthStatus.equals("1")) {
                    SerivceTipActivity.start(getActivity(), "IC卡申请", "IcCard");
                }else if (!TextUtils.isEmpty(cardApplyAuthStatus) && cardApplyAuthStatus.equals("3")){
                    TipsToast.showTip(getActivity(),"抱歉，您所在小区暂不提供该项服务。", 0);
                }else if (!TextUtils.isEmpty(cardApplyAuthStatus) && cardApplyAuthStatus.equals("2")){
                    TipsToast.showTip(getActivity(),"请先开通门禁后再申请门禁卡", 0);
                }
                break;
            case R.id.call_activation_layout:
                if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("1")) {
                    SerivceTipActivity.start(getActivity(), "呼叫开通", "call_activation");
                }else if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("0")){
                    TipsToast.showTip(getActivity(),"抱歉，您没有开通门禁权限。", 0);
                }else if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("2")){
                    TipsToast.showTip(getActivity(), "您没有主号权限，更改权限请联系物业。", 0);
                }
                break;
            case R.id.backup_phone_layout:
                if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("1")) {
                    startActivity(new Intent(getActivity(), ManageBackupCallActivity.class));
                }else if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("0")){
                    TipsToast.showTip(getActivity(),"抱歉，您没有开通门禁权限。", 0);
                }else if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("2")){
                    TipsToast.showTip(getActivity(), "您没有主号权限，更改权限请联系物业。", 0);
                }
                break;
            case R.id.face_open_door_layout:
                if (!TextUtils.isEmpty(faceAuthStatus) && faceAuthStatus.equals("1")) {
                    SerivceTipActivity.start(getActivity(), "人脸开通", "face_open_door");
                }else if (!TextUtils.isEmpty(faceAuthStatus) && faceAuthStatus.equals("0")){
                    TipsToast.showTip(getActivity(),"抱歉，您所在小区暂不支持人脸识别开门。", 0);
                }else if (!TextUtils.isEmpty(faceAuthStatus) && faceAuthStatus.equals("-1")){
                    TipsToast.showTip(getActivity(), "抱歉，您没有开通门禁权限。", 0);
                }else if (!TextUtils.isEmpty(faceAuthStatus) && faceAuthStatus.equals("2")){
                    TipsToast.showTip(getActivity(), "服务暂未开通，敬请期待", 0);
                }
                break;
            case R.id.face_payment_layout:
                if (!TextUtils.isEmpty(faceAuthStatus) && faceAuthStatus.equals("1")) {
                    RechargePaymentActivity.start(getActivity(), "", "1",
                            UserSession.userInfo.getPhone(),
                            "3", "", "", "", "", "");
                }else if (!TextUtils.isEmpty(faceAuthStatus) && faceAuthStatus.equals("0")){
                    TipsToast.showTip(getActivity(),"抱歉，您所在小区暂不支持人脸识别开门。", 0);
                }else if (!TextUtils.isEmpty(faceAuthStatus) && faceAuthStatus.equals("-1")){
                    TipsToast.showTip(getActivity(), "抱歉，您没有开通门禁权限。", 0);
                }else if (!TextUtils.isEmpty(faceAuthStatus) && faceAuthStatus.equals("2")){
                    TipsToast.showTip(getActivity(), "服务暂未开通，敬请期待", 0);
                }
                break;
            case R.id.call_payment_layout:
                if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("1")) {
                    RechargePaymentActivity.start(getActivity(), "", "1",
                            UserSession.userInfo.getPhone(),
                            "8", "", "", "", "", "");
                }else if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("0")){
                    TipsToast.showTip(getActivity(),"抱歉，您没有开通门禁权限。", 0);
                }else if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("2")){
                    TipsToast.showTip(getActivity(), "您没有主号权限，更改权限请联系物业。", 0);
                }
                break;
            case R.id.avatar:
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    boolean isBan = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (isBan) {//曾被拒绝时引导去设置开启权限
                        DialogHelper.showConfirm(getActivity(), "无法获取图片", "请在手机设置->应用->权限中允许访问", "去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                openAppSettings();
                            }
                        });
                    } else {
                        MerchantApp.permissionNotice.show(getActivity(), "使用读取手机存储权限说明", "用于选取图片");
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 257);
                    }
                } else {
                    CameraIntentHelper.pickPhoto(getActivity(), 102);
                }
                break;
            case R.id.visitor_authorization_layout:
                if(visitorAuthorizationLayout2.getVisibility()==View.GONE){
                    return;
                }
                if (!TextUtils.isEmpty(visitorAuthStatus) && visitorAuthStatus.equals("1")) {
                    SerivceTipActivity.start(getActivity(), "访客授权", "visitor_authorization");
                }else if (!TextUtils.isEmpty(visitorAuthStatus) && visitorAuthStatus.equals("0")){
                    TipsToast.showTip(getActivity(),"抱歉，您暂无访客授权权限。", 0);
                }
                break;
            case R.id.property_call_layout:
                startActivity(new Intent(getActivity(), PropertyCallActivity_.class));
                break;
            case R.id.property_notice_layout:
                startActivity(new Intent(getActivity(), MyPropertyNotifyActivity_.class));
                break;
            case R.id.scada_layout:
                if (!TextUtils.isEmpty(monitorAuthStatus) && monitorAuthStatus.equals("0")) {
                    TipsToast.showTip(getActivity(),"您所在小区暂不支持该服务", 0);
                }else if (!TextUtils.isEmpty(monitorAuthStatus) && monitorAuthStatus.equals("1")){
                    TipsToast.showTip(getActivity(),"抱歉，您没有开通门禁权限。", 0);
                }else if (!TextUtils.isEmpty(monitorAuthStatus) && monitorAuthStatus.equals("2")){
                    startActivity(new Intent(getActivity(), DoorGuardActivity_.class));
                }
                break;
            case R.id.intercom_record_layout:
                startActivity(new Intent(getActivity(), VisitorRecordActivity_.class));
                break;
            case R.id.not_disturb_settings_layout:
                if(TextUtils.isEmpty(notDisturbAuthStatus) || notDisturbSettingsLayout2.getVisibility()!=View.VISIBLE){
                    return;
                }
                 if (notDisturbAuthStatus.equals("1")) {
                    TipsToast.showTip(getActivity(),"抱歉，您没有权限。", 0);
                }else if (notDisturbAuthStatus.equals("2")){
                    startActivity(new Intent(getActivity(), LocalNotDisturbingActivity_.class));
                }
                break;
            case R.id.no_ad_layout:
                startActivity(new Intent(getActivity(), NoAdTipActivity.class));
                break;
        }
    }

    private void openAppSettings() {
        Intent mIntent = new Intent();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            mIntent.setData(uri);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mIntent.setAction(Settings.ACTION_SETTINGS);
        } else {
            mIntent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
            mIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
            mIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        }
        startActivity(mIntent);

    }

    private void openWebPage(String title, String url) {
        Intent intent = new Intent(getActivity(), WebActivity2_.class);
        intent.putExtra("title", title);
        intent.putExtra("url", !"".equals(url) ? UrlUtil.buildUrl(mContext, url) : "");
        startActivity(intent);
    }

    ///////////////用户信息//////////////////

    private void fetchUserInfo() {
        MerchantApp.getInstance().getApiClient()
                .searchUserInfo()
                .onSuccess(new Continuation<UserInfoResponseJson, Object>() {
                    @Override
                    public Object then(Task<UserInfoResponseJson> task) throws Exception {
                        UserInfoResponseJson result = task.getResult();
                        if (!result.ok()) throw new ResponseException(result.getReason());
                        ImagePicker.getInstance(getActivity()).setUserInfo(new UserInfo(result.getObj()));

                        messageHandler.sendEmptyMessage(MSG_UPDATE_AVATAR);
                        String nickName = result.getObj().getNickName();
                        if (TextUtils.isEmpty(nickName)) {
                            nickName = result.getObj().getUserName();
                        }
                        nickNameView.setText(nickName);
                        AvatarCache.save(UserSession.currentAccount, result.getObj().getImagePath(), true);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void updateAvatarImage() {
        if (UserSession.isLogin()) {
            String url = PreferenceUtil.getString(mContext, "USER_AVATAR_URL", "");
            System.out.println("updateImageView   " + url + "");
            String sex = PreferenceUtil.getString(mContext, "Sex", "");
            if (sex.equals("2")) {
                ImageLoader.display(avatarView, url, R.drawable.ic_default_avatar_woman, mContext);
            } else {
                ImageLoader.display(avatarView, url, R.drawable.avatar_placeholder, mContext);
            }
        } else {
            ImageLoader.display(avatarView, "", R.drawable.avatar_placeholder, mContext);
        }
    }

    private void fetchShareInfo() {
        if (SocialShareKit.shareInfo != null) {
            LogUtil.d(className, "[- 从临时缓存获取分享信息 -]");
            ShareInfo shareInfo = SocialShareKit.shareInfo;
            LogUtil.i(className, shareInfo.getImagUrl());
            shareApp(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImagUrl(), shareInfo.getTargerLink());
        } else {
            MerchantApp.getInstance().getApiClient().getShareFriend().onSuccess(new Continuation() {
                @Override
                public Object then(Task task) throws Exception {
                    FriendShareResponse response = (FriendShareResponse) task.getResult();
                    if (response != null && response.ok()) {
                        LogUtil.i(className, response.getImagUrl());
                        shareApp(response.getTitle(), response.getContent(), response.getImagUrl(), response.getTargerLink());
                    } else {
                        Toast.makeText(getActivity(), R.string.conversation_net_error_label, Toast.LENGTH_SHORT).show();
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    public void shareApp(String title, String content, String imag, String targetLink) {
        ShareHelper.share(getActivity(), title, content, imag, targetLink, new ShareListener() {
            @Override
            public void onShareStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ShareHelper.showShareError(share_media, getActivity(), "", throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /////////////////更换头像//////////////////////////

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (101 == requestCode) {
            ImagePicker.getInstance(getActivity()).handleImageResult(data);
        } else if (102 == requestCode) {
            ImagePicker.getInstance(getActivity()).handleGalleryResult(data);
        } else if (103 == requestCode) {//调相机
            LogUtil.v(className, "resultCode=====" + resultCode);
            ImagePicker.getInstance(getActivity()).handleCameraResult(data);
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK && data != null){
            Uri resultUri = UCrop.getOutput(data);
            ImagePicker.getInstance(getActivity()).handleCroppedImage(resultUri);
        }
    }

    @Override
    public void onFragmentRefresh() {
        fetchUserInfo();
    }

    private void fetchBindRoomStatus() {
        MerchantApp.getInstance().getApiClient()
                .myInfo()
                .onSuccess(new Continuation<MyInfo, Object>() {
                    @Override
                    public Object then(Task<MyInfo> task) throws Exception {
                        MyInfo result = task.getResult();
                        if (result.getCode().equals("0")) {
                            bindRoomStatus = result.getData().getBindRoomStatus();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void fetchFaceAuthStatus() {
        MerchantApp.getInstance().getApiClient()
                .validFaceAuth()
                .onSuccess(new Continuation<ValidFaceAuth, Object>() {
                    @Override
                    public Object then(Task<ValidFaceAuth> task) throws Exception {
                        ValidFaceAuth result = task.getResult();
                        if (result.getCode().equals("0")) {
                            faceAuthStatus = result.getData().getStatus();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void fetchCardApplyAuthStatus() {
        MerchantApp.getInstance().getApiClient()
                .validApplyCardAuth()
                .onSuccess(new Continuation<ValidFaceAuth, Object>() {
                    @Override
                    public Object then(Task<ValidFaceAuth> task) throws Exception {
                        ValidFaceAuth result = task.getResult();
                        if (result.getCode().equals("0")) {
                            cardApplyAuthStatus = result.getData().getStatus();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void fetchVisitorAuthStatus() {
        MerchantApp.getInstance().getApiClient()
                .validShareOpenAuthStatus()
                .onSuccess(new Continuation<ValidShareOpenAuthStatus, Object>() {
                    @Override
                    public Object then(Task<ValidShareOpenAuthStatus> task) throws Exception {
                        ValidShareOpenAuthStatus result = task.getResult();
                        if (result.getCode().equals("0")) {
                            if(result.getData().getAuthStatus().equals("0")){
                                visitorAuthorizationLayout2.setVisibility(View.GONE);
                            }else {
                                visitorAuthorizationLayout2.setVisibility(View.VISIBLE);
                            }
                            visitorAuthStatus = result.getData().getAuthStatus();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void fetchFamilyAuthStatus() {
        MerchantApp.getInstance().getApiClient()
                .validFamilyAuth()
                .onSuccess(new Continuation<ValidShareOpenAuthStatus, Object>() {
                    @Override
                    public Object then(Task<ValidShareOpenAuthStatus> task) throws Exception {
                        ValidShareOpenAuthStatus result = task.getResult();
                        if (result.getCode().equals("0")) {
                            familyAuthStatus = result.getData().getAuthStatus();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void fetchMonitorAuthStatus() {
        MerchantApp.getInstance().getApiClient()
                .validMonitorAuth()
                .onSuccess(new Continuation<ValidShareOpenAuthStatus, Object>() {
                    @Override
                    public Object then(Task<ValidShareOpenAuthStatus> task) throws Exception {
                        ValidShareOpenAuthStatus result = task.getResult();
                        if (result.getCode().equals("0")) {
                            monitorAuthStatus = result.getData().getAuthStatus();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void fetchNotDisturbAuthStatus() {
        MerchantApp.getInstance().getApiClient()
                .validNotDisturbAuth()
                .onSuccess(new Continuation<ValidShareOpenAuthStatus, Object>() {
                    @Override
                    public Object then(Task<ValidShareOpenAuthStatus> task) throws Exception {
                        ValidShareOpenAuthStatus result = task.getResult();
                        if (result.getCode().equals("0")) {
                            notDisturbAuthStatus = result.getData().getAuthStatus();
                            if(result.getData().getAuthStatus().equals("0")){
                                notDisturbSettingsLayout2.setVisibility(View.GONE);
                            }else {
                                notDisturbSettingsLayout2.setVisibility(View.VISIBLE);
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void updateTabUnreadStatus(int unread){
        FragmentActivity activity = getActivity();
        if(activity instanceof MainActivity){
           if(unread>0){
               System.out.println("  updateTabUnreadStatus   tr  "+unread);
               ((MainActivity) activity).setPersonalBadge(true,0);
           }else {
               System.out.println("  updateTabUnreadStatus   fale  "+unread);
               ((MainActivity) activity).setPersonalBadge(false,0);
           }
        }
    }
}
