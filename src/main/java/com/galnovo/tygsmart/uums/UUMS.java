package com.galnovo.tygsmart.uums;

import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.body.SetPstnAliasNameBody;
import com.galnovo.tygsmart.uums.post.UserInfo;
import com.galnovo.tygsmart.uums.response.ResponseJson;
import com.google.gson.Gson;

import java.io.IOException;

import bolts.Continuation;
import bolts.Task;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The older screens' client: each call posts the live envelope in the background and answers a Task. */
@SuppressWarnings("rawtypes")
public class UUMS {
    /** Ends a chain: a failure shows as an ErrorEvent toast. */
    public static final Continuation REQUEST_FAILED_CONTINUATION = new FailContinuation(0, null);

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    /** Callbacks of checkAuth. */
    public interface IAuthCodeCheck {
        void onStart();

        void onSuccess(String randomKey);

        default void onFailute() {
        }

        default void finish() {
        }
    }

    public static Continuation getNewContinuation(int code) {
        return new FailContinuation(code, null);
    }

    /** Posts body's envelope to path (absolute, e.g. /uums/servlet/x) on the module's server. */
    <T> Task<T> post(final String path, final ReqBody2 body, final Class<T> type) {
        return Task.callInBackground(() -> {
            String base = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl(path.substring(0, path.indexOf('/', 1)));
            Request request = new Request.Builder().url(HttpUrl.get(base).resolve(path))
                    .post(RequestBody.create(JSON, gson.toJson(body.createBody()))).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("连接服务器失败");
                }
                return gson.fromJson(response.body().string(), type);
            }
        });
    }

    /** Sets the alias shown for pstn in the household (the live setPstnAliasName). */
    public Task<ResponseJson> updateAliasName(String pstn, String aliasName, String unused, String householdSerial, String flag) {
        SetPstnAliasNameBody body = new SetPstnAliasNameBody();
        body.setPstn(pstn);
        body.setAliasName(aliasName);
        body.setHouseholdSerial(householdSerial);
        return post("/cpsApi/vdcs/servlet/setPstnAliasName", body, ResponseJson.class);
    }

    /** Saves the profile (the live updateUserInfoServlet). */
    public Task<ResponseJson> updateUserInfo(UserInfo userInfo) {
        return post("/uums/servlet/updateUserInfoServlet", userInfo, ResponseJson.class);
    }
}
