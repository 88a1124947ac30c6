/*
 * Receives the string result of a ProcessRequestBuilder request, whether success or error.
 */
package com.tencent.solromex.social.module.multiprocess;

public interface ResultCallback {
    void result(String result);
}
