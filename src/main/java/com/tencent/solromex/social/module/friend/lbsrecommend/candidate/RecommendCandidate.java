/*
 * Plain data holder for one recommended user: it groups the gang-up count record, the user info,
 * the friend info and the lbs recommendation record with an integer rank, and has no behaviour of
 * its own.
 */
package com.tencent.solromex.social.module.friend.lbsrecommend.candidate;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.GangUpNumInfoModel;
import com.tencent.solromex.social.core.database.friend.LbsRecommendInfoModel;

public class RecommendCandidate {
    public GangUpNumInfoModel gangUpNumInfo;
    public AllUserInfoModel userInfo;
    public FriendInfoModel friendInfo;
    public LbsRecommendInfoModel lbsRecommendInfo;

    public int rank;
}
