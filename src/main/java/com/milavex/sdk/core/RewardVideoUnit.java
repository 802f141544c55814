package com.milavex.sdk.core;

import com.milavex.sdk.base.manager.AdSdkConfig;
import com.milavex.sdk.base.models.MilavexAdUnit;

/**
 * 激励视频广告单元
 * 
 * 继承自AdConfig，包含是否全屏点击、按钮样式等配置项
 */
public class RewardVideoUnit extends AdConfig {

    private boolean fullScreenFlag;  // 全屏标志
    public String extraText = "";    // 额外文本

    /**
     * 判断是否启用全屏点击功能
     * 
     * 全屏点击需要同时满足以下条件：
     * 1. enableFullScreenClick == 0 或全屏标志已设置
     * 2. 用户状态为 0（userStatus == 0）
     * 
     * @return 是否启用全屏点击
     */
    public boolean isFullScreenClickEnabled() {
        return (enableFullScreenClick == 0 || fullScreenFlag) 
            && AdSdkConfig.getInstance().getUserStatus() == 0;
    }

    /**
     * 构造函数
     * 
     * 从AdgainAdUnit初始化激励视频广告单元
     * 
     * @param sourceUnit 广告单元数据
     */
    protected RewardVideoUnit(MilavexAdUnit sourceUnit) {
        super(sourceUnit);
        applyUnit(sourceUnit);
    }

    /**
     * 创建激励视频广告单元实例（静态工厂方法）
     * 
     * @param sourceUnit 广告单元数据
     * @return 激励视频广告单元实例
     */
    public static RewardVideoUnit create(MilavexAdUnit sourceUnit) {
        return new RewardVideoUnit(sourceUnit);
    }

    /**
     * 设置全屏标志
     * 
     * @param fullScreenFlag 是否全屏
     */
    public void setFullScreenFlag(boolean fullScreenFlag) {
        this.fullScreenFlag = fullScreenFlag;
    }

    /**
     * 获取按钮样式
     * 
     * @return 按钮样式
     */
    public int getBtnStyle() {
        return btnStyle;
    }

    /**
     * 获取额外文本
     * 
     * @return 额外文本
     */
    public String getExtraText() {
        return extraText;
    }
}
