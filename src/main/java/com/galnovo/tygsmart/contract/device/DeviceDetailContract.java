package com.galnovo.tygsmart.contract.device;

import com.galnovo.tygsmart.contract.BaseContract;

/** One bound smart device: renaming it, or unbinding it. */
public interface DeviceDetailContract {

    interface View extends BaseContract.MvpView {
        void onDeleteResult(boolean result);

        void hideLoading();

        void showLoadError();
    }
}
