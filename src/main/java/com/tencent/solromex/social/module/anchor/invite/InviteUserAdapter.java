/*
 * RecyclerView adapter for rows of user ids. Each row shows avatar, name, sex, medal and notes
 * widgets bound by uid, plus an invite button. The adapter keeps its own copy of the ids and a
 * separate list of invited ids. Whether a uid is in the invited list decides the button's look and
 * whether a tap reaches OnInviteListener. One click listener serves every row and finds its uid
 * through the position tag set in onBindViewHolder.
 */
package com.tencent.solromex.social.module.anchor.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarNotesTextView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;

import java.util.ArrayList;
import java.util.List;

public class InviteUserAdapter extends RecyclerView.Adapter<InviteUserAdapter.InviteViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Both lists are public and mutable, and rows read them by position and contains, so code that
     * changes them directly must call notifyDataSetChanged itself.
     */
    public ArrayList<Long> userIds = new ArrayList<>();
    public ArrayList<Long> invitedIds = new ArrayList<>();

    private OnInviteListener listener;

    /**
     * Copies the ids, so later changes to the caller's list do not show here; a null list gives an
     * empty adapter.
     */
    public InviteUserAdapter(Context context, List<Long> userIds) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (userIds != null) {
            this.userIds.addAll(userIds);
        }
    }

    /**
     * Replaces the whole list; null clears it. Every row is then rebound, which refreshes the
     * position tags.
     */
    public void setUserIds(List<Long> ids) {
        userIds.clear();
        if (ids != null) {
            userIds.addAll(ids);
        }

        notifyDataSetChanged();
    }

    public void setListener(OnInviteListener listener) {
        this.listener = listener;
    }

    /**
     * There is no duplicate check: calling addInvited twice and then removeInvited once leaves the
     * uid still invited.
     */
    public void addInvited(long uid) {
        invitedIds.add(uid);
        notifyDataSetChanged();
    }

    public void removeInvited(long uid) {
        // The long argument is boxed to Long, so this removes the first matching uid, not the
        // element at an index.
        invitedIds.remove(uid);
        notifyDataSetChanged();
    }

    @Override
    public InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_invite_to_speaking, null);
        InviteViewHolder holder = new InviteViewHolder(itemView);
        holder.inviteText.setOnClickListener(itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(InviteViewHolder holder, int position) {
        long uid = userIds.get(position);
        holder.avatarImage.setUserId(uid);
        holder.nameText.setUserId(uid);
        holder.sexImage.setUserId(uid);
        holder.medalImage.setUserId(uid);
        holder.notesText.setUserId(uid);

        // The shared click listener reads this bind-time position. It stays correct because every
        // change to userIds in this class rebinds all rows through notifyDataSetChanged.
        holder.inviteText.setTag(R.id.position_tag, position);

        // Example: with userIds [11, 22] and invitedIds [22], row 0 gets the blue gradient invite
        // button and row 1 the plain invited style.
        boolean isInvited = invitedIds.contains(uid);

        holder.inviteText.setBackgroundResource(isInvited ? R.drawable.common_bg_color_10_corner_5 : R.drawable.button_gradient_blue);
        holder.inviteText.setText(isInvited ? "已邀请" : "邀请");
        holder.inviteText.setTextColor(isInvited ? ResUtils.sAppTxtColor_7 : ResUtils.sAppTxtColor_9);
    }


    @Override
    public int getItemCount() {
        return userIds.size();
    }

    public static class InviteViewHolder extends RecyclerView.ViewHolder {
        public AvatarRoundImageView avatarImage;
        public AvatarTextView nameText;
        public AvatarSexImageView sexImage;
        public AvatarMedalImageView medalImage;
        public AvatarNotesTextView notesText;
        public TextView inviteText;

        public InviteViewHolder(View itemView) {
            super(itemView);
            avatarImage = (AvatarRoundImageView) itemView.findViewById(R.id.avatar);
            nameText = (AvatarTextView) itemView.findViewById(R.id.name_text);
            sexImage = (AvatarSexImageView) itemView.findViewById(R.id.sex_image);
            medalImage = (AvatarMedalImageView) itemView.findViewById(R.id.medal_image);
            notesText = (AvatarNotesTextView) itemView.findViewById(R.id.notes_text);
            inviteText = (TextView) itemView.findViewById(R.id.invite_text);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds the position from the last bind; the uid is then looked up in the
            // current userIds.
            int position = (int) view.getTag(R.id.position_tag);

            long uid = userIds.get(position);
            // A tap is dropped when no listener is set or the uid is already invited, so a marked
            // uid cannot be invited again until removeInvited clears it.
            if (listener != null && !invitedIds.contains(uid)) {
                listener.onInvite(uid);
            }
        }
    };


    public interface OnInviteListener {
        void onInvite(long uid);
    }

}
