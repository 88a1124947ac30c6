/*
 * Represents one row of the home feed: an ItemType that decides how HomeDiffCallback compares the
 * row, plus an untyped payload whose class depends on that type. Further fields carry room
 * carousel data, an area group and a sub-type. The display key is generated lazily, once per
 * instance. copy() makes a shallow duplicate that keeps the original timestamp.
 */
package com.tencent.solromex.social.module.home;

import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.home.d.AreaGroup;
import com.tencent.solromex.social.module.home.room.RoomCarouselData;

public class HomeListItem {

    /**
     * HomeDiffCallback casts the payload according to these values, for example Integer for the
     * game zones, HomeRoomInfo for recommended rooms, and HomeRank for the two rank rows.
     */
    public enum ItemType {

        BANNER,  //banner
        RECENT,  //最近
        RECOMMEND_GAME,     //推荐专区
        OPERATE_GAME,       //运营专区
        QUICK_MATCH,
        RECOMMEND_ROOM_KAIHEI,  //推荐房间 即时开黑
        RECOMMEND_ROOM_CLOUD,  //推荐房间 云专区
        RECOMMEND_ROOM_CHAT,  //推荐房间 聊天专区
        RANK_BANNER,            //排行榜

        TITLE,       //分割标题
        MORE_GAME,   //更多游戏
        COMING_SOON, //即将上线

        RECOMMEND_MORE,             //更多好友推荐 换一批
        NEW_GAME_LIST,              //新鲜出炉

        SINGLE_BATTLE_GAME_LIST,    //单机专区
        ACTIVE_RANK,
        BOTTOM_MARGIN,
        ONLINE_FRIEND,              //在线好友
        MORE_ROOM,                  //找到更多房间
        MORE_ONLINE_PLAYER,         //更多在线玩家
        CP_QUICK_MATCH,             //CP好友房
        ACT_ENTRANCE,               //活动入口
        DIVIDER,                    // Divider
		SMOBA_ENTRY,                //王者荣耀入口
    }

    public HomeListItem(ItemType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public HomeListItem(ItemType type, Object payload, int subType) {
        this.type = type;
        this.payload = payload;

        this.subType = subType;
    }

    public Object    payload;
    /**
     * Set when the object is constructed; copy() overwrites it so that a duplicate keeps the
     * original creation time.
     */
    public long      timestamp = System.currentTimeMillis();
    public ItemType  type;
    public RoomCarouselData     roomInfo;   //房间模块用的数据
    public AreaGroup extraInfo;
    public int subType;

    private String cachedKey;
    /**
     * Asks ConfigUtil for the text once and caches it, so repeated calls on the same instance
     * return the same string.
     */
    public String getKey() {
        if (cachedKey == null) {
            cachedKey = ConfigUtil.getRandomHomeUserNumText();
        }
        return cachedKey;
    }

    /**
     * Makes a shallow copy: payload, roomInfo and extraInfo are shared references. cachedKey is
     * not carried over, so the copy's getKey may return different text.
     */
    public HomeListItem copy() {
        HomeListItem cloneItem = new HomeListItem(type, payload, subType);
        cloneItem.timestamp = timestamp;
        cloneItem.roomInfo = roomInfo;
        cloneItem.extraInfo = extraInfo;
        return cloneItem;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
