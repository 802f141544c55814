/*
 * Extends SearchActivity to bind its views by id, route the delete, cancel and clear clicks to
 * onDeleteClicked, and call initViews once the views exist. onCreate installs this class's
 * notifier only while super.onCreate runs, then sets the layout. Each of the three setContentView
 * overrides notifies, which runs onViewChanged and so initViews. showTips, showMsg and hidProgress
 * are re-posted to the main thread, and IntentBuilder_ starts the screen from a context or a
 * fragment.
 */
package com.galnovo.tygsmart.ui.homepage.property;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchActivity_ extends SearchActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier on which init_ registers this activity; notifyViewChanged on it calls
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so the UI calls overridden below run on the UI thread even when
     * invoked from a background task.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this activity on its own notifier; the previous notifier
        // is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so view binding and initViews happen at
        // the end of onCreate.
        setContentView(R.layout.activity_search);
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

    public static SearchActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new SearchActivity_ .IntentBuilder_(context);
    }

    public static SearchActivity_ .IntentBuilder_ intentBuilder(Fragment fragment) {
        return new SearchActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forwards a first back press to onBackPressed only on platform versions before ECLAIR; on
        // later versions super.onKeyDown handles it.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned straight from the lookups; only the click wiring below skips views
        // that are absent.
        deleteButton = (ImageButton) hasViews.findViewById(R.id.imgBtn_delete);
        historyLayout = (LinearLayout) hasViews.findViewById(R.id.ll_history_search);
        resultList = ((PullListView) hasViews.findViewById(R.id.lv_result));
        keywordContainer = ((ViewGroup) hasViews.findViewById(R.id.ll_history_keyword));
        {
            View view = hasViews.findViewById(R.id.tv_cancel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Cancel and clear also route to onDeleteClicked, which acts only for the
                        // delete id.
                        SearchActivity_.this.onDeleteClicked(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.imgView_clear);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SearchActivity_.this.onDeleteClicked(view);
                    }

                }
                );
            }
        }
        if (deleteButton!= null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SearchActivity_.this.onDeleteClicked(view);
                }

            }
            );
        }
        // Runs last so initViews can use every field bound above.
        initViews();
    }

    @Override
    public void showTips(final String message) {
        // The parent call is deferred to the main looper, so this method returns before the
        // message is shown.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SearchActivity_.super.showTips(message);
            }

        }
        );
    }

    @Override
    public void showMsg(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SearchActivity_.super.showMsg(message);
            }

        }
        );
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SearchActivity_.super.hidProgress();
            }

        }
        );
    }

    /**
     * Starts SearchActivity_; the fragment constructor takes the fragment's activity as its
     * context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SearchActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SearchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SearchActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result goes back to that fragment's onActivityResult instead of
            // the activity's.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
