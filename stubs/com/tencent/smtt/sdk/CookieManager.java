// Stand-in for the web view SDK (com.tencent.smtt, no longer taken from its served jar): only the members this project calls, written from its callers.
package com.tencent.smtt.sdk;

/** The cookie store, which is the platform's (android.webkit.CookieManager). */
public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void removeAllCookies(final ValueCallback<Boolean> callback) {
        android.webkit.CookieManager.getInstance().removeAllCookies(callback == null ? null
                : new android.webkit.ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                        callback.onReceiveValue(value);
                    }
                });
    }

    public void flush() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
