/*
 * Groups one user's general info, recommendation record, friend record and gang-up count record
 * with a position, as a mutable holder with public fields and no behavior.
 */
package com.tencent.solromex.social.module.friend.recommendfriend.data;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.GangUpNumInfoModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;

public class RecommendFriendData {
    public AllUserInfoModel userInfo;
    public RecommendFriendInfoModel recommendFriendInfo;
    public FriendInfoModel friendInfo;
    public GangUpNumInfoModel gangUpNumInfo;
    /**
     * Reads 0 until a caller assigns it, while the four model fields start null.
     */
    public int position;
}
