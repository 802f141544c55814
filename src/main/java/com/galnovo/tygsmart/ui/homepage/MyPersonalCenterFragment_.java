/*
 * Extends MyPersonalCenterFragment to supply its root view, bind its view fields and attach click
 * handlers through an OnViewChangedNotifier. onCreate installs its own notifier just long enough
 * to register the fragment as a listener, then restores the one that was there before.
 * onCreateView keeps the root view that the superclass returns, or else inflates
 * my_personal_center. After onViewCreated, the notifier calls onViewChanged, which looks up views
 * through findViewById, fills the superclass fields, routes a fixed set of clicks to onViewClicked
 * and finally calls initAfterViews. The builder creates instances of this subclass carrying its
 * argument bundle.
 */
package com.galnovo.tygsmart.ui.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.ObserveScrollView;
import com.galnovo.tygsmart.widget.TencentAd.TencentBannerAdView;
import com.galnovo.tygsmart.widget.ttad.TTAdView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyPersonalCenterFragment_ extends MyPersonalCenterFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Holds the view returned from onCreateView until onDestroyView; findViewById searches only
     * inside it.
     */
    private View rootView;

    /**
     * Private to this fragment; onViewChanged runs only for listeners registered on it while it
     * was the current notifier in onCreate.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier the current one and returns the one it replaced, so
        // it can be put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Registration goes to whichever notifier is current, which at this point is
        // viewChangedNotifier_.
        registerViewChangeListener(savedInstanceState);
        // super.onCreate runs while this notifier is still current, so anything the base class
        // registers during create goes to the same notifier.
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so registrations made elsewhere are unaffected once
        // create finishes.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup outside that
        // window finds nothing.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to provide a view; inflation below happens only if
        // it returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflated with attachToRoot false; the fragment framework attaches the view to the
            // container itself.
            rootView = inflater.inflate(R.layout.my_personal_center, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView, so lookups made during teardown already return null.
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewChangeListener(Bundle savedInstanceState) {
        // The saved state is accepted but not read; only the listener registration happens here.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification is sent after super.onViewCreated has returned, and onViewChanged then
        // finds views through rootView, which onCreateView has set by this point.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a new builder; each build() call creates a fresh fragment with the builder's
     * arguments.
     */
    public static MyPersonalCenterFragmentBuilder builder() {
        return new MyPersonalCenterFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast straight to the field's type, so a layout id that points at a
        // different widget class throws ClassCastException here, and a missing id leaves its field
        // null.
        contentContainer = (LinearLayout) hasViews.findViewById(R.id.Layout_user);
        avatarImage = (ImageView) hasViews.findViewById(R.id.avatar);
        notifyContainer = (RelativeLayout) hasViews.findViewById(R.id.rl_notify_container);
        communityFollowerText = (TextView) hasViews.findViewById(R.id.tv_nopay_hint);
        pointsText = (TextView) hasViews.findViewById(R.id.integral_tv);
        ttAdView = (TTAdView) hasViews.findViewById(R.id.ads_tt_view);
        scrollView = (ObserveScrollView) hasViews.findViewById(R.id.personal_sv);
        toolbarContainer = (LinearLayout) hasViews.findViewById(R.id.LinearLayout_recommend_friends);
        plusScrollText = (TextView) hasViews.findViewById(R.id.tv_plus_scroll);
        myCouponsNumberText = (TextView) hasViews.findViewById(R.id.tv_my_coupons_number);
        personalServiceGrid = (GridView) hasViews.findViewById(R.id.gv_personal_service);
        followHintText = (TextView) hasViews.findViewById(R.id.tv_follow_hint);
        tencentAdView = (TencentBannerAdView) hasViews.findViewById(R.id.ads_tencent_view);
        houseManageGrid = (GridView) hasViews.findViewById(R.id.gv_house_manage);
        nicknameText = (TextView) hasViews.findViewById(R.id.nickName);
        couponPlusText = (TextView) hasViews.findViewById(R.id.tv_my_coupon_plus);
        notifyMessageNumScrollText = (TextView) hasViews.findViewById(R.id.tv_notify_message_num_scroll);
        // The buttonGuest id is stored in the field exitButton; the field name and the layout id
        // differ.
        exitButton = (Button) hasViews.findViewById(R.id.buttonGuest);
        advContainer = (LinearLayout) hasViews.findViewById(R.id.advContainer);
        signatureText = (TextView) hasViews.findViewById(R.id.personal_center_signturn);
        photoCountText = (TextView) hasViews.findViewById(R.id.tv_album_hint);
        plusText = (TextView) hasViews.findViewById(R.id.tv_plus);
        notifyMessageNumText = (TextView) hasViews.findViewById(R.id.tv_notify_message_num);
        normalTitleBar = (RelativeLayout) hasViews.findViewById(R.id.title);
        friendsCountText = (TextView) hasViews.findViewById(R.id.tv_nosend_hint);
        headerImage = (ImageView) hasViews.findViewById(R.id.title_layout);
        householdText = (TextView) hasViews.findViewById(R.id.mine_home);
        myCouponsNumberContainer = (RelativeLayout) hasViews.findViewById(R.id.rl_my_coupons_number);
        scrollTitleBar = (RelativeLayout) hasViews.findViewById(R.id.title_back);
        notifyContainerScroll = (RelativeLayout) hasViews.findViewById(R.id.rl_notify_container_scroll);
        {
            // Besides filling the toolbarContainer field above, this id also gets a click handler;
            // the null check just skips the handler when the layout lacks the id.
            View view = hasViews.findViewById(R.id.LinearLayout_recommend_friends);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The qualified this is needed because a bare this inside the anonymous
                        // listener would mean the listener; onViewClicked receives the tapped
                        // view, so it can tell the sources apart by id.
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        {
            // This id and LinearLayout_more_black below both route to the same onViewClicked, so
            // any difference between them has to come from the view's id.
            View view = hasViews.findViewById(R.id.LinearLayout_more);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.LinearLayout_more_black);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_album);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        {
            // ll_nosend and ll_nopay are clickable containers; their count texts are bound
            // separately as friendsCountText and communityFollowerText.
            View view = hasViews.findViewById(R.id.ll_nosend);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_nopay);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.personal_qr_code);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        {
            // The avatar is both a bound field and a click source, so replacing avatarImage
            // elsewhere would not move this handler.
            View view = hasViews.findViewById(R.id.avatar);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.LinearLayout_help_and_feedback);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.LinearLayout_customer_service_hotline);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.integral_layout);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        {
            // rl_message_nav and rl_message_nav_scroll, together with their two counter texts,
            // come in pairs that match the two title bars, normalTitleBar and scrollTitleBar; both
            // entry points go to the same handler.
            View view = hasViews.findViewById(R.id.rl_message_nav);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_message_nav_scroll);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_follow);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.LinearLayout_face_settting);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        {
            // rl_my_coupons is the click source, while rl_my_coupons_number and
            // tv_my_coupons_number above hold the count display.
            View view = hasViews.findViewById(R.id.rl_my_coupons);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.LinearLayout_colonel_center);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        {
            // The last handler is attached before initAfterViews runs, so code in that method can
            // rely on every bound field and click route already being in place.
            View view = hasViews.findViewById(R.id.LinearLayout_Service_Agreement);
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyPersonalCenterFragment_.this.onViewClicked(view);
                    }
                }
                );
            }
        }
        // Called only after every field and listener above is set, so the superclass setup that
        // runs here can use them.
        initAfterViews();
    }

    /**
     * Inherits the argument bundle from FragmentBuilder; build() returns the subclass typed as the
     * base fragment so callers do not depend on the subclass.
     */
    public static class MyPersonalCenterFragmentBuilder
            extends FragmentBuilder<MyPersonalCenterFragmentBuilder, MyPersonalCenterFragment>
    {

        @Override
        public MyPersonalCenterFragment build() {
            MyPersonalCenterFragment_ myPersonalCenterFragment_ = new MyPersonalCenterFragment_();
            // The arguments are set before the fragment is returned, as the framework requires for
            // arguments that survive the fragment being recreated.
            myPersonalCenterFragment_.setArguments(args);
            return myPersonalCenterFragment_;
        }

    }

}
