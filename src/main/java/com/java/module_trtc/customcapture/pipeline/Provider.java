/*
 * Generic contract for taking a buffer of type T out and handing it back in.
 */
package com.java.module_trtc.customcapture.pipeline;

public interface Provider<T> {
    T dequeueOutputBuffer();

    void enqueueOutputBuffer(T buffer);
}
