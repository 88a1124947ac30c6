/*
 * Sends native events to the loaded page by calling dsbridge JavaScript handlers on a DWebView.
 * Each public method calls a handler of the same name, passing either no arguments or its message
 * as the only argument. Every call goes through the four-argument callWeb, which logs it and
 * forwards any return value to an optional listener. After clean drops the view, calls are ignored
 * silently.
 */
package com.tencent.solromex.social.core.web.draw;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.log.Logger;

import dsbridge.DWebView;
import dsbridge.OnReturnValue;

public class WebListener {
    /**
     * Set in the constructor and cleared by clean. It is null-checked before every call to the
     * page.
     */
    DWebView dWebView;

    public WebListener(DWebView dWebView) {
        this.dWebView = dWebView;
    }

    /**
     * 页面准备完成
     */
    public void onHeiHeiReady() {
        callWeb("onHeiHeiReady");
    }

    /**
     * 页面收到message
     * @param events
     */
    public void onMessage(String events) {
        // Forwards the events string unchanged as the handler's only argument.
        callWeb("onMessage", new Object[]{events});
    }

    public void onVoiceChange(String msg) {
        callWeb("onVoiceChange", new Object[]{msg});
    }

    public void onReconnect(String msg) {
        callWeb("onReconnect", new Object[]{msg});
    }

    public void onSpeakerStatusChange(String msg) {
        callWeb("onSpeakerStatusChange", new Object[]{msg});
    }

    public void onGameDismiss() {
        callWeb("onGameDismiss");
    }

    public void onGameStart(String msg) {
        callWeb("onGameStart",new Object[]{msg});
    }

    public void onUserReady(String msg) {
        callWeb("onUserReady", new Object[]{msg});
    }

    public void onRelationChange(String msg) {
        callWeb("onRelationChange", new Object[]{msg});
    }

    public void onApplicationEnterForeground() {
        callWeb("onApplicationEnterForeground");
    }

    public void onApplicationEnterBackground() {
        callWeb("onApplicationEnterBackground");
    }

    // private functions
    private void callWeb(String method) {
        callWeb(method, null, null);
    }

    private void callWeb(String method, Object[] args) {
        callWeb(method, args, null);
    }

    private void callWeb(String method, IResultListener<String> listener) {
        callWeb(method, null, listener);
    }

    /**
     * For logging, the arguments are joined with "___" after each one, so args {"x","y"} log as
     * "x___y___". The page's return value is logged, and if a listener was given it receives the
     * value's text, or the string "null" when the page returns nothing. The public methods here
     * always pass no listener.
     */
    private void callWeb(String method, Object[] args, IResultListener<String> callBack) {
        if (dWebView != null) {
            String argsText = "";
            if (args != null) {
                for (Object o : args) {
                    argsText += o + "___";
                }
            }

            Logger.i("WebListener", String.format("callWeb %s arges:%s", method, argsText));
            dWebView.callHandler(method, args, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object returnValue) {
                    Logger.e("WebListener", "callWeb Return " + returnValue);
                    if (callBack != null) {
                        callBack.onSuccess(returnValue != null ? returnValue.toString() : "null");
                    }
                }
            });

        }
    }

    /**
     * After this call, every callWeb returns without doing anything until a new WebListener is
     * created.
     */
    public void clean() {
        dWebView = null;
    }
}
