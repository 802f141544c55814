/*
 * Hosts the call screen for a SIP door call: it reads the call handle, type, number, name and
 * media info from the launching intent, then refreshUI swaps one fragment into R.id.container for
 * each call type (dialing, incoming, audio talking, video talking or monitoring). NotifyManager
 * drives refreshUI and closeUI, NetworkManager reports connectivity, and audio focus is held from
 * onCreate until onDestroy. The caller's nickname comes from a broadcast or from a
 * RequestCallNameListener callback and reaches the fragments through a shared VdObserver.
 * Permission checks can stop refreshUI early; onRequestPermissionsResult then either rejects the
 * call and finishes, or runs refreshUI again with isFirstInit set.
 */
package com.galnovo.vdoor.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldeto.hlsip.bean.SipMediaInfo;
import com.galnovo.vdoor.R;
import com.galnovo.vdoor.VdoorKit;
import com.galnovo.vdoor.call.SipCallFactory;
import com.galnovo.vdoor.client.TygVdoorClient;
import com.galnovo.vdoor.listener.RefreshUIListener;
import com.galnovo.vdoor.listener.RequestCallNameListener;
import com.galnovo.vdoor.manager.EventManager;
import com.galnovo.vdoor.manager.MediaManager;
import com.galnovo.vdoor.manager.NetworkManager;
import com.galnovo.vdoor.manager.NotifyManager;
import com.galnovo.vdoor.util.VdLog;
import com.galnovo.vdoor.util.VdObserver;
import com.galnovo.vdoor.util.VdPrefUtil;
import com.galnovo.vdoor.util.VdToast;
import com.galnovo.vdoor.util.VdTools;

import java.util.Locale;

/**
 * Implementing RefreshUIListener lets NotifyManager push call-state changes (refreshUI) and close
 * requests (closeUI) into this activity; NetworkChangeListener delivers connectivity changes to
 * onChanged.
 */
public class SipCallActivity extends FragmentActivity implements RefreshUIListener, NetworkManager.NetworkChangeListener
{

    /**
     * These keys are read as intent extras in initIntentData and reused unchanged as fragment
     * argument keys in refreshUI.
     */
    public static final String INTENT_KEY_TYPE = "type";
    public static final String INTENT_KEY_CALL_NUM = "callNum";
    public static final String INTENT_KEY_CALL_NAME = "callName";
    public static final String INTENT_KEY_HANDLE = "handle";
    public static final String INTENT_KEY_MEDIA_INFO = "mediaInfo";

    /**
     * refreshUI switches on these values; any other value, including the -1 left when the extra is
     * missing, commits a transaction that only removes fragments.
     */
    public static final int TYPE_DIALING = 0; // 拨号
    public static final int TYPE_AUDIO_INCOMING = 1; // 音频来电
    public static final int TYPE_VIDEO_INCOMING = 2; // 视频来电
    public static final int TYPE_AUDIO_TALKING = 3; // 音频通话
    public static final int TYPE_VIDEO_TALKING = 4; // 视频通话
    public static final int TYPE_MONITORING = 5; // 监视

    /**
     * These are not screen types but keys for VdObserver.notifyChangeData; only TYPE_CALL_NAME is
     * sent here.
     */
    public static final int TYPE_CALL_NAME = 16; // 呼叫昵称
    public static final int TYPE_CALL_AVATER = 17; // 呼叫头像

    private FragmentManager mFragmentManager;
    /**
     * Starts at -1 and is overwritten by initIntentData; refreshUI compares it with each new type
     * to skip repeats.
     */
    private int mCurrentType = -1;
    /**
     * Identifies the active call; refreshUI drops updates carrying any other handle, and the value
     * is passed to reject when the call is refused.
     */
    private int mHandle = -1;
    private String mCallName;
    private String mCallNum;
    private SipMediaInfo mMediaInfo;

    private DialingFragment mDialingFragment;
    private CallIncomingFragment mCallIncomingFragment;
    private CallIncomingLockedFragment mCallIncomingLockedFragment;
    private CallingAudioFragment mCallingAudioFragment;
    private CallingVideoFragment mCallingVideoFragment;

    private static final int CAPTURE_PERMISSION_REQUEST_CODE = 1;
    /**
     * All three codes are handled by the same branch in onRequestPermissionsResult.
     */
    private static final int PERMISSION_AUDIO_TALKING_REQUEST_CODE = 1;
    private static final int PERMISSION_VIDEO_TALKING_REQUEST_CODE = 2;
    private static final int PERMISSION_MONITOR_REQUEST_CODE = 3;

