/*
 * Tells RecyclerView's DiffUtil how two snapshots of the home feed relate, so an adapter update
 * can move or refresh rows instead of rebuilding every row. DiffUtil first calls areItemsTheSame
 * to pair old and new rows by identity. For the pairs it matches, it then calls areContentsTheSame
 * to decide whether the row must rebind. Both checks first require the same ItemType, then branch
 * on the type and cast the payload to the class that type carries; a payload of any other class
 * throws ClassCastException. Room comparisons are delegated to isSameRoom and rank comparisons to
 * isSameRank.
 */
package com.tencent.solromex.social.module.home;

import androidx.recyclerview.widget.DiffUtil;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.home.b.HomeBanner;
import com.tencent.solromex.social.module.home.room.RoomCarouselData;

import solromex.Common;

import java.util.List;
import java.util.Objects;

public class HomeDiffCallback extends DiffUtil.Callback {

    /**
     * Both lists are held by reference and are read repeatedly while DiffUtil runs, so neither may
     * change during a diff.
     */
    private List<HomeListItem> oldList;
    private List<HomeListItem> newList;

    public HomeDiffCallback(List<HomeListItem> oldList, List<HomeListItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Rejects positions past the end of either list; negative positions are not checked. Such
        // a pair is logged and reported as different instead of throwing.
        if (!(oldItemPosition < oldList.size() && newItemPosition < newList.size())) {
            Logger.e("DiffUitl", "areItemsTheSame index error:" + oldItemPosition + "," + newItemPosition);
            return false;
        }
        HomeListItem oldItem = oldList.get(oldItemPosition);
        HomeListItem newItem = newList.get(newItemPosition);
        // Rows of different types never match, and from here on both payloads are cast according
        // to the shared type.
        if (oldItem.type != newItem.type) {
            return false;
        }
        switch (oldItem.type) {
            case BANNER:
                // Banners match by their index alone, so a banner that keeps its slot but changes
                // its content is still the same item.
                return ((HomeBanner) oldItem.payload).index == ((HomeBanner) newItem.payload).index;
            case RECENT:
                return true;
            case RECOMMEND_GAME:
            case OPERATE_GAME:
            case MORE_GAME:
                // These payloads are unboxed to int, so they must be Integer; a null payload
                // throws NullPointerException.
                return (int) oldItem.payload == (int) newItem.payload;
            case RECOMMEND_ROOM_KAIHEI:
            case RECOMMEND_ROOM_CHAT:
            case RECOMMEND_ROOM_CLOUD:
                Common.HomeRoomInfo oldRoom = (Common.HomeRoomInfo) oldItem.payload;
                Common.HomeRoomInfo newRoom = (Common.HomeRoomInfo) newItem.payload;
                // A room is identified by its room type, the smoba room id, and the chat room's id
                // and game id, all of which must be equal.
                return oldRoom.getRoomType() == newRoom.getRoomType()
                       && oldRoom.getSmobaRoom().getRouteInfo().getRoomId() == newRoom.getSmobaRoom().getRouteInfo()
                       .getRoomId()
                       && oldRoom.getChatRoom().getRoomId() == newRoom.getChatRoom().getRoomId()
                       && oldRoom.getChatRoom().getGameId() == newRoom.getChatRoom().getGameId();
            case TITLE:
                // Titles match by payload equality, so a null old payload throws
                // NullPointerException.
                return oldItem.payload.equals(newItem.payload);
            // These types pair up by type alone; areContentsTheSame then decides whether the
            // matched row rebinds.
            case COMING_SOON:
                return true;
            case ACTIVE_RANK:
                return true;
            case RANK_BANNER:
                return true;
            case RECOMMEND_MORE:
                return true;
            case DIVIDER:
                return true;
            case NEW_GAME_LIST:
                return true;
            case SINGLE_BATTLE_GAME_LIST:
                return true;
            case BOTTOM_MARGIN:
                return true;
            case ONLINE_FRIEND:
                return true;
            case MORE_ONLINE_PLAYER:
                return true;
            case QUICK_MATCH:
                return true;
            case CP_QUICK_MATCH:
                return true;
            // Unlisted types such as MORE_ROOM, ACT_ENTRANCE and SMOBA_ENTRY never match, so every
            // diff removes and reinserts them.
            default:
                return false;
        }
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if (!(oldItemPosition < oldList.size() && newItemPosition < newList.size())) {
            Logger.e("DiffUitl", "areContentsTheSame index error:" + oldItemPosition + "," + newItemPosition);
            return false;
        }
        HomeListItem oldItem = oldList.get(oldItemPosition);
        HomeListItem newItem = newList.get(newItemPosition);
        if (oldItem.type != newItem.type) {
            return false;
        }
        switch (oldItem.type) {
            // Returning false here forces a rebind even though the row matched, so banners, the
            // recent row and the game zones redraw on every diff.
            case BANNER:
                return false;
            case RECENT:
                return false;
            case RECOMMEND_GAME:
            case OPERATE_GAME:
            case MORE_GAME:
                return false;
            case RECOMMEND_ROOM_KAIHEI:
            case RECOMMEND_ROOM_CHAT:
            case RECOMMEND_ROOM_CLOUD:
                // A matched room row rebinds only when isSameRoom finds a field that differs.
                return isSameRoom((Common.HomeRoomInfo) oldItem.payload, (Common.HomeRoomInfo) newItem.payload);
            case TITLE:
                return oldItem.payload.equals(newItem.payload);
            case COMING_SOON:
                // These types keep their bound views once matched and never rebind.
                return true;
            case RECOMMEND_MORE:
                return true;
            case NEW_GAME_LIST:
                return true;
            case SINGLE_BATTLE_GAME_LIST:
                // The single battle list always rebinds when matched.
                return false;
            case ACTIVE_RANK:
                // Rank rows rebind only when either top-rank list changes its length or any
                // element.
                return (isSameRank((Common.HomeRank) oldItem.payload, (Common.HomeRank) newItem.payload));
            case DIVIDER:
                return true;
            case BOTTOM_MARGIN:
                return true;
            case RANK_BANNER:
                return (isSameRank((Common.HomeRank) oldItem.payload, (Common.HomeRank) newItem.payload));
            case ONLINE_FRIEND:
                return true;
            case MORE_ONLINE_PLAYER:
                return true;
            case QUICK_MATCH:
                return true;
            case CP_QUICK_MATCH:
                return true;
            case MORE_ROOM:
                RoomCarouselData oldRoom = (RoomCarouselData) oldItem.payload;
                RoomCarouselData newRoom = (RoomCarouselData) newItem.payload;
                // The same room area: same room type from the same source.
                return oldRoom.type == newRoom.type && oldRoom.sourceType == newRoom.sourceType;
            default:
                // Unlisted types always rebind.
                return false;
        }
    }


