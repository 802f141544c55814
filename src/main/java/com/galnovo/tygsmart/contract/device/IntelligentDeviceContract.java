/*
 * Pairs the smart-device screen with its presenter. View2 receives the house serials, the chosen
 * house's name, serial and permission flag, and its devices. Presenter loads the houses, chooses
 * one by position, refreshes the devices and opens the add-device screen from an Activity.
 */
package com.galnovo.tygsmart.contract.device;

import android.app.Activity;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.datasource.model.IntelligentDeviceListBean;

import java.util.List;

/** The smart-device list: the houses to pick from, then the devices bound to the picked house. */
public interface IntelligentDeviceContract {

    interface View2 extends BaseContract.MvpView {
        void showHouseSerials(List<String> houseSerials);

        void setHouseName(String houseName);

        void setHasPermission(boolean hasPermission);

        void setHouseSerial(String houseSerial);

        void showDevices(IntelligentDeviceListBean devices);

        void hideLoading();

        void showLoadError();
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadHouses();

        void selectHouse(int position);

        void refreshDevices();

        void openAddDevice(Activity activity);
    }
}
