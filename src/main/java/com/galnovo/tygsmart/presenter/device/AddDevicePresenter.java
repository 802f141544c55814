/*
 * Validates an add-device form and, if it passes, sends it to the repository on an IO thread. The
 * outcome reaches the view on the main thread as a toast and a true or false onAddResult.
 */
package com.galnovo.tygsmart.presenter.device;

import android.text.TextUtils;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.device.AddDeviceContract;
import com.galnovo.tygsmart.datasource.device.AddDeviceRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Checks the form, then binds the device; the view hears whether it worked. */
public class AddDevicePresenter implements BaseContract.BasePresenter {
    private AddDeviceContract.View view;
    private final AddDeviceRepository repository;
    /**
     * The latest add request only; detach disposes it so no callback runs after the view is gone.
     */
    private Disposable request;

    public AddDevicePresenter(AddDeviceContract.View view, AddDeviceRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void saveDevice(String terminalSerial, String terminalName, String householdSerial,
                           String deviceType, String terminalSubType) {
        // Checks run in this order and stop at the first gap, so a form missing both type and
        // serial only toasts about the type. householdSerial and terminalSubType are passed on
        // unchecked.
        if (TextUtils.isEmpty(deviceType)) {
            view.showToast("请选择设备类型");
            return;
        }
        if (TextUtils.isEmpty(terminalSerial)) {
            view.showToast("请输入设备编号");
            return;
        }
        if (TextUtils.isEmpty(terminalName)) {
            view.showToast("请输入设备名称");
            return;
        }
        view.showLoading();
        request = repository.addDevice(terminalSerial, terminalName, householdSerial, deviceType, terminalSubType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    // view is null after detach, so a result that still arrives is dropped.
                    if (view != null) {
                        view.hideProgress();
                        view.showToast("添加成功");
                        view.onAddResult(true);
                    }
                }, error -> {
                    if (view != null) {
                        view.hideProgress();
                        // Shows the server's message when there is one, else a generic failure
                        // text.
                        view.showToast(error.getMessage() == null ? "添加失败" : error.getMessage());
                        view.onAddResult(false);
                    }
                });
    }

    @Override
    public void detach() {
        if (request != null) {
            request.dispose();
        }
        view = null;
    }
}
