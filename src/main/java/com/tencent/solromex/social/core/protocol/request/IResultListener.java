/*
 * Listener with separate success and error callbacks; the request utilities in this package
 * forward socket outcomes to it.
 */
package com.tencent.solromex.social.core.protocol.request;

public interface IResultListener<T> {

    void onSuccess(T result);

    void onError(int errorCode, String message);
}
