package com.tencent.solromex.social.module.qrcode.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.browser.BrowserActivity;
import com.tencent.solromex.social.module.browser.BrowserFragment;

/**
 * Acts on a decoded code (a bundle with "dataType" and "dataInfo"): its text is opened in the
 * in-app browser, as the image viewer does with a code found in a picture. A bundle without text
 * reports an error, so the scanner goes on scanning.
 */
public class QrResultDispatcher {

    public static void dispatch(Activity activity, Bundle bundle, IResultListener listener) {
        String text = bundle != null ? bundle.getString("dataInfo") : null;
        if (activity == null || TextUtils.isEmpty(text)) {
            if (listener != null) {
                listener.onError(-1, "no code content");
            }
            return;
        }
        BrowserActivity.start(activity, BrowserFragment.createUrlArguments(text));
        if (listener != null) {
            listener.onSuccess(text);
        }
    }
}
