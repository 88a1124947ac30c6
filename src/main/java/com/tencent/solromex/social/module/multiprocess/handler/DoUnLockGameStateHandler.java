/*
 * Makes sure a game is unlocked for a web page, using queryLockState and unlockGame from
 * GameUnlockHandler. The parsed bizGameId is first checked with queryLockState. If the game is
 * already open, it answers success without unlocking. If the game is locked, it calls unlockGame
 * and returns that result, and if the query itself fails it still tries unlockGame. All replies go
 * through respondWithObject or respondWithCode with the label "doUnLockGameState".
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.web.proto.QueryGameLockStateResult;
import com.tencent.solromex.social.core.web.proto.QueryOrUnlockGameLockStateParam;
import com.tencent.solromex.social.core.web.proto.UnlockGameResult;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;

public class DoUnLockGameStateHandler extends GameUnlockHandler {

    @Override
    public String getMethodName() {
        return "DoUnLockGameState";
    }

    @Override
    void handle(final String paramString, final IResultListener<String> listener) {
        final QueryOrUnlockGameLockStateParam param = WebProtoUtil.getParams(paramString, QueryOrUnlockGameLockStateParam.class);
        // Unparseable params skip both calls and answer with code -1.
        if (param != null) {
            queryLockState(param.bizGameId, new IResultListener() {
                @Override
                public void onSuccess(Object response) {
                    handleResponse((QueryGameLockStateResult)response);
                }

                public void handleResponse(QueryGameLockStateResult result) {
                    // When the game is already open, no unlock request is made and the reply is
                    // built locally with isSuccess set to true.
                    if (result.isOpen) {
                        UnlockGameResult rspResult = new UnlockGameResult();
                        rspResult.isSuccess = true;
                        respondWithObject(rspResult, "doUnLockGameState", listener);
                    } else {
                        unlockGame(param.bizGameId, new IResultListener() {
                            @Override
                            public void onSuccess(Object response) {
                                handleResponse((UnlockGameResult)response);
                            }

                            public void handleResponse(UnlockGameResult result) {

                                // The unlock result is returned as it is, whether or not it
                                // reports success.
                                respondWithObject(result, "doUnLockGameState", listener);

                            }

                            @Override
                            public void onError(int code, String msg) {
                                respondWithCode(code, msg, "doUnLockGameState", listener);
                            }
                        });
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // A failed state query does not end the flow; the unlock is attempted anyway,
                    // and the caller receives its outcome rather than the query error.
                    unlockGame(param.bizGameId, new IResultListener() {
                        @Override
                        public void onSuccess(Object response) {
                            handleResponse((UnlockGameResult)response);
                        }

                        public void handleResponse(UnlockGameResult result) {

                            respondWithObject(result, "doUnLockGameState", listener);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // Only the unlock error's code and message reach the caller.
                            respondWithCode(code, msg, "doUnLockGameState", listener);
                        }
                    });
                }
            });
        } else {
            respondWithCode(-1, "param_error", "doUnLockGameState", listener);
        }
    }
}
