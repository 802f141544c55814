package com.milavex.sdk.core;

/**
 * 延迟切换接口。
 * 用于实现音频和视频状态的延迟切换控制。
 */
public interface DelayedToggle {
    /**
     * 设置音频是否可用（立即生效）。
     *
     * @param enabled 是否可用
     */
    void setAudioEnabled(boolean enabled);

    /**
     * 设置视频是否可用（立即生效）。
     *
     * @param enabled 是否可用
     */
    void setVideoEnabled(boolean enabled);

    /**
     * 延迟设置音频是否可用。
     *
     * @param enabled 是否可用
     * @param delayMillis 延迟时间（毫秒）
     */
    void setAudioEnabledDelayed(boolean enabled, long delayMillis);

    /**
     * 延迟设置视频是否可用。
     *
     * @param enabled 是否可用
     * @param delayMillis 延迟时间（毫秒）
     */
    void setVideoEnabledDelayed(boolean enabled, long delayMillis);
}
