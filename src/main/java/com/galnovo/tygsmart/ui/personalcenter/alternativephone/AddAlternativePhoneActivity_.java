/*
 * Subclass of AddAlternativePhoneActivity that binds its five view fields and routes clicks on the
 * add button, the address text and the phone field to onClickView, then calls initViews. onCreate
 * registers this activity with its own OnViewChangedNotifier, and setContentView triggers the
 * binding through onViewChanged. showMsg, hidProgress and showTips are re-posted to the main
 * looper, which lets the request callbacks call them from any thread. IntentBuilder_ starts the
 * screen from a Context or a Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter.alternativephone;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddAlternativePhoneActivity_
    extends AddAlternativePhoneActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Holds the listener registered in init_; each setContentView overload notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Main-looper handler that the overridden UI methods post to.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration targets this activity's notifier only while the static notifier is swapped;
        // the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content here triggers onViewChanged, which binds fields and runs initViews;
        // before this the fields are null.
        setContentView(R.layout.activity_add_alternative);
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

    public static AddAlternativePhoneActivity_.IntentBuilder_ intent(Context context) {
        return new AddAlternativePhoneActivity_.IntentBuilder_(context);
    }

    public static AddAlternativePhoneActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddAlternativePhoneActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, a first back-key press is sent to onBackPressed before the default key
        // handling.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the layout's widget type, and an id missing from the layout leaves
        // its field null.
        mobileRadio = ((RadioButton) hasViews.findViewById(R.id.rdoBtn_mobile));
        remarkEdit = ((EditText) hasViews.findViewById(R.id.edtTxt_remark));
        addressText = ((TextView) hasViews.findViewById(R.id.txtView_addrs));
        telRadio = ((RadioButton) hasViews.findViewById(R.id.rdoBtn_tel));
        phoneEdit = ((TextView) hasViews.findViewById(R.id.edtTxt_phone));
        {
            View view = hasViews.findViewById(R.id.btn_add);
            // All three click targets share onClickView, which tells them apart by view id; a view
            // absent from the layout gets no listener.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddAlternativePhoneActivity_.this.onClickView(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.txtView_addrs);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddAlternativePhoneActivity_.this.onClickView(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.edtTxt_phone);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddAlternativePhoneActivity_.this.onClickView(view);
                    }

                }
                );
            }
        }
        // Runs after every field is set, since initViews reads the intent into addressText and
        // attaches listeners to remarkEdit and both radios.
        initViews();
    }

    @Override
    public void showMsg(final String msg) {
        // Posting defers the message even when already on the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AddAlternativePhoneActivity_.super.showMsg(msg);
            }

        }
        );
    }

    @Override
    public void hidProgress() {
        // Deferred the same way, so progress hides on a later main-loop turn rather than
        // immediately.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AddAlternativePhoneActivity_.super.hidProgress();
            }

        }
        );
    }

    @Override
    public void showTips(final String message) {
        // Same main-looper deferral as showMsg.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AddAlternativePhoneActivity_.super.showTips(message);
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddAlternativePhoneActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AddAlternativePhoneActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Keeps the fragment so startForResult can deliver the result to it;
            // fragment.getActivity() must be non-null at construction.
            super(fragment.getActivity(), AddAlternativePhoneActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Without a fragment, falls back to the builder's own start from the context.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
