package com.galnovo.tygsmart.contract.device;

import com.galnovo.tygsmart.contract.BaseContract;

/** Binding a smart device to a house. */
public interface AddDeviceContract {

    interface View extends BaseContract.MvpView {
        void onAddResult(boolean result);

        void hideLoading();

        void showLoadError();
    }
}
