/*
 * Binds the author screen's views and moves some UI calls onto the main thread. onCreate installs
 * this instance's change notifier while super.onCreate runs and registers itself as its listener,
 * then restores the previous notifier and sets the layout. The setContentView overrides report the
 * change, so onViewChanged looks up the list and back button and then calls initViews. The
 * progress and message methods are re-posted to a main-looper handler, and IntentBuilder_ builds
 * launch intents from a context or a support fragment.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MZakerAuthorDetailActivity_
        extends MZakerAuthorDetailActivity
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Tied to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Registration must happen while this instance's notifier is installed; otherwise the
        // listener would land on whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored; the override still notifies
        // viewChangedNotifier, which holds this listener.
        setContentView(R.layout.activity_author_detail);
    }

    private void registerViewListener(android.os.Bundle bundle_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static MZakerAuthorDetailActivity_.IntentBuilder_ intentBuilder(
            Context context) {
        return new MZakerAuthorDetailActivity_.IntentBuilder_(context);
    }

    public static MZakerAuthorDetailActivity_.IntentBuilder_ intentBuilder(
            Fragment supportFragment) {
        return new MZakerAuthorDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Only below the ECLAIR API level is the back key routed to onBackPressed by hand; at
        // every other level the key goes straight to the superclass.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields must be set before initViews, which reads them.
        listView = ((PullListView) hasViews.findViewById(R.id.listview));
        backButton = ((View) hasViews.findViewById(R.id.back_pop_btn));
        initViews();
    }

    @Override
    public void hidProgress() {
        // Posting even from the main thread defers the call to a later message, so the dialog is
        // hidden after the current code returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MZakerAuthorDetailActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MZakerAuthorDetailActivity_.super.showTips(content);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MZakerAuthorDetailActivity_.super.showMsg(msg);
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MZakerAuthorDetailActivity_.IntentBuilder_> {
        /**
         * Set only by the fragment constructor; when present, startForResult starts through that
         * fragment instead of the context.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MZakerAuthorDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the fragment's activity as context, so the fragment must be attached when the
            // builder is made.
            super(fragment.getActivity(), MZakerAuthorDetailActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
