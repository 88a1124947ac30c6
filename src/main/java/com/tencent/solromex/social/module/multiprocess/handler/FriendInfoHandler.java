/*
 * Answers a cross-process request for how the current user relates to each uid in a list, using
 * only the local friend table. onCall reads the JSON parameter from the bundle and queries the
 * FriendInfoModel rows for all uids in one call. It then builds one UserRelation per input uid, in
 * input order, with duplicates kept. The list, plus the current user's uid as selfUid, is returned
 * through responseSuccess.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.web.proto.GetFriendRelationListResult;
import com.tencent.solromex.social.core.web.proto.UidListParams;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.multiprocess.base.InterProcessBundleHandler;
import com.tencent.solromex.social.module.user.AccountManager;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 从本地数据库查询与指定用户的好友关系列表。
 */
public class FriendInfoHandler extends InterProcessBundleHandler {

    @Override
    public void onCall(long requestCode, Bundle bundle, TNHAidlCallback iCallback) {

        String paramStr = bundle.getString(paramStrKey);
        UidListParams uidListParams = WebProtoUtil.getParams(paramStr, UidListParams.class);
        List<Long> uidList = uidListParams.uids;
        // A single batch lookup keyed by uid; uids with no row are missing from the map and fall
        // back to stranger below.
        HashMap<Long, FriendInfoModel> map = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).queryByIdsMap(uidList);

        ArrayList<GetFriendRelationListResult.UserRelation> userRelations = new ArrayList<>();

        for (int i = 0; i < uidListParams.uids.size(); i++) {
            long uid = uidListParams.uids.get(i);
            // The current user and uid 0 are reported as relation 1 without consulting the map.
            if (uid != AccountManager.getInstance().getUserId2() && uid != 0) {
                GetFriendRelationListResult.UserRelation userRelation = new GetFriendRelationListResult.UserRelation();
                userRelation.uid = uid;
                int relertion = 1;  //陌生人
                FriendInfoModel friendInfoModel = map.get(uid);
                if (friendInfoModel != null) {
                    // Relation codes: 1 stranger, 2 follow only, 3 both fans and follow, 4 fans
                    // only; e.g. fans=true, follow=false gives 4.
                    if (friendInfoModel.fans && friendInfoModel.follow) {
                        relertion = 3; //互相关注
                    } else if (friendInfoModel.fans) {
                        relertion = 4; //我的粉丝
                    } else if (friendInfoModel.follow) {
                        relertion = 2; //我的关注
                    } else {
                        relertion = 1; //陌生人
                    }
                }
                userRelation.relation = relertion;
                userRelations.add(userRelation);
            } else {
                //自己或无效uid
                GetFriendRelationListResult.UserRelation userRelation = new GetFriendRelationListResult.UserRelation();
                userRelation.relation = 1;
                userRelation.uid = uid;
                userRelations.add(userRelation);
            }
        }

        GetFriendRelationListResult friendRelationListResult = new GetFriendRelationListResult();
        friendRelationListResult.list = userRelations;
        // selfUid comes from the same AccountManager id that the loop compares against.
        friendRelationListResult.selfUid = AccountManager.getInstance().getUserId2();

        responseSuccess(requestCode, iCallback, createResponseBundle(friendRelationListResult));
    }

    @Override
    public String getMethodName() {
        return "getFriendInfo";
    }
}
