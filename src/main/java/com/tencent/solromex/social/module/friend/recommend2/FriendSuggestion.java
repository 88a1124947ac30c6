/*
 * Holder that groups one suggested friend's user info, recommendation info and gang-up count
 * models together with an int position, all left as public mutable fields.
 */
package com.tencent.solromex.social.module.friend.recommend2;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.GangUpNumInfoModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;

public class FriendSuggestion {
    public AllUserInfoModel allUserInfo;
    public RecommendFriendInfoModel recommendFriendInfo;
    public GangUpNumInfoModel gangUpNumInfo;
    public int position;
}
