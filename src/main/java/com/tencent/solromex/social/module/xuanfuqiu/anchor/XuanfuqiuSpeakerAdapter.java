/*
 * Adapts SpeakingUserAdapter to compact seat rows. onCreateViewHolder and onBindViewHolder
 * delegate to createSeatViewHolder and bindSeatViewHolder. Type 1 rows show an occupied seat: the
 * avatar is bound, the seat's uid and voiceId are tagged on the mic wave view, and the name, mic
 * icon and member count are hidden. Types 2 and 3 use the empty-seat layout with its text hidden.
 * Every row stores its position and wave view as tags on itemView. The item count is fixed at 7
 * regardless of how many seats were supplied.
 */
package com.tencent.solromex.social.module.xuanfuqiu.anchor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.RoomPlayerViewHolder;
import com.tencent.solromex.social.module.room.SpeakingUserAdapter;

public class XuanfuqiuSpeakerAdapter extends SpeakingUserAdapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSeatViewHolder((RoomPlayerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSeatViewHolder(parent, viewType);
    }

    public XuanfuqiuSpeakerAdapter(Context context) {
        super(context);
    }

    @Override
    public RoomPlayerViewHolder createSeatViewHolder(ViewGroup parent, int viewType) {
        RoomPlayerViewHolder holder;
        View itemContentView = null;
        // Only view types 1, 2 and 3 get an inflated layout; any other type reaches the holder
        // with a null view.
        if (viewType == 1) {
            itemContentView = inflater.inflate(R.layout.item_xfq_anchor_room_speaking, null);
        } else if (viewType == 2 || viewType == 3) {
            itemContentView = inflater.inflate(R.layout.item_xfq_anchor_room_speaking_empty, null);
        }

        holder = new RoomPlayerViewHolder(itemContentView);
        return holder;
    }

    @Override
    public void bindSeatViewHolder(RoomPlayerViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            // Indexes the superclass seats list directly by adapter position.
            AnchorRoomManager.SeatInfo seat = seats.get(position);

            holder.avatarView.setUserId(seat.uid);

            holder.nameText.setVisibility(View.GONE);

            // The uid and voiceId are stored under the voice_level and voice_image tags of the
            // wave view.
            holder.micWaveView.setTag(R.id.voice_level, seat.uid);
            holder.micWaveView.setTag(R.id.voice_image, seat.voiceId);
            holder.micImage.setVisibility(View.GONE);

            holder.onlineMemberNumText.setVisibility(View.GONE);

        } else if (viewType == 2 || viewType == 3) {
            holder.emptyText.setVisibility(View.GONE);
        }

        // Set for every view type, so click or lookup code can recover the position and wave view
        // from itemView.
        holder.itemView.setTag(R.id.position_tag, position);
        holder.itemView.setTag(com.alterex.solromex.R.id.mic_wave_view, holder.micWaveView);
    }

    @Override
    public int getItemCount() {
        // Fixed at 7 rows, independent of the size of the seats list.
        return 7;
    }
}
