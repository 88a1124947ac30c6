/*
 * RecyclerView adapter that lists room users by id; each row passes the id to avatar, name, sex
 * and notes widgets and carries an invite button. roomUserIds drives the rows, and invitedUserIds
 * switches a row's button to a dimmed "invited" look; both update methods refresh the whole list.
 * One click listener is shared by every button: binding stores the row position in the button's
 * tag, and a click looks the id back up and calls OnInviteListener only when that id is not
 * already invited.
 */
package com.tencent.solromex.social.module.anchor.invite;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarNotesTextView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;

import java.util.ArrayList;
import java.util.List;

public class InviteToSpeakingAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Row n shows roomUserIds.get(n); the list is public, so code that edits it directly must also
     * call a notify method for the change to appear.
     */
    public ArrayList<Long> roomUserIds = new ArrayList<>(); // 当前在房间的用户id列表
    public ArrayList<Long> invitedUserIds = new ArrayList<>(); // 已经邀请过的用户列表

    private OnInviteListener inviteListener;

    /**
     * Copies the given ids into this adapter's own list, so later changes to the caller's list do
     * not affect the rows; null gives an empty list.
     */
    public InviteToSpeakingAdapter(Context context, List<Long> userIds) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (userIds != null) {
            this.roomUserIds.addAll(userIds);
        }
    }

    public void updateUserIds(List<Long> userIds) {
        roomUserIds.clear();
        if (userIds != null) {
            this.roomUserIds.addAll(userIds);
        }
        notifyDataSetChanged();
    }

    public void setOnInviteListener(OnInviteListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    /**
     * Adds the id even when it is already present; an id added twice stays marked after a single
     * unmarkInvited call.
     */
    public void markInvited(long uid) {
        invitedUserIds.add(uid);
        notifyDataSetChanged();
    }

    /**
     * With a long argument, Java boxes it and picks the ArrayList remove(Object) overload, so this
     * removes the first occurrence of the id rather than an index; an absent id changes nothing.
     */
    public void unmarkInvited(long uid) {
        invitedUserIds.remove(uid);
        notifyDataSetChanged();
    }

    /**
     * RecyclerView passes the view type as the second argument, not a position; inflating with a
     * null parent means the item root's layout attributes are not applied.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.item_invite_to_speaking, null);
        ViewHolder holder = new ViewHolder(view);

        holder.inviteButton.setOnClickListener(itemClickListener);
        return holder;
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        long uid = roomUserIds.get(position);
        holder.avatarView.setUserId(uid);
        holder.nameView.setUserId(uid);
        holder.sexView.setUserId(uid);
        holder.notesView.setUserId(uid);

        // The tag carries the position to the shared click listener; it is reset on every bind, so
        // a recycled view always points at its current row.
        holder.inviteButton.setTag(R.id.position_tag, position);
        // 对于已邀请的用户，做一下UI变化
        boolean invited = invitedUserIds.contains(uid);
        holder.inviteButton.setBackgroundResource(invited ? R.drawable.bg_white_alpha_5_corner_5 : R.drawable.button_light_blue);
        holder.inviteButton.setText(invited ? "已邀请" : "邀请");
        // Invited rows get half-transparent white text (alpha 0x80); other rows get opaque white.
        holder.inviteButton.setTextColor(invited ? 0x80ffffff : 0xffffffff);
    }

    @Override
    public int getItemCount() {
        return roomUserIds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the position stored in bindItemViewHolder; clicks on an id already in
            // invitedUserIds are ignored, which stops repeat invites while the first is pending or
            // after it has been sent.
            int position = (int) v.getTag(R.id.position_tag);
            long uid = roomUserIds.get(position);

            if (inviteListener != null && !invitedUserIds.contains(uid)) {
                inviteListener.onInvite(uid);
            }
        }
    };

    public interface OnInviteListener {
        void onInvite(long uid);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AvatarRoundImageView avatarView;
        public AvatarTextView nameView;
        public AvatarSexImageView sexView;
        public AvatarNotesTextView notesView;
        public TextView inviteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            this.avatarView = (AvatarRoundImageView) itemView.findViewById(R.id.avatar);
            this.nameView = (AvatarTextView) itemView.findViewById(R.id.name_text);
            this.sexView = (AvatarSexImageView) itemView.findViewById(R.id.sex_image);
            this.notesView = (AvatarNotesTextView) itemView.findViewById(R.id.notes_text);
            this.inviteButton = (TextView) itemView.findViewById(R.id.invite_text);
        }
    }
}
