/*
 * Adds view wiring to the friend-info screen. During onCreate it swaps in its own change notifier
 * so that it registers as a listener, then sets the layout. The change notice that follows binds
 * tabLayout and listView and calls initViews. It also reposts showMsg, showTips and hidProgress
 * onto the main thread. An intent builder can start the screen from a context or from a support
 * fragment.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendPerInfoActivity_ extends FriendPerInfoActivity
		implements HasViews, OnViewChangedListener {

	/**
	 * Owned by this instance; each setContentView variant fires it, so onViewChanged rebinds the
	 * views after any layout change.
	 */
	private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init_ must run while this notifier is the current one, because the static register call
		// adds the listener to whichever notifier is current; the previous notifier is put back
		// afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(viewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// This runs after super.onCreate, so view binding and initViews happen only once the
		// superclass has done its own setup.
		setContentView(R.layout.activity_other_friend_info);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	public static FriendPerInfoActivity_.IntentBuilder_ intentBuilder(
			Context context) {
		return new FriendPerInfoActivity_.IntentBuilder_(context);
	}

	public static FriendPerInfoActivity_.IntentBuilder_ intentBuilder(
			android.support.v4.app.Fragment supportFragment) {
		return new FriendPerInfoActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only on platforms older than Eclair is the first press of Back (repeat count 0) routed
		// to onBackPressed; the key event still goes on to the superclass either way.
		if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Both views are bound before initViews is called, so they are already set when it runs.
		tabLayout = ((RelativeLayout) hasViews
				.findViewById(R.id.tab_other_friend));
		listView = ((PullListView) hasViews
				.findViewById(R.id.list_other_friend));
		initViews();
	}

	@Override
	public void showMsg(final String msg) {
		// Callers may be off the main thread; posting to a main-looper handler runs the superclass
		// version there, later rather than inline.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				FriendPerInfoActivity_.super.showMsg(msg);
			}
		});
	}

	@Override
	public void showTips(final String msg) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				FriendPerInfoActivity_.super.showTips(msg);
			}
		});
	}

	@Override
	public void hidProgress() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				FriendPerInfoActivity_.super.hidProgress();
			}
		});
	}

	public static class IntentBuilder_ extends
			ActivityIntentBuilder<FriendPerInfoActivity_.IntentBuilder_> {

		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context,
					com.galnovo.tygsmart.ui.message.FriendPerInfoActivity_.class);
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			// The fragment's activity serves as the context, and the fragment itself is kept so
			// that results can be delivered to it.
			super(fragment.getActivity(),
					com.galnovo.tygsmart.ui.message.FriendPerInfoActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public void startForResult(int requestCode) {
			// With a fragment the launch goes through it, so the fragment's onActivityResult
			// receives the result; otherwise the superclass's context path is used.
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				super.startForResult(requestCode);
			}
		}

	}

}
