package com.milavex.sdk.core;

/**
 * 状态监听器接口
 */
public interface StateListener {

    /**
     * 启动时调用
     */
    void onStart();

    /**
     * 停止时调用
     */
    void onStop();

}
