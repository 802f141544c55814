/*
 * Wraps two cash-out calls of the service that RetrofitManager supplies. loadSetting sends an
 * empty request model, and cashOut sends one built from the chosen method, way id and type.
 * Neither call sets schedulers, so the subscriber chooses the threads.
 */
package com.galnovo.tygsmart.datasource.cash;

import android.content.Context;

import com.galnovo.tygsmart.network.RetrofitManager;
import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.network.response.base.HttpStatus;
import com.galnovo.tygsmart.network.response.cash.CashPageResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/** The cash-out page and the cash-out request, on the platform. */
public class CashDataSource {

    public CashDataSource(Context context) {
    }

    public Observable<CashPageResponse> loadSetting() {
        return RetrofitManager.getInstance().getCashOutApiService().getSetting(RequestModel.create(null));
    }

    /**
     * wayId goes into the body under the key "id".
     */
    public Observable<HttpStatus> cashOut(int method, String wayId, int type) {
        Map<String, Object> body = new HashMap<>();
        body.put("method", method);
        body.put("id", wayId);
        body.put("type", type);
        return RetrofitManager.getInstance().getCashOutApiService().cashOut(RequestModel.create(body));
    }
}
