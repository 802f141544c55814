/*
 * Gives the "me" home-page fragment its layout and view fields. onCreate installs this fragment's
 * own notifier and registers the fragment as its listener. onCreateView keeps the view from the
 * superclass, or inflates fragment_me_layout when that is null. onViewCreated then fires the
 * notifier, which calls onViewChanged to look up every widget by id through this class's
 * findViewById. The stored content view is shared state between these callbacks: lookups only work
 * between onCreateView and onDestroyView, and the static builder is the way to get a configured
 * instance.
 */
package com.galnovo.tygsmart.ui.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TygMeFragment_
        extends TygMeFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view returned by onCreateView; findViewById searches only inside it, and it is cleared
     * again in onDestroyView.
     */
    private View contentView_;

    /**
     * Each instance has its own notifier, so the listener registered in onCreate is told only
     * about this fragment's views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the static registration below lands on it; the swap
        // has to happen before super.onCreate runs.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back, so other components created later do not register with
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root to search, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass wins; the layout is inflated only as a fallback, and
        // it is not attached to the container because the framework attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_me_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropped before super.onDestroyView so lookups during teardown return null rather than
        // search a detached hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the lookups only after the superclass has finished with the view, so contentView_
        // is already set and findViewById can resolve the ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Fresh builder per call; its arguments become the fragment's arguments in create.
     */
    public static TygMeFragmentBuilder builder() {
        return new TygMeFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is filled by id from the hierarchy passed in; an id missing from the layout
        // leaves that field null, and a widget of another type fails the cast.
        callActivationLayout = ((LinearLayout) hasViews.findViewById(R.id.call_activation_layout));
        notDisturbSettingsLayout = ((LinearLayout) hasViews.findViewById(R.id.not_disturb_settings_layout));
        noAdLayout = ((LinearLayout) hasViews.findViewById(R.id.no_ad_layout));
        propertyNoticeLayout = ((LinearLayout) hasViews.findViewById(R.id.property_notice_layout));
        orderLayout = ((LinearLayout) hasViews.findViewById(R.id.order_layout));
        accessControlLayout = ((LinearLayout) hasViews.findViewById(R.id.open_access_control_layout));
        viewCallNotifyContainer = hasViews.findViewById(R.id.view_call_notify_container);
        housingLayout = ((LinearLayout) hasViews.findViewById(R.id.me_housing_layout));
        callPaymentLayout = ((LinearLayout) hasViews.findViewById(R.id.call_payment_layout));
        facePaymentLayout = ((LinearLayout) hasViews.findViewById(R.id.face_payment_layout));
        notDisturbSettingsLayout2 = ((LinearLayout) hasViews.findViewById(R.id.not_disturb_settings_layout2));
        backupPhoneLayout = ((LinearLayout) hasViews.findViewById(R.id.backup_phone_layout));
        intercomRecordLayout = ((LinearLayout) hasViews.findViewById(R.id.intercom_record_layout));
        viewNotifyContainer = hasViews.findViewById(R.id.view_notify_container);
        familyAuthorizationLayout = ((LinearLayout) hasViews.findViewById(R.id.family_authorization_layout));
        scadaLayout = ((LinearLayout) hasViews.findViewById(R.id.scada_layout));
        avatarView = ((ImageView) hasViews.findViewById(R.id.avatar));
        visitorAuthorizationLayout2 = ((LinearLayout) hasViews.findViewById(R.id.visitor_authorization_layout2));
        propertyCallLayout = ((LinearLayout) hasViews.findViewById(R.id.property_call_layout));
        iotApplicationsLayout = ((LinearLayout) hasViews.findViewById(R.id.iot_applications_layout));
        setUpLayout = ((LinearLayout) hasViews.findViewById(R.id.set_up_layout));
        faceOpenDoorLayout = ((LinearLayout) hasViews.findViewById(R.id.face_open_door_layout));
        nickNameView = ((TextView) hasViews.findViewById(R.id.nickName));
        gateCardApplicationLayout = ((LinearLayout) hasViews.findViewById(R.id.gate_card_application_layout));
        visitorAuthorizationLayout = ((LinearLayout) hasViews.findViewById(R.id.visitor_authorization_layout));
        customerServiceLayout = ((LinearLayout) hasViews.findViewById(R.id.customer_service_layout));
    }

    public static class TygMeFragmentBuilder
            extends FragmentBuilder {

        @Override
        public Object build() {
            // build just delegates, so both entry points return the same kind of instance.
            return create();
        }

        public TygMeFragment create() {
            TygMeFragment_ fragment_ = new TygMeFragment_();
            // Copies the builder's collected arguments onto the new fragment before it is handed
            // out.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
