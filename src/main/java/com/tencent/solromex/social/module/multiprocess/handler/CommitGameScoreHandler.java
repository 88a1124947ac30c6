/*
 * Reports a single game's score from another process. The caller wraps the web JSON parameter
 * string with createRequestBundle, and onCall reads it under jsParamKey, parses it into
 * CommitConsoleGameScoreParam and sends it to the server. Success and failure go back through
 * responseSuccess and responseError with no data bundle. Unlike the web handler for console
 * scores, this path makes no gameId check.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.rank.ReportSingleGameScoreRequestBase;
import com.tencent.solromex.social.core.protocol.request.rank.ReportSingleGameScoreRequestUtil;
import com.tencent.solromex.social.core.web.proto.CommitConsoleGameScoreParam;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

/**
 * Inter-process version of score reporting; it has no retry.
 */
public class CommitGameScoreHandler extends TNHInterProcessHandler {

    /**
     * Shared by createRequestBundle and onCall, so both must use this same key.
     */
    public static String jsParamKey = "js_param_str";

    @Override
    public String getMethodName() {
        return "commitGameScore";
    }

    @Override
    public void onCall(final long callId, Bundle param, final TNHAidlCallback callback) {

        String paramStr = param.getString(jsParamKey);
        // If the JSON cannot be parsed into params, the caller gets an error reply.
        final CommitConsoleGameScoreParam params = WebProtoUtil.getParams(paramStr, CommitConsoleGameScoreParam.class);
        if (params == null) {
            // -1 is the code used for unparseable input, and no request is sent.
            responseError(callId, -1, "invalid param", callback, null);
            return;
        }

        ReportSingleGameScoreRequestUtil.ReportSingleGameScore(params.gameId, params.score, params.startTimestamp, params.gameDuration, params.webVersion, params.infoList, params.dataList,
                new IResultListener() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((ReportSingleGameScoreRequestBase.ResponseInfo) response);
                    }

                    public void handleResponse(ReportSingleGameScoreRequestBase.ResponseInfo info) {
                        // Nothing from the server response is returned; the caller only learns
                        // that the report succeeded.
                        responseSuccess(callId, callback, null);
                    }

                    @Override
                    public void onError(int code, String msg) {

                        // The server's code and message are passed on unchanged.
                        responseError(callId, code, msg, callback, null);
                    }
                });
    }

    public static Bundle createRequestBundle(String jsParam) {
        Bundle requestBundle = new Bundle();
        requestBundle.putString(jsParamKey, jsParam);
        return requestBundle;
    }





}
