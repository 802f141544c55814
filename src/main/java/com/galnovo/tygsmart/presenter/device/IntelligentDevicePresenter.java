/*
 * Loads the user's bound houses through the app-wide Uums client and keeps their names, serials
 * and identities in three lists filled side by side. It then selects the first house. Selecting a
 * house pushes its name, serial and owner flag to the view and fetches its devices, replacing any
 * fetch still running. openAddDevice opens the scanner for the current house, but only for an
 * owner.
 */
package com.galnovo.tygsmart.presenter.device;

import android.app.Activity;
import android.content.Intent;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.contract.device.IntelligentDeviceContract;
import com.galnovo.tygsmart.datasource.device.DeviceListRepository;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.presenter.BoundRooms;
import com.galnovo.tygsmart.ui.common.ScanerActivity;

import java.util.ArrayList;
import java.util.List;

import bolts.Continuation;
import bolts.Task;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's bound houses (queryBindAddress) and the devices of the picked one. Only an owner
 * (account identity "1") may add devices to a house.
 */
public class IntelligentDevicePresenter implements IntelligentDeviceContract.Presenter {
    private IntelligentDeviceContract.View2 view;
    private final DeviceListRepository repository;
    /**
     * names, serials and identities share one index per house, and selectHouse reads all three at
     * the same position.
     */
    private final List<String> names = new ArrayList<>();
    private final List<String> serials = new ArrayList<>();
    private final List<String> identities = new ArrayList<>();
    /**
     * Null until a house is selected; refreshDevices and openAddDevice do nothing before then.
     */
    private String currentSerial;
    private boolean owner;
    private Disposable request;

    public IntelligentDevicePresenter(IntelligentDeviceContract.View2 view, DeviceListRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadHouses() {
        view.showLoading();
        // The continuation runs on the UI thread through Task.UI_THREAD_EXECUTOR, so it can touch
        // the view directly.
        MerchantApp.getInstance().getUums().queryBindAddress().continueWith(new Continuation<QueryBindAddress, Void>() {
            @Override
            public Void then(Task<QueryBindAddress> task) {
                // A load that finishes after detach is ignored.
                if (view == null) {
                    return null;
                }
                view.hideLoading();
                QueryBindAddress result = task.getResult();
                // A faulted task, a missing result or a result that is not ok all count as a load
                // error, and the lists from the last good load are kept.
                if (task.isFaulted() || result == null || !result.ok()) {
                    view.showLoadError();
                    return null;
                }
                names.clear();
                serials.clear();
                identities.clear();
                for (QueryBindAddress.QueryBindAddressRoomListUnit room : BoundRooms.of(result, null)) {
                    names.add(room.getHouseholdAddress());
                    serials.add(room.getHouseholdSerial());
                    identities.add(room.getAccountIdentity());
                }
                // The view gets a copy, so clearing names on the next load does not change the
                // list it holds.
                view.showHouseSerials(new ArrayList<>(names));
                // With no houses, nothing is selected and currentSerial keeps whatever value it
                // had before.
                if (!serials.isEmpty()) {
                    selectHouse(0);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void selectHouse(int position) {
        // Out-of-range positions are ignored; for example, position 2 with two houses does
        // nothing.
        if (view == null || position < 0 || position >= serials.size()) {
            return;
        }
        currentSerial = serials.get(position);
        // Identity "1" marks the owner; any other value, including null, gives no add permission.
        owner = "1".equals(identities.get(position));
        view.setHouseName(names.get(position));
        view.setHouseSerial(currentSerial);
        view.setHasPermission(owner);
        refreshDevices();
    }

    @Override
    public void refreshDevices() {
        if (currentSerial == null) {
            return;
        }
        // Disposing the earlier fetch stops a slow reply for a previously chosen house from
        // overwriting this one.
        if (request != null) {
            request.dispose();
        }
        request = repository.queryDevices(currentSerial)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(devices -> {
                    if (view != null) {
                        view.showDevices(devices);
                    }
                }, error -> {
                    if (view != null) {
                        view.showLoadError();
                        view.showDevices(null);
                    }
                });
    }

    @Override
    public void openAddDevice(Activity activity) {
        if (currentSerial == null) {
            return;
        }
        if (!owner) {
            view.showToast("只有业主可以添加设备");
            return;
        }
        Intent intent = new Intent(activity, ScanerActivity.class);
        // The scanner opens in bind mode with the house serial, and its result comes back to the
        // activity under ScanerActivity.REQUEST_CODE.
        intent.putExtra("intent_key_for_bind", true);
        intent.putExtra("intent_key_for_bind_title", true);
        intent.putExtra("householdSerial", currentSerial);
        activity.startActivityForResult(intent, ScanerActivity.REQUEST_CODE);
    }

    @Override
    public void detach() {
        if (request != null) {
            request.dispose();
        }
        view = null;
    }
}
