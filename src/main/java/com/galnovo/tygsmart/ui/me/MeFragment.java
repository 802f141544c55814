/*
 * Builds the personal-center screen: it shows the user's nickname and avatar, badges for unread
 * property messages and door records, and a grid of service rows whose clicks are gated by status
 * codes fetched from the server. refreshMeFragment is the entry point: when logged in it fires
 * seven independent requests on the RxJava IO scheduler, and each one stores a status string in a
 * field or toggles a row's visibility. onClick later reads those fields on the main thread to
 * choose between opening an activity and showing a toast. EventBus events from elsewhere re-run
 * the avatar and badge updates, and onActivityResult finishes the avatar pick-and-crop flow
 * started by the avatar click.
 */
package com.galnovo.tygsmart.ui.me;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.db.ChatDAO;
import com.galnovo.tygsmart.db.DoorRecordDao;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.response.MyInfo;
import com.galnovo.tygsmart.network.response.ValidFaceAuth;
import com.galnovo.tygsmart.network.response.ValidShareOpenAuthStatus;
import com.galnovo.tygsmart.ui.BaseFragment;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.me.service.CloudIntercomActivity;
import com.galnovo.tygsmart.ui.me.service.DoorGuardActivity;
import com.galnovo.tygsmart.ui.me.service.FeedBackActivity;
import com.galnovo.tygsmart.ui.me.service.LocalNotDisturbingActivity;
import com.galnovo.tygsmart.ui.me.service.ManageBackupCallActivity;
import com.galnovo.tygsmart.ui.me.service.MyPropertyNotifyActivity;
import com.galnovo.tygsmart.ui.me.service.NoAdTipActivity;
import com.galnovo.tygsmart.ui.me.service.PropertyCallActivity;
import com.galnovo.tygsmart.ui.me.service.RechargePaymentActivity;
import com.galnovo.tygsmart.ui.me.service.SerivceTipActivity;
import com.galnovo.tygsmart.ui.me.service.VisitorRecordActivity;
import com.galnovo.tygsmart.ui.me.set_up.SetUpActivity;
import com.galnovo.tygsmart.ui.widget.GotoMiniProgramTipDialog;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.AvatarPhotoUtil;
import com.galnovo.tygsmart.util.PhotoUtil;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.yalantis.ucrop.UCrop;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by validMonitorAuth from the server's auth status. In the scada click, "0" and "1" show
     * toasts and only "2" opens DoorGuardActivity, which is a different code scheme from the other
     * status fields.
     */
    private String iotStatus;
    private final String TAG = getClass().getSimpleName();

    /**
     * Row containers looked up once in initViews. Clicks on them are routed through this
     * fragment's onClick by view id.
     */
    private LinearLayout customer_service_layout, set_up_layout, order_layout, me_housing_layout;
    private ImageView avatar;
    private TextView nickName;
    private LinearLayout open_access_control_layout, family_authorization_layout, visitor_authorization_layout, gate_card_application_layout, backup_phone_layout, call_activation_layout, intercom_record_layout;
    private LinearLayout face_open_door_layout, property_call_layout, property_notice_layout, iot_applications_layout, scada_layout;
    /**
     * Inner part of the visitor row. validShareOpenAuthStatus hides it for status "0", and the
     * visitor click returns early while it is GONE.
     */
    private LinearLayout visitor_authorization_layout2;
    private LinearLayout not_disturb_settings_layout;
    private LinearLayout not_disturb_settings_layout2;
    private LinearLayout call_activation_layout2;
    private LinearLayout face_payment_layout;

    private LinearLayout call_payment_layout;
    private LinearLayout call_payment_layout2;
    private LinearLayout no_ad_layout;
    /**
     * Badge on the property-notice row, shown by showTip only when ChatDAO reports unread property
     * messages.
     */
    private View view_notify_container;
    /**
     * Badge on the call-record row, shown by showTip only when DoorRecordDao reports unread
     * records, independent of property messages.
     */
    private View view_call_notify_container;
    /**
     * Visitor-authorization status from validShareOpenAuthStatus. "1" opens the visitor tip screen
     * and "0" shows a toast. Null, empty or any other value makes the click do nothing.
     */
    private String authStatus;
    /**
     * Room-binding status from myInfo, shared by the backup-phone, call-activation and
     * call-payment rows: "1" proceeds, while "0" and "2" show different toasts.
     */
    private String bindRoomStatus;
    /**
     * Face status from validFaceAuth, shared by the face-door and face-payment rows: "1" proceeds,
     * while "0", "-1" and "2" each show a toast.
     */
    private String validFaceAuth;
    /**
     * Card-application status: "1" opens the IC card tip screen, while "2" and "3" show toasts. It
     * stays null until the first successful response, so early clicks do nothing.
     */
    private String validApplyCardAuth;
    /**
     * Do-not-disturb status. It is written before its emptiness check in validNotDisturbAuth, so
     * an empty server value still overwrites it and makes the row click a no-op.
     */
    private String notDisturbStatus;
    /**
     * Family-authorization status from validFamilyAuth. Only "3" opens the family tip screen, and
     * "0", "1" and "2" show toasts.
     */
    private String familyaAuthStatus;

    /**
     * Inflates the layout without attaching it, because the fragment manager attaches the returned
     * view. initViews must run before any refresh or event touches the view fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_layout, container, false);
        initViews(view);
        return view;
    }

    /**
     * Caches every view reference and registers this fragment as the click listener for each
     * clickable row. The inner "2" containers and the badges are only looked up, not made
     * clickable, because their visibility is what the click handler checks.
     */
    private void initViews(View view) {
        avatar = (ImageView) view.findViewById(R.id.avatar);
        nickName = (TextView) view.findViewById(R.id.nickName);
        set_up_layout = (LinearLayout) view.findViewById(R.id.set_up_layout);
        customer_service_layout = (LinearLayout) view.findViewById(R.id.customer_service_layout);
        order_layout = (LinearLayout) view.findViewById(R.id.order_layout);
        me_housing_layout = (LinearLayout) view.findViewById(R.id.me_housing_layout);
        open_access_control_layout = (LinearLayout) view.findViewById(R.id.open_access_control_layout);
        family_authorization_layout = (LinearLayout) view.findViewById(R.id.family_authorization_layout);
        visitor_authorization_layout = (LinearLayout) view.findViewById(R.id.visitor_authorization_layout);
        visitor_authorization_layout2 = (LinearLayout) view.findViewById(R.id.visitor_authorization_layout2);
        gate_card_application_layout = (LinearLayout) view.findViewById(R.id.gate_card_application_layout);
        backup_phone_layout = (LinearLayout) view.findViewById(R.id.backup_phone_layout);
        call_activation_layout = (LinearLayout) view.findViewById(R.id.call_activation_layout);
        call_activation_layout2 = (LinearLayout) view.findViewById(R.id.call_activation_layout2);
        face_open_door_layout = (LinearLayout) view.findViewById(R.id.face_open_door_layout);
        face_payment_layout = (LinearLayout) view.findViewById(R.id.face_payment_layout);
        call_payment_layout = (LinearLayout) view.findViewById(R.id.call_payment_layout);
        call_payment_layout2 = (LinearLayout) view.findViewById(R.id.call_payment_layout2);
        property_call_layout = (LinearLayout) view.findViewById(R.id.property_call_layout);
        property_notice_layout = (LinearLayout) view.findViewById(R.id.property_notice_layout);
        iot_applications_layout = (LinearLayout) view.findViewById(R.id.iot_applications_layout);
        scada_layout = (LinearLayout) view.findViewById(R.id.scada_layout);
        intercom_record_layout = (LinearLayout) view.findViewById(R.id.intercom_record_layout);
        not_disturb_settings_layout = (LinearLayout) view.findViewById(R.id.not_disturb_settings_layout);
        not_disturb_settings_layout2 = (LinearLayout) view.findViewById(R.id.not_disturb_settings_layout2);
        no_ad_layout = (LinearLayout) view.findViewById(R.id.no_ad_layout);
        view_notify_container = view.findViewById(R.id.view_notify_container);
        view_call_notify_container = view.findViewById(R.id.view_call_notify_container);

        // All clicks share one listener, so every id registered here needs a matching case in
        // onClick. An id with no case is silently ignored.
        avatar.setOnClickListener(this);
        set_up_layout.setOnClickListener(this);
        customer_service_layout.setOnClickListener(this);
        order_layout.setOnClickListener(this);
        me_housing_layout.setOnClickListener(this);
        open_access_control_layout.setOnClickListener(this);
        family_authorization_layout.setOnClickListener(this);
        visitor_authorization_layout.setOnClickListener(this);
        gate_card_application_layout.setOnClickListener(this);
        call_activation_layout.setOnClickListener(this);
        backup_phone_layout.setOnClickListener(this);
        face_open_door_layout.setOnClickListener(this);
        face_payment_layout.setOnClickListener(this);
        call_payment_layout.setOnClickListener(this);
        property_call_layout.setOnClickListener(this);
        property_notice_layout.setOnClickListener(this);
        scada_layout.setOnClickListener(this);
        intercom_record_layout.setOnClickListener(this);
        not_disturb_settings_layout.setOnClickListener(this);
        no_ad_layout.setOnClickListener(this);
    }

    /**
     * Registers in onCreate and unregisters in onDestroy, so events reach this fragment for its
     * whole lifetime, even while its view is destroyed and recreated.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Public refresh hook. The seven requests run in parallel and none is awaited, so until each
     * answers, its status field keeps its previous value (null on first run). The avatar and name
     * are only refreshed when Global.userInfo is already loaded.
     */
    public void refreshMeFragment() {
        if (Global.isLogin) {
            myInfo();
            validFaceAuth();
            validApplyCardAuth();
            validShareOpenAuthStatus();
            validFamilyAuth();
            validMonitorAuth();
            validNotDisturbAuth();
            if (Global.userInfo != null) {
                updateView();
            }
            showTip();
        } else {
            // When logged out, only the badges and the tab hint are cleared. The status fields
            // keep their last values.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view_notify_container.setVisibility(View.GONE);
                    view_call_notify_container.setVisibility(View.GONE);
                    // Passing 0 makes updateTabUnreadStatus hide the tab hint.
                    updateTabUnreadStatus(0);

                }
            });
        }
    }

    /**
     * EventBus invokes onEventMainThread handlers on the main thread, so this runs UI work
     * directly. The handler calls updateView without the null check that refreshMeFragment
     * applies.
     */
    public void onEventMainThread(ALLEvents.TygUpdateUserInfo event) {
        updateView();
    }


    /**
     * Both this event and DoorRecord just recompute the badges from the local databases.
     */
    public void onEventMainThread(ALLEvents.TygShowTip event) {
        showTip();
    }

    public void onEventMainThread(ALLEvents.DoorRecord event) {
        showTip();
    }

    /**
     * Reads unread counts from the two local DAOs and sets both badges plus the main tab hint.
     * When called from the main thread, runOnUiThread executes the runnable immediately.
     */
    private void showTip() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                int unreadPropertyMessageRealCount = ChatDAO.getInstance(getActivity()).getUnreadPropertyMessageRealCount();
                if (unreadPropertyMessageRealCount > 0) {
                    view_notify_container.setVisibility(View.VISIBLE);
                } else {
                    view_notify_container.setVisibility(View.GONE);
                }

                // The tab hint uses the sum of both counts, while each row badge uses only its own
                // count. For example, 2 property messages and 1 door record show both badges and
                // pass 3 to the tab.
                int unreadRecordCount = unreadPropertyMessageRealCount + DoorRecordDao.getInstance(getActivity()).getUnreadRecordCount();
                // Calls the record count again rather than reusing the sum, so the call badge
                // depends on door records alone.
                if (DoorRecordDao.getInstance(getActivity()).getUnreadRecordCount() > 0) {
                    view_call_notify_container.setVisibility(View.VISIBLE);
                } else {
                    view_call_notify_container.setVisibility(View.GONE);
                }
                updateTabUnreadStatus(unreadRecordCount);


            }
        });

    }

    // 未读数大于0时在主界面“我的”标签上显示提示
    private void updateTabUnreadStatus(int unreadcount) {
        // Only acts when hosted by MainActivity. Under any other activity, or when detached, the
        // call is a no-op.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            if (unreadcount > 0) {
                System.out.println("  updateTabUnreadStatus   tr  " + unreadcount);
                mainActivity.displayPersonalHint(true);
            } else {
                System.out.println("  updateTabUnreadStatus   fale  " + unreadcount);
                mainActivity.displayPersonalHint(false);
            }
        }
    }

    /**
     * Copies the nickname and loads the avatar URL from Global.userInfo. Global.userInfo and its
     * obj must be non-null when this runs.
     */
    private void updateView() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nickName.setText(Global.userInfo.getObj().getNickName());
                // Loads as a Bitmap into a SimpleTarget and sets it manually. A failed load falls
                // back to the placeholder mipmap instead of leaving the old image in place.
                Glide.with(getActivity()).asBitmap()
                        .load(Global.userInfo.getObj().getImagePath())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                avatar.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                avatar.setImageResource(R.mipmap.avatar_placeholder);
                            }
                        });
            }
        });
    }

    /**
     * Routes each row click. Gated rows compare a status string from the server. An empty or
     * unrecognized status, including null before the request returns, falls through with no
     * feedback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
                // With storage permission granted, this opens the gallery with request code 102,
                // which onActivityResult matches to continue into cropping.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtil.openPhotos(getActivity(), 102);
                } else {
                    // If the user denied before, the rationale dialog sends them to system
                    // settings. Otherwise a tip is shown and the permission is requested with code
                    // 0x101, and this class does not act on the result, so the next tap takes the
                    // granted branch.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //显示说明
                        DialogMaker.showDefaultTextConfirmDialog(getActivity()
                                , "无法选取图片", "请在手机设置->应用->权限中允许访问读取手机存储", "去设置"
                                , new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        MerchantApp.getInstance().goToSettings();
                                    }
                                });
                    } else {
                        MerchantApp.animationUtil.showTips(getActivity(), "使用读取手机存储权限说明", "用于选取图片");
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x101);
                    }
                }
                break;
            case R.id.set_up_layout:
                startActivity(new Intent(getActivity(), SetUpActivity.class));
                break;
            case R.id.customer_service_layout:
                // Shows a confirmation dialog before leaving the app for an external
                // customer-service channel, rather than starting an activity.
                isGoToWechat();
                break;
            case R.id.order_layout:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.me_housing_layout:
                startActivity(new Intent(getActivity(), CloudIntercomActivity.class));
                break;
            case R.id.open_access_control_layout:
                SerivceTipActivity.startToMeTipActivity(getActivity(), "门禁开通", "AskForOpenAccessControl");
                break;
            case R.id.family_authorization_layout:
                // Example: familyaAuthStatus "3" opens the family authorization tip screen, "2"
                // toasts the secondary-number message, and null does nothing.
                if (!TextUtils.isEmpty(familyaAuthStatus) && familyaAuthStatus.equals("1")) {
                    TipsToast.showSimpleShort(getActivity(), " 您所在小区仅支持物业授权开通", 0);
                } else if (!TextUtils.isEmpty(familyaAuthStatus) && familyaAuthStatus.equals("0")) {
                    TipsToast.showSimpleShort(getActivity(), "抱歉，您没有开通门禁权限。", 0);
                } else if (!TextUtils.isEmpty(familyaAuthStatus) && familyaAuthStatus.equals("2")) {//副号
                    TipsToast.showSimpleShort(getActivity(), "您没有主号权限，更改权限请联系物业。", 0);
                } else if (!TextUtils.isEmpty(familyaAuthStatus) && familyaAuthStatus.equals("3")) {
                    SerivceTipActivity.startToMeTipActivity(getActivity(), "家人授权", "family_authorization");
                }

                break;
            case R.id.visitor_authorization_layout:
                // The early return skips the trailing break and leaves onClick entirely. The inner
                // container is hidden when the server reports visitor status "0".
                if (visitor_authorization_layout2.getVisibility() == View.GONE) {
                    return;
                }
                if (!TextUtils.isEmpty(authStatus) && authStatus.equals("1")) {
                    SerivceTipActivity.startToMeTipActivity(getActivity(), "访客授权", "visitor_authorization");
                } else if (!TextUtils.isEmpty(authStatus) && authStatus.equals("0")) {
                    TipsToast.showSimpleShort(getActivity(), "抱歉，您暂无访客授权权限。", 0);
                }
                break;

            case R.id.gate_card_application_layout:
                // The checks run in the order "1", "3", "2". Only "1" opens the tip screen, and
                // the other two show different refusals.
                if (!TextUtils.isEmpty(validApplyCardAuth) && validApplyCardAuth.equals("1")) {
                    SerivceTipActivity.startToMeTipActivity(getActivity(), "IC卡申请", "IcCard");
                } else if (!TextUtils.isEmpty(validApplyCardAuth) && validApplyCardAuth.equals("3")) {//不支持
                    TipsToast.showSimpleShort(getActivity(), "抱歉，您所在小区暂不提供该项服务。", 0);
                } else if (!TextUtils.isEmpty(validApplyCardAuth) && validApplyCardAuth.equals("2")) {//需先开门禁权限才可以
                    TipsToast.showSimpleShort(getActivity(), "请先开通门禁后再申请门禁卡", 0);
                }
                break;

            case R.id.backup_phone_layout:

                // The same bindRoomStatus rule as the call-activation and call-payment rows,
                // except that "1" here opens ManageBackupCallActivity directly.
                if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("1")) {
                    startActivity(new Intent(getActivity(), ManageBackupCallActivity.class));
                } else if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("0")) {
                    TipsToast.showSimpleShort(getActivity(), "抱歉，您没有开通门禁权限。", 0);
                } else if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("2")) {//副号
                    TipsToast.showSimpleShort(getActivity(), "您没有主号权限，更改权限请联系物业。", 0);
                }
                break;
            case R.id.call_activation_layout:
                // This class never changes call_activation_layout2's visibility, so whatever the
                // layout or host sets decides whether this row responds.
                if (call_activation_layout2.getVisibility() == View.GONE) {
                    return;
                }
                if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("1")) {
                    SerivceTipActivity.startToMeTipActivity(getActivity(), "呼叫开通", "call_activation");

                } else if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("0")) {
                    TipsToast.showSimpleShort(getActivity(), "抱歉，您没有开通门禁权限。", 0);
                } else if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("2")) {//副号
                    TipsToast.showSimpleShort(getActivity(), "您没有主号权限，更改权限请联系物业。", 0);
                }
                break;
            case R.id.face_open_door_layout:
                // "1" opens the face tip screen. "0", "-1" and "2" each map to a distinct toast.
                if (!TextUtils.isEmpty(validFaceAuth) && validFaceAuth.equals("1")) {//支持
                    SerivceTipActivity.startToMeTipActivity(getActivity(), "人脸开通", "face_open_door");
                } else if (!TextUtils.isEmpty(validFaceAuth) && validFaceAuth.equals("0")) {//不支持
                    TipsToast.showSimpleShort(getActivity(), "抱歉，您所在小区暂不支持人脸识别开门。", 0);
                } else if (!TextUtils.isEmpty(validFaceAuth) && validFaceAuth.equals("-1")) {//未开门禁权限
                    TipsToast.showSimpleShort(getActivity(), "抱歉，您没有开通门禁权限。", 0);
                } else if (!TextUtils.isEmpty(validFaceAuth) && validFaceAuth.equals("2")) {
                    TipsToast.showSimpleShort(getActivity(), "服务暂未开通，敬请期待", 0);
                }
                break;
            case R.id.face_payment_layout:
                if (!TextUtils.isEmpty(validFaceAuth) && validFaceAuth.equals("1")) {//支持
                    // The face-payment and call-payment rows call the same launcher and differ
                    // only in the fourth argument ("3" here, "8" there). Global.sLoginUser must be
                    // non-null for getPhone.
                    RechargePaymentActivity.startToRechargePaymentActivity(getActivity(), "", "1"
                            , Global.sLoginUser.getPhone(), "3", "", "", "", "", "");
                } else if (!TextUtils.isEmpty(validFaceAuth) && validFaceAuth.equals("0")) {//不支持
                    TipsToast.showSimpleShort(getActivity(), "抱歉，您所在小区暂不支持人脸识别开门。", 0);
                } else if (!TextUtils.isEmpty(validFaceAuth) && validFaceAuth.equals("-1")) {//未开门禁权限
                    TipsToast.showSimpleShort(getActivity(), "抱歉，您没有开通门禁权限。", 0);
                } else if (!TextUtils.isEmpty(validFaceAuth) && validFaceAuth.equals("2")) {
                    TipsToast.showSimpleShort(getActivity(), "服务暂未开通，敬请期待", 0);
                }
                break;
            case R.id.call_payment_layout:
                // Same visibility gate as call activation, and this class never changes
                // call_payment_layout2 either.
                if (call_payment_layout2.getVisibility() == View.GONE) {
                    return;
                }
                if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("1")) {
                    RechargePaymentActivity.startToRechargePaymentActivity(getActivity(), "", "1"
                            , Global.sLoginUser.getPhone(), "8", "", "", "", "", "");
                } else if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("0")) {
                    TipsToast.showSimpleShort(getActivity(), "抱歉，您没有开通门禁权限。", 0);
                } else if (!TextUtils.isEmpty(bindRoomStatus) && bindRoomStatus.equals("2")) {//副号
                    TipsToast.showSimpleShort(getActivity(), "您没有主号权限，更改权限请联系物业。", 0);
                }
                break;
            case R.id.property_call_layout:
                startActivity(new Intent(getActivity(), PropertyCallActivity.class));
                break;
            case R.id.property_notice_layout:
                startActivity(new Intent(getActivity(), MyPropertyNotifyActivity.class));
                break;
            case R.id.scada_layout:
                // Example: iotStatus "2" opens DoorGuardActivity, and "1" shows the no-access
                // toast.
                if (!TextUtils.isEmpty(iotStatus) && iotStatus.equals("0")) {
                    TipsToast.showSimpleShort(getActivity(), "您所在小区暂不支持该服务", 0);
                } else if (!TextUtils.isEmpty(iotStatus) && iotStatus.equals("1")) {
                    TipsToast.showSimpleShort(getActivity(), "抱歉，您没有开通门禁权限。", 0);
                } else if (!TextUtils.isEmpty(iotStatus) && iotStatus.equals("2")) {
                    startActivity(new Intent(getActivity(), DoorGuardActivity.class));
                }

                break;
            case R.id.intercom_record_layout:
                startActivity(new Intent(getActivity(), VisitorRecordActivity.class));
                break;
            case R.id.not_disturb_settings_layout:
                // Requires both a non-empty status and a visible inner container. Status "0" hides
                // that container in validNotDisturbAuth, so a click then does nothing.
                if (!TextUtils.isEmpty(notDisturbStatus) && not_disturb_settings_layout2.getVisibility() == View.VISIBLE) {
                    if (notDisturbStatus.equals("1")) {
                        TipsToast.showSimpleShort(getActivity(), "抱歉，您没有权限。", 0);
                    } else if (notDisturbStatus.equals("2")) {
                        startActivity(new Intent(getActivity(), LocalNotDisturbingActivity.class));
                    }
                }
                break;

            case R.id.no_ad_layout:
                startActivity(new Intent(getActivity(), NoAdTipActivity.class));
                break;

        }
    }

    /**
     * 提示即将跳转到企业微信客服
     */
    private void isGoToWechat() {

        // Passes 0 and a type key to the custom dialog before showing it.
        GotoMiniProgramTipDialog dialog = new GotoMiniProgramTipDialog(getActivity(), R.style.Dialog, 0, "wechat"
                , "即将离开本APP，进入企业微信客服。这是官方服务渠道，请放心使用。确认跳转吗？");
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets the width to 80% of the screen after show(). For example, a 1081-pixel-wide screen
        // gives 864.8, which the int cast truncates to 864. The height is left as the dialog's
        // own.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Cancelled picks or crops, and results without data, are ignored. Code 102 hands the picked
     * image to AvatarPhotoUtil, and UCrop.REQUEST_CROP passes the cropped URI and the avatar view
     * for the final update.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (102 == requestCode) {
                AvatarPhotoUtil.getInstance(getActivity())
                        .getPicFromGallery(data);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                Uri uri = UCrop.getOutput(data);
                AvatarPhotoUtil.getInstance(getActivity())
                        .updatePicFromCrop(uri, avatar);
            }
        }
    }

    /**
     * Fetches account info and keeps only bindRoomStatus. The subscription uses subscribeOn(io)
     * with no observeOn, so the callbacks and the field write run on an IO thread.
     */
    private void myInfo() {
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(url).myInfo(new ReqBody2().createBody())
                .subscribeOn(Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<MyInfo>() {
            @Override
            public void accept(MyInfo response) {
                if (response == null) {
                    return;
                }
                // Only code "0" counts as success. Any other code leaves bindRoomStatus at its
                // previous value.
                if (response.getCode().equals("0")) {
                    bindRoomStatus = response.getData().getBindRoomStatus();

                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Failures are only logged, so the dependent rows keep their last status.
                Log.e(TAG, "接口响应异常");
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Same request pattern as myInfo. The face status it stores gates both the face-door and
     * face-payment rows.
     */
    private void validFaceAuth() {
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(url).validFaceAuth(new ReqBody2().createBody())
                .subscribeOn(Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<ValidFaceAuth>() {
            @Override
            public void accept(ValidFaceAuth response) {
                if (response == null) {
                    return;
                }
                if (response.getCode().equals("0")) {
                    validFaceAuth = response.getData().getStatus();
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.e(TAG, "接口响应异常");
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Reuses the ValidFaceAuth response type, so the card status is read through the same
     * getStatus accessor.
     */
    private void validApplyCardAuth() {
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(url).validApplyCardAuth(new ReqBody2().createBody())
                .subscribeOn(Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<ValidFaceAuth>() {
            @Override
            public void accept(ValidFaceAuth response) {
                if (response == null) {
                    return;
                }
                if (response.getCode().equals("0")) {
                    validApplyCardAuth = response.getData().getStatus();
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.e(TAG, "接口响应异常");
                throwable.printStackTrace();
            }
        });
    }


    /**
     * Besides storing authStatus, this decides whether the visitor row's inner container is shown.
     * An empty status returns early and changes neither.
     */
    private void validShareOpenAuthStatus() {
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(url).validShareOpenAuthStatus(new ReqBody2().createBody())
                .subscribeOn(Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<ValidShareOpenAuthStatus>() {
            @Override
            public void accept(ValidShareOpenAuthStatus response) {
                if (response == null) {
                    return;
                }
                if (response.getCode().equals("0")) {
                    if (TextUtils.isEmpty(response.getData().getAuthStatus())) {
                        return;
                    }
                    // The visibility change must be posted to the UI thread because this callback
                    // runs on the IO scheduler. The runnable re-reads the status from the
                    // response.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getData().getAuthStatus().equals("0")) {
                                visitor_authorization_layout2.setVisibility(View.GONE);
                            } else {
                                visitor_authorization_layout2.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // Assigned after posting the UI change, so for a short time the row may
                    // already be visible while authStatus still holds the old value.
                    authStatus = response.getData().getAuthStatus();
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.e(TAG, "接口响应异常");
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Stores the family status without touching any view. The family row is always clickable and
     * its click decides the outcome from this value.
     */
    private void validFamilyAuth() {
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(url).validFamilyAuth(new ReqBody2().createBody())
                .subscribeOn(Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<ValidShareOpenAuthStatus>() {
            @Override
            public void accept(ValidShareOpenAuthStatus response) {
                if (response == null) {
                    return;
                }
                if (response.getCode().equals("0")) {
                    familyaAuthStatus = response.getData().getAuthStatus();
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.e(TAG, "接口响应异常");
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Stores the value the scada row checks. Despite the method name, only authStatus from the
     * response is used.
     */
    private void validMonitorAuth() {
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(url).validMonitorAuth(new ReqBody2().createBody())
                .subscribeOn(Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<ValidShareOpenAuthStatus>() {
            @Override
            public void accept(ValidShareOpenAuthStatus response) {
                if (response == null) {
                    return;
                }
                if (response.getCode().equals("0")) {
                    iotStatus = response.getData().getAuthStatus();
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.e(TAG, "接口响应异常");
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Stores the do-not-disturb status and shows or hides its inner container. Status "0" hides
     * it, and any other non-empty value shows it.
     */
    private void validNotDisturbAuth() {
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(url).validNotDisturbAuth(new ReqBody2().createBody())
                .subscribeOn(Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<ValidShareOpenAuthStatus>() {
            @Override
            public void accept(final ValidShareOpenAuthStatus response) {
                if (response == null) {
                    return;
                }
                if (response.getCode().equals("0")) {
                    // Assigned before the emptiness check, so an empty response clears the field
                    // while the container keeps its last visibility.
                    notDisturbStatus = response.getData().getAuthStatus();
                    if (TextUtils.isEmpty(notDisturbStatus)) {
                        return;
                    }

                    // Posted to the UI thread for the same reason as the visitor row. The response
                    // parameter is final so the runnable can read it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getData().getAuthStatus().equals("0")) {
                                not_disturb_settings_layout2.setVisibility(View.GONE);
                            } else {
                                not_disturb_settings_layout2.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.e(TAG, "接口响应异常");
                throwable.printStackTrace();
            }
        });
    }
}
