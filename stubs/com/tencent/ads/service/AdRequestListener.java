// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.service;

import com.tencent.ads.view.ErrorCode;

/** Result of an ad request. */
public interface AdRequestListener {
    void onResponse(AdResponse response);

    void onFailed(ErrorCode errorCode);
}
