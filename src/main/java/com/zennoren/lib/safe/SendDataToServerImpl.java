package com.zennoren.lib.safe;

import com.tencent.tp.TssSdk;

/**
 * Extend ISendDataToSvr to implement TssSdk ondata callback
 *
 */
public class SendDataToServerImpl implements TssSdk.ISendDataToSvr {

    /**
     * Every buffer is handed to SafeManager.
     */
    @Override
    public int sendDataToSvr(byte[] buffer, int dataLen) {
        SafeManager.onDataReceived(buffer, dataLen);
        // Always reports 1, whatever the listener did.
        return 1;
    }

}
