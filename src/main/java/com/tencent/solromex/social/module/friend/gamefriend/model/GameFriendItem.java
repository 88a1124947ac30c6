/*
 * Mutable holder that bundles one entry's user, game role and friend records with an int status,
 * two boolean flags and a game type; it has no logic of its own.
 */
package com.tencent.solromex.social.module.friend.gamefriend.model;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.GameRoleFriendModel;
import com.tencent.solromex.social.module.friend.gamefriend.GameFriendFilterWindow;

public class GameFriendItem {
    public AllUserInfoModel userInfo;

    public GameRoleFriendModel roleInfo;
    public FriendInfoModel friendInfo;
    public int status;

    public boolean noGameFriend = false;
    public boolean noFriendAtAll = false;

    /**
     * Starts as SMOBA, so an item never assigned a type reads as SMOBA.
     */
    public GameFriendFilterWindow.GameType gameType = GameFriendFilterWindow.GameType.SMOBA;
}
