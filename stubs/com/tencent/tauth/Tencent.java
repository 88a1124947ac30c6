// Stand-in for QQ Connect login/share SDK (not served): only the members this project calls, written from its callers.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The QQ SDK handle. No QQ login or share is available here: QQ is never installed, login and
 * every share end in onError, and no account is ever signed in.
 */
public class Tencent {
    static final int ERROR_NOT_AVAILABLE = -6;
    static final String NOT_AVAILABLE = "QQ SDK not available";

    private final String appId;
    private String openId = "";
    private String accessToken = "";

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return false;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    /** Login is not available: the listener gets onError. */
    public int login(Activity activity, String scope, IUiListener listener) {
        fail(listener);
        return -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    public boolean makeFriend(Activity activity, Bundle params) {
        return false;
    }

    static void fail(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_AVAILABLE, NOT_AVAILABLE, NOT_AVAILABLE));
        }
    }
}
