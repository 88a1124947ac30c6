/*
 * Reports a single game's score for a web page and retries a bounded number of times on errors
 * that RequestCode.isNeedRetry classifies as retryable. handle validates the parsed params.
 * reportScore issues the request and calls itself with a lower retry count. Every outcome reaches
 * the listener through onSuccess as a JSON response string, and non-success results are also
 * logged.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.rank.ReportSingleGameScoreRequestBase;
import com.tencent.solromex.social.core.protocol.request.rank.ReportSingleGameScoreRequestUtil;
import com.tencent.solromex.social.core.web.proto.CommitConsoleGameScoreParam;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;

public class CommitConsoleGameScoreHandler extends WebRequestHandler {

    @Override
    public String getMethodName() {
        return "CommitConsoleGameScore";
    }

    @Override
    void handle(String paramString, IResultListener<String> listener) {
        CommitConsoleGameScoreParam params = WebProtoUtil.getParams(paramString, CommitConsoleGameScoreParam.class);
        // Unparseable JSON and a gameId of 0 or below are both treated as invalid.
        if (params != null && params.gameId > 0) {
            // Starting at 2 allows at most three attempts, with counts 2, 1 and 0; after the third
            // failure the error is returned.
            reportScore(params, listener, 2);
        } else {
            String errorRsp = buildIllegalParamResponse();
            logResult("commitConsoleGameScore", errorRsp);
            listener.onSuccess(errorRsp);
        }
    }

    /**
     * leftRetryCount is how many more attempts are allowed after this one.
     */
    private void reportScore(final CommitConsoleGameScoreParam params, final IResultListener<String> listener, final int leftRetryCount) {

        ReportSingleGameScoreRequestUtil.ReportSingleGameScore(params.gameId, params.score, params.startTimestamp, params.gameDuration,
                params.webVersion, params.infoList, params.dataList, new IResultListener() {

                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((ReportSingleGameScoreRequestBase.ResponseInfo) response);
                    }

                    public void handleResponse(ReportSingleGameScoreRequestBase.ResponseInfo info) {
                        listener.onSuccess(buildErrorResponse(0, "report success"));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Errors that are not retryable return at once with the server's code and
                        // message.
                        if (!RequestCode.isNeedRetry(code)) {
                            String errorRsp = buildErrorResponse(code, msg);
                            logResult("commitConsoleGameScore", errorRsp);
                            listener.onSuccess(errorRsp);
                        } else {
                            if (leftRetryCount >= 1) {
                                logResult("commitConsoleGameScore", "commit failed,start retry,current leftRetryTimes = " + leftRetryCount);

                                // The same params and listener are reused, and earlier attempts
                                // never call the listener, so only the final attempt answers it.
                                reportScore(params,listener,leftRetryCount-1);
                            } else {
                                String errorRsp = buildErrorResponse(code, msg);
                                logResult("commitConsoleGameScore", errorRsp);
                                listener.onSuccess(errorRsp);
                            }
                        }
                    }
                });
    }

}
