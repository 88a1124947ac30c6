/*
 * Cross-process form of the weekly rank lookup. It reads a CommonParam from the bundle, fetches
 * the weekly rank list for its gameId, and finds the current user's score and rank number. Found
 * values go back in a bundle built from ConsoleGameLoginRankInfoResult. A fetch error goes to
 * responseError, and a null list becomes a success reply with a null bundle.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.web.proto.CommonParam;
import com.tencent.solromex.social.core.web.proto.ConsoleGameLoginRankInfoResult;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.multiprocess.base.InterProcessBundleHandler;
import com.tencent.solromex.social.module.rank.RankInfoManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;

import solromex.Rank;

import java.util.List;

public class GameLoginRankInfoHandler extends InterProcessBundleHandler {

    @Override
    public void onCall(final long requestCode, Bundle bundle, final TNHAidlCallback iCallback) {
        CommonParam commonParam = WebProtoUtil.getParams(bundle.getString(paramStrKey), CommonParam.class);

        RankInfoManager.fetchSingleGameRank(commonParam.gameId, Rank.RankDateType.kRankDateWeek, new IResultListener<List<Rank.RankInfo>>() {
            @Override
            public void onSuccess(List<Rank.RankInfo> data) {
                handleRankList(data);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                responseError(requestCode, errCode, errMsg, iCallback, null);
            }

            void handleRankList(List<Rank.RankInfo> rankInfoList) {
                // Same rule as the web variant: only a null list means not joined; an empty list
                // or no matching uid gives "0" and "0".
                boolean hasJoin = rankInfoList != null;
                int score = 0, rank = 0;
                if (rankInfoList != null && rankInfoList.size() > 0) {
                    for (Rank.RankInfo rankInfo : rankInfoList) {
                        if (rankInfo != null) {
                            // The scan stops at the first entry matching the current user's id.
                            if (rankInfo.getUid() == AccountManager.getInstance().getUserId2()) {
                                score = rankInfo.getScore();
                                rank = rankInfo.getRankNo();
                                break;
                            }
                        }
                    }
                }

                if (hasJoin) {
                    Bundle resultBundle = createResponseBundle(new ConsoleGameLoginRankInfoResult(String.valueOf(score), String.valueOf(rank)));
                    responseSuccess(requestCode, iCallback, resultBundle);
                } else {
                    // A null rank list still answers with success, but with no bundle, so the
                    // receiving side gets no payload instead of an error code.
                    responseSuccess(requestCode, iCallback, null);
                }
            }
        });
    }

    @Override
    public String getMethodName() {
        return "getGameLoginRankInfo";
    }
}
