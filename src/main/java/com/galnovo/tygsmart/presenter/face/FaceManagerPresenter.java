/*
 * Loads the user's bound houses through the app-wide Uums client into two lists filled side by
 * side, rooms and their areas, and selects the first house. Selecting a house sends its name,
 * serial, organization and owner flag to the view. It then either shows the unsupported state or
 * fetches the house's faces, replacing any fetch still running. Adding a face passes an owner
 * check and then opens a type dialog; binding opens the scanner or the phone-bind screen for a
 * result.
 */
package com.galnovo.tygsmart.presenter.face;

import android.app.Activity;
import android.content.Intent;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.contract.face.FaceManagerContract;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.datasource.face.FaceManagerRemoteSource;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.presenter.BoundRooms;
import com.galnovo.tygsmart.ui.common.ScanerActivity;
import com.galnovo.tygsmart.ui.registerdoorguard.PhoneOwnerBindTalkbackActivity_;

import java.util.ArrayList;
import java.util.List;

import bolts.Continuation;
import bolts.Task;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's bound houses (queryBindAddress) and the faces of the picked one. A house whose community
 * does not offer face opening (isFace other than "1") shows no list; only an owner (identity "1")
 * adds faces.
 */
public class FaceManagerPresenter implements FaceManagerContract.Presenter {
    private FaceManagerContract.View2 view;
    private final FaceManagerRemoteSource source;
    /**
     * rooms and areas share one index. areas is filled by BoundRooms.of alongside rooms, and
     * selectHouse reads both at the same position.
     */
    private final List<QueryBindAddress.QueryBindAddressRoomListUnit> rooms = new ArrayList<>();
    private final List<QueryBindAddress.QueryBindAddressInfoListUnit> areas = new ArrayList<>();
    /**
     * -1 until a house is selected; reloadFaceList, onAddFaceClick and isOwner all treat that as
     * no house.
     */
    private int current = -1;
    private Disposable request;

    public FaceManagerPresenter(FaceManagerContract.View2 view, FaceManagerRemoteSource source) {
        this.view = view;
        this.source = source;
    }

    @Override
    public void loadHouseList() {
        view.showLoading();
        // Runs on the UI thread through Task.UI_THREAD_EXECUTOR and is ignored if the presenter
        // was detached meanwhile.
        MerchantApp.getInstance().getUums().queryBindAddress().continueWith(new Continuation<QueryBindAddress, Void>() {
            @Override
            public Void then(Task<QueryBindAddress> task) {
                if (view == null) {
                    return null;
                }
                view.hideLoading();
                QueryBindAddress result = task.getResult();
                // Any failure keeps the previous lists and the current index.
                if (task.isFaulted() || result == null || !result.ok()) {
                    view.showLoadError();
                    return null;
                }
                rooms.clear();
                areas.clear();
                List<String> names = new ArrayList<>();
                // Both lists are cleared first, then the same call returns the rooms and fills
                // areas.
                rooms.addAll(BoundRooms.of(result, areas));
                for (QueryBindAddress.QueryBindAddressRoomListUnit room : rooms) {
                    names.add(room.getHouseholdAddress());
                }
                view.onHouseListLoaded(names);
                if (!rooms.isEmpty()) {
                    selectHouse(0);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private boolean isOwner() {
        // Owner only when a house is selected and its identity is exactly "1".
        return current >= 0 && "1".equals(rooms.get(current).getAccountIdentity());
    }

    @Override
    public void selectHouse(int position) {
        if (view == null || position < 0 || position >= rooms.size()) {
            return;
        }
        current = position;
        view.showHouseName(rooms.get(position).getHouseholdAddress());
        // Serial and organization reach the view even for a house without face support.
        view.setHouseInfo(rooms.get(position).getHouseholdSerial(), areas.get(position).getOrganizationSeq());
        view.setManagePermission(isOwner());
        if (!"1".equals(areas.get(position).getIsFace())) {
            // Disposing the running fetch stops a reply for the previous house from filling this
            // house's list.
            if (request != null) {
                request.dispose();
            }
            view.showUnsupportFace(false);
            return;
        }
        reloadFaceList();
    }

    @Override
    public void reloadFaceList() {
        if (current < 0) {
            return;
        }
        if (request != null) {
            request.dispose();
        }
        // Faces are queried by the house serial together with the community's organization
        // sequence.
        request = source.queryFaces(rooms.get(current).getHouseholdSerial(), areas.get(current).getOrganizationSeq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(faces -> {
                    if (view != null) {
                        view.showFaceList(faces);
                    }
                }, error -> {
                    if (view != null) {
                        view.showLoadError();
                        // On error the view gets a null list after the error state.
                        view.showFaceList(null);
                    }
                });
    }

    @Override
    public void onAddFaceClick() {
        if (current < 0) {
            return;
        }
        if (!isOwner()) {
            view.showToast("只有业主可以添加人脸");
            return;
        }
        view.showTypeDialog();
    }

    @Override
    public void bindByScan(Activity activity) {
        // The scanner result returns under ScanerActivity.REQUEST_CODE and phone binding under
        // ActivityResultController.REQUEST_PHONE, so the activity can tell them apart.
        activity.startActivityForResult(new Intent(activity, ScanerActivity.class), ScanerActivity.REQUEST_CODE);
    }

    @Override
    public void bindByPhone(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PhoneOwnerBindTalkbackActivity_.class), ActivityResultController.REQUEST_PHONE);
    }

    @Override
    public void detach() {
        if (request != null) {
            request.dispose();
        }
        view = null;
    }
}
