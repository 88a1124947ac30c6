/*
 * Async result callback: a T on success, or a code and reason.
 */
package com.tencent.solromex.tinker.hotfix;

public interface IResultListener<T> {

    void onSuccess(T data);

    void onError(int errorCode, String errReason);
}
