/*
 * Base activity for the MVP screens. On creation it fixes the screen orientation and gets a
 * presenter from the subclass; on destruction it detaches that presenter and closes any loading
 * dialog. It also implements the view contract's feedback calls with a short toast and with one
 * LoadingDialog, which each showProgress call replaces.
 */
package com.galnovo.tygsmart.ui.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.ui.widget.dialog.LoadingDialog;

public abstract class AbstractActivity extends LifecycleActivity
        implements BaseContract.MvpView {
    private BaseContract.BasePresenter presenter;

    protected LoadingDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied after LifecycleActivity's setup in super.onCreate and before the presenter is
        // created. The default is portrait unless a subclass overrides it.
        setRequestedOrientation(getScreenOrientation());
        attachPresenter();
    }

    /**
     * 子类实现 返回当前类所使用的MVP的Presenter
     *
     * @return presenter
     */
    protected abstract BaseContract.BasePresenter createPresenter();

    protected int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }


    @CallSuper
    protected final void attachPresenter() {
        presenter = createPresenter();
        if (presenter == null) {
            throw new IllegalArgumentException("Presenter can not be null!");
        }
    }


    @CallSuper
    protected void detachPresenter() {
        presenter.detach();
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the superclass emits DESTROY and disposes its
        // subscriptions; the dialog is dismissed last.
        detachPresenter();
        super.onDestroy();
        hideProgress();
    }


    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void showLoading() {
        showProgress("加载中...", true);
    }

    public void showProgress(String message, boolean cancelable) {
        // Any dialog still showing is dismissed first, so the field refers to only one dialog at a
        // time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new LoadingDialog(this, R.style.Dialog, message);
        progressDialog.setCancelable(cancelable);
        // An exception from show() is printed and not rethrown, so the caller carries on with no
        // visible dialog.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void hideProgress() {
        // A dialog that is no longer showing, such as one the user cancelled, stays in the field
        // until the next showProgress replaces it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }





}
