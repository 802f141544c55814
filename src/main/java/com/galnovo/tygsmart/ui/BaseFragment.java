package com.galnovo.tygsmart.ui;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galnovo.tygsmart.util.dialog.DialogMaker;

/** Base of the app's fragments: a toast, a double-click guard and the progress dialog. */
public abstract class BaseFragment extends Fragment {

    private long lastClickTime;
    /** The hosting activity, from attach on (the older fragments' name for it). */
    protected android.app.Activity mContext;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    public void showMsg(final String msg) {
        final android.app.Activity activity = getActivity();
        if (activity != null) {
            // the callers answer from network threads too
            activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
        }
    }

    /** True when called again within 1 s of the last call. */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void showProgress(String message) {
        DialogMaker.showProgress(getActivity(), message);
    }

    public void showProgress(String message, boolean cancelable) {
        DialogMaker.showProgress(getActivity(), message, cancelable);
    }

    public void hidProgress() {
        DialogMaker.hidProgress();
    }
}
