/*
 * Supplies room-card rows. createView hands FlashViewHolder a builder that turns each SpecialItem
 * into a component tree. buildItem picks the card type from the item's itemType and uses the
 * RoomInfoHolder stored in its data map.
 */
package com.tencent.solromex.social.module.team.entry;

import android.content.Context;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashViewHolder;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapter;
import com.tencent.solromex.social.module.team.roomlist.RoomInfoHolder;
import com.tencent.solromex.social.module.team.room.RoomCard;
import com.tencent.solromex.social.module.team.room.RoomVHHelper;

import solromex.Chat;
import solromex.RoomProxy;

import java.util.HashMap;

public class RoomCardFactory {

    private final Context context;
    private final ViewGroup container;

    public RoomCardFactory(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public BaseViewHolder<TeamListAdapter.SpecialItem> createView() {
        return FlashViewHolder.create(context, container, (item, position) -> buildItem(item, position));
    }


    /**
     * Returns null for a null or hidden item. Otherwise item.data must be a HashMap with a
     * RoomInfoHolder under "data" and a Boolean under "isBottom"; a missing isBottom throws when
     * unboxed.
     */
    private ViewComponent buildItem(TeamListAdapter.SpecialItem item, int position) {
        if (item != null && item.visible) {
            RoomInfoHolder roomInfo = (RoomInfoHolder) (((HashMap) item.data)).get("data");
            boolean checked = roomInfo.checked;
            boolean isBottom = (Boolean) (((HashMap) item.data)).get("isBottom");
            ViewComponent viewComponent ;
            // Item types 14 and 16 build an entertainment card using the checked flag. Every other
            // type builds a smoba room card with isBottom: type 3 uses the FRIEND avatar source, 4
            // uses SQUARE and the rest NONE.
            if (item.itemType != 16 && item.itemType != 14) {
                RoomProxy.SmobaRoomInfo smobaRoomInfo = roomInfo.smobaRoom;
                RoomVHHelper.AvatarSource avatarSource = RoomVHHelper.AvatarSource.NONE;
                switch (item.itemType) {
                    case 3:
                        avatarSource = RoomVHHelper.AvatarSource.FRIEND;
                        break;
                    case 4:
                        avatarSource = RoomVHHelper.AvatarSource.SQUARE;
                        break;
                }
                viewComponent = RoomVHHelper.buildRoomCard(context, smobaRoomInfo, isBottom, avatarSource);
            } else {
                Chat.EntertainmentRoomInfo entertainmentRoomInfo = roomInfo.entertainmentRoom;
                viewComponent = RoomCard.buildRoomCard(context, entertainmentRoomInfo, checked);
            }
            return viewComponent;
        } else {
            return null;
        }
    }

}
