/*
 * Binds a fixed seven-row compact list of speaking seats, reusing the parent speaking adapter's
 * holder and data but with its own layouts. View type 1 rows show a speaker's avatar with the
 * name, mic icon and animation hidden; types 2 and 3 show an empty-seat layout with its text
 * hidden.
 */
package com.tencent.solromex.social.module.xuanfuqiu.anchor;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.AnchorRoomSpeakingAdapter;

public class AnchorPlayerAdapter extends AnchorRoomSpeakingAdapter {
    @Override
    public void onBindViewHolder(AnchorRoomSpeakingAdapter.ViewHolder holder, int position) {
        // Both RecyclerView callbacks route to the overridable hooks below, so this class's
        // layouts and binding are what run.
        bindItem(holder, position);
    }

    @Override
    public AnchorRoomSpeakingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AnchorPlayerAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_xfq_anchor_room_speaking, null);
        } else if (viewType == 2 || viewType == 3) {
            view = inflater.inflate(R.layout.item_xfq_anchor_room_speaking_empty, null);
        }
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {
            // Type 1 rows read speakers at the same index, so every position reported as type 1
            // must lie within speakers.
            AnchorRoomManager.SpeakingUser seat = this.speakers.get(position);
            holder.avatar.setUserId(seat.uid);
            // Names, mic icon and animation are hidden in this compact list.
            holder.nameText.setVisibility(View.GONE);
            holder.micWaveView.setTag(R.id.voice_level, Long.valueOf(seat.uid));
            holder.micWaveView.setTag(R.id.voice_image, seat.voiceId);
            holder.micImage.setVisibility(View.GONE);
            holder.lottieView.setVisibility(View.GONE);
        } else if (itemViewType == 2 || itemViewType == 3) {
            holder.empty_text.setVisibility(View.GONE);
        }
        // These tags let code holding only the row view recover its position and its mic wave
        // view.
        holder.itemView.setTag(R.id.position_tag, Integer.valueOf(position));
        holder.itemView.setTag(R.id.mic_wave_view, holder.micWaveView);
    }

    @Override
    public int getItemCount() {
        // Always seven rows, however many speakers are held.
        return 7;
    }
}
