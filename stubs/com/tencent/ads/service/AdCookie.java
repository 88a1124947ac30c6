// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.service;

/** The ads cookie store: nothing is stored. */
public class AdCookie {
    private static final AdCookie INSTANCE = new AdCookie();

    public static AdCookie getInstance() {
        return INSTANCE;
    }

    public void initCookie() {
    }

    public void saveCookie() {
    }
}
