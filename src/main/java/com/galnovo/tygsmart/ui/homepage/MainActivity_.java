/*
 * Subclass of MainActivity that sets the main layout and binds its checkboxes, labels, hint
 * layouts, pager and splash container into MainActivity's fields before calling setupViews. The
 * binding runs from onViewChanged, which an OnViewChangedNotifier fires after every
 * setContentView; the activity registers itself with that notifier during onCreate. showTips,
 * hidProgress and showMsg are posted to the main thread, and nested intent builders start the
 * screen from a Context or a Fragment.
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

public final class MainActivity_ extends MainActivity implements HasViews,
		OnViewChangedListener {

	/**
	 * Per-instance notifier, fired by every setContentView overload below.
	 */
	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
	/**
	 * Bound to the main looper, so the posted message calls run on the UI thread from any caller.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Making this notifier current only around super.onCreate ensures the registration goes
		// into it. The previous notifier is restored for other objects.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(notifier);
		registerListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout triggers onViewChanged, so all fields are bound before setupViews
		// first runs.
		setContentView(R.layout.main);
	}

	private void registerListener(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each overload notifies, so replacing the content rebinds every field and runs setupViews
		// again.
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

	public static MainActivity_.IntentBuilder_ intentBuilder(Context context) {
		return new MainActivity_.IntentBuilder_(context);
	}

	public static MainActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
		return new MainActivity_.IntentBuilder_(fragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below SDK level ECLAIR, a first back press is sent to onBackPressed; the superclass
		// still receives the key afterwards.
		if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup casts to the field's declared type. An id missing from the layout yields
		// null, and a view of another type throws ClassCastException.
		doorGuardCheck = (android.widget.CheckBox) hasViews
				.findViewById(R.id.cb_doorguard);
		doorGuardLayout = (android.widget.LinearLayout) hasViews
				.findViewById(R.id.ll_doorguard);
		enjoyLifeHintLayout = (android.widget.RelativeLayout) hasViews
				.findViewById(R.id.rl_enjoy_life_hint);
		enjoyLifeCheck = (android.widget.CheckBox) hasViews
				.findViewById(R.id.cb_enjoy_life);
		viewPager = (com.galnovo.tygsmart.ui.widget.NoScrollViewPager) hasViews
				.findViewById(R.id.view_pager);
		splashAdsLayout = (android.widget.FrameLayout) hasViews
				.findViewById(R.id.splashAdsFl);
		personalHintLayout = (android.widget.RelativeLayout) hasViews
				.findViewById(R.id.rl_personal_hint);
		enjoyLifeLayout = (android.widget.RelativeLayout) hasViews
				.findViewById(R.id.rl_enjoy_life);
		doorGuardText = (android.widget.TextView) hasViews
				.findViewById(R.id.tv_doorguard);
		personalText = (android.widget.TextView) hasViews
				.findViewById(R.id.tv_personal);
		enjoyLifeHintText = (android.widget.TextView) hasViews
				.findViewById(R.id.tv_enjoy_life_hint);
		personalHintText = (android.widget.TextView) hasViews
				.findViewById(R.id.tv_personal_hint);
		personalCheck = (android.widget.CheckBox) hasViews
				.findViewById(R.id.cb_personal);
		enjoyLifeText = (android.widget.TextView) hasViews
				.findViewById(R.id.tv_enjoy_life);
		personalLayout = (android.widget.RelativeLayout) hasViews
				.findViewById(R.id.rl_personal);
		// Runs only after every field above is assigned, so setupViews can use all of them.
		setupViews();
	}

	@Override
	public void showTips(final String msg) {
		// Always posted, even from the main thread, so the call returns before the tip is shown.
		handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity_.super.showTips(msg);
			}
		});
	}

	@Override
	public void hidProgress() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				MainActivity_.super.hidProgress();
			}
		});
	}

	@Override
	public void showMsg(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity_.super.showMsg(msg);
			}
		});
	}

	/**
	 * Builds the launch intent for this screen; the Fragment form keeps the fragment so results
	 * are delivered to it.
	 */
	public static class IntentBuilder_
			extends ActivityIntentBuilder<MainActivity_.IntentBuilder_> {

		private Fragment fragment;

		public IntentBuilder_(Context context) {
			super(context, MainActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// getActivity supplies the Context, so the fragment must already be attached.
			super(fragment.getActivity(), MainActivity_.class);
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
