/*
 * Callback interface that hands one asynchronous result of type T to its implementer.
 */
package com.tencent.solromex.social.core.protocol.request;

public interface IAsyncListener<T> {

    void onResult(T result);
}
