package com.cynovio.game.runtimebase.util;

/**
 * Result of an asynchronous runtime operation: a value, or an error code and message.
 */
public interface IResultListener<T> {

    void onSuccess(T result);

    void onError(int errorCode, String errorMsg);
}
