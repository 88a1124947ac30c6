// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.webviewx.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.realnameauth.model.WebveiwFrameRet;

/**
 * MSDK's web page for real-name auth. No such page can be shown here: opening one closes it at
 * once with a failure message ("flag" -1), so no real-name check passes.
 */
public class MSDKWeb {
    public interface WebEventLisenter {
        void OnClose(String jsonMsg);

        void OnClick(int buttonId);
    }

    private static final String NOT_AVAILABLE = "{\"flag\":-1,\"desc\":\"real name auth web not available\"}";

    private static String sCloseMsg = "";
    private static WebEventLisenter sListener;

    public static void init(Activity activity) {
    }

    public static int openWebWithConfig(String url, WebveiwFrameRet frame, WebEventLisenter listener) {
        MLog.i("MSDKWeb.openWebWithConfig not available: " + url);
        sListener = listener;
        sCloseMsg = NOT_AVAILABLE;
        closeWeb();
        return -1;
    }

    public static void setCloseMsg(String msg) {
        sCloseMsg = msg == null ? "" : msg;
    }

    public static String getCloseMsg() {
        return sCloseMsg;
    }

    public static void closeWeb() {
        final WebEventLisenter listener = sListener;
        sListener = null;
        if (listener == null) {
            return;
        }
        final String msg = sCloseMsg;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnClose(msg);
            }
        });
    }
}
