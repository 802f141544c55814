/*
 * Generated subclass that binds this screen's views and sends some UI calls to the main thread.
 * onCreate installs this instance's notifier while init_ registers the activity as a listener,
 * then restores the previous notifier and sets the layout. Every setContentView override notifies,
 * and onViewChanged assigns the parent's view fields before calling initViews. hidProgress,
 * showTips and showMsg post their base versions to a main-looper handler. IntentBuilder_ starts
 * the activity from a context or a support fragment.
 */
package com.galnovo.tygsmart.ui.doorguard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.CanControlScrollViewPager;
import com.galnovo.tygsmart.ui.widget.NotBindHouseView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VisitorRecordActivity_ extends VisitorRecordActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Listeners registered during init_ attach to this instance's notifier; the previous
		// notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout after super.onCreate triggers onViewChanged, so the view fields are
		// assigned before onResume reads them.
		setContentView(R.layout.activity_visitor_record);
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

	public static VisitorRecordActivity_.IntentBuilder_ intent(Context context) {
		return new VisitorRecordActivity_.IntentBuilder_(context);
	}

	public static VisitorRecordActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new VisitorRecordActivity_.IntentBuilder_(fragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below ECLAIR the platform does not route back presses to onBackPressed, so the first
		// press is mapped to it here. super.onKeyDown still runs, so the parent's edit-mode
		// handling applies on every version.
		if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getRepeatCount() == 0) {
					onBackPressed();
				}
				break;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Most of these fields are static in the parent, so this assignment replaces the views
		// that every static helper uses.
		viewPager = ((CanControlScrollViewPager) hasViews.findViewById(R.id.vPager_myapps));
		unreadLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_unread));
		readedText = ((TextView) hasViews.findViewById(R.id.tv_readed));
		readedLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_readed));
		allText = ((TextView) hasViews.findViewById(R.id.tv_all));
		allLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_all));
		deleteText = ((TextView) hasViews.findViewById(R.id.tv_delete));
		dateLayout = ((RelativeLayout) hasViews.findViewById(R.id.ll_date));
		unreadIcon = ((ImageView) hasViews.findViewById(R.id.iv_unread));
		noHouseView = ((NotBindHouseView) hasViews.findViewById(R.id.rl_nohouse));
		allIcon = ((ImageView) hasViews.findViewById(R.id.iv_all));
		selectAllCheckBox = ((CheckBox) hasViews.findViewById(R.id.chk_choise_all));
		unreadText = ((TextView) hasViews.findViewById(R.id.tv_unread));
		readedIcon = ((ImageView) hasViews.findViewById(R.id.iv_readed));
		dateText = ((TextView) hasViews.findViewById(R.id.tv_date));
		editorLayout = ((RelativeLayout) hasViews.findViewById(R.id.editor_layout));
		// initViews runs only after every field above is assigned.
		initViews();
	}

	/**
	 * Bound to the main looper, so posted work runs on the UI thread.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void hidProgress() {
		// The call is always posted, even from the main thread, so it runs after the current
		// message finishes.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				VisitorRecordActivity_.super.hidProgress();
			}
		});
	}

	@Override
	public void showTips(final String message) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				VisitorRecordActivity_.super.showTips(message);
			}
		});
	}

	@Override
	public void showMsg(final String message) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				VisitorRecordActivity_.super.showMsg(message);
			}
		});
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<VisitorRecordActivity_.IntentBuilder_> {

		/**
		 * Set only by the fragment constructor; it decides which startActivityForResult is used.
		 */
		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, VisitorRecordActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), VisitorRecordActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public void startForResult(int requestCode) {
			if (fragmentSupport_ != null) {
				// Results then come back to the fragment's onActivityResult rather than the
				// activity's.
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				super.startForResult(requestCode);
			}
		}

	}
}
