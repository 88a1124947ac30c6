/*
 * Bundles what a battle game needs to start: the current user's identity and login details, the
 * match result and battle info taken from a Common.CBattleInitInfo, and where to go once the
 * battle ends. The user details are read from the account manager and ApolloJniUtil each time an
 * instance is built. The return info pairs a route type string with an optional data string, and
 * its static factories build one for each route type.
 */
package com.tencent.solromex.social.core.web.proto;

import androidx.annotation.NonNull;

import com.tencent.solromex.login.account.AccountManagerCore;
import com.tencent.zennoren.apollo.ApolloJniUtil;

import solromex.Common;

import java.io.Serializable;

public class BattleGameBattleInfo {

    /**
     * Initialised before the constructor body runs, so a fresh user snapshot is taken whenever a
     * battle info is built.
     */
    public BattleGameSelfUserInfo userInfo = new BattleGameSelfUserInfo();

    public Common.CMatchResult matchResult;

    public Common.CBattleInfo battleInfo;

    public BattleGameReturnInfo returnInfo;

    /**
     * initInfo must not be null, because both getters are called on it; returnInfo is stored as
     * given and may be null.
     */
    public BattleGameBattleInfo(Common.CBattleInitInfo initInfo, BattleGameReturnInfo returnInfo) {
        this.matchResult = initInfo.getMatchResult();
        this.battleInfo = initInfo.getBattleInfo();
        this.returnInfo = returnInfo;
    }

    /**
     * Non-static inner class, so it can only be created through an enclosing BattleGameBattleInfo
     * instance.
     */
    public class BattleGameSelfUserInfo {
        public String uid;
        public String accessToken;
        public String openId;
        public int platform;
        public int loginType;

        public BattleGameSelfUserInfo() {
            // Concatenating with an empty string converts the returned user id to a String.
            uid = "" + AccountManagerCore.getInstance().getUserId();
            accessToken = ApolloJniUtil.getToken(1);
            openId = ApolloJniUtil.getOpenIdWithCache();
            platform = 1;
            // A cached login platform of 1 or 257 maps to loginType 1, and any other value maps to
            // 2.
            if (ApolloJniUtil.getLoginPlatformWithCache() == 1 || ApolloJniUtil.getLoginPlatformWithCache() == 257) {
                loginType = 1;
            } else {
                loginType = 2;
            }
        }
    }

    /**
     * Serializable pair in which type picks the return route and data carries that route's
     * argument.
     */
    public static class BattleGameReturnInfo implements Serializable {
        public static final String RETURN_TYPE_1V1_SINGLE_BATTLE = "chat";
        public static final String RETURN_TYPE_ANCHOR_MULTI_BATTLE = "room";
        public static final String RETURN_TYPE_PLAYER_MULTI_BATTLE = "player";
        public static final String RETURN_TYPE_ARENA = "arena";

        /**
         * 返回路线类型：可选参数有 "chat" "room" "player" "arena"
         */
        public String type;

        /**
         * 返回路线参数，当type取值为"chat"时为传入的ID<br/>
         * 当type取值为"room" "player" "arena"时，data为空
         */
        public String data;

        public BattleGameReturnInfo(String type, String data) {
            this.type = type;
            this.data = data;
        }

        /**
         * Example: type chat with data 42 gives BattleGameReturnInfo_chat_42, and a null data
         * prints as null.
         */
        @NonNull
        @Override
        public String toString() {
            return "BattleGameReturnInfo" +
                    "_" +
                    type +
                    "_" +
                    data;
        }

        /**
         * Stores the panel id as its decimal string, so 1001 becomes the data 1001.
         */
        public static BattleGameReturnInfo generateSingleBattleReturnInfo(long spanelID) {
            return new BattleGameReturnInfo(RETURN_TYPE_1V1_SINGLE_BATTLE, String.valueOf(spanelID));
        }

        /**
         * The room, player and arena factories set data to an empty string rather than null.
         */
        public static BattleGameReturnInfo generateRoomMultiBattleReturnInfo() {
            return new BattleGameReturnInfo(RETURN_TYPE_ANCHOR_MULTI_BATTLE, "");
        }

        public static BattleGameReturnInfo generatePlayerMultiBattleReturnInfo() {
            return new BattleGameReturnInfo(RETURN_TYPE_PLAYER_MULTI_BATTLE, "");
        }

        public static BattleGameReturnInfo generateArenaBattleReturnInfo() {
            return new BattleGameReturnInfo(RETURN_TYPE_ARENA, "");
        }
    }

}
