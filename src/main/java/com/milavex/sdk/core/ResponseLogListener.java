/*
 * Logs the outcome of each request: success and error both write the request URL through
 * AdLog.log, while progress callbacks are ignored.
 */
package com.milavex.sdk.core;

class ResponseLogListener implements ResponseListener3 {

    @Override
    public void onSuccess(Request2 request2) {
        AdLog.log(String.format("onPostExecute onSuccess: %s", request2.url));
    }

    @Override
    public void onProgress(Request2 request2, long progress, long max) {

    }

    @Override
    public void onError(Request2 request2) {
        AdLog.log(String.format("onPostExecute onErrorResponse: %s", request2.url));
    }
}
