/*
 * Receives process-engine events as an id, two long arguments and an object.
 */
package com.tencent.monet.core;

public interface ITPMonetProcessCallback {
    void onEvent(int eventId, long arg1, long arg2, Object obj);
}
