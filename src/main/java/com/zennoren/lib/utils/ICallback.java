/*
 * Generic result callback carrying a success flag, a code, a message and typed data.
 */
package com.zennoren.lib.utils;

public interface ICallback<T> {
    void onCallback(boolean success, int code, String message, T data);
}
