/*
 * Reports a click on the share button of a single-player game to analytics, together with the
 * current user's weekly score and rank in that game. The weekly rank list is fetched, the current
 * user's entry is found by uid, and the event is sent once the list arrives. The listener passed
 * to handle is not used, and a failed fetch sends no event.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.web.proto.WebShareParam;
import com.tencent.solromex.social.module.rank.RankInfoManager;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Rank;

import java.util.List;
import java.util.Properties;

/**
 * 分享单机游戏成绩（点击分享按钮）
 */

public class ShareConsoleGameHandler extends WebRequestHandler {
    @Override
    void handle(String paramStr, IResultListener<String> listener) {

        WebShareParam param = WebProtoUtil.getParams(paramStr, WebShareParam.class);

        final int gameId = param.gameId;

        RankInfoManager.fetchSingleGameRank(gameId, Rank.RankDateType.kRankDateWeek, new IResultListener<List<Rank.RankInfo>>() {
            @Override
            public void onSuccess(List<Rank.RankInfo> rankInfos) {

                // These defaults are used when the list is empty or lacks the user. For example, a
                // user outside the fetched ranks reports gameresult 0 and gamerank -1.
                int gameResult = 0;
                int gameRank = -1;
                if (rankInfos != null && rankInfos.size() > 0) {
                    for (Rank.RankInfo rankInfo : rankInfos) {
                        // Entries are matched on uid against the current user; the first match
                        // ends the scan.
                        if (rankInfo != null && rankInfo.getUid() == AccountManager.getInstance().getUserId2()) {
                            gameResult = rankInfo.getScore();
                            gameRank = rankInfo.getRankNo();
                            break;
                        }
                    }
                }

                // The final copies are needed because gameResult and gameRank are reassigned, and
                // the anonymous Properties initialiser can only capture effectively final locals.
                final int fgameResult = gameResult;
                final int fgameRank = gameRank;

                MtaReporter.trackCustomEvent("singlegame_share_click", new Properties() {{
                    put("gameid", gameId);
                    put("gameresult", fgameResult);
                    put("gamerank", fgameRank);
                }}, true);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    public String getMethodName() {
        return "ShareConsoleGame";
    }
}
