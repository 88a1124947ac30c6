/*
 * Single callback that reports a success flag, an int type, a message and a data payload together.
 */
package com.tencent.solromex.social.core.protocol.request;

public interface ICallback<T> {

    void onCallback(boolean success, int type, String msg, T data);
}
