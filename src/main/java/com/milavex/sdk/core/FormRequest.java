/*
 * Sends a caller-supplied map as a JSON body after adding the app version, device brand,
 * manufacturer, OS release and SDK version. The response is decoded as UTF-8. With a 200 status
 * the text goes to a ParseTask run on TaskExecutor. Any other status, or a decoding failure,
 * reaches the listener as an HttpRequestException, and so do errors passed to deliverError.
 */
package com.milavex.sdk.core;

import android.os.Build;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.share.network.BaseRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONObject;

public class FormRequest extends BaseRequest {
    JsonSuccessListener listener;
    private HashMap params;

    @Override
    public byte[] getBody() {
        String jsonString;
        try {
            // The supplied map is changed in place, so the caller's map gains these keys and each
            // later call overwrites them.
            if (params != null) {
                ContextHolder gainContext = ContextHolder.getInstance();
                String appVersion = gainContext.getAppVersion();

                // application version
                this.params.put("appVer", appVersion);

                // device brand
                this.params.put("brand", Build.BRAND);

                // device manufacturer
                this.params.put("facturer", Build.MANUFACTURER);

                // operating system version (e.g. 12, 13)
                this.params.put("osV", Build.VERSION.RELEASE);

                // full SDK version string
                this.params.put("sdkV", MilaVexSdk.getVersionName());
            }

            JSONObject json = new JSONObject(this.params);
            AdLog.log("-----Fb json "+json);
            jsonString = json.toString();
            return jsonString.getBytes();
        } catch (Exception e) {
            // Any failure while building the JSON falls back to the base class body instead of
            // throwing.
            return super.getBody();
        }
    }

    public FormRequest(String url, HashMap data, JsonSuccessListener listener) {
        super(1, url, null);
        this.listener = listener;
        this.params = data;
        setRetryPolicy(new RetryPolicy(5000, 0, 0.0f));
        setShouldCache(false);
    }

    @Override
    public void deliverError(HttpRequestException exception) {
        // The success listener also serves as the error listener, and nothing is reported when it
        // is null.
        Response2.ErrorListener l = this.listener;
        if (l != null) {
            l.onErrorResponse(exception);
        }
    }

    @Override
    protected void deliverResponse(Object o) {
        String jsonStr = (String) o;
    }

    @Override
    public String getBodyContentType() {
        return "application/octet-stream";
    }

    @Override
    protected Response2 parseNetworkResponse(NetworkResponse response) {
        try {
            String str = new String(response.data, StandardCharsets.UTF_8);

            Response2.ErrorListener l = this.listener;
            if (l != null) {
                if (response.statusCode == 200) {
                    TaskExecutor.execute(new ParseTask(this, str));
                } else {
                    l.onErrorResponse(new HttpRequestException());
                }
            }
            // Success is returned for every decoded status, carrying the parsed cache entry;
            // non-200 outcomes reach the caller only through the listener.
            return Response2.success(str, HttpHeaderParser.parseCacheEntry(response));
        } catch (Throwable th) {
            if (this.listener != null) {
                this.listener.onErrorResponse(new HttpRequestException());
            }
            return Response2.error(new ParseError(th));
        }
    }

}
