// Stands in for the Monet video-effects SDK's ITPMonetEventCallback (events from a Monet model or
// plugin), not served by any registry: the callback the project-held com.tencent.monet classes call.
package com.tencent.monet.api;

public interface ITPMonetEventCallback {
    void onEvent(int eventId, long arg1, long arg2, Object obj);
}
