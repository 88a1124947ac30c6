/*
 * Plain holder for one friend list load: a total count, the recent gang-up game info, the player
 * records, and friend info keyed by Long id.
 */
package com.tencent.solromex.social.module.friend.model2;

import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.PlayerInfoDb;
import com.tencent.solromex.social.core.database.friend.RecentGangUpGameInfoModel;

import java.util.HashMap;
import java.util.List;

public class FriendListData {
    public int totalCount;
    public RecentGangUpGameInfoModel recentGangUpGame; // 最近开黑的游戏信息

    public List<PlayerInfoDb> playerInfoList;
    public HashMap<Long, FriendInfoModel> friendInfoMap; //好友信息
}
