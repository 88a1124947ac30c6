/*
 * Lists users who can be invited to speak, one row per user id showing avatar, name, sex, medal
 * and notes, plus an invite button. The button's look depends on whether the id is in invitedIds.
 * The owner calls markInvited or unmarkInvited to change that state, and both rebind every row. A
 * click on the button maps the row's position tag back to a user id and reaches the listener only
 * for users not yet invited.
 */
package com.tencent.cymini.social.module.anchor.invite;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.AvatarMedalImageView;
import com.tencent.cymini.social.core.widget.AvatarNotesTextView;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.AvatarSexImageView;
import com.tencent.cymini.social.core.widget.AvatarTextView;

import java.util.ArrayList;
import java.util.List;

public class InviteToSpeakingAdapter extends RecyclerView.Adapter<InviteToSpeakingAdapter.ViewHolder> {
    public ArrayList<Long> userIds = new ArrayList<>();
    /**
     * May hold duplicates and is kept across setUserIds, so invite state survives a list refresh.
     */
    public ArrayList<Long> invitedIds = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private OnInviteClickListener listener;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the tag set in onBindViewHolder, which notifyDataSetChanged
            // refreshes after each list or invite change.
            int position = (int) v.getTag(R.id.position_tag);
            long userId = userIds.get(position);
            if (listener != null && !invitedIds.contains(userId)) {
                listener.onInviteClick(userId);
            }
        }
    };

    public InviteToSpeakingAdapter(Context context, List<Long> userIds) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Copies the ids without notifying, since no RecyclerView observes the adapter yet; null
        // gives an empty list.
        if (userIds != null) {
            this.userIds.addAll(userIds);
        }
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds.clear();
        if (userIds != null) {
            this.userIds.addAll(userIds);
        }
        this.notifyDataSetChanged();
    }

    public void setListener(OnInviteClickListener listener) {
        this.listener = listener;
    }
    public void markInvited(long userId){
        // There is no duplicate check, so marking the same id twice and then unmarking it once
        // leaves it shown as invited.
        invitedIds.add(userId);
        notifyDataSetChanged();
    }
    public void unmarkInvited(long userId) {
        // Long.valueOf makes the call resolve to remove(Object), which drops the first matching
        // id, rather than treating the value as an index.
        invitedIds.remove(Long.valueOf(userId));
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_invite_to_speaking, null);
        ViewHolder holder = new ViewHolder(itemView);
        // The click listener is attached once per holder; the row it acts on is chosen later by
        // the position tag, not captured here.
        holder.inviteText.setOnClickListener(itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        long userId = userIds.get(position);
        holder.avatar.setUserId(userId);
        holder.nameText.setUserId(userId);
        holder.sexImage.setUserId(userId);
        holder.medalImage.setUserId(userId);
        holder.notesText.setUserId(userId);
        holder.inviteText.setTag(R.id.position_tag, position);
        // The same contains check drives the background, label and text colour below, so a row's
        // look matches whether its click would be ignored.
        boolean Invited = invitedIds.contains(userId);
        holder.inviteText.setBackgroundResource(Invited ? R.drawable.common_bg_color_10_corner_5 : R.drawable.button_gradient_blue);
        holder.inviteText.setText(Invited ? "已邀请" : "邀请");
        holder.inviteText.setTextColor(Invited ? ResUtils.sAppTxtColor_7 : ResUtils.sAppTxtColor_9);
    }

    @Override
    public int getItemCount() {
        return userIds.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AvatarRoundImageView avatar;
        public AvatarTextView nameText;
        public AvatarSexImageView sexImage;
        public AvatarMedalImageView medalImage;
        public AvatarNotesTextView notesText;
        public TextView inviteText;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarRoundImageView) itemView.findViewById(R.id.avatar);
            nameText = (AvatarTextView) itemView.findViewById(R.id.name_text);
            sexImage = (AvatarSexImageView) itemView.findViewById(R.id.sex_image);
            medalImage = (AvatarMedalImageView) itemView.findViewById(R.id.medal_image);
            notesText = (AvatarNotesTextView) itemView.findViewById(R.id.notes_text);
            inviteText = (TextView) itemView.findViewById(R.id.invite_text);
        }

    }

    public interface OnInviteClickListener {
        void onInviteClick(long userId);
    }
}
