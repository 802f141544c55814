/*
 * Wires SayHelloActivity into the lifecycle. onCreate registers it on its own notifier around the
 * parent onCreate, then sets the layout. Each setContentView overload notifies that notifier, so
 * onViewChanged binds hiButton and runs initViews. showMsg, hidProgress and showTips are posted to
 * the main looper, and IntentBuilder_ targets this class, sending results to a fragment when it
 * was built from one.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SayHelloActivity_

    extends SayHelloActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this instance's view listeners; its notifyViewChanged is what reaches onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Main-looper handler, so the three UI calls below always run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous current notifier is saved so it can be put back once registration and the
        // parent onCreate are done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds hiButton and calls
        // initViews.
        setContentView(R.layout.activity_say_hello);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call rebinds hiButton and reruns initViews, which re-reads the extras and
        // replaces the click handler.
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

    public static SayHelloActivity_.IntentBuilder_ intent(Context context) {
        return new SayHelloActivity_.IntentBuilder_(context);
    }

    public static SayHelloActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SayHelloActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level ECLAIR and for a first, unrepeated back key is onBackPressed called
        // here; super still gets the key every time.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // hiButton must be bound before initViews runs, because that method uses it.
        hiButton = ((TextView) hasViews.findViewById(R.id.tv_item_nbout_hi));
        initViews();
    }

    @Override
    public void showMsg(final String content) {
        // Deferred to a later main-thread message even when called on the main thread, so the
        // parent method runs after the current work returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SayHelloActivity_.super.showMsg(content);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SayHelloActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String content) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SayHelloActivity_.super.showTips(content);
            }
        });
    }

    /**
     * Builds intents aimed at this class; any extras initViews reads must be added to the built
     * intent.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SayHelloActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SayHelloActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, and the fragment is kept so it
            // receives the result.
            super(fragment.getActivity(), SayHelloActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result goes to its onActivityResult; otherwise the builder
            // starts from its own context.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
