// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.api;

/** Callbacks of the embedded web view to the game. */
public abstract class WGEmbeddedWebViewObserver {
    public abstract void OnWebProgressChanged(String url, float progress);

    public abstract void OnJsCallback(String msg);

    public abstract void OnWebClose();
}
