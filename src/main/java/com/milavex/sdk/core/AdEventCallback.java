package com.milavex.sdk.core;

/**
 * 回调接口，继承自 Response2.ErrorListener。
 */
public interface AdEventCallback extends Response2.ErrorListener {
}
