/*
 * Holds one each of an LbsRecommendInfoModel, FriendInfoModel, AllUserInfoModel and
 * GangUpNumInfoModel record together with an int status. It has no methods, so filling the fields
 * is left to its users.
 */
package com.tencent.solromex.social.module.friend.lbsrecommend.item;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.GangUpNumInfoModel;
import com.tencent.solromex.social.core.database.friend.LbsRecommendInfoModel;

public class FriendRecommendHolder {
    public LbsRecommendInfoModel lbsRecommendInfo;
    public FriendInfoModel friendInfo;
    public AllUserInfoModel userInfo;
    public GangUpNumInfoModel gangUpNumInfo;

    public int status;
}
