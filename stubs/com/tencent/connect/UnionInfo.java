// Stand-in for QQ Connect login/share SDK (not served): only the members this project calls, written from its callers.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/** QQ union-id query. No QQ service here: it ends in onError. */
public class UnionInfo {
    public UnionInfo(Context context, QQToken token) {
    }

    public void getUnionId(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-6, "QQ SDK not available", "QQ SDK not available"));
        }
    }
}
