package com.tencent.cymini.social.module.friend.lbsrecommend.item;

import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.friend.FriendInfoModel;
import com.tencent.cymini.social.core.database.friend.GangUpNumInfoModel;
import com.tencent.cymini.social.core.database.friend.LbsRecommendInfoModel;

/**
 * Groups the four per-user records shown for one nearby-recommendation entry, plus a status value
 * set by callers.
 */
public class FriendRecommendHolder {
    public LbsRecommendInfoModel lbsRecommendInfo;
    public FriendInfoModel friendInfo;
    public AllUserInfoModel userInfo;
    public GangUpNumInfoModel gangUpNumInfo;

    public int status;
}
