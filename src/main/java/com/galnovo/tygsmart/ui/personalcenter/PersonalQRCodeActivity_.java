/*
 * Wires the my-QR-code screen to its layout and forwards its clicks to PersonalQRCodeActivity.
 * onCreate installs this instance's notifier, registers the activity with it and, after
 * super.onCreate, sets the layout. The notification from setContentView runs onViewChanged, which
 * binds the inherited view fields, attaches click listeners and then calls initPage. showMsg,
 * hidProgress and showTips are re-posted to the main looper, and IntentBuilder_ starts this class
 * from a Context or a support Fragment.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.CircleImageView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * @desc 我的二维码
 */

public final class PersonalQRCodeActivity_
    extends PersonalQRCodeActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Per-instance notifier that setContentView fires; it holds this activity as its listener once
     * init_ has run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Main-looper handler that moves the three message and progress calls onto the main thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ targets the installed notifier, so this one is
        // installed first, and the previous one is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged and so initPage, after the inherited
        // onCreate has completed.
        setContentView(R.layout.activity_extension);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calling setContentView again rebinds the fields and runs initPage again, which reloads
        // the user info and regenerates both codes.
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

    public static PersonalQRCodeActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new PersonalQRCodeActivity_.IntentBuilder_(context);
    }

    public static PersonalQRCodeActivity_.IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new PersonalQRCodeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms older than ECLAIR, the first back press is sent to onBackPressed; the event
        // then still reaches the inherited handler.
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
        // Every field is filled before any listener is attached or initPage runs; an id absent
        // from the layout leaves its field null.
        qrCodeLayout = ((LinearLayout) hasViews.findViewById(R.id.LinearLayout_qrCode));
        avatar = ((CircleImageView) hasViews.findViewById(R.id.avatar));
        myQrCodeImage = ((ImageView) hasViews.findViewById(R.id.imgView_my_qrcode));
        norQrCodeSection = ((LinearLayout) hasViews.findViewById(R.id.nor_qrcode_layout));
        myCodeLabel = ((TextView) hasViews.findViewById(R.id.tv_myCode));
        qrCodeSection = ((LinearLayout) hasViews.findViewById(R.id.qrcode_layout));
        myQrCodeSection = ((LinearLayout) hasViews.findViewById(R.id.my_qrcode_layout));
        qcSection = ((LinearLayout) hasViews.findViewById(R.id.qc_layout));
        qrCodeLabel = ((TextView) hasViews.findViewById(R.id.tv_qrCode));
        qrCodeImage = ((ImageView) hasViews.findViewById(R.id.imgView_qrcode));
        myName = ((TextView) hasViews.findViewById(R.id.txt_my_name));
        myCodeLayout = ((LinearLayout) hasViews.findViewById(R.id.LinearLayout_myCode));
        qrCodeHint = ((TextView) hasViews.findViewById(R.id.txt_qr_code));
        qrCodeButton = ((Button) hasViews.findViewById(R.id.qrcode_btn));
        // The two tabs and the scan button share clickListener, which tells them apart by the id
        // of the view passed in.
        if (myCodeLayout!= null) {
            myCodeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickListener(view);
                }

            }
            );
        }
        if (qrCodeLayout!= null) {
            qrCodeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickListener(view);
                }

            }
            );
        }
        if (qrCodeButton!= null) {
            qrCodeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickListener(view);
                }

            }
            );
        }
        {
            // The guide link is not stored in a field; it is looked up only to attach openGuide.
            View view = hasViews.findViewById(R.id.txt_option);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openGuide();
                    }

                }
                );
            }
        }
        // Called last so that selectTab and the QR rendering inside initPage find every field
        // bound.
        initPage();
    }

    @Override
    public void showMsg(final  String msg) {
        // Posting means the message appears after main-thread work that is already queued, even
        // when called from the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PersonalQRCodeActivity_.super.showMsg(msg);
            }

        }
        );
    }

    @Override
    public void hidProgress() {
        // Same main-thread deferral, here for hiding progress.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PersonalQRCodeActivity_.super.hidProgress();
            }

        }
        );
    }

    @Override
    public void showTips(final  String msg) {
        // showTips follows the same pattern; msg is final so the runnable can capture it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PersonalQRCodeActivity_.super.showTips(msg);
            }

        }
        );
    }

    /**
     * A fluent builder for launching a {@link com.galnovo.tygsmart.ui.personalcenter.PersonalQRCodeActivity}
     * 
     * 
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PersonalQRCodeActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.galnovo.tygsmart.ui.personalcenter.PersonalQRCodeActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment so results can be
         * delivered to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), com.galnovo.tygsmart.ui.personalcenter.PersonalQRCodeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result goes to the fragment's onActivityResult; otherwise the
            // builder's own start path is used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
