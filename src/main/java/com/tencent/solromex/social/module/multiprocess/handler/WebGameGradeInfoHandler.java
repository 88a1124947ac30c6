/*
 * Fetches grade scores in one game for a list of users and returns one entry per requested uid.
 * onCall parses GetWebGameGradeInfoParam from the bundle, rejects a missing param or uid list, and
 * otherwise issues one batch request. handleBatchResponse matches each requested uid against the
 * server's score list and fills a zero entry for any uid the server did not return. It then sends
 * result.gradeData as the response bundle.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.BatchGetWebGameGradeScoreRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.BatchGetWebGameGradeScoreRequestUtil;
import com.tencent.solromex.social.core.web.proto.GetWebGameGradeInfoParam;
import com.tencent.solromex.social.core.web.proto.GetWebGameGradeInfoResult;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.multiprocess.base.InterProcessBundleHandler;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;

import solromex.Profile;

/**
 * web层需要获取用户参加游戏的等级分信息
 */

public class WebGameGradeInfoHandler extends InterProcessBundleHandler {

    @Override
    public void onCall(final long requestCode, Bundle bundle, final TNHAidlCallback iCallback) {
        String paramStr = bundle.getString(paramStrKey);
        final GetWebGameGradeInfoParam param = WebProtoUtil.getParams(paramStr, GetWebGameGradeInfoParam.class);
        // A null param or uid list gets the illegal-parameter reply and no request goes out; an
        // empty uid list still sends the request.
        if (param == null || param.uids == null) {
            respondIllegalParam(requestCode, iCallback);
            return;
        }


        BatchGetWebGameGradeScoreRequestUtil.BatchGetWebGameGradeScore(param.uids, param.gameId, new IResultListener<BatchGetWebGameGradeScoreRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetWebGameGradeScoreRequestBase.ResponseInfo data) {
                handleBatchResponse(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                responseError(requestCode, errorCode, message, iCallback, null);
            }

            void handleBatchResponse(BatchGetWebGameGradeScoreRequestBase.ResponseInfo responseInfo) {
                GetWebGameGradeInfoResult result = new GetWebGameGradeInfoResult();
                // Output follows param.uids in order, so a duplicated uid in the request produces
                // a duplicated entry.
                for (int i = 0; i < param.uids.size(); i++) {
                    long uid = param.uids.get(i);
                    Profile.WebGamePlayerGradeScore webGamePlayerGradeScore = null;
                    // The inner loop does not break, so if a uid appears more than once in the
                    // server list the last match is kept.
                    for (Profile.WebGamePlayerGradeScore score : responseInfo.response.getGradeScoreListList()) {
                        if (uid == score.getUid()) {
                            webGamePlayerGradeScore = score;
                        }
                    }
                    if (webGamePlayerGradeScore == null) {
                        // A uid the server omitted gets a built entry with grade score 0 and
                        // season id 0; e.g. requesting [5, 7] when only 5 comes back yields 7 with
                        // score 0.
                        webGamePlayerGradeScore = Profile.WebGamePlayerGradeScore.newBuilder().setUid(uid).setGradeScore(0).setSeasonId(0).build();
                    }
                    GetWebGameGradeInfoResult.WebGameGradeData webGameGradeData = new GetWebGameGradeInfoResult.WebGameGradeData(webGamePlayerGradeScore);
                    result.gradeData.add(webGameGradeData);
                }
                // Only the gradeData list is passed to createResponseBundle, not the wrapping
                // GetWebGameGradeInfoResult.
                responseSuccess(requestCode, iCallback, createResponseBundle(result.gradeData));
            }
        });
    }

    @Override
    public String getMethodName() {
        return "getWebGameGradeInfo";
    }
}
