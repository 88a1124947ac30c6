/*
 * Binds companion candidates to swipe cards inflated from one layout. The list is held by
 * reference and replaced whole: updateCards also forces a full refresh, while setCards only swaps
 * the list so the caller can dispatch a DiffUtil result straight after. bindCard fills each card
 * in three independent parts (user info, tags, recommendation detail), and for each missing part
 * it hides the views that part would fill, so a recycled holder does not show them for the new
 * candidate.
 */
package com.tencent.solromex.social.module.companion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.companion.widget.SoundWavePlayView;
import com.zennoren.lib.image.ImageCommonUtil;

import solromex.Message;
import solromex.Recommend;

import java.util.ArrayList;
import java.util.List;

public class CompanionCardAdapter extends RecyclerView.Adapter {
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nickView;
        private TextView statusView;
        private ImageView sexView;
        private TextView descView;
        private SoundWavePlayView soundWaveView;
        private View tagLayout;
        private TextView firstTagView;
        private TextView secondTagView;

        /**
         * Looks up every child view once per holder, so binding does no view searches.
         */
        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nickView = itemView.findViewById(R.id.nick);
            sexView = itemView.findViewById(R.id.sex);
            statusView = itemView.findViewById(R.id.status);
            soundWaveView = itemView.findViewById(R.id.audio_view);
            tagLayout = itemView.findViewById(R.id.tag_layout);
            firstTagView = itemView.findViewById(R.id.tag1);
            secondTagView = itemView.findViewById(R.id.tag2);
            descView = itemView.findViewById(com.alterex.solromex.R.id.desc);
        }
    }

    private Context context;
    private List<CompanionCandidate> cards;

    public CompanionCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * No notify call here; the fragment calls this between computing a diff against the old list
     * and dispatching it, so the adapter already reports the new positions when the update events
     * arrive.
     */
    public void setCards(List<CompanionCandidate> cards) {
        this.cards = cards;
    }

    /**
     * Full refresh: every visible card is rebound and no item animations run.
     */
    public void updateCards(List<CompanionCandidate> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    public List<CompanionCandidate> getCards() {
        // When no list was set, the empty list returned is a fresh object that the adapter does
        // not keep, so adding to it changes nothing.
        return cards != null ? cards : new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast works because onCreateViewHolder only ever creates CardViewHolder, whatever the
        // view type.
        bindCard((CardViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    public CompanionCandidate getCard(int position) {
        // Unlike bindCard, this checks bounds and returns null for a missing list or a position
        // outside 0..size-1, which lets swipe callbacks ask for any position.
        if (cards != null && position >= 0 && position <= cards.size() - 1) {
            return cards.get(position);
        }
        return null;
    }

    @NonNull
    public CardViewHolder createCardViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.view_play_partner_card, parent, false));
    }

    public void bindCard(@NonNull CardViewHolder holder, int position) {
        // No bounds or null check on the list; RecyclerView only binds positions below
        // getItemCount, which is 0 while the list is null.
        CompanionCandidate candidate = cards.get(position);
        if (candidate != null) {
            AllUserInfoModel userInfo = candidate.userInfo;
            if (userInfo != null) {
                // The avatar URL is built for a width of 1080, and a transparent drawable is used
                // while loading and on failure, so no stale image shows behind the card.
                GlideApp.with(GlideUtils.getContext())
                        .load(ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl, 1080))
                        .placeholder(R.drawable.transparent)
                        .error(R.drawable.transparent)
                        .into(holder.avatarView);
                holder.nickView.setVisibility(View.VISIBLE);
                holder.nickView.setText(userInfo.nick != null ? userInfo.nick : "");
                holder.sexView.setVisibility(View.VISIBLE);
                holder.sexView.setImageDrawable(ResUtils.getSexDrawable(userInfo.sex));
            } else {
                // Cancels any load still running for this holder before the placeholder is set;
                // otherwise a late result from the previous candidate could land on this card.
                GlideApp.with(GlideUtils.getContext()).clear(holder.avatarView);
                holder.avatarView.setImageResource(R.drawable.transparent);
                holder.nickView.setVisibility(View.INVISIBLE);
                holder.sexView.setVisibility(View.INVISIBLE);
            }

            List<String> tags = candidate.tags;
            // At most two tags are shown; entries after the second are ignored. One tag leaves the
            // second slot invisible but keeps its space.
            if (tags != null && tags.size() > 0) {
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.firstTagView.setText(tags.get(0));
                holder.firstTagView.setVisibility(View.VISIBLE);
                if (tags.size() > 1) {
                    holder.secondTagView.setText(tags.get(1));
                    holder.secondTagView.setVisibility(View.VISIBLE);
                } else {
                    holder.secondTagView.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.firstTagView.setVisibility(View.INVISIBLE);
                holder.secondTagView.setVisibility(View.INVISIBLE);
                holder.tagLayout.setVisibility(View.INVISIBLE);
            }

            Recommend.RecommendCompanionDetail detail = candidate.detail;
            if (detail != null) {
                // Only status values 2 and 5 show the status view; every other value, and a
                // missing detail, hides it.
                if (detail.getOnlineStatus() == 2 || detail.getOnlineStatus() == 5) {
                    holder.statusView.setVisibility(View.VISIBLE);
                } else {
                    holder.statusView.setVisibility(View.INVISIBLE);
                }
                List<String> descTags = detail.getRecommendationListList();
                if (descTags != null && descTags.size() > 0) {
                    // Joins at most the first two recommendation strings with an ideographic
                    // comma, so ["A", "B", "C"] shows as "A、B".
                    StringBuilder sb = new StringBuilder(descTags.get(0));
                    if (descTags.size() > 1) {
                        sb.append("、").append(descTags.get(1));
                    }
                    holder.descView.setText(sb.toString());
                    holder.descView.setVisibility(View.VISIBLE);
                } else {
                    holder.descView.setVisibility(View.INVISIBLE);
                }
                Message.SoundWaveMsg soundWaveMsg = detail.getSoundWave();
                // A wave message whose size is 0 counts as absent and hides the player.
                if (soundWaveMsg != null && soundWaveMsg.getSize() > 0) {
                    holder.soundWaveView.setSoundWave(soundWaveMsg);
                    holder.soundWaveView.setVisibility(View.VISIBLE);
                    // A new listener is set on every bind and replaces the one from the last
                    // candidate, so a tap plays the wave of the card now shown.
                    holder.soundWaveView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.soundWaveView.play();
                        }
                    });
                } else {
                    holder.soundWaveView.setVisibility(View.INVISIBLE);
                }
            } else {
                // Without detail, the status, description and sound wave views are all hidden
                // together.
                holder.statusView.setVisibility(View.INVISIBLE);
                holder.descView.setVisibility(View.INVISIBLE);
                holder.soundWaveView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
