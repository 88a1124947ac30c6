/*
 * Base class for JavaScript-bridge API classes. It turns results or error codes into response
 * strings through WebProtoUtil and hands them to a CompletionHandler. Each getRspString variant
 * checks the utility's output and substitutes an error string with code -10 when that output is
 * null or empty. doSuccessCallBack and doErrorCallBack build the string, pass it to the logOut
 * hook, then complete the handler, so subclasses get a single call per reply.
 */
package com.cynovio.game.runtime.api;

import android.text.TextUtils;

import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.cynovio.game.runtimebase.api.GameApi;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;

public class BaseWebApi extends GameApi {
    private static final String TAG = "BaseWebApi";

    protected void logIn(String methedName, String jsonStr) {
    }

    @Override
    public String getNameSpace() {
        return null;
    }

    public String getNamespace() {
        return null;
    }

    protected void logOut(String methedName, String jsonStr) {
    }

    /**
     * Wraps data with return code 0. If the utility returns null or "" (TextUtils.isEmpty treats
     * both as empty), the reply becomes the -10 "getRspString error" string instead.
     */
    protected <T> String getRspString(T data) {
        String string = WebProtoUtil.getRspString(0, data);
        if (TextUtils.isEmpty(string)) {
            return WebProtoUtil.getRspErrorString(-10, "getRspString error");
        }
        return string;
    }

    /**
     * Same as the one-argument form, with the escape flag passed straight through to the utility.
     */
    protected <T> String getRspString(T data, boolean isNeedEscape2DoubleByte) {
        String string = WebProtoUtil.getRspString(0, data, isNeedEscape2DoubleByte);
        if (TextUtils.isEmpty(string)) {
            return WebProtoUtil.getRspErrorString(-10, "getRspString error");
        }
        return string;
    }

    /**
     * Error-only reply with no data. For example, getIllegalParamString builds (-1, "illegal
     * param") here.
     */
    protected String getRspString(int retCode, String msg) {
        String string = WebProtoUtil.getRspErrorString(retCode, msg);
        if (TextUtils.isEmpty(string)) {
            return WebProtoUtil.getRspErrorString(-10, "getRspString error");
        }
        return string;
    }

    protected <T> String getRspString(int retCode, String msg, T data) {
        String string = WebProtoUtil.getRspString(retCode, msg, data);
        if (TextUtils.isEmpty(string)) {
            return WebProtoUtil.getRspErrorString(-10, "getRspString error");
        }
        return string;
    }

    /**
     * Delegates to the utility's getRspStringWithNull and keeps the same -10 fallback.
     */
    protected <T> String getRspStringWithNull(int retCode, String msg, T data) {
        String string = WebProtoUtil.getRspStringWithNull(retCode, msg, data);
        if (TextUtils.isEmpty(string)) {
            return WebProtoUtil.getRspErrorString(-10, "getRspString error");
        }
        return string;
    }

    protected String getIllegalParamString() {
        return getIllegalParamString("illegal param");
    }

    /**
     * Illegal-parameter replies always carry return code -1, with either the default or the given
     * message.
     */
    protected String getIllegalParamString(String msg) {
        return getRspString(-1, msg);
    }

    /**
     * Success path: a code-0 envelope, then the logOut hook, then completion. The handler is
     * dereferenced, so a null handler throws.
     */
    protected <R> void doSuccessCallBack(R result, String methodName,
                                         CompletionHandler<String> handler) {
        String out = getRspString(result);
        logOut(methodName, out);
        handler.complete(out);
    }

    /**
     * Error path: same order as the success path, but the envelope carries the caller's code and
     * message and no data.
     */
    protected void doErrorCallBack(int retCode, String errorMsg, String methodName,
                                   CompletionHandler<String> handler) {
        String out = getRspString(retCode, errorMsg);
        logOut(methodName, out);
        handler.complete(out);
    }

    public void onDestroy() {

    }


}
