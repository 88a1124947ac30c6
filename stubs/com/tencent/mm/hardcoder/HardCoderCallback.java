// Stand-in for HardCoder device-performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.mm.hardcoder;

/** Callbacks of HardCoder. */
public class HardCoderCallback {
    public interface ConnectStatusCallback {
        void onConnectStatus(boolean isConnectSuccess);
    }
}
