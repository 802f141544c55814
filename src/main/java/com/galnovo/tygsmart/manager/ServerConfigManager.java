/*
 * Fetches the server configuration from the /uums service, replaces the stored server configs with
 * the result, then starts the ad and reward-video requests. getAllConfigsServlet sends the request
 * on an io thread, and both callbacks run there too. A successful response goes to saveToDB, while
 * an error result or a failure is only logged. The context the manager was built with is used for
 * database access.
 */
package com.galnovo.tygsmart.manager;

import android.content.Context;
import android.util.Log;

import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.bean.DeviceAccount;
import com.galnovo.tygsmart.network.bean.ServerConfig;
import com.galnovo.tygsmart.network.body.ReqBody;
import com.galnovo.tygsmart.network.response.AllConfigsResponseJson;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ServerConfigManager {
    private static ServerConfigManager instance;
    Context mContext;
    public static final String TAG = "ServerConfigManager";

    /**
     * Lazy singleton: the context from the first call is kept, and contexts passed to later calls
     * are ignored.
     */
    public static ServerConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServerConfigManager(context);
        }
        return instance;
    }

    public ServerConfigManager(Context context) {
        mContext = context;
    }

    public void getAllConfigsServlet() {
        // There is no observeOn, so both consumers below run on the io scheduler's thread rather
        // than the UI thread.
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums")).getAllConfigsServlet(new ReqBody().createBody())
                .subscribeOn(Schedulers.io())
                .subscribe((new Consumer<AllConfigsResponseJson>() {
                    @Override
                    public void accept(AllConfigsResponseJson responseJson) {
                        // A null response is dropped without logging.
                        if(null ==responseJson) {
                            return;
                        }
                        Log.v(TAG,"获取服务器配置请求响应");
                        // ok() decides success; otherwise only the numeric result is logged and
                        // the stored configs are left as they were.
                        if (responseJson.ok()) {
                            saveToDB(responseJson.getAccounts(), responseJson.getServerConfigs());
                        } else {
                            Log.e(TAG, String.format("服务器返回错误 result=%d", responseJson.getResult()));
                        }
                    }
                }), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                    }
                });
    }

    private void saveToDB(List<DeviceAccount> accounts, List<ServerConfig> serverConfigs) {
        ServerConfigDAO serverConfigDAO = ServerConfigDAO.getInstance(mContext);

        // Stored configs are cleared before the new list is saved, so afterwards the table holds
        // only this response's configs.
        serverConfigDAO.deleteAll();
        serverConfigDAO.save(serverConfigs);

        // These ad requests start only after a successful response has been saved.
        RxjavaRetrofitNetworkUtils.getInstance().getThirdAppAdConfig();
        RxjavaRetrofitNetworkUtils.getInstance().downloadAdvs();
        RxjavaRetrofitNetworkUtils.getInstance().getRewardVideoAdCodeId();
    }
}
