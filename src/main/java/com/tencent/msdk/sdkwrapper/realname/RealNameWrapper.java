/*
 * Bridges Java and native code for real-name authentication. StartRealNameAuth runs the auth flow
 * on the current activity, and its listener forwards the result code and message to native code.
 * The remaining native declarations are called from Java and implemented natively.
 */
package com.tencent.msdk.sdkwrapper.realname;

import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.realnameauth.RealNameAuthListener;
import com.tencent.msdk.realnameauth.RealNameAuthManager;
import com.tencent.msdk.realnameauth.tool.PluginUtil;

public class RealNameWrapper {
    public static void StartRealNameAuth(int scene, String authrizeWay, String token,
                                         String userId, String flowId) {
        PluginUtil.logDebug("RealNameWrapper StartRealNameAuth");
        // The anonymous listener hands ret and msg to onRealNameAuthNotifyNative unchanged once
        // the manager reports that auth has finished.
        RealNameAuthManager.getInstance().StartRealNameAuth(MSDKEnv.getInstance().currentActivity, scene, authrizeWay, token, userId, flowId, new RealNameAuthListener() {
            @Override
            public void onRealNameAuthFinished(int ret, String msg) {
                PluginUtil.logDebug("RealNameWrapper onRealNameAuthFinished, flag:" + ret + ", msg:" + msg);
                RealNameWrapper.onRealNameAuthNotifyNative(ret, msg);
            }
        });
    }

    /**
     * The listener's msg string arrives here as the json argument.
     */
    public static native void onRealNameAuthNotifyNative(int ret, String json);

    public static native void startRealNameNativeView();

    public static native void reportData(int type);

    public static native void sendRequest(String url, int len, String content, String callBackName);
}
