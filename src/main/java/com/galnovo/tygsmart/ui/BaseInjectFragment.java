/*
 * BaseInjectFragment syncs the user session before creation and listens on EventBus from onCreate
 * until onDestroy. It shows each error event as a toast. It owns at most one progress dialog at a
 * time, and onDestroy dismisses it.
 */
package com.galnovo.tygsmart.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.widget.Toast;

import com.galnovo.tygsmart.util.AppEvents;

import de.greenrobot.event.EventBus;

/** The older screens' fragment base: registered on EventBus, an ErrorEvent shows as a toast; a progress dialog. */
public abstract class BaseInjectFragment extends Fragment {
    private ProgressDialog progressDialog;
    protected android.app.Activity mContext;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        // The host context is cast to Activity, so the host must be one.
        mContext = (android.app.Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the EventBus registration below.
        com.galnovo.tygsmart.account.UserSession.sync();
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismissing here keeps a shown dialog from outliving the fragment.
        hidProgress();
    }

    public void onEventMainThread(AppEvents.ErrorEvent errorEvent) {
        // isAdded keeps getActivity non-null for the toast; the connect-failure text is dropped
        // silently.
        if (isAdded() && !"连接服务器失败".equals(errorEvent.getMessage())) {
            showMsg(errorEvent.getMessage());
        }
    }

    public void showMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgress(String text) {
        showProgress(text, true);
    }

    public void showProgress(String text, boolean cancelable) {
        // Dismissing the old dialog first means only one is ever shown.
        hidProgress();
        progressDialog = ProgressDialog.show(getActivity(), null, text, false, cancelable);
    }

    public void hidProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
