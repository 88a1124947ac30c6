/*
 * Answers a web request for the logged-in user's weekly rank and score in one game. handle parses
 * a CommonParam carrying gameId and fetches the weekly single-game rank list through
 * RankInfoManager. sendRankInfo scans that list for the current user's entry. The result is built
 * as a success response string, logged and passed to listener.onSuccess. A parse failure and a
 * null rank list both produce the illegal-parameter response, while fetch errors go to
 * listener.onError.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.web.proto.CommonParam;
import com.tencent.solromex.social.core.web.proto.ConsoleGameLoginRankInfoResult;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.rank.RankInfoManager;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Rank;

import java.util.List;

public class ConsoleGameLoginRankInfoHandler extends WebRequestHandler {


    @Override
    void handle(String paramStr, final IResultListener<String> listener) {
        CommonParam commonParam = WebProtoUtil.getParams(paramStr, CommonParam.class);
        if (commonParam == null) {
            String resultString = buildIllegalParamResponse();
            logResult("getConsoleGameLoginRankInfo", resultString);
            listener.onSuccess(resultString);
            return;
        }

        RankInfoManager.fetchSingleGameRank(commonParam.gameId, Rank.RankDateType.kRankDateWeek, new IResultListener<List<Rank.RankInfo>>() {
            @Override
            public void onSuccess(List<Rank.RankInfo> data) {
                handleRankList(data);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(errCode, errMsg);
            }

            void handleRankList(List<Rank.RankInfo> data) {
                sendRankInfo(data, listener);
            }
        });
    }

    private void sendRankInfo(List<Rank.RankInfo> rankInfoList, IResultListener<String> listener) {
        // Only a null list counts as not joined; an empty list still counts as joined and yields
        // score 0 and rank 0.
        boolean hasJoin = rankInfoList != null;
        int score = 0, rank = 0;
        if (rankInfoList != null && rankInfoList.size() > 0) {
            for (Rank.RankInfo rankInfo : rankInfoList) {
                if (rankInfo != null) {
                    // The first entry whose uid equals the current user's id wins; if none
                    // matches, both stay 0, e.g. a list of ten other players returns "0" and "0".
                    if (rankInfo.getUid() == AccountManager.getInstance().getUserId2()) {
                        score = rankInfo.getScore();
                        rank = rankInfo.getRankNo();
                        break;
                    }
                }
            }
        }
        String resultString;
        if (hasJoin) {
            // Both numbers are sent as decimal strings.
            ConsoleGameLoginRankInfoResult result = new ConsoleGameLoginRankInfoResult(String.valueOf(score), String.valueOf(rank));
            resultString = buildSuccessResponse(result);
            logResult("getConsoleGameLoginRankInfo", resultString);
            listener.onSuccess(resultString);
        } else {
            // A null rank list is reported as an illegal-parameter result through onSuccess, not
            // through onError.
            resultString = buildIllegalParamResponse();
            logResult("getConsoleGameLoginRankInfo", resultString);
            listener.onSuccess(resultString);
        }
    }

    @Override
    public String getMethodName() {
        return  "GetConsoleGameLoginRankInfo";
    }
}
