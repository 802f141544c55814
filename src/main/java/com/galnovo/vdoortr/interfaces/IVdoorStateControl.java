package com.galnovo.vdoortr.interfaces;

/**
 * 固伴-加载问题 状态
 */
public interface IVdoorStateControl {

    /**
     * 启动
     */
    void connect();

    /**
     * 动作
     */
    void action();

    /**
     * 解析数据
     */
    void parseDataAction();
}
