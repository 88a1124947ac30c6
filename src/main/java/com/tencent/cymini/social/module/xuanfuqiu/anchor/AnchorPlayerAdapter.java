/*
 * Fills a compact player row by reusing AnchorRoomSpeakingAdapter's speaker data and ViewHolder
 * with its own layouts. View creation and binding go straight to createItemViewHolder and
 * bindItem, and the item count is fixed at seven whatever the size of the speaker list.
 */
package com.tencent.cymini.social.module.xuanfuqiu.anchor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.cymini.R;
import com.tencent.cymini.social.module.anchor.AnchorRoomManager;
import com.tencent.cymini.social.module.anchor.AnchorRoomSpeakingAdapter;

public class AnchorPlayerAdapter extends AnchorRoomSpeakingAdapter {


    /**
     * Skips any parent binding logic and uses bindItem directly.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AnchorRoomSpeakingAdapter.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AnchorPlayerAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        // Type 1 is an occupied seat; types 2 and 3 share the empty-seat layout.
        if(viewType == 1){
            view = inflater.inflate(R.layout.item_xfq_anchor_room_speaking, null);
        }else if(viewType == 2 || viewType == 3){//空麦位
            view = inflater.inflate(R.layout.item_xfq_anchor_room_speaking_empty, null);
        }

        return new ViewHolder(view);
    }


    @Override
    public void bindItem(ViewHolder holder, int position) {

        int type = getItemViewType(position);
        if (type == 1) {
            AnchorRoomManager.SpeakingUser info = speakers.get(position);
            holder.avatar.setUserId(info.uid);
            holder.nameText.setVisibility(View.GONE);
            holder.micWaveView.setTag(R.id.voice_level, info.uid);//语音波纹显示关联
            holder.micWaveView.setTag(R.id.voice_image, info.voiceId);

            holder.micImage.setVisibility(View.GONE);
            holder.lottieView.setVisibility(View.GONE);
        } else if(type == 2 || type == 3){
            holder.emptyText.setVisibility(View.GONE);
        }

        // Every holder, occupied or empty, tags its item view with its position and its wave view.
        holder.itemView.setTag(R.id.position_tag, position);
        holder.itemView.setTag(R.id.mic_wave_view, holder.micWaveView);
    }

    @Override
    public int getItemCount() {
        // Fixed count, so the row always has seven slots.
        return 7;
    }
}