    /**
     * Compares the room type first, then a fixed chain of smoba room and chat room fields, and
     * stops at the first field that differs. Numeric fields are compared with ==. The introduce
     * text uses Objects.equals, so two null texts count as equal. The method is static, so it can
     * be called without a callback instance.
     */
    public static boolean isSameRoom(Common.HomeRoomInfo oldRoom, Common.HomeRoomInfo newRoom) {
        if (oldRoom.getRoomType() != newRoom.getRoomType()) {
            return false;
        }

        return oldRoom.getSmobaRoom().getHostUid() == newRoom.getSmobaRoom().getHostUid() && oldRoom.getSmobaRoom()
                .getMaxPlayerNum() == newRoom.getSmobaRoom().getMaxPlayerNum() && oldRoom.getSmobaRoom()
                .getPlayerNum() == newRoom.getSmobaRoom().getPlayerNum() && oldRoom.getSmobaRoom()
                .getGameMode() == newRoom.getSmobaRoom().getGameMode() && oldRoom.getSmobaRoom()
                .getRouteInfo()
                .getRoomId() == newRoom.getSmobaRoom().getRouteInfo().getRoomId() && oldRoom.getChatRoom()
                .getRoomId() == newRoom.getChatRoom().getRoomId() && oldRoom.getChatRoom()
                .getGameModeId() == newRoom.getChatRoom().getGameModeId() && oldRoom.getChatRoom()
                .getCreateUid() == newRoom.getChatRoom().getCreateUid() && oldRoom.getChatRoom()
                .getMaxPlayerNum() == newRoom.getChatRoom().getMaxPlayerNum() && oldRoom.getChatRoom()
                .getReadyNum() == newRoom.getChatRoom().getReadyNum() && oldRoom.getChatRoom()
                .getOnlineNum() == newRoom.getChatRoom().getOnlineNum() && oldRoom.getChatRoom()
                .getRoomId() == newRoom.getChatRoom().getRoomId() && Objects.equals(oldRoom.getChatRoom()
                .getIntroduce(), newRoom.getChatRoom().getIntroduce());
    }

    /**
     * Two ranks are equal only if both the game list and the article list have the same length and
     * pairwise equal elements at each index. Order counts, so the same elements in a different
     * order differ.
     */
    private boolean isSameRank(Common.HomeRank oldRank, Common.HomeRank newRank) {
        // Checking both lengths first lets each loop below index both lists with one bound.
        if (oldRank.getGameActiveTopRankListCount() != newRank.getGameActiveTopRankListCount() || oldRank
                .getArticleActiveTopRankListCount() != newRank.getArticleActiveTopRankListCount()) {
            return false;
        }
        for (int i = 0; i < oldRank.getGameActiveTopRankListCount(); ++i) {
            if (oldRank.getGameActiveTopRankList(i) != newRank.getGameActiveTopRankList(i)) {
                return false;
            }
        }
        for (int i = 0; i < oldRank.getArticleActiveTopRankListCount(); ++i) {
            if (oldRank.getArticleActiveTopRankList(i) != newRank.getArticleActiveTopRankList(i)) {
                return false;
            }
        }
        return true;
    }
}
