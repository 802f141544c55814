/*
 * Sends the five terminal fields as a string map, wrapped by RequestModel.create, to the
 * intelligent-device service and returns its reply as a String observable. No schedulers are set
 * here, so the caller picks the threads.
 */
package com.galnovo.tygsmart.datasource.device;

import android.content.Context;

import com.galnovo.tygsmart.network.RetrofitManager;
import com.galnovo.tygsmart.network.request.base.RequestModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/** Binds a device to a house (/vdcs_hori/servlet/bindIntelligentTerminal). */
public class AddDeviceRepository {

    public AddDeviceRepository(Context context) {
    }

    public Observable<String> addDevice(String terminalSerial, String terminalName, String householdSerial,
                                        String terminalBigType, String terminalSubType) {
        // Null arguments go into the map as they are, since HashMap accepts null values.
        Map<String, String> body = new HashMap<>();
        body.put("terminalSerial", terminalSerial);
        body.put("terminalName", terminalName);
        body.put("householdSerial", householdSerial);
        body.put("terminalBigType", terminalBigType);
        body.put("terminalSubType", terminalSubType);
        return RetrofitManager.getInstance().getmIntelligentDeviceApiService()
                .addIntelligentTerminal(RequestModel.create(body));
    }
}
