/*
 * Builds holders for room card rows through FlashVH, which asks a provider for a virtual component
 * tree for each item. The provider unpacks a HashMap carried in the item data and passes its parts
 * to RoomCardBuilder.buildRoomCard, with the member source chosen from the item type.
 */
package com.tencent.solromex.social.module.team.entrance;

import android.content.Context;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashVH;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapterV2;
import com.tencent.solromex.social.module.team.kaihei.TeamRoomHolder;
import com.tencent.solromex.social.module.team.view.RoomCardBuilder;

import solromex.Room;

import java.util.HashMap;

public class RoomItemHolderFactory {

    private final Context context;
    private final ViewGroup container;

    public RoomItemHolderFactory(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public BaseViewHolder<TeamListAdapterV2.SpecialItem> createViewHolder(float density) {
        BaseViewHolder<TeamListAdapterV2.SpecialItem> viewHolder = FlashVH.create(this.context, this.container, new FlashVH.ComponentProvider<TeamListAdapterV2.SpecialItem>() {
            @Override
            public ViewComponent getViewComponent(TeamListAdapterV2.SpecialItem data, int pos) {
                return buildComponent(data, pos);
            }

            public ViewComponent buildComponent(TeamListAdapterV2.SpecialItem data, int position) {
                // Null or hidden items yield a null component, and none of the map lookups below
                // run for them.
                if (data == null || !data.visible) {
                    return null;
                }

                // data.data must be a HashMap with a TeamRoomHolder under "data", maps under
                // "onlineList" and "followList", and a Boolean under "isBottom"; a missing holder
                // or "isBottom" fails with NullPointerException.
                TeamRoomHolder holder = (TeamRoomHolder) ((HashMap) data.data).get("data");
                Room.RoomInfo roomInfo = holder.roomInfo;
                HashMap onlineList = (HashMap) ((HashMap) data.data).get("onlineList");
                HashMap followList = (HashMap) ((HashMap) data.data).get("followList");
                boolean animated = holder.selected;
                boolean isBottom = (Boolean) ((HashMap) data.data).get("isBottom");

                RoomCardBuilder.RoomMemberSource s = RoomCardBuilder.RoomMemberSource.NONE;
                // Type 3 maps to FRIEND and 4 to SQUARE; any other type keeps NONE.
                switch (data.type) {
                    case 3:
                        s = RoomCardBuilder.RoomMemberSource.FRIEND;
                        break;
                    case 4:
                        s = RoomCardBuilder.RoomMemberSource.SQUARE;
                        break;
                    default:
                        break;
                }

                // The online and follow maps are passed only when the holder is selected;
                // otherwise the card gets null for both.
                ViewComponent component = RoomCardBuilder.buildRoomCard(context, roomInfo, animated ? onlineList : null, animated ? followList : null, isBottom, s);
                return component;
            }
        });
        return viewHolder;
    }
}
