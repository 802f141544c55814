package com.galnovo.tygsmart.ui.homepage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This subclass binds the views and calls initViews, so it is the class to start rather than
 * MessageGroupActivity.
 */
public final class MessageGroupActivity_ extends MessageGroupActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Its own notifier is installed while the base onCreate runs so that registerNotifier
        // attaches to it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content view is set after the base onCreate has read the intent extras. Setting it
        // runs onViewChanged and then initViews, which depend on groupType.
        setContentView(R.layout.layout_pull_listview);
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so views are rebound whenever the layout is
        // replaced.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key is handled here only when the SDK level is below 5.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR)) {
            if (((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        imageButton = ((ImageButton) hasViews.findViewById(R.id.imageButton));
        selectAllView = ((TextView) hasViews.findViewById(R.id.tv_select_all));
        listView = ((PullListView) hasViews.findViewById(R.id.listview));
        menuLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_menu));
        deleteView = ((TextView) hasViews.findViewById(R.id.tv_delete));
        readAllView = ((TextView) hasViews.findViewById(R.id.tv_read_all));
        // initViews runs only after all six fields are assigned.
        initViews();
    }

    @Override
    public void showTips(final String message) {
        // These calls are posted to the main looper, so they may be called from any thread. They
        // run later, even when called on the main thread.
        handler.post(new Runnable() {

            @Override
            public void run() {
                MessageGroupActivity_.super.showTips(message);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                MessageGroupActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showMsg(final String message) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                MessageGroupActivity_.super.showMsg(message);
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MessageGroupActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context. Results from startForResult go back
            // to the fragment when one is given.
            super(fragment.getActivity(), MessageGroupActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
