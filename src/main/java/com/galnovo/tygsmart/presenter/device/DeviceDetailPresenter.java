/*
 * Edits one device. updateDevice stores the serial and new name, submit sends them as a rename,
 * and deleteDevice unbinds the device using its house and type codes. Both requests run on an IO
 * thread, report on the main thread, and set IntelligentDeviceActivity.pendingRefresh on success.
 * detach disposes the latest request and drops the view.
 */
package com.galnovo.tygsmart.presenter.device;

import android.content.Context;
import android.text.TextUtils;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.device.DeviceDetailContract;
import com.galnovo.tygsmart.datasource.device.DeviceDetailRepository;
import com.galnovo.tygsmart.ui.intelligentdevice.IntelligentDeviceActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Renames a device (updateDevice, then submit) or unbinds it; the device list reloads after either. */
public class DeviceDetailPresenter implements BaseContract.BasePresenter {
    private DeviceDetailContract.View view;
    private final DeviceDetailRepository repository;
    /**
     * Set only by updateDevice and read by submit, so updateDevice must be called first or the
     * name check sees null and refuses.
     */
    private String terminalSerial;
    private String terminalName;
    /**
     * Shared by rename and delete; each call replaces it, so detach disposes only the most recent
     * one.
     */
    private Disposable request;

    public DeviceDetailPresenter(DeviceDetailContract.View view, DeviceDetailRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void updateDevice(String terminalSerial, String terminalName) {
        this.terminalSerial = terminalSerial;
        this.terminalName = terminalName;
    }

    public void submit(Context context) {
        if (TextUtils.isEmpty(terminalName)) {
            view.showToast("请输入设备名称");
            return;
        }
        view.showLoading();
        request = repository.renameDevice(terminalSerial, terminalName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    if (view != null) {
                        view.hideProgress();
                        view.showToast("保存成功");
                        // The flag is raised only on success; a failed rename leaves it as it was.
                        IntelligentDeviceActivity.pendingRefresh = true;
                    }
                }, error -> {
                    if (view != null) {
                        view.hideProgress();
                        view.showToast(error.getMessage() == null ? "操作失败" : error.getMessage());
                        // A failure both toasts and switches the view to its error state.
                        view.showLoadError();
                    }
                });
    }

    public void deleteDevice(String householdSerial, String terminalSerial, String terminalBigType,
                             String terminalSubType) {
        view.showLoading();
        request = repository.deleteDevice(householdSerial, terminalSerial, terminalBigType, terminalSubType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    if (view != null) {
                        view.hideProgress();
                        IntelligentDeviceActivity.pendingRefresh = true;
                        // onDeleteResult is called on both outcomes, with true here and false on
                        // error, so the screen can close or stay.
                        view.onDeleteResult(true);
                    }
                }, error -> {
                    if (view != null) {
                        view.hideProgress();
                        view.showToast(error.getMessage() == null ? "操作失败" : error.getMessage());
                        view.showLoadError();
                        view.onDeleteResult(false);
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
