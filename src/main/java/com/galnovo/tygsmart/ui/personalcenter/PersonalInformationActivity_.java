/*
 * Wires the personal-information screen to its layout and forwards UI events to methods of
 * PersonalInformationActivity. onCreate installs this activity's OnViewChangedNotifier, registers
 * the activity with it and then sets the layout. Each setContentView variant fires the notifier,
 * which calls onViewChanged to look up the views, fill the inherited fields, attach click
 * listeners and finally call initViews. hidProgress, showTips and showMsg are re-posted to the
 * main looper, so callers on any thread reach the inherited versions there. IntentBuilder_ builds
 * the intent that starts this class, from a Context or from a support Fragment.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 个人信息
 * 
 */

public final class PersonalInformationActivity_
    extends PersonalInformationActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Notifier owned by this instance; it holds the listener registered in init_ and is the one
     * fired after each setContentView, so the views are rebound whenever the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper rather than the creating thread, so the posted UI calls below run
     * on the main thread wherever they are invoked.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whichever notifier is currently installed, so
        // this one is swapped in first; the returned previous notifier is put back once
        // super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored; because setContentView fires the
        // field directly, onViewChanged still runs here, after super.onCreate has finished.
        setContentView(R.layout.activity_personal_information);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged, so calling any setContentView variant again rebinds every field,
        // adds fresh listeners and runs initViews again.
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

    public static PersonalInformationActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new PersonalInformationActivity_.IntentBuilder_(context);
    }

    public static PersonalInformationActivity_.IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new PersonalInformationActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on platforms below ECLAIR is a back press without key repeat routed to
        // onBackPressed; held-down repeats are ignored there, and newer platforms get no extra
        // handling.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        // Every key event, including a back press handled above, still goes on to the inherited
        // handler.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled by id, not by name: for example addressLayout receives nickNameField
        // and nicknameLayout receives birthdayField. An id missing from the layout leaves its
        // field null, and the cast passes on null.
        displayNameText = ((TextView) hasViews.findViewById(R.id.userName_title));
        addressLayout = ((LinearLayout) hasViews.findViewById(R.id.nickNameField));
        phoneText = ((TextView) hasViews.findViewById(R.id.phone_tv));
        avatarPreviewImage = ((ImageView) hasViews.findViewById(R.id.avatar_imageView));
        nicknameLayout = ((LinearLayout) hasViews.findViewById(R.id.birthdayField));
        wechatBindLayout = ((LinearLayout) hasViews.findViewById(R.id.changePasswordField));
        avatarImage = ((ImageView) hasViews.findViewById(R.id.avatar));
        sexSecretLayout = ((LinearLayout) hasViews.findViewById(R.id.LinearLayout_sex));
        cancelAccountText = ((TextView) hasViews.findViewById(R.id.cancelAccount));
        wechatBindStatusText = ((TextView) hasViews.findViewById(R.id.tv_wechat_bind_status));
        rootLayout = ((RelativeLayout) hasViews.findViewById(R.id.title_bar));
        villageLayout = ((LinearLayout) hasViews.findViewById(R.id.bindPhoneField));
        nicknameText = ((TextView) hasViews.findViewById(R.id.userName));
        accountText = ((TextView) hasViews.findViewById(R.id.bindPhoneNumber));
        sexManLayout = ((LinearLayout) hasViews.findViewById(R.id.LinearLayout_sex_man));
        seeMyAreaCheckBox = ((CheckBox) hasViews.findViewById(R.id.cb_see_my_area));
        wechatPointImage = ((ImageView) hasViews.findViewById(R.id.iv_wechat_point));
        sexWomanLayout = ((LinearLayout) hasViews.findViewById(R.id.LinearLayout_sex_woman));
        usernameLayout = ((LinearLayout) hasViews.findViewById(R.id.sexField));
        birthdayText = ((TextView) hasViews.findViewById(R.id.birthday));
        signatureText = ((TextView) hasViews.findViewById(R.id.autograph));
        avatarLayout = ((LinearLayout) hasViews.findViewById(R.id.myQRCodeField));
        wechatBindNameText = ((TextView) hasViews.findViewById(R.id.tv_wechat_bind_name));
        birthdayLayout = ((LinearLayout) hasViews.findViewById(R.id.addressField));
        {
            // Views that are needed only for clicks are looked up without being stored; the null
            // check skips the listener when the id is absent from this layout.
            View view = hasViews.findViewById(R.id.userNameField);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openChangeUsername();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.guesturePasswordField);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openGestureSettings();
                    }

                }
                );
            }
        }
        // The stored fields attach their own actions: wechatBindLayout (changePasswordField) opens
        // openChangePassword, nicknameLayout (birthdayField) opens showBirthdayPicker,
        // avatarLayout (myQRCodeField) opens openQrCode, villageLayout (bindPhoneField) opens
        // openChangePhone and birthdayLayout (addressField) opens openAddressManage.
        if (wechatBindLayout!= null) {
            wechatBindLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openChangePassword();
                }

            }
            );
        }
        if (nicknameLayout!= null) {
            nicknameLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showBirthdayPicker();
                }

            }
            );
        }
        if (avatarLayout!= null) {
            avatarLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openQrCode();
                }

            }
            );
        }
        if (villageLayout!= null) {
            villageLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openChangePhone();
                }

            }
            );
        }
        if (birthdayLayout!= null) {
            birthdayLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openAddressManage();
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.back_btn_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        goBack();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.autographField);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openChangeAutograph();
                    }

                }
                );
            }
        }
        // A tap on the avatar image itself goes to onAvatarClick, separately from the avatarLayout
        // row handled above.
        if (avatarImage!= null) {
            avatarImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAvatarClick();
                }

            }
            );
        }
        // The three sex options, ll_bind_wecaht, ll_village_visible and cancelAccountText all
        // share clickListener and pass the clicked view, so any difference in handling has to come
        // from the view passed in.
        if (sexManLayout!= null) {
            sexManLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickListener(view);
                }

            }
            );
        }
        if (sexWomanLayout!= null) {
            sexWomanLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickListener(view);
                }

            }
            );
        }
        if (sexSecretLayout!= null) {
            sexSecretLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickListener(view);
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.ll_bind_wecaht);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_village_visible);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickListener(view);
                    }

                }
                );
            }
        }
        if (cancelAccountText!= null) {
            cancelAccountText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickListener(view);
                }

            }
            );
        }
        // Runs last, after every field is bound and every listener attached, so initViews can use
        // all of them; views absent from the layout are still null at this point.
        initViews();
    }

    /**
     * A fluent builder for launching a {@link com.galnovo.tygsmart.ui.personalcenter.PersonalInformationActivity}
     * 
     * 
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PersonalInformationActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        /**
         * Context-based builder; the intent targets this subclass, so the wiring above runs in the
         * started activity.
         */
        public IntentBuilder_(Context context) {
            super(context, com.galnovo.tygsmart.ui.personalcenter.PersonalInformationActivity_.class);
        }

        /**
         * The fragment's activity supplies the context, and a detached fragment gives a null
         * activity; the fragment is kept so startForResult can route through it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), com.galnovo.tygsmart.ui.personalcenter.PersonalInformationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Going through the fragment delivers the result to the fragment's onActivityResult;
            // without a fragment, the builder's own context starts the activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

    @Override
    public void hidProgress() {
        // Posting defers the work to the main thread's queue, so even a caller on the main thread
        // returns before the progress indicator is hidden.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PersonalInformationActivity_.super.hidProgress();
            }

        }
        );
    }

    @Override
    public void showTips(final  String msg) {
        // msg is final so the runnable can capture it; the tip is shown later on the main thread,
        // after messages that are already queued.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PersonalInformationActivity_.super.showTips(msg);
            }

        }
        );
    }

    @Override
    public void showMsg(final  String msg) {
        // Same deferral as showTips, here for showMsg.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PersonalInformationActivity_.super.showMsg(msg);
            }

        }
        );
    }

}
