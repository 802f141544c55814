/*
 * Subclass that sets the guide layout and runs ActionGuideActivity.setupViews once the views
 * exist, using an OnViewChangedNotifier to link setContentView to onViewChanged. It also moves
 * showTips, hidProgress and showMsg onto the main thread through a Handler. Nested intent builders
 * can start the screen from a Context or a Fragment.
 */
package com.galnovo.tygsmart.ui.homepage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActionGuideActivity_ extends ActionGuideActivity
		implements HasViews, OnViewChangedListener {

	/**
	 * Each setContentView call fires this per-instance notifier. The notifier reaches
	 * onViewChanged because the activity registered itself while the notifier was current.
	 */
	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This activity's notifier is made current only for the span of super.onCreate, so the
		// registration below lands in it. The previous notifier is then restored for other
		// objects.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(notifier);
		registerListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout fires the notifier, which calls onViewChanged and therefore
		// setupViews.
		setContentView(R.layout.activity_action_guide);
	}

	private void registerListener(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every overload notifies, so setting any content view runs setupViews again, which
		// rewires the click listeners and returns the guide to step 1.
		notifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		notifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		notifier.notifyViewChanged(this);
	}

	public static ActionGuideActivity_.IntentBuilder_ intentBuilder(
			Context context) {
		return new ActionGuideActivity_.IntentBuilder_(context);
	}

	public static ActionGuideActivity_.IntentBuilder_ intentBuilder(
			Fragment fragment) {
		return new ActionGuideActivity_.IntentBuilder_(fragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below SDK level ECLAIR, a first back press (repeat count 0) is routed to onBackPressed.
		// The event still goes to the superclass either way.
		if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		setupViews();
	}

	@Override
	public void showTips(final String msg) {
		// Posting makes the call asynchronous even on the main thread: the message appears only
		// after the current work returns.
		handler.post(new Runnable() {
			@Override
			public void run() {
				ActionGuideActivity_.super.showTips(msg);
			}
		});
	}

	@Override
	public void hidProgress() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				ActionGuideActivity_.super.hidProgress();
			}
		});
	}

	@Override
	public void showMsg(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ActionGuideActivity_.super.showMsg(msg);
			}
		});
	}

	/**
	 * Builds the launch intent for this screen. The Fragment form keeps the fragment so that
	 * results go to it.
	 */
	public static class IntentBuilder_
			extends ActivityIntentBuilder<ActionGuideActivity_.IntentBuilder_> {

		private Fragment fragment;

		public IntentBuilder_(Context context) {
			super(context, ActionGuideActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// getActivity supplies the Context, so the fragment must be attached when the builder
			// is made.
			super(fragment.getActivity(), ActionGuideActivity_.class);
			this.fragment = fragment;
		}

		@Override
		public void startForResult(int requestCode) {
			// With a fragment, the result returns to the fragment's onActivityResult; otherwise
			// the base builder starts the screen from its Context.
			if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode);
			} else {
				super.startForResult(requestCode);
			}
		}
	}
}
