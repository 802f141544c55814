/*
 * Base activity that watches screen on/off broadcasts for its whole lifetime and notifies
 * AppSettings when the screen goes off while a user is logged in; each resume also notifies
 * AppSettings. The observer started in onCreate is stopped in onDestroy.
 */
package com.galnovo.tygsmart.ui;

import android.os.Bundle;

import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.AppSettings;
import com.galnovo.tygsmart.receiver.ScreenObserver;
import com.galnovo.tygsmart.util.LogUtil;

/**
 * 自定义手势Activity，监听锁屏、开屏事件
 * 
 */
public abstract class AbstractGuestureActivity extends AbstractCommonActivity {
	private final String TAG = this.getClass().getSimpleName();
	private ScreenObserver mScreenObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册监听屏幕开关的广播
		mScreenObserver = new ScreenObserver(this);
		mScreenObserver.startObserving(new ScreenObserver.ScreenStateListener() {
			@Override
			public void onScreenStateChanged(boolean isScreenOn) {
				if (isScreenOn) {
					doSomethingOnScreenOn();
				} else {
					doSomethingOnScreenOff();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		AppSettings.getInstance().onActivityResumed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mScreenObserver is set in onCreate, so it is non-null here, and stopping it ends the
		// observation started there.
		mScreenObserver.stopObserving();
	}

	/**
	 * 事件：屏幕成功打开
	 */
	private void doSomethingOnScreenOn() {

	}

	/**
	 * 事件：屏幕成功关闭
	 */
	private void doSomethingOnScreenOff() {
		// Screen-off is forwarded to AppSettings only during a logged-in session.
		if ( UserSession.isLoggedIn()) {
			LogUtil.i(TAG, "doSomethingOnScreenOff");
			AppSettings.getInstance().onScreenOff();
		}
	}

}
