// Stand-in for QQ Connect login/share SDK (not served): only the members this project calls, written from its callers.
package com.tencent.tauth;

/** Result of a QQ SDK call. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
