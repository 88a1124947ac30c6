/*
 * Pairs one request with the listener for its reply and carries the command, send time, result
 * code and error text while the request is in flight. getSerializableData chooses the wire bytes.
 * When a reply arrives, initResponseInfo or initResponseInfoForDir creates the response object by
 * reflection from the stored class name, fills it from the reply and copies its error code into
 * the task. The listener and hook are transient, so a serialized task keeps the request and
 * response but not the callbacks.
 */
package com.tencent.cymini.social.core.network.socket.model;

import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.io.serialization.Serializable;
import com.tencent.cymini.social.core.network.socket.SocketRequest;

import solromex.Base;
import solromex.Dir;

public class RequestTask<Q extends BaseRequestInfo, P extends BaseResponseInfo> extends Serializable implements java.io.Serializable {
    private static final String TAG = RequestTask.class.getSimpleName();
    public static final long serialVersionUID = 9529;
    private int command;
    private long sendTime;

    /**
     * Loaded with Class.forName when a reply arrives, so it must be the full name of a concrete
     * response class with a public no-argument constructor.
     */
    private String responseClassName;
    private Q requestInfo;
    private P responseInfo;
    private transient SocketRequest.RequestListener<P> listener;
    private int code;
    private String errorMsg;
    private transient RequestHook hook;

    public RequestTask(String responseClassName, Q requestInfo, SocketRequest.RequestListener<P> listener) {
        this.requestInfo = requestInfo;
        this.responseClassName = responseClassName;
        this.listener = listener;
        this.sendTime = System.currentTimeMillis();
        // The command is captured once here and changes later only through updateRequestInfo.
        this.command = this.requestInfo.getCommand();
    }

    /**
     * Leaves requestInfo and responseClassName null and command 0, so updateRequestInfo must run
     * before getSerializableData is called.
     */
    public RequestTask(SocketRequest.RequestListener<P> l) {
        this.listener = l;
        this.sendTime = System.currentTimeMillis();
    }

    public Q getRequestInfo() {
        return requestInfo;
    }

    public void updateRequestInfo(Q requestInfo) {
        this.requestInfo = requestInfo;
        this.command = requestInfo.getCommand();
    }

    public byte[] getSerializableData() {
        // Command -1000, the value setDirData stamps on responses, sends the subclass's body bytes
        // directly with no ReqPackage around them. Any other command goes through the protobuf
        // wrapping.
        if (this.command == -1000) {
            return requestInfo.getRequestData();
        } else {
            return requestInfo.getSerializableData();
        }
    }

    public SocketRequest.RequestListener<P> getListener() {
        return listener;
    }

    public void setListener(SocketRequest.RequestListener<P> listener) {
        this.listener = listener;
    }

    public void setRequestHook(RequestHook hook) {
        this.hook = hook;
    }

    public RequestHook getRequestHook() {
        return this.hook;
    }

    public P getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(P responseInfo) {
        this.responseInfo = responseInfo;
    }

    public int getCommand() {
        return command;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public P initResponseInfo(Base.RspPackage rspPackage) {
        try {
            // If the class cannot be found or instantiated, the error is logged and the earlier
            // responseInfo (null if there was none) is returned with the code unchanged.
            responseInfo = (P) Class.forName(responseClassName).newInstance();
            responseInfo.setRspData(rspPackage);
            // Copies the server error code into the task so callers can read it without unpacking
            // the response.
            code = responseInfo.mCode;
        } catch (Exception e) {
            Logger.e(TAG, "init response failed,no Generics find - " + e.getMessage());
            e.printStackTrace();
        }
        return responseInfo;
    }

    public P initResponseInfoForDir(Dir.DirClientRsp dirClientRsp) {
        try {
            // Same reflective creation as initResponseInfo, but fills the response from a
            // directory reply instead of a RspPackage.
            responseInfo = (P) Class.forName(responseClassName).newInstance();
            responseInfo.setDirData(dirClientRsp);
            this.code = responseInfo.mCode;
        } catch (Exception e) {
            Logger.e(TAG, "initResponseInfoForDir failed,no Generics find - " + e.getMessage());
            e.printStackTrace();
        }
        return responseInfo;
    }

    /**
     * Per-task success and error callbacks, kept apart from the listener and excluded from
     * serialization.
     */
    public interface RequestHook {
        void onSuccess(RequestTask task);

        void onError(RequestTask task, int errorCode, String errorMsg);
    }
}
