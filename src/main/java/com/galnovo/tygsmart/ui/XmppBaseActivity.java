/*
 * Base activity that keeps a binding to XMPPService while resumed and reports connection problems
 * through a status bar laid over the content. onResume binds the service and joins
 * XMPPReceiver.listeners; onPause clears the service's connection listener, unbinds and leaves the
 * listeners. When the binding arrives, the service reference is stored, this activity becomes its
 * connection listener, and a login is started if the service is not connected. Network changes and
 * connection status changes both run updateNetStatusBar, which chooses a visibility and message
 * from network and connection state and passes them to showNetStatusBar, whose body is empty here.
 */
package com.galnovo.tygsmart.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.receiver.XMPPReceiver;
import com.galnovo.tygsmart.service.ConnectionListener;
import com.galnovo.tygsmart.service.XMPPService;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.NetworkUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;

public abstract class XmppBaseActivity extends SlideBaseActivity
		implements XMPPReceiver.ConnectivityListener,
		           ConnectionListener {

	public static final String TAG = "XmppBaseActivity";


	protected View statusBarView;
	protected TextView statusTextView;


	// 底层通信（与服务器）
	public XMPPService xmppService;
	/**
	 * The same instance is passed to bindService and unbindService. Binding is asynchronous, so
	 * xmppService stays null until this callback runs.
	 */
	protected ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			LogUtil.debug(TAG, "onServiceConnected");
			xmppService = ((XMPPService.LocalBinder) service).getService();
			xmppService.setConnectionListener(XmppBaseActivity.this);

			// Login runs only when the service is not already connected, so rebinding on every
			// resume does not log in again; the account and password come from preferences.
			if (!xmppService.isConnected()) {
				String account = PreferenceUtil.getString(XmppBaseActivity.this, "USER_ACCOUNT",
						"");
				String password = PreferenceUtil.getString(XmppBaseActivity.this, "PASSWORD",
						"<password>");
				xmppService.login(account, password);
			}
			updateNetStatusBar();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// Android calls this when the bound service's connection is lost, not on
			// unbindService; the listener is cleared before the reference is dropped.
			xmppService.clearConnectionListener();
			xmppService = null;
		}
	};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	public void setContentView(int layoutResID) {
		// The bar is built before super.setContentView and laid over the top of the content
		// afterwards; it starts out GONE.
		statusBarView = View.inflate(this, R.layout.net_status_bar_info_top, null);
        statusTextView = (TextView) statusBarView.findViewById(R.id.net_status_bar_info_top);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusBarView.setLayoutParams(params);
		statusBarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				// GINGERBREAD_MR1 is API 10. Newer releases open the wireless settings screen by
				// action, while older ones name the settings app's WirelessSettings component
				// directly.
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
		});
		statusBarView.setVisibility(View.GONE);
		super.setContentView(layoutResID);
        ((ViewGroup) findViewById(android.R.id.content)).addView(statusBarView);
	}

	@Override
	public void onResume() {
		super.onResume();
		bindXmppService();
		// XMPPReceiver.listeners is a static collection shared by every screen; adding here and
		// removing in onPause means only resumed screens get onNetworkChanged.
		XMPPReceiver.listeners.add(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// This stays null until the binding connects, so a pause before that skips clearing the
		// listener.
		if (xmppService != null) {
			xmppService.clearConnectionListener();
		}
		unbindXmppService();
		XMPPReceiver.listeners.remove(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	protected void unbindXmppService() {
		try {
			// unbindService throws IllegalArgumentException when this connection is not bound; it
			// is caught, so unbinding twice or before binding only logs a warning.
			unbindService(serviceConnection);
			LogUtil.info(TAG, getClass().getSimpleName() + " [XMPPService] Unbind");
		} catch (IllegalArgumentException e) {
			LogUtil.warn(TAG, getClass().getSimpleName() + " [XMPPService] not bound!");
		}
	}


    protected void bindXmppService() {
        LogUtil.info(TAG, getClass().getSimpleName() + " [XMPPService] Bind");
        bindService(new Intent(this, XMPPService.class), serviceConnection, BIND_AUTO_CREATE);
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
		LogUtil.debug(TAG, "onConnectionStatusChanged");
		updateNetStatusBar();
	}

	private void updateNetStatusBar() {
		int netWorkState = NetworkUtil.getNetworkState(this);
		// 没有数据网络
		if (netWorkState == 0) {
			showNetStatusBar(View.VISIBLE, true, R.string.net_error_tip);
		} else {
			if (xmppService != null) {
				// Connection states map as follows: -1 is disconnected (bar shown), 0 is connected
				// (bar hidden) and 1 is connecting (bar shown). Any other value leaves the bar
				// untouched. isNetBar is true only for the no-network message and the no-service
				// case.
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


	@Override
	public void onNetworkChanged() {
		updateNetStatusBar();
	}

	public void showNetStatusBar(int visibility, boolean isNetBar, int netResID) {
	}

}
