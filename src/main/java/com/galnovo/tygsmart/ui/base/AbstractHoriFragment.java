/*
 * Base fragment for the MVP screens that mirrors AbstractActivity. It inflates a subclass layout
 * and calls initViews then initData once the view exists. On destroy it detaches its presenter and
 * closes its loading dialog. It also shows toasts and one replaceable LoadingDialog. Nothing in
 * this class calls attachPresenter, so a subclass has to.
 */
package com.galnovo.tygsmart.ui.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.ui.widget.dialog.LoadingDialog;

public abstract class AbstractHoriFragment extends LifecycleFragment
        implements BaseContract.MvpView {
    private BaseContract.BasePresenter presenter;

    protected LoadingDialog progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout v = null;
        // The root view is cast to LinearLayout, so the layout's root must be one. An id of zero
        // or less returns null, which leaves the fragment with no view.
        if (getLayoutRes() > 0) {
            v = (LinearLayout) inflater.inflate(getLayoutRes(), container, false);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so initViews can look up views in it before initData runs.
        initViews();
        initData();
    }

    /**
     * 子类实现 返回当前类所使用的MVP模型的Presenter
     *
     * @return presenter
     */
    protected abstract BaseContract.BasePresenter createPresenter();

    /**
     * 返回当前Fragment对应的布局资源文件
     *
     * @return 布局id
     */
    protected abstract int getLayoutRes();


    @CallSuper
    protected final void attachPresenter() {
        presenter = createPresenter();
        if (presenter == null) {
            throw new IllegalArgumentException("Presenter can not be null!");
        }
    }

    protected abstract void initViews();

    protected abstract void initData();

    @CallSuper
    protected void detachPresenter() {
        presenter.detach();
    }

    @Override
    public void goBack() {
        // Back navigation is delegated to the host activity, so the fragment must be attached.
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroy() {
        detachPresenter();
        super.onDestroy();
        hideProgress();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void showLoading() {
        showProgress("加载中...", true);
    }

    public void showProgress(String message, boolean cancelable) {
        // Same replace-then-show pattern as the activity: any showing dialog is dismissed first,
        // and a failing show() is only printed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new LoadingDialog(getContext(), R.style.Dialog, message);
        progressDialog.setCancelable(cancelable);
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


}
