/*
 * Base for web-bridge APIs: it turns results into response strings through WebProtoUtil and passes
 * them to JavaScript completion handlers. Every getRspString variant falls back to an error
 * response with code -10 when the util returns an empty or null string. Success responses use code
 * 0 and illegal-parameter responses use code -1. doSuccessCallBack and doErrorCallBack build the
 * string, log it through logOut and then complete the handler.
 */
package com.tencent.solromex.social.core.web;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.cynovio.game.runtimebase.api.GameApi;

public class BaseWebApi extends GameApi {
    private static final String TAG = "BaseWebApi";

    @Override
    public String getNameSpace() {
        return null;
    }

    /**
     * No-op here; subclasses may override it.
     */
    public void onDestroy() {

    }

    protected <T> String getRspString(T msg) {
        String ret = WebProtoUtil.getRspString(0, msg);
        if (TextUtils.isEmpty(ret)) {
            ret = WebProtoUtil.getRspErrorString(-10, "getRspString error");
        }
        return ret;
    }

    /**
     * Same as the one-argument form, except that isIgnoureNull is passed through to WebProtoUtil
     * unchanged.
     */
    protected <T> String getRspString(T msg, boolean isIgnoureNull) {
        String ret = WebProtoUtil.getRspString(0, msg, isIgnoureNull);
        if (TextUtils.isEmpty(ret)) {
            ret = WebProtoUtil.getRspErrorString(-10, "getRspString error");
        }
        return ret;
    }

    protected String getRspString(int errCode, String errMsg) {
        String ret = WebProtoUtil.getRspErrorString(errCode, errMsg);
        if (TextUtils.isEmpty(ret)) {
            ret = WebProtoUtil.getRspErrorString(-10, "getRspString error");
        }
        return ret;
    }

    protected <T> String getRspString(int errCode, String errMsg, T data) {
        String ret = WebProtoUtil.getRspString(errCode, errMsg, data);
        if (TextUtils.isEmpty(ret)) {
            ret = WebProtoUtil.getRspErrorString(-10, "getRspString error");
        }
        return ret;
    }

    /**
     * Uses WebProtoUtil.getRspStringWithNull instead of getRspString, with the same -10 fallback.
     */
    protected <T> String getRspStringWithNull(int errCode, String errMsg, T data) {
        String ret = WebProtoUtil.getRspStringWithNull(errCode, errMsg, data);
        if (TextUtils.isEmpty(ret)) {
            ret = WebProtoUtil.getRspErrorString(-10, "getRspString error");
        }
        return ret;
    }

    protected String getIllegalParamString() {
        return getIllegalParamString("illegal param");
    }

    protected String getIllegalParamString(String errMsg) {
        return getRspString(-1, errMsg);
    }

    protected void logIn(String functionName, String jsonParams) {
        Logger.i(TAG, functionName + " param:" + jsonParams);
    }

    protected void logOut(String functionName, String returnString) {
        Logger.i(TAG, functionName + " return:" + returnString);
    }

    /**
     * The handler must be non-null; it is completed once with the code-0 response built from info.
     */
    protected <R> void doSuccessCallBack(R info, String functionName, CompletionHandler<String> callbackHandler) {
        String resultJson = getRspString(info);
        logOut(functionName, resultJson);
        callbackHandler.complete(resultJson);
    }

    protected void doErrorCallBack(int err_code, String msg, String functionName, CompletionHandler<String> callbackHandler) {
        String resultJson = getRspString(err_code, msg);
        logOut(functionName, resultJson);
        callbackHandler.complete(resultJson);
    }
}
