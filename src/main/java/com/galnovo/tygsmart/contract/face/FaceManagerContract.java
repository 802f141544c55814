/*
 * Splits face management into a view and a presenter. View2 takes the house list, the chosen
 * house's name, serial and organisation, its faces, the manage permission, the face type and the
 * unsupported-face notice. Presenter loads houses, selects one by position, reloads the faces,
 * handles the add button and starts binding by scan or phone from an Activity.
 */
package com.galnovo.tygsmart.contract.face;

import android.app.Activity;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.datasource.model.FaceInfoListBean;

import java.util.List;

/** The faces registered for door opening, house by house. */
public interface FaceManagerContract {

    interface View2 extends BaseContract.MvpView {
        void onHouseListLoaded(List<String> houseList);

        void showHouseName(String houseName);

        void showFaceList(FaceInfoListBean list);

        void showTypeDialog();

        void onTypeChosen(int type);

        void showUnsupportFace(boolean contain);

        void setManagePermission(boolean hasPermission);

        void setHouseInfo(String householdSerial, String organizationSeq);

        void hideLoading();

        void showLoadError();
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadHouseList();

        void selectHouse(int position);

        void reloadFaceList();

        void onAddFaceClick();

        void bindByScan(Activity activity);

        void bindByPhone(Activity activity);
    }
}
