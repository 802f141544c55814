/*
 * Builds a string map for each of two intelligent-device calls and hands it, wrapped by
 * RequestModel.create, to the service from RetrofitManager. A rename needs only the serial and the
 * new name, while an unbind also needs the house serial and both terminal types. Each call returns
 * the raw reply as a String and sets no schedulers.
 */
package com.galnovo.tygsmart.datasource.device;

import android.content.Context;

import com.galnovo.tygsmart.network.RetrofitManager;
import com.galnovo.tygsmart.network.request.base.RequestModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/** Renames a bound device, or unbinds it from its house. */
public class DeviceDetailRepository {

    public DeviceDetailRepository(Context context) {
    }

    /**
     * The terminal is identified by its serial alone; no house goes into the rename body.
     */
    public Observable<String> renameDevice(String terminalSerial, String terminalName) {
        Map<String, String> body = new HashMap<>();
        body.put("terminalSerial", terminalSerial);
        body.put("terminalName", terminalName);
        return RetrofitManager.getInstance().getmIntelligentDeviceApiService()
                .editIntelligentTerminal(RequestModel.create(body));
    }

    /**
     * Uses the same keys as the bind body in AddDeviceRepository, without terminalName.
     */
    public Observable<String> deleteDevice(String householdSerial, String terminalSerial,
                                           String terminalBigType, String terminalSubType) {
        Map<String, String> body = new HashMap<>();
        body.put("householdSerial", householdSerial);
        body.put("terminalSerial", terminalSerial);
        body.put("terminalBigType", terminalBigType);
        body.put("terminalSubType", terminalSubType);
        return RetrofitManager.getInstance().getmIntelligentDeviceApiService()
                .deleteIntelligentTerminal(RequestModel.create(body));
    }
}
