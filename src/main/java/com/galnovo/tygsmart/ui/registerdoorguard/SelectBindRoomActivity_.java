/*
 * Binds SelectBindRoomActivity's views and buttons. onCreate installs this class's own view-change
 * notifier around the parent's onCreate and then sets the layout, which fires onViewChanged. That
 * method looks up the list and both buttons, routes their clicks to onClick and then calls
 * initViews, so the extras are read during creation. loadRooms, progress and message calls are
 * posted to the main looper. IntentBuilder_ starts the activity from a Context or a Fragment.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectBindRoomActivity_ extends SelectBindRoomActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in registerViewChangedListener is static and goes to whichever notifier is
        // installed, so this one is installed first and the previous one is restored right after
        // the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, and through it initViews.
        setContentView(R.layout.activity_select_bind_room);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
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

    public static SelectBindRoomActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new SelectBindRoomActivity_.IntentBuilder_(context);
    }

    public static SelectBindRoomActivity_.IntentBuilder_ createIntentBuilder(Fragment fragment) {
        return new SelectBindRoomActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, a first, non-repeated back press is sent to onBackPressed; on later
        // versions the key only goes to the superclass.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        negativeButton = ((Button) hasViews.findViewById(R.id.btn_negative));
        listView = ((ListView) hasViews.findViewById(R.id.lv));
        positiveButton = ((Button) hasViews.findViewById(R.id.btn_positive));
        // Each button gets a listener only if the layout contains it; both buttons go to the same
        // onClick, which tells them apart by view id.
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectBindRoomActivity_.this.onClick(view);
                }
            });
        }
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectBindRoomActivity_.this.onClick(view);
                }
            });
        }
        // initViews runs after the buttons are bound and wired, and it reads the intent extras
        // that loadRooms needs on resume.
        initViews();
    }

    @Override
    public void hidProgress() {
        // Deferred like loadRooms, so the progress hides on a later loop turn even when called
        // from the UI thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SelectBindRoomActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String content) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SelectBindRoomActivity_.super.showTips(content);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SelectBindRoomActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void loadRooms() {
        // Posting to the main looper runs loadRooms on the UI thread, as its annotation asks, but
        // on a later loop turn, so rooms appear shortly after onResume returns.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SelectBindRoomActivity_.super.loadRooms();
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SelectBindRoomActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SelectBindRoomActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelectBindRoomActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A builder made from a Fragment starts through that fragment, so the result is
            // delivered to the fragment rather than to its activity.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }

}
