package com.tencent.qqlive.tvkplayer.plugin;

/**
 * 播放器插件接口类
 */
public interface ITVKPluginBase {
    /**
     * 播放器事件分发函数
     *
     * @param what  消息
     * @param arg1  参数1
     * @param arg2  参数2
     * @param eventName 消息名称
     * @param obj   参数3
     */
    void onEvent(int what, int arg1, int arg2, String eventName, Object obj);
}
