package com.galnovo.vdoortr.interfaces;

/**
 * Callback for one HTTP request; a request is meant to end in either onSuccess or onFailed.
 */
public interface IConnectRequestCallback {

    /**
     * HTTP请求成功
     *
     * @param result 返回JSON
     */
    void onSuccess(String result);

    /**
     * HTTP请求失败
     *
     * @param javaErrorMessage Java异常码
     * @param originException   错误异常
     */
    void onFailed(String javaErrorMessage, Exception originException);
}
