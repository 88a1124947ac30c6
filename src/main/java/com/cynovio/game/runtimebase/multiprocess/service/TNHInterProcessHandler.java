/*
 * Base class for handlers of asynchronous cross-process requests. A subclass supplies the method
 * name, which the manager uses as its registry key, and implements onCall. The response helpers
 * wrap the AIDL callback and tag every reply with the request's sequence and this handler's method
 * name. Any exception thrown by the callback is logged and swallowed.
 */
package com.cynovio.game.runtimebase.multiprocess.service;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cynovio.game.runtimebase.log.Logger;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;

/**
 * Desc: 进程间通信业务处理器基类
 */

public abstract class TNHInterProcessHandler {
    public String TAG = "TNHInterProcessHandler";

    /**
     * 子类实现，子类TNHInterProcessHandler的方法名
     */
    public abstract String getMethodName();

    /**
     * 子类实现，业务实现开发者需要实现方法
     */
    public abstract void onCall(long sequence, Bundle data, TNHAidlCallback callback);

    /**
     * 子类目前不需要实现方法
     */
    public void responseSuccess(long sequence, @NonNull TNHAidlCallback callback, Bundle data) {
        // Success replies without an explicit message carry the text "success".
        responseSuccess(sequence, callback, "success", data);
    }

    /**
     * 子类目前不需要实现方法
     */
    public void responseSuccess(long sequence, @NonNull TNHAidlCallback callback, String message, Bundle data) {
        try {
            Logger.d(TAG, "responseSuccess called,sequence:" + sequence);
            // Result code 0 marks success, while responseError forwards the caller's own code
            // through the same onResponse call.
            callback.onResponse(sequence, getMethodName(), 0, message, data);
        } catch (Exception e) {
            Logger.e(TAG, getMethodName() + "responseSuccess failed,sequence:" + sequence, e);
        }
    }

    /**
     * 子类目前不需要实现方法
     */
    public void responseError(long sequence, int code, String message, @NonNull TNHAidlCallback callback, Bundle data) {
        try {
            Logger.e(TAG, "responseError called,sequence:" + sequence + ",code:" + code + ",message:" + message);
            callback.onResponse(sequence, getMethodName(), code, message, data);
        } catch (Exception e) {
            // The failure is only logged, so the caller learns nothing more about this request.
            Logger.e(TAG, getMethodName() + " responseError failed", e);
        }
    }

    /**
     * 子类目前不需要实现方法
     */
    public void responseProgress(long sequence, @NonNull TNHAidlCallback callback, Bundle data) {
        try {
            Logger.e(TAG, "responseProgress called,sequence:" + sequence);
            // Progress goes through onProgress, which carries no result code or message, only the
            // sequence, method name and data.
            callback.onProgress(sequence, getMethodName(), data);
        } catch (Exception e) {
            Logger.e(TAG, getMethodName() + " responseProgress failed", e);
        }
    }
}
