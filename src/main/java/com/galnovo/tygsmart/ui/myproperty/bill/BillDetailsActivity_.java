/*
 * Subclass that wires views and lifecycle for BillDetailsActivity. In onCreate it registers itself
 * with its own notifier, then sets the layout. Each setContentView fires that notifier, so
 * onViewChanged binds the seven widget fields and then calls initViews. showTips, showMsg and
 * hidProgress are re-posted to a main-looper handler, so they can be called from any thread.
 * IntentBuilder_ starts this class from a context or a fragment.
 */
package com.galnovo.tygsmart.ui.myproperty.bill;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillDetailsActivity_
    extends BillDetailsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and is notified on every setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so posted UI calls always run on the main thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current around init_ and super.onCreate, so the
        // registration in init_ attaches to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here notifies onViewChanged, so initViews runs after super.onCreate
        // has finished.
        setContentView(R.layout.activiy_bill_detail);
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

    public static BillDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new BillDetailsActivity_.IntentBuilder_(context);
    }

    public static BillDetailsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BillDetailsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on platforms older than Eclair is a first back-key press routed to onBackPressed
        // here. The key is still passed on to the superclass afterwards.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields must be bound before initViews, which uses payButton and both arrows right away.
        replaceFrame = ((FrameLayout) hasViews.findViewById(R.id.replace_frame));
        leftArrow = ((ImageView) hasViews.findViewById(R.id.iv_fee_list_left));
        feeNameText = ((TextView) hasViews.findViewById(R.id.tv_fee_name));
        payButton = ((Button) hasViews.findViewById(R.id.btn_payment));
        feeDateText = ((TextView) hasViews.findViewById(R.id.tv_fee_date));
        rightArrow = ((ImageView) hasViews.findViewById(R.id.iv_fee_list_right));
        priceText = ((TextView) hasViews.findViewById(R.id.tv_price));
        initViews();
    }

    @Override
    public void showTips(final String text) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                BillDetailsActivity_.super.showTips(text);
            }

        }
        );
    }

    @Override
    public void showMsg(final String text) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                BillDetailsActivity_.super.showMsg(text);
            }

        }
        );
    }

    @Override
    public void hidProgress() {
        // Because the hide is posted, a hide requested before a later showProgress in the same
        // main-thread task still runs after it. This is the order that onClick relies on.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                BillDetailsActivity_.super.hidProgress();
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BillDetailsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, BillDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BillDetailsActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // An intent built from a fragment is started through that fragment, so the result goes
            // to the fragment's onActivityResult.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
