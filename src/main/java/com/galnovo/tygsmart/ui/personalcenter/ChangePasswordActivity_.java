/*
 * Wires the annotated activity. Once the content view is set it binds the view fields and click
 * handlers and then calls initViews. showTips, hidProgress and showMsg are routed through a
 * main-thread Handler so they can be called from any thread. onCreate installs its own view-change
 * notifier around super.onCreate and then sets the layout, which fires onViewChanged through the
 * setContentView overrides. IntentBuilder_ launches the activity from a Context or a Fragment;
 * when a fragment is given, it receives the result.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePasswordActivity_ extends ChangePasswordActivity
		implements HasViews, OnViewChangedListener {

	/**
	 * Notified with this activity as the view source after each setContentView variant completes.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
	 * them.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this activity's notifier during init_ and super.onCreate so that listeners
		// registered there attach to it, then restores the previous notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout here triggers onViewChanged, which binds the fields and then calls
		// initViews.
		setContentView(R.layout.activity_change_password);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static ChangePasswordActivity_.IntentBuilder_ intentBuilder(
			Context context) {
		return new ChangePasswordActivity_.IntentBuilder_(context);
	}

	public static ChangePasswordActivity_.IntentBuilder_ intentBuilder(
			Fragment fragment) {
		return new ChangePasswordActivity_.IntentBuilder_(fragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only below SDK level ECLAIR is a first back press (repeat count 0) routed to
		// onBackPressed; the key is always passed on to super as well.
		if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A field stays null when the layout lacks its id; click handlers are attached only to
		// views that were found.
		midLayout = (LinearLayout) hasViews.findViewById(R.id.ll_mid);
		passwordEdit = (EditText) hasViews.findViewById(R.id.edtTxt_password);
		changeMidLayout = (LinearLayout) hasViews.findViewById(R.id.ll_changmid);
		confirmButton = (Button) hasViews.findViewById(R.id.btn_confirm);
		verifyCodeEdit = (EditText) hasViews.findViewById(R.id.verify_code_edit);
		phoneNumberEdit = (EditText) hasViews.findViewById(R.id.phone_number_edit);
		verifyCodeButton = (Button) hasViews.findViewById(R.id.get_verify_code_btn);
		if (verifyCodeButton != null) {
			verifyCodeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ChangePasswordActivity_.this.requestVerifyCode();
				}
			});
		}
		if (confirmButton != null) {
			confirmButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ChangePasswordActivity_.this.onConfirmClicked();
				}
			});
		}
		{
			View view = hasViews.findViewById(R.id.btn_submit);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						ChangePasswordActivity_.this.verifyCode();
					}
				});
			}
		}
		// Called last so that every field initViews and restoreCountDown use is already bound.
		initViews();
	}

	@Override
	public void showTips(final String tips) {
		// Posting queues the call on the main thread even when the caller is already on it, so it
		// runs after the current message finishes.
		handler_.post(new Runnable() {

			@Override
			public void run() {
				ChangePasswordActivity_.super.showTips(tips);
			}
		});
	}

	@Override
	public void hidProgress() {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				ChangePasswordActivity_.super.hidProgress();
			}
		});
	}

	@Override
	public void showMsg(final String msg) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				ChangePasswordActivity_.super.showMsg(msg);
			}
		});
	}

	public static class IntentBuilder_ extends
			ActivityIntentBuilder<ChangePasswordActivity_.IntentBuilder_> {

		/**
		 * Set only by the Fragment constructor; when non-null, startForResult sends the result to
		 * the fragment.
		 */
		private Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, ChangePasswordActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// Uses the fragment's host activity as the context for building the intent.
			super(fragment.getActivity(), ChangePasswordActivity_.class);
			fragment_ = fragment;
		}

		@Override
		public void startForResult(int requestCode) {
			if (fragment_ != null) {
				// Starting through the fragment delivers the result to the fragment's
				// onActivityResult rather than the activity's.
				fragment_.startActivityForResult(intent, requestCode);
			} else {
				super.startForResult(requestCode);
			}
		}
	}

}