    /**
     * While true, refreshUI runs even when the type equals mCurrentType; it is set in onCreate and
     * after permissions are granted, and cleared by the first refresh that passes the handle
     * check.
     */
    private boolean isFirstInit;
    /**
     * Last nickname from the broadcast; refreshUI resends it after every transaction so newly
     * added observers receive it. The listener callback in onCreate notifies observers but does
     * not store the name here.
     */
    private String callName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The orientation comes from a stored preference flag; anything other than true gives
        // portrait.
        if (VdPrefUtil.getBoolean("if_on_landscreen", false))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // requestFeature has to come before setContentView, or the window rejects it once content
        // exists.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // These flags let an incoming call turn the screen on and appear over the lock screen, and
        // keep the screen on while the call is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        setContentView(R.layout.activity_sip_call);
        NotifyManager.getInstance().setRefreshUIListener(this);
        MediaManager.getInstance().requestAudioFocus();
        NetworkManager.create().setOnChangeListener(this);

        mFragmentManager = getSupportFragmentManager();
        // initIntentData must run before refreshUI, which compares mHandle. initBroacast must run
        // before it too, because refreshUI uses mVdObserver.
        initIntentData();
        initBroacast();
        // Needed because mCurrentType already holds the intent's type: with type 1 from the
        // intent, refreshUI(handle, 1, info) would otherwise hit the same-type guard and add no
        // fragment.
        isFirstInit = true;
        refreshUI(mHandle, mCurrentType, mMediaInfo);
        // The reply arrives as the broadcast registered in initBroacast, which updates callName.
        EventManager.getInstance().sendCallGetName(this, mCallNum);
        if (TygVdoorClient.getRequestCallNameListener() != null)
        {
            // The optional host listener is a second source for the nickname; its result goes
            // straight to the observing fragments.
            TygVdoorClient.getRequestCallNameListener().request(mCallNum, new RequestCallNameListener.RequestCallNameCallBack()
            {
                @Override
                public void onResult(String nickname)
                {
                    mVdObserver.notifyChangeData(TYPE_CALL_NAME, nickname);
                }
            });
        }

    }


    /**
     * Returns true below API 23, where permissions are granted at install. Otherwise each missing
     * permission is requested on its own with the same code, so one call can start several
     * requests; false means at least one was missing and the outcome will come to
     * onRequestPermissionsResult.
     */
    private boolean checkPermission(String[] permissions, int requestCode)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return true;
        }

        boolean result = true;
        for (String permission : permissions)
        {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(new String[]{permission}, requestCode);
                result = false;
            }
        }
        return result;
    }

    private BroadcastReceiver mCallBroadcastRecv = null;
    private VdObserver mVdObserver;

    private void initBroacast()
    {
        // The observer is created here rather than in a field initializer, so any use of it before
        // initBroacast runs would fail.
        mVdObserver = new VdObserver();
        mCallBroadcastRecv = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Stored as well as broadcast, so a later refreshUI can pass it to fragments added
                // after the broadcast arrived.
                callName = intent.getStringExtra("key_call_name");
                mVdObserver.notifyChangeData(TYPE_CALL_NAME, callName);
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        // The action is the host app id followed by a fixed suffix, for example
        // "<hostId>.action.vdoor.call.getname.res", so only replies aimed at this host match.
        String nameReplyAction = String.format("%s.%s", VdTools.getHostAppId(VdoorKit.client()), "action.vdoor.call.getname.res");
        intentFilter.addAction(nameReplyAction);
        registerReceiver(mCallBroadcastRecv, intentFilter);
    }

    private DisplayMetrics getDisplayMetrics()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        manager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    private static int getSystemUiVisibility()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        else
        {
            return View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }

    private void startScreenCapture()
    {
        MediaProjectionManager mediaProjectionManager =
                (MediaProjectionManager) getApplication().getSystemService(MEDIA_PROJECTION_SERVICE);
        startActivityForResult(
                mediaProjectionManager.createScreenCaptureIntent(), CAPTURE_PERMISSION_REQUEST_CODE);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saving state means the activity is leaving the foreground, so a notification for the
        // current call type is posted; onResume cancels it when the screen returns.
        NotifyManager.getInstance().changeNotification(mCurrentType);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        NotifyManager.getInstance().cancelNotification();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        NotifyManager.getInstance().cancelNotification();
        MediaManager.getInstance().abandonAudioFocus();

        // The receiver is null if onCreate never reached initBroacast, and unregistering a
        // receiver that was never registered would throw.
        if (mCallBroadcastRecv != null)
        {
            unregisterReceiver(mCallBroadcastRecv);
        }
    }

    private void initIntentData()
    {
        Intent intent = getIntent();
        // A missing extra leaves the handle and type at -1 and the strings and media info null.
        mHandle = intent.getIntExtra(INTENT_KEY_HANDLE, -1);
        mCurrentType = intent.getIntExtra(INTENT_KEY_TYPE, -1);
        mCallNum = intent.getStringExtra(INTENT_KEY_CALL_NUM);
        mCallName = intent.getStringExtra(INTENT_KEY_CALL_NAME);
        mMediaInfo = (SipMediaInfo) intent.getSerializableExtra(INTENT_KEY_MEDIA_INFO);

    }

    /**
     * Queues removal of each fragment created so far, so every refresh starts with an empty
     * container; the fields keep the instances for reuse.
     */
    private void hideFragments(FragmentTransaction transaction)
    {
        if (mDialingFragment != null)
        {
            transaction.remove(mDialingFragment);
        }

        if (mCallIncomingFragment != null)
        {
            transaction.remove(mCallIncomingFragment);
        }

        if (mCallIncomingLockedFragment != null)
        {
            transaction.remove(mCallIncomingLockedFragment);
        }

        if (mCallingAudioFragment != null)
        {
            transaction.remove(mCallingAudioFragment);
        }

        if (mCallingVideoFragment != null)
        {
            transaction.remove(mCallingVideoFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshUI(int handle, int type, SipMediaInfo info)
    {
        VdLog.i("handle=" + handle + " currentHandle=" + mHandle);
        VdLog.i(info == null ? "MediaInfo = " + null : info.toString());

        // Updates meant for another call are ignored, so a stale event cannot replace this call's
        // screen.
        if (mHandle != handle)
        {
            VdLog.e("handle前后不一致");
            return;
        }

        // After the first pass, a repeated type such as 1 followed by 1 changes nothing; only a
        // new type rebuilds the fragments.
        if (!isFirstInit && mCurrentType == type)
        {
            VdLog.e("如果不是first in的情况下，同样的type不再进去");
            return;
        }

        VdLog.e("不是first in的情况下，替换type");

        // State is updated before the permission checks below, so an early return leaves
        // mCurrentType already set to the new type.
        isFirstInit = false;
        mCurrentType = type;
        mMediaInfo = info;
        // Every fragment gets the handle, number and name; the type and media info are added only
        // in the cases that use them.
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_KEY_HANDLE, handle);
        bundle.putString(INTENT_KEY_CALL_NUM, mCallNum);
        bundle.putString(INTENT_KEY_CALL_NAME, mCallName);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);

        switch (type)
        {
            case TYPE_DIALING:
                if (mDialingFragment == null)
                {
                    mDialingFragment = new DialingFragment();
                    transaction.add(R.id.container, mDialingFragment);
                }
                else
                {
                    transaction.show(mDialingFragment);
                }
                mDialingFragment.setArguments(bundle);
                break;
            case TYPE_AUDIO_INCOMING:
            case TYPE_VIDEO_INCOMING:
                // The incoming fragments receive the type so they can tell an audio call from a
                // video call.
                bundle.putInt(INTENT_KEY_TYPE, mCurrentType);
                // The screen-lock state is read at refresh time, so the locked or unlocked variant
                // is chosen for each refresh.
                if (VdTools.isScreenLocked()) // 如果是锁屏状态，显示锁屏Fragment
                {
                    if (mCallIncomingLockedFragment == null)
                    {
                        mCallIncomingLockedFragment = new CallIncomingLockedFragment();
                        // Fragments are registered with the observer only when created, so each
                        // instance is added once.
                        mVdObserver.addObserver(mCallIncomingLockedFragment);
                        transaction.add(R.id.container, mCallIncomingLockedFragment);
                    }
                    else
                    {
                        transaction.show(mCallIncomingLockedFragment);
                    }
                    mCallIncomingLockedFragment.setArguments(bundle);
                }
                else // 如果是非锁屏状态，显示普通Fragment
                {
                    if (mCallIncomingFragment == null)
                    {
                        mCallIncomingFragment = new CallIncomingFragment();
                        mVdObserver.addObserver(mCallIncomingFragment);
                        transaction.add(R.id.container, mCallIncomingFragment);
                    }
                    else
                    {
                        transaction.show(mCallIncomingFragment);
                    }

                    mCallIncomingFragment.setArguments(bundle);
                }
                break;
            case TYPE_AUDIO_TALKING:
                // Returning here skips the commit, so neither the queued removals nor the new
                // fragment take effect until the permission result triggers another refresh.
                if (!checkPermission(new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO}, PERMISSION_AUDIO_TALKING_REQUEST_CODE))
                {
                    return;
                }
                if (mCallingAudioFragment == null)
                {
                    mCallingAudioFragment = new CallingAudioFragment();
                    mVdObserver.addObserver(mCallingAudioFragment);
                    transaction.add(R.id.container, mCallingAudioFragment);
                }
                else
                {
                    transaction.add(R.id.container, mCallingAudioFragment);
                }
                bundle.putSerializable(INTENT_KEY_MEDIA_INFO, mMediaInfo);
                mCallingAudioFragment.setArguments(bundle);
                break;

            case TYPE_VIDEO_TALKING:
            case TYPE_MONITORING:

                // Monitoring needs only the camera; video talking also needs the audio permissions
                // checked next.
                if (!checkPermission(new String[]{Manifest.permission.CAMERA}, PERMISSION_MONITOR_REQUEST_CODE))
                {
                    return;
                }


                if (type == TYPE_VIDEO_TALKING && !checkPermission(new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO}, PERMISSION_VIDEO_TALKING_REQUEST_CODE))
                {
                    return;
                }

                // On failure this check has already rejected the call and finished the activity.
                if (!hasSpecialPhonePermission())
                {
                    return;
                }

                if (mCallingVideoFragment == null)
                {
                    mCallingVideoFragment = new CallingVideoFragment();
                    mVdObserver.addObserver(mCallingVideoFragment);
                    transaction.add(R.id.container, mCallingVideoFragment);
                }
                else
                {
                    transaction.add(R.id.container, mCallingVideoFragment);
                }

                bundle.putSerializable(INTENT_KEY_MEDIA_INFO, mMediaInfo);
                // The video fragment serves both video talking and monitoring, so it receives the
                // type to tell them apart.
                bundle.putInt(INTENT_KEY_TYPE, type);
                mCallingVideoFragment.setArguments(bundle);
                break;
            default:
                break;

        }
        // Allowing state loss lets a refresh commit even after onSaveInstanceState, where a plain
        // commit would throw; the cost is that this change may not be restored.
        transaction.commitAllowingStateLoss();


        // Passes null until a name broadcast has arrived.
        mVdObserver.notifyChangeData(TYPE_CALL_NAME, callName);
    }

    /**
     * On devices from the matched manufacturer at API 21 or 22, the camera is opened and released;
     * any exception counts as denial, so the call is rejected, the activity finishes and false is
     * returned. All other devices return true.
     */
    private boolean hasSpecialPhonePermission()
    {
        // 部分魅族机型需实际打开摄像头才能判断权限
        if ("meizu".equals(Build.MANUFACTURER.toLowerCase(Locale.getDefault())) &&
                (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP
                        || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1))
        {
            try
            {
                Camera camera = Camera.open();
                camera.setPreviewDisplay(null);
                camera.release();
            }
            catch (Exception e)
            {
                VdLog.e(e.getMessage());
                VdToast.showShort("摄像头被禁用，需开启其权限才能正常使用");
                SipCallFactory.getInstance().reject(mHandle);
                finish();
                return false;
            }

        }
        return true;
    }


    @Override
    public void closeUI()
    {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed so the call screen cannot be left with it; other keys keep
        // their default handling.
        return KeyEvent.KEYCODE_BACK == keyCode ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // A denied permission rejects the call and finishes. If every permission is granted, or
        // grantResults is empty, refreshUI runs again for the stored type.
        switch (requestCode)
        {
            case PERMISSION_AUDIO_TALKING_REQUEST_CODE:
            case PERMISSION_VIDEO_TALKING_REQUEST_CODE:
            case PERMISSION_MONITOR_REQUEST_CODE:
                for (int i = 0; i < permissions.length; i++)
                {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    {
                        continue;
                    }
                    VdLog.e("Permission " + permissions[i] + " is not granted");
                    if (Manifest.permission.CAMERA.equals(permissions[i]))
                    {
                        VdToast.showShort("摄像头被禁用，需开启其权限才能正常使用");
                    }
                    else
                    {
                        VdToast.showShort("录音功能被禁用，需开启器权限才能正常使用");
                    }
                    SipCallFactory.getInstance().reject(mHandle);
                    finish();
                    return;
                }
                // Required because refreshUI already set mCurrentType before returning for
                // permissions, so without this the same-type guard would block the retry.
                isFirstInit = true;
                refreshUI(mHandle, mCurrentType, mMediaInfo);
                // The name request is sent again so the fragments just added receive a fresh
                // nickname.
                EventManager.getInstance().sendCallGetName(this, mCallNum);
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onChanged(boolean connected)
    {
        // Only a lost connection acts, by closing the screen; a reconnect is ignored.
        if (!connected)
        {
            VdToast.showShort("网络连接异常，请稍后重试");
            finish();
        }
    }
}
