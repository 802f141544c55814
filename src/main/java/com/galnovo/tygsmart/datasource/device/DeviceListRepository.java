/*
 * Asks the intelligent-device service for the terminals of one house, sending only its serial
 * wrapped by RequestModel.create, and returns the parsed IntelligentDeviceListBean. No schedulers
 * are set, so the subscriber chooses the threads.
 */
package com.galnovo.tygsmart.datasource.device;

import android.content.Context;

import com.galnovo.tygsmart.datasource.model.IntelligentDeviceListBean;
import com.galnovo.tygsmart.network.RetrofitManager;
import com.galnovo.tygsmart.network.request.base.RequestModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/** The devices bound to a house (/vdcs_hori/servlet/queryIntelligentTerminals). */
public class DeviceListRepository {

    public DeviceListRepository(Context context) {
    }

    /**
     * One request covers the whole house; no paging values are sent.
     */
    public Observable<IntelligentDeviceListBean> queryDevices(String householdSerial) {
        Map<String, String> body = new HashMap<>();
        body.put("householdSerial", householdSerial);
        return RetrofitManager.getInstance().getmIntelligentDeviceApiService()
                .getIntelligentTerminals(RequestModel.create(body));
    }
}
