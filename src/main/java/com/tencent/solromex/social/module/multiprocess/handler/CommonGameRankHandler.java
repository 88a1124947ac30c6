/*
 * Answers a web-side request for a game leaderboard. handle decodes the string parameter into
 * GetCommonGameRankParam, asks RankInfoManager for the ranking of that game, date type and rank
 * type, and turns the result into a response string for the listener. Both the success and the
 * error path go through buildResult, which pairs the list with the current user's own entry, and
 * both log the result and end in listener.onSuccess. A failed fetch falls back to the list
 * RankInfoManager holds locally and carries the error code inside the response instead.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.web.proto.CommonGameRankInfo;
import com.tencent.solromex.social.core.web.proto.CommonGameRankInfoResult;
import com.tencent.solromex.social.core.web.proto.GetCommonGameRankParam;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.rank.RankInfoManager;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Rank;

import java.util.ArrayList;
import java.util.List;

public class CommonGameRankHandler extends WebRequestHandler {
    @Override
    void handle(String param, final IResultListener<String> listener) {
        final GetCommonGameRankParam getCommonGameRankParam = WebProtoUtil.getParams(param, GetCommonGameRankParam.class);
        // Rank.RankDateType.forNumber turns the int date type into the protobuf enum for the
        // fetch; the local lookups further down keep using the raw int.
        RankInfoManager.fetchCommonGameRank(getCommonGameRankParam.gameId, Rank.RankDateType.forNumber(getCommonGameRankParam.dateRankType), getCommonGameRankParam.gameRankType, new IResultListener<List<Rank.RankInfo>>() {
            @Override
            public void onSuccess(List<Rank.RankInfo> response) {
                handleRankList(response);
            }

            public void handleRankList(List<Rank.RankInfo> response) {
                String result = buildResult(0, "", response);
                logResult("getCommonGameRank", result);
                listener.onSuccess(result);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On failure the locally held list from getRankInfosById is reported instead,
                // still through listener.onSuccess, so the caller learns of the error only through
                // the errCode and errMsg handed to buildResponse.
                String result = buildResult(errCode, errMsg, RankInfoManager.getRankInfosById(getCommonGameRankParam.gameId, 0L, getCommonGameRankParam.dateRankType, getCommonGameRankParam.gameRankType));

                logResult("getCommonGameRank", result);
                listener.onSuccess(result);
            }

            // myInfo starts from the stored own entry with uid set to the current account; if that
            // account also appears in rankInfoList, its rank number there replaces the stored one.
            // For example, a stored rank 9 and a list entry at rank 7 give myRankInfo.rank 7,
            // while score and grade stay from the stored entry.
            String buildResult(int errCode, String errMsg, List<Rank.RankInfo> rankInfoList) {
                CommonGameRankInfo myInfo = toCommonGameRankInfo(RankInfoManager.getOwnRankInfoById(getCommonGameRankParam.gameId, 0L, getCommonGameRankParam.dateRankType, getCommonGameRankParam.gameRankType));
                myInfo.uid = String.valueOf(AccountManager.getInstance().getUserId2());

                CommonGameRankInfoResult commonGameRankInfoResult = new CommonGameRankInfoResult();
                List<CommonGameRankInfo> list = new ArrayList<>();
                for (Rank.RankInfo rankInfo : rankInfoList) {
                    if (AccountManager.getInstance().getUserId2() == rankInfo.getUid()) {
                        myInfo.rank = rankInfo.getRankNo();
                    }
                    list.add(toCommonGameRankInfo(rankInfo));
                }
                commonGameRankInfoResult.rankInfos = list;
                commonGameRankInfoResult.myRankInfo = myInfo;

                return buildResponse(errCode, errMsg, commonGameRankInfoResult);
            }

            CommonGameRankInfo toCommonGameRankInfo(Rank.RankInfo rankInfo) {
                CommonGameRankInfo commonGameRankInfo = new CommonGameRankInfo();
                commonGameRankInfo.uid = String.valueOf(rankInfo.getUid());
                commonGameRankInfo.rank = rankInfo.getRankNo();
                // Entries without grade info report gradeLevel and rankingStar as 0.
                commonGameRankInfo.gradeLevel = rankInfo.hasGradeInfo() ? rankInfo.getGradeInfo().getGradeLevel() : 0;
                commonGameRankInfo.rankingStar = rankInfo.hasGradeInfo() ? rankInfo.getGradeInfo().getRankingStar() : 0;
                commonGameRankInfo.score = rankInfo.getScore();
                return commonGameRankInfo;
            }
        });

    }

    @Override
    public String getMethodName() {
        return "GetCommonGameRank";
    }
}
