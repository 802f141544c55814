/*
 * Subclass that binds views and the confirm click, then runs `initViews` once the layout is set.
 * Each `setContentView` overload notifies this instance, which looks up the views again and calls
 * `initViews`. The UI-only methods are re-posted to the main looper before calling the parent.
 * `IntentBuilder_` launches the screen from a `Context` or a support `Fragment`.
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
import android.widget.ListView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectHouseActivity_
  extends SelectHouseActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * The notifier that `setContentView` fires; `onViewChanged` is registered on it during
     * `onCreate`.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped in only while `init_` and `super.onCreate` run, so
        // registration binds to this instance's notifier, and then it is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after `super.onCreate`, so the view notification and `initViews` follow the
        // parent's setup.
        setContentView(R.layout.activity_select_house);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change re-binds the fields and re-runs `initViews`.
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

    public static SelectHouseActivity_.IntentBuilder_ intent(Context context) {
        return new SelectHouseActivity_.IntentBuilder_(context);
    }

    public static SelectHouseActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SelectHouseActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API 5 (Eclair) the back key is routed to `onBackPressed` here; newer platforms do
        // this themselves.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.lv));
        btnConfirm = ((Button) hasViews.findViewById(R.id.btn_confirm));
        {
            View view = hasViews.findViewById(R.id.btn_confirm);
            // The click listener is attached only when the layout contains `btn_confirm`.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SelectHouseActivity_.this.onClick(view);
                    }

                }
                );
            }
        }
        // Called last so `listView` and `btnConfirm` are already set when `initViews` uses them.
        initViews();
    }

    /**
     * Bound to the main looper, so every posted call runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void hidProgress() {
        // Posts even when already on the main thread, so the parent call always runs later, never
        // inline.
        handler_.post( new Runnable() {


            @Override
            public void run() {
                SelectHouseActivity_.super.hidProgress();
            }
        }
        );
    }

    @Override
    public void showTips(final String text) {
        handler_.post( new Runnable() {


            @Override
            public void run() {
                SelectHouseActivity_.super.showTips(text);
            }
        }
        );
    }

    @Override
    public void showMsg(final String text) {
        handler_.post( new Runnable() {


            @Override
            public void run() {
                SelectHouseActivity_.super.showMsg(text);
            }
        }
        );
    }

    @Override
    public void showRoomList() {
        handler_.post( new Runnable() {


            @Override
            public void run() {
                SelectHouseActivity_.super.showRoomList();
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectHouseActivity_.IntentBuilder_>
    {

        /**
         * Set only by the `Fragment` constructor; when set, results are started through the
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectHouseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelectHouseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // Starting through the fragment routes the result to that fragment's
                // `onActivityResult`.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
