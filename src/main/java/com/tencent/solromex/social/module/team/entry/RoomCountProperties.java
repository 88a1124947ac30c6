/*
 * Builds the properties for the room count event sent by DashenRoomHolder. The value under "num"
 * comes from the adapter's itemCount. It stays 0 when the adapter has no rooms, and in that case
 * itemCount is left unchanged.
 */
package com.tencent.solromex.social.module.team.entry;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Properties;

class RoomCountProperties extends Properties {
    final DashenRoomHolder holder;

    RoomCountProperties(DashenRoomHolder holder) {
        super();
        this.holder = holder;

        // reports the previously stored count and stores the currently visible one
        int num = 0;
        if (holder.adapter.getDatas() != null && holder.adapter.getDatas().size() > 0) {
            num = holder.adapter.itemCount;
            // If the last visible position is 2, the value 3 is stored and sent on the next
            // report.
            holder.adapter.itemCount = ((LinearLayoutManager) holder.recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
        }
        put("num", num);
    }
}
