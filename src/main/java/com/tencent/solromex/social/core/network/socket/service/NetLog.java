/*
 * Logs one RequestTask's request and then its response through Logger at debug level. Each side
 * logs "Null" when the object is missing, a single line ending in data:Null when the body is null,
 * or otherwise a line with sequence, command and class name followed by a line with the body size
 * and its bytes from byteArrayToString. Requests read the body through getRequestData, and
 * responses read mData directly.
 */
package com.tencent.solromex.social.core.network.socket.service;

import com.tencent.solromex.env.Env;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;

/**
 * Debug-only dump of request and response headers and bodies.
 */
public class NetLog {
    private static final String TAG = "NetLog";

    public static void logNet(RequestTask task) {
        // Does nothing unless real debug mode is on, so full payloads are not logged otherwise.
        if (!Env.isRealDebugMode()) {
            return;
        }
        BaseResponseInfo responseInfo = task.getResponseInfo();
        logRequest(task.getRequestInfo());
        logResponse(responseInfo);
    }

    private static void logRequest(BaseRequestInfo requestInfo) {
        if (requestInfo == null) {
            Logger.d(TAG, "Null");
            return;
        }
        // getRequestData can be overridden, and BaseBytesPluginRequestInfo returns null when built
        // with a null array; this check keeps byteArrayToString from reading the length of null.
        if (requestInfo.getRequestData() == null) {
            Logger.d(TAG, String.format("seq:%s,command:%s,data:Null", requestInfo.mSequence, requestInfo.mCommand));
            return;
        }
        String strData = byteArrayToString(requestInfo.getRequestData());
        Logger.d(TAG, String.format("seq:%s,command:%s,class name:%s,", requestInfo.mSequence, requestInfo.mCommand, requestInfo.getClass().getName()));
        Logger.d(TAG, String.format("size:%s,data:%s", requestInfo.getRequestData().length, strData));
    }

    private static void logResponse(BaseResponseInfo netResponseInfo) {
        if (netResponseInfo == null) {
            Logger.d(TAG, "Null");
            return;
        }
        // mData can still be null when setRspData fails to read the body or setDirData receives a
        // non-zero code, so those responses end here.
        if (netResponseInfo.mData == null) {
            Logger.d(TAG, String.format("code:%s,seq:%s,command:%s,data:Null", netResponseInfo.mCode, netResponseInfo.mSequence, netResponseInfo.mCommand));
            return;
        }
        String strData = byteArrayToString(netResponseInfo.mData);
        Logger.d(TAG, String.format("code:%s,seq:%s,command:%s,class name:%s,", netResponseInfo.mCode, netResponseInfo.mSequence, netResponseInfo.mCommand, netResponseInfo.getClass().getName()));
        Logger.d(TAG, String.format("size:%s,data:%s", netResponseInfo.mData.length, strData));
    }

    /**
     * Writes signed byte values in brackets, e.g. {1,-2} gives "[1,-2]"; an empty array gives
     * "[]".
     */
    private static String byteArrayToString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < bytes.length; i++) {
            sb.append(bytes[i]);
            if (i < bytes.length - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
