/*
 * Fragment counterpart of XmppBaseActivity. While resumed, it binds the host activity to
 * XMPPService and joins XMPPReceiver.listeners. On connect, it stores the service, registers
 * itself as connection listener and logs in if the service is not connected. Network and
 * connection changes run updateNetStatusBar, which picks a visibility and message and hands them
 * to showNetStatusBar, empty here. Pausing only unbinds and leaves the listeners; the service's
 * connection listener is cleared in onDestroy. It also offers a wireless-settings click handler, a
 * guest check that opens the login screen, and the system status bar height.
 */
package com.galnovo.tygsmart.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.receiver.XMPPReceiver;
import com.galnovo.tygsmart.service.ConnectionListener;
import com.galnovo.tygsmart.service.XMPPService;
import com.galnovo.tygsmart.ui.login.LoginActivity;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.NetworkUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;

public abstract class XmppBaseFragment extends RequireLoginFragment
		implements XMPPReceiver.ConnectivityListener,
		           ConnectionListener {

    public static final String TAG = "XmppBaseFragment";


	/**
	 * Ready-made click handler that subclasses can attach to a view to open the wireless settings,
	 * using the same API 10 split as the activity's status bar.
	 */
	protected View.OnClickListener wirelessSettingsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			} else {
				intent = new Intent();
				ComponentName component = new ComponentName("com.android.settings",
						"com.android.settings.WirelessSettings");
				intent.setComponent(component);
				intent.setAction(Intent.ACTION_VIEW);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	};

    // 底层通信（与服务器）
    public XMPPService xmppService;
    protected ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            xmppService = ((XMPPService.LocalBinder) service).getService();
            xmppService.setConnectionListener(XmppBaseFragment.this);

            if (!xmppService.isConnected()) {
                // The service itself serves as the Context for reading the stored account and
                // password.
                String account = PreferenceUtil.getString(xmppService, "USER_ACCOUNT",
                        "");
                String password = PreferenceUtil.getString(xmppService, "PASSWORD",
                        "<password>");
                xmppService.login(account, password);
            }
            updateNetStatusBar();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            xmppService.clearConnectionListener();
            xmppService = null;
        }
    };

    /** The host activity, under the name the older fragments use. */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is set on attach and is not cleared here when the fragment detaches.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** True when nobody is signed in; the sign-in screen is opened then. */
    public boolean checkIsGuest() {
        // Returns false without opening anything when a user is signed in.
        if (UserSession.isGuest()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        bindXmppService();
        XMPPReceiver.listeners.add(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike the activity, this does not clear the service's connection listener on pause.
        // unbindService does not call onServiceDisconnected, so xmppService stays set; the
        // listener is cleared in onDestroy.
        unbindXmppService();
        XMPPReceiver.listeners.remove(this);
    }

	@Override
	public void onDestroy() {
		if (xmppService != null) {
			xmppService.clearConnectionListener();
			xmppService = null;
		}
		super.onDestroy();
	}


	protected void unbindXmppService() {
		try {
			// getActivity() must be non-null here, as in bindXmppService. The
			// IllegalArgumentException thrown when the connection is not bound is caught and
			// logged.
			getActivity().unbindService(serviceConnection);
			LogUtil.info(TAG, getClass().getSimpleName() + " [XMPPService] Unbind");
		} catch (IllegalArgumentException e) {
			LogUtil.warn(TAG, getClass().getSimpleName() + " [XMPPService] not bound!");
		}
	}


    protected void bindXmppService() {
        LogUtil.info(TAG, getClass().getSimpleName() + " [XMPPService] Bind");
        getActivity().bindService(new Intent(getActivity(), XMPPService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    protected boolean isXmppServiceBound() {
        return xmppService != null &&
                xmppService.isConnected();
    }


    public XMPPService getXmppService() {
        return xmppService;
    }

	@Override
	public void onConnectionStatusChanged(int status, String errorMsg) {
		updateNetStatusBar();
	}




    // ---------- 通信监听 ----------
    @Override
    public void onNetworkChanged() {
        updateNetStatusBar();
    }

    public void updateNetStatusBar() {
        // The application context is used, so the check does not depend on the fragment still
        // being attached.
        int netWorkState = NetworkUtil.getNetworkState(MerchantApp.getAppContext());
        // 没有数据网络
		if (netWorkState == 0) {
			showNetStatusBar(View.VISIBLE, true, R.string.net_error_tip);
		} else {
			if (xmppService != null) {
				// Same mapping as the activity: -1 shows the disconnected message, 0 hides the
				// bar, 1 shows connecting, and other values change nothing.
				switch (xmppService.getConnectionState()) {
					case -1:
						LogUtil.debug(TAG, "XMPP服务已断开");
						showNetStatusBar(View.VISIBLE, false, R.string.net_error_disconnect);
						break;
					case 0:
						LogUtil.debug(TAG, "XMPP服务CONNECTED");
						showNetStatusBar(View.GONE, false, R.string.net_error_connecting);
						break;
					case 1:
						LogUtil.debug(TAG, "XMPP服务CONNECTING");
						showNetStatusBar(View.VISIBLE, false, R.string.net_error_connecting);
						break;
				}
			} else {
				showNetStatusBar(View.GONE, true, R.string.net_error_tip);
			}
		}
	}

    public void showNetStatusBar(int visibility, boolean isNetBar, int netResID) {
	}

    /**
     * Looks up the system dimension named status_bar_height. getIdentifier returns 0 when no such
     * resource exists, and the method then returns -1 instead of a pixel size.
     */
    public synchronized int getStatusBarHeight(){
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			//根据资源ID获取响应的尺寸值
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
        return statusBarHeight;

    }
}
