/*
 * Subclass of the activity that binds its views and clicks and moves some UI calls onto the main
 * thread. onCreate makes this instance's notifier current while it registers itself, restores the
 * previous one after super.onCreate, then sets the layout. Each setContentView overload fires the
 * notifier, whose onViewChanged looks up every view by ID, attaches click listeners to the address
 * view and the send button, and calls onViewsReady last. showTips, showMsg and hidProgress are
 * posted to a main-looper Handler, so callers on any thread can use them. IntentBuilder_ builds
 * launch intents from a context or a fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter.householdmanage;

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
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;

public final class InviteInhabitantActivity_ extends InviteInhabitantActivity
    implements HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Per-instance notifier; the listeners registered while it is current are the ones told when
     * the content view is set.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper; posting delays the call to a later loop pass even when the caller
     * is already on the main thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier means registerViewListener registers this activity with it,
        // and restoring the previous one afterwards leaves the earlier notifier as it was.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so views are bound and fillForm runs before
        // onCreate returns.
        setContentView(R.layout.activity_invite_inhabitant);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static InviteInhabitantActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new InviteInhabitantActivity_ .IntentBuilder_(context);
    }

    public static InviteInhabitantActivity_ .IntentBuilder_ intentBuilder(Fragment fragment) {
        return new InviteInhabitantActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR is the back key turned into onBackPressed by hand, and the
        // repeat-count check ignores auto-repeat events.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null; the checks below then skip its
        // click listener.
        relationRadio = ((RadioButton) hasViews.findViewById(R.id.rdoBtn_relation));
        addressView = ((TextView) hasViews.findViewById(R.id.tv_addrs));
        phoneInput = ((EditText) hasViews.findViewById(R.id.edtTxt_phone));
        tipsView = ((TextView) hasViews.findViewById(R.id.tv_selecthouse_tips));
        remarkInput = ((EditText) hasViews.findViewById(R.id.edtTxt_remark));
        sendButton = ((Button) hasViews.findViewById(R.id.btn_sendInviteInfo));
        tenantRadio = ((RadioButton) hasViews.findViewById(R.id.rdoBtn_tenant));
        if ((this.addressView!= null)) {
            this.addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InviteInhabitantActivity_.this.handleClick(view);
                }

            }
            );
        }
        if ((this.sendButton!= null)) {
            this.sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InviteInhabitantActivity_.this.handleClick(view);
                }

            }
            );
        }
        // Called after every field is bound, since fillForm uses them all.
        onViewsReady();
    }

    @Override
    public void showTips(final String txt) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                InviteInhabitantActivity_.super.showTips(txt);
            }
        });
    };

    @Override
    public void showMsg(final String txt) {
        // The message appears on a later main-loop pass, after the caller has returned.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                InviteInhabitantActivity_.super.showMsg(txt);
            }
        });
    };

    @Override
    public void hidProgress() {
        // Hiding is posted too, so it runs after any work already queued on the main thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                InviteInhabitantActivity_.super.hidProgress();
            }
        });
    };

    public static class IntentBuilder_
        extends ActivityIntentBuilder<InviteInhabitantActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; when set, startForResult launches through the
         * fragment.
         */
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, InviteInhabitantActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context for the intent.
            super(fragment.getActivity(), InviteInhabitantActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting from the fragment delivers the result to the fragment's onActivityResult
            // instead of the activity's.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
