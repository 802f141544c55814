/*
 * Listens to telephony call-state changes and shows an overlay popup for ringing calls from door
 * numbers. Every event is first stored in mPhoneState and forwarded to IPhoneCallEvent, whatever
 * the number, before any filtering. Only numbers accepted by VdTools.isDoorNum go on to the
 * switch, where ringing opens a popup with the caller name from PublicManager, and off-hook or
 * idle close it. The popup covers the top third of the screen, and its close button also removes
 * it. Registration with TelephonyManager runs once on a background thread started by the
 * constructor.
 */
package com.galnovo.vdoor.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.vdoor.R;
import com.galnovo.vdoor.call.interfaces.IPhoneCallEvent;
import com.galnovo.vdoor.util.VdLog;
import com.galnovo.vdoor.util.VdTools;
import com.galnovo.vdoortr.managers.PublicManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhoneManager extends PhoneStateListener {
    /**
     * Non-null together with mWindowManager only while the popup is attached; closePopup uses this
     * pair to tell whether anything is shown.
     */
    private View mPopupView;
    private Context mContext;
    private int mPhoneState = TelephonyManager.CALL_STATE_IDLE;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private IPhoneCallEvent mPhoneCallEvent;
    /**
     * Last door number seen; callinPopup reads the caller name through this field, not a
     * parameter.
     */
    private String callNumber = null;

    public PhoneManager(Context context,IPhoneCallEvent phoneCallEvent) {
        super();
        mContext = context;
        mPhoneCallEvent = phoneCallEvent;
        initListener();
    }

    /**
     * The single-thread executor runs one registration task; shutdown lets that task finish and
     * then ends the thread.
     */
    private void initListener() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                manager.listen(PhoneManager.this, PhoneStateListener.LISTEN_CALL_STATE);
            }
        });
        executor.shutdown();
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        VdLog.i("Incoming telephone call event, state=" + state + ", number=" + incomingNumber);
        // Stored before number filtering, so isWorking reflects every phone call, door or not.
        mPhoneState = state;
        if (mPhoneCallEvent != null) {
            mPhoneCallEvent.onPhoneCallEvent(state, incomingNumber);
        }
        // This returns before the switch. An IDLE or OFFHOOK event without a number still closes an
        // open popup first.
        if (TextUtils.isEmpty(incomingNumber)) {
            //号码为空，不做任何处理
            VdLog.i("Incoming telephone number is null");
            if (state != TelephonyManager.CALL_STATE_RINGING) {
                closePopup();
            }
            return;
        }
        // Numbers that are not door numbers stop here and never reach the popup logic.
        if (!VdTools.isDoorNum(incomingNumber)) {
            //不是门前机号码，不做任何处理
            return;
        }
        callNumber = incomingNumber;
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                //空闲状态
                onCallIdle();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                //响铃状态
                onCallRinging(callNumber);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                //摘机状态
                onCallOffHook(callNumber);
                break;
        }
    }

    /**
     * True while any call is ringing or off-hook.
     */
    public boolean isWorking() {
        return (mPhoneState != TelephonyManager.CALL_STATE_IDLE);
    }

    private void onCallRinging(String number) {
        VdLog.i("The telephone call " + number + " is a door call");
        // From Android M, adding an overlay window needs the draw-over-other-apps permission.
        // Without it the popup is skipped and only a log line is written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(mContext)) {
            //没有权限
            VdLog.i("The telephone call " + number + " is a door call[END by no permission]");
            return;
        }
        callinPopup();
    }

    private void callinPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mPopupView = layoutInflater.inflate(R.layout.popup_call_incoming_layout, null);

        TextView callNameTextView = (TextView) mPopupView.findViewById(R.id.call_name_textview);
        ImageView closeBtnBtn = (ImageView) mPopupView.findViewById(R.id.close_button);
        final String callName = PublicManager.getManager().getNameByCode(this.callNumber);
        callNameTextView.setText(callName);
        closeBtnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopup();
            }
        });

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        // TYPE_PHONE places the popup as a system window above other apps, which is why the
        // overlay permission check comes first.
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        mLayoutParams.format = PixelFormat.RGBX_8888;
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input and touches outside the popup reach the
        // dialer below. The last three flags keep the popup visible and the screen lit over the
        // lock screen.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        mLayoutParams.gravity = Gravity.TOP;

        DisplayMetrics display = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(display);
        int mScreenH = display.heightPixels;
        int mScreenW = display.widthPixels;


        // Full width at the top, one third of the height: a 1080x1920 display gives a 1080x640
        // popup.
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
        mLayoutParams.width = mScreenW;
        mLayoutParams.height = mScreenH / 3;

        VdLog.i("height = " + mLayoutParams.height + ", width = " + mLayoutParams.width);
        mWindowManager.addView(mPopupView, mLayoutParams);
    }

    /**
     * Nulling both references makes later calls do nothing until a new popup is shown.
     */
    private void closePopup() {
        if (mWindowManager != null && mPopupView != null) {
            mWindowManager.removeView(mPopupView);
            mWindowManager = null;
            mPopupView = null;
        }
    }

    private void onCallOffHook(String number) {
        VdLog.i("The telephone door call is answered.");
        closePopup();
    }

    private void onCallIdle() {
        closePopup();
    }
}
