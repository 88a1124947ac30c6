package com.tencent.solromex.social.module.friend.ganguprecommend.model;

import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.PlayerInfoDb;
import com.tencent.solromex.social.core.database.friend.RecentGangUpGameInfoModel;

import java.util.HashMap;
import java.util.List;

/**
 * One row of the gang-up recommendation list: a recent game with its players and their friend
 * records (null for players who are not friends). itemType 1 is the empty state, 2 a game.
 */
public class RecommendItem {
    public int itemType;
    public RecentGangUpGameInfoModel gameInfo;
    public List<PlayerInfoDb> playerInfoList;
    public HashMap<Long, FriendInfoModel> friendInfoMap;
}
