package com.tencent.solromex.network;

/**
 * 网络相关功能
 */
public interface NetworkService {

    /**
     * 判断是否有网络
     */
    boolean isNetworkAvailable();

    /**
     * 获取网络状态常量
     */
    int getNetworkTracerState();
}
