/*
 * Pairs one outgoing request with the response class name, listener and hook that handle its
 * reply, and records the send time, result code and error message. initResponseInfo or
 * initResponseInfoForDir builds the response by reflection from responseClassName and copies its
 * mCode into code. Listener and hook are transient, so a serialized task keeps its request and
 * response data but must have its callbacks attached again.
 */
package com.tencent.solromex.social.core.network.socket.model;

import com.tencent.solromex.social.core.io.serialization.Serializable;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.log.Logger;

import solromex.Base;
import solromex.Dir;

public class RequestTask<Q extends BaseRequestInfo, P extends BaseResponseInfo> extends Serializable
        implements java.io.Serializable {

    private static final String TAG = RequestTask.class.getSimpleName();

    public static final long serialVersionUID = 9529L;

    /**
     * Fully qualified name passed to Class.forName; the class needs an accessible no-argument
     * constructor for newInstance.
     */
    private String responseClassName;
    private Q requestInfo;

    /**
     * Cached from the request's getCommand whenever a request is set; it stays 0 with the
     * listener-only constructor until updateRequestInfo is called.
     */
    private int command;   // 请求的协议

    private transient SocketRequest.RequestListener<P> listener;
    private transient RequestHook hook;

    private P responseInfo;
    private long sendTime;
    private int code;
    private String errorMsg;

    public RequestTask(String responseClassName, Q info, SocketRequest.RequestListener<P> listener) {
        this.requestInfo = info;
        this.responseClassName = responseClassName;
        this.listener = listener;
        this.sendTime = System.currentTimeMillis();
        this.command = info.getCommand();
    }

    /**
     * Leaves requestInfo null, so updateRequestInfo must be called before getSerializableData.
     */
    public RequestTask(SocketRequest.RequestListener<P> listener) {
        this.listener = listener;
        this.sendTime = System.currentTimeMillis();
    }

    public Q getRequestInfo() {
        return requestInfo;
    }

    public void updateRequestInfo(Q info) {
        this.requestInfo = info;
        this.command = info.getCommand();
    }

    public byte[] getSerializableData() {
        // Command -1000 sends the request body bytes as they are, without the ReqPackage headers
        // that BaseRequestInfo adds.
        return command == -1000 ? requestInfo.getRequestData() : requestInfo.getSerializableData();
    }

    public SocketRequest.RequestListener<P> getListener() {
        return listener;
    }

    public void setListener(SocketRequest.RequestListener<P> l) {
        this.listener = l;
    }

    public void setRequestHook(RequestHook hook) {
        this.hook = hook;
    }

    public RequestHook getRequestHook() {
        return hook;
    }

    public P getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(P responseInfo) {
        this.responseInfo = responseInfo;
    }

    public int getCommand() {
        return this.command;
    }

    public long getSendTime() {
        return this.sendTime;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrorMsg(String msg) {
        this.errorMsg = msg;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * If the class cannot be found or created, or setRspData throws, the error is logged and code
     * is left unchanged; the method returns whatever responseInfo holds at that point.
     */
    public P initResponseInfo(Base.RspPackage rspPackage) {
        try {
            Class genTypeClass = Class.forName(responseClassName);
            responseInfo = (P) genTypeClass.newInstance();
            responseInfo.setRspData(rspPackage);
            code = responseInfo.mCode;
        } catch (Exception e) {
            Logger.e(TAG, "init response failed,no Generics find - " + e.getMessage());
            e.printStackTrace();
        }
        return responseInfo;
    }

    /**
     * Same steps as initResponseInfo, but fills the response from a DirClientRsp through
     * setDirData.
     */
    public P initResponseInfoForDir(Dir.DirClientRsp dirClientRsp) {
        try {
            Class genTypeClass = Class.forName(responseClassName);
            responseInfo = (P) genTypeClass.newInstance();
            responseInfo.setDirData(dirClientRsp);
            code = responseInfo.mCode;
        } catch (Exception e) {
            Logger.e(TAG, "initResponseInfoForDir failed,no Generics find - " + e.getMessage());
            e.printStackTrace();
        }
        return responseInfo;
    }

    /**
     * Callback set through setRequestHook for a task's success or failure; the field holding it is
     * transient and is lost on serialization.
     */
    public interface RequestHook {
        void onSuccess(RequestTask task);
        void onError(RequestTask task, int code, String error);
    }
}
