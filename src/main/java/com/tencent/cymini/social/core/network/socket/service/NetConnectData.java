/*
 * Holds the client's connection bookkeeping: directory and main server addresses, the candidate
 * main server nodes, a carrier for each server, retry counters and a connection state. Only the
 * state is guarded by a lock. Setting it also reports the new value through NetworkModuleDelegate
 * while that lock is held. All other fields are read and written without synchronization, so
 * callers on different threads must coordinate those themselves.
 */
package com.tencent.cymini.social.core.network.socket.service;

import com.tencent.cymini.social.core.network.api.NetworkModuleDelegate;

import solromex.Dir;

import java.util.List;

public class NetConnectData {
    public enum ConnectState {
        INIT,
        CONNECT_DIR_ING,
        CONNECT_DIR_SUCCESS,
        CONNECT_DIR_FAIL,
        CONNECT_MAIN_ING,
        CONNECT_MAIN_SUCCESS,
        CONNECT_MAIN_FAIL,
        BACKGROUND_OFFLINE,
        KICK_OFFLINE
    }

    /**
     * Server address and id fields start as empty strings, not null.
     */
    private String mDirServerUrl = "";
    private String mMainServerUrl = "";
    private String mMainServerId = "";
    private int mMainUrlConnectTimes = 0;
    /**
     * Null until setMainServerList is called; the list is stored by reference, not copied.
     */
    private List<Dir.TgwNode> mMainServerList;
    private Dir.NetworkCarrier mDirServerCarrier;
    private Dir.NetworkCarrier mMainServerCarrier;

    private boolean mNeedRetryLocalCarrier = false;
    private int mConnectDirTimes = 0;

    private ConnectState mConnectStatus = ConnectState.INIT;
    /**
     * A private lock object, so code that locks on the instance itself never contends with the
     * state lock.
     */
    private final Object mConnectStateLocker = new Object();

    public void setConnectStatus(ConnectState connectStatus) {
        synchronized (mConnectStateLocker) {
            this.mConnectStatus = connectStatus;
            // Reporting inside the lock keeps reports in the same order as the writes, but a slow
            // report also blocks getConnectStatus for that time.
            NetworkModuleDelegate.reportConnection(connectStatus);
        }
    }

    public ConnectState getConnectStatus() {
        synchronized (mConnectStateLocker) {
            return this.mConnectStatus;
        }
    }

    public String getDirServerUrl() {
        return mDirServerUrl;
    }

    public void setDirServerUrl(String url) {
        this.mDirServerUrl = url;
    }

    public List<Dir.TgwNode> getMainServerList() {
        return mMainServerList;
    }

    public void setMainServerList(List<Dir.TgwNode> mainServerList) {
        mMainServerList = mainServerList;
    }

    public String getMainServerUrl() {
        return mMainServerUrl;
    }

    public void setMainServerUrl(String url) {
        this.mMainServerUrl = url;
    }

    public String getMainServerId() {
        return mMainServerId;
    }

    public void setMainServerId(String id) {
        this.mMainServerId = id;
    }

    public Dir.NetworkCarrier getMainServerCarrier() {
        return mMainServerCarrier;
    }

    public void setMainServerCarrier(Dir.NetworkCarrier networkCarrier) {
        this.mMainServerCarrier = networkCarrier;
    }

    public int getMainUrlConnectTimes() {
        return mMainUrlConnectTimes;
    }

    public void setMainUrlConnectTimes(int times) {
        this.mMainUrlConnectTimes = times;
    }

    /**
     * These two accessors read and write mDirServerCarrier.
     */
    public Dir.NetworkCarrier getConnectDirEnvType() {
        return mDirServerCarrier;
    }

    public void setConnectDirEnvType(Dir.NetworkCarrier envType) {
        this.mDirServerCarrier = envType;
    }

    public boolean isNeedRetryLocalCarrier() {
        return mNeedRetryLocalCarrier;
    }

    public void setNeedRetryLocalCarrier(boolean mNeedRetryLocalCarrier) {
        this.mNeedRetryLocalCarrier = mNeedRetryLocalCarrier;
    }

    public int getConnectDirTimes() {
        return mConnectDirTimes;
    }

    public void setConnectDirTimes(int connectDirTimes) {
        this.mConnectDirTimes = connectDirTimes;
    }
}
