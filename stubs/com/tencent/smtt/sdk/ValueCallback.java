// Stand-in for the web view SDK (com.tencent.smtt, no longer taken from its served jar): only the members this project calls, written from its callers.
package com.tencent.smtt.sdk;

/** A value handed back later (a script's result, chosen files, a cookie call's outcome). */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
