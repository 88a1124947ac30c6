/*
 * Handles the web method "QueryUnLockGameState" by decoding the parameter string into
 * QueryOrUnlockGameLockStateParam and asking queryLockState, inherited from GameUnlockHandler, for
 * the lock state of param.bizGameId. Both the result and any error are sent back under the name
 * "queryGameLockState", which differs from the method name the request arrives on.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.web.proto.QueryGameLockStateResult;
import com.tencent.solromex.social.core.web.proto.QueryOrUnlockGameLockStateParam;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;

public class QueryUnLockGameStateHandler extends GameUnlockHandler {
    @Override
    void handle(String s, IResultListener<String> iResultListener) {
        QueryOrUnlockGameLockStateParam param = WebProtoUtil.getParams(s, QueryOrUnlockGameLockStateParam.class);
        if (param != null) {
            queryLockState(param.bizGameId, new IResultListener<QueryGameLockStateResult>() {
                @Override
                public void onSuccess(QueryGameLockStateResult queryGameLockStateResult) {
                    respondWithObject(queryGameLockStateResult, "queryGameLockState", iResultListener);
                }

                @Override
                public void onError(int errorCode, String message) {
                    respondWithCode(errorCode, message, "queryGameLockState", iResultListener);
                }
            });
        } else {
            // A string that does not decode gives code -1 with "param_error", and no lock query is
            // made.
            respondWithCode(-1, "param_error", "queryGameLockState", iResultListener);
        }
    }

    @Override
    public String getMethodName() {
        return "QueryUnLockGameState";
    }
}
