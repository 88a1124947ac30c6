/*
 * Holds the mutable state of the connection process: the dir server address, the main server list
 * and chosen address, their carriers and attempt counters, plus a ConnectState. Only the connect
 * state is guarded, by mConnectStateLocker, and each change is reported through
 * NetworkModuleDelegate.reportConnection while the lock is held. The other fields have plain
 * getters and setters without synchronization. Counters start at 0 and URLs at empty strings,
 * while the server list and carriers stay null until set.
 */
package com.tencent.solromex.social.core.network.socket.service;

import com.tencent.solromex.social.core.network.api.NetworkModuleDelegate;
import com.tencent.solromex.social.core.tools.NetworkMonitor.NetworkTracer;

import solromex.Dir;

import java.util.List;

public class NetConnectData {
    //dir连接相关
    private String mDirServerUrl = "";  //拉起命令通道的地址

    //接入侧相关
    private List<Dir.TgwNode> mMainServerList;      //宙斯大fd列表
    private String mMainServerUrl = "";             //宙斯大fd
    private String mMainServerId = "";              //宙斯大fd返回的serverid
    private Dir.NetworkCarrier mMainServerCarrier;  //宙斯大fd运营商
    private int mMainUrlConnectTimes = 0;           //宙斯大fd连接次数

    private boolean mNeedRetryLocalCarrier = false;         //是否需要重新用本地运营商再次请求DIR拿到连接地址
    private Dir.NetworkCarrier mDirServerCarrier;           //命令fd运营商
    private int mConnectDirTimes = 0;

    public NetConnectData() {
    }

    /**
     * 各种连接状态
     */
    public static enum ConnectState {
        INIT,                   //初始状态
        CONNECT_DIR_ING,        //正在拉取dir
        CONNECT_DIR_SUCCESS,    //拉取命令通道成功
        CONNECT_DIR_FAIL,       //命令fd拉取Dir服务器失败

        CONNECT_MAIN_ING,       //正在链接主链接
        CONNECT_MAIN_SUCCESS,   //主链接连接成功
        CONNECT_MAIN_FAIL,      //主链接连接失败
        BACKGROUND_OFFLINE,     //因为后台时间太久而离线
        KICK_OFFLINE,           //被踢下线导致离线
    }

    private ConnectState mConnectStatus = ConnectState.INIT;               //连接状态
    private final Object mConnectStateLocker = new Object();                        //修改连接状态锁

    public void setConnectStatus(ConnectState state) {
        synchronized (mConnectStateLocker) {
            // Reporting inside the lock keeps the reports in the same order as the state changes
            // when setters race.
            mConnectStatus = state;
            NetworkModuleDelegate.reportConnection(state);
        }
    }

    public ConnectState getConnectStatus() {
        // Reads under the same lock, so a caller sees the latest state written by another thread.
        synchronized (mConnectStateLocker) {
            return mConnectStatus;
        }
    }

    public String getDirServerUrl() {
        return mDirServerUrl;
    }

    public void setDirServerUrl(String mDirServerUrl) {
        this.mDirServerUrl = mDirServerUrl;
    }

    /**
     * Returns the stored list itself rather than a copy; null until setMainServerList is called.
     */
    public List<Dir.TgwNode> getMainServerList() {
        return mMainServerList;
    }

    public void setMainServerList(List<Dir.TgwNode> mainServerList) {
        this.mMainServerList = mainServerList;
    }

    public String getMainServerUrl() {
        return mMainServerUrl;
    }

    public void setMainServerUrl(String mainServerUrl) {
        this.mMainServerUrl = mainServerUrl;
    }

    public String getMainServerId() {
        return mMainServerId;
    }

    public void setMainServerId(String mainServerId) {
        this.mMainServerId = mainServerId;
    }

    public Dir.NetworkCarrier getMainServerCarrier() {
        return mMainServerCarrier;
    }

    public void setMainServerCarrier(Dir.NetworkCarrier mainServerCarrier) {
        this.mMainServerCarrier = mainServerCarrier;
    }

    public int getMainUrlConnectTimes() {
        return mMainUrlConnectTimes;
    }

    public void setMainUrlConnectTimes(int mainUrlConnectTimes) {
        this.mMainUrlConnectTimes = mainUrlConnectTimes;
    }

    /**
     * Reads mDirServerCarrier, the carrier used for the dir connection; null until
     * setConnectDirEnvType is called.
     */
    public Dir.NetworkCarrier getConnectDirEnvType() {
        return mDirServerCarrier;
    }

    public void setConnectDirEnvType(Dir.NetworkCarrier connectDirEnvType) {
        this.mDirServerCarrier = connectDirEnvType;
    }

    public boolean isNeedRetryLocalCarrier() {
        return mNeedRetryLocalCarrier;
    }

    public void setNeedRetryLocalCarrier(boolean needRetryLocalCarrier) {
        this.mNeedRetryLocalCarrier = needRetryLocalCarrier;
    }

    public int getConnectDirTimes() {
        return mConnectDirTimes;
    }

    public void setConnectDirTimes(int connectDirTimes) {
        this.mConnectDirTimes = connectDirTimes;
    }
}
