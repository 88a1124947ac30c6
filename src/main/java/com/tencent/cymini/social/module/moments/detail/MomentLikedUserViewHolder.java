/*
 * Holds the widgets of one liked-user list row. Type 0 is a user entry whose avatar, name, sex,
 * medal, notes and relation widgets are all keyed by one uid. Type 1 is a plain text row whose
 * item view is itself the TextView.
 */
package com.tencent.cymini.social.module.moments.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.widget.AvatarMedalImageView;
import com.tencent.cymini.social.core.widget.AvatarNotesTextView;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.AvatarSexImageView;
import com.tencent.cymini.social.core.widget.AvatarTextView;
import com.tencent.cymini.social.core.widget.UserRelationView;

public class MomentLikedUserViewHolder extends RecyclerView.ViewHolder {

    AvatarRoundImageView avatarImage;
    AvatarTextView nameText;
    AvatarSexImageView sexImage;
    AvatarMedalImageView medalImage;
    AvatarNotesTextView notesText;
    UserRelationView relationView;

    /**
     * Set only for type 1 holders; it is the item view itself, not a child found by id.
     */
    private TextView hintText;

    public MomentLikedUserViewHolder(View itemView, int viewType) {
        super(itemView);
        if (viewType == 0) {
            avatarImage = (AvatarRoundImageView) itemView.findViewById(R.id.avatar);
            nameText = (AvatarTextView) itemView.findViewById(R.id.name_text);
            sexImage = (AvatarSexImageView) itemView.findViewById(R.id.sex_image);
            medalImage = (AvatarMedalImageView) itemView.findViewById(R.id.medal_image);
            notesText = (AvatarNotesTextView) itemView.findViewById(R.id.user_notes_text);
            relationView = (UserRelationView) itemView.findViewById(R.id.relation_view);
        } else if (viewType == 1) {
            hintText = (TextView) itemView;
        }
    }

    /**
     * Only valid on type 0 holders; on a type 1 holder every widget field is null.
     */
    public void bindUserId(long uid) {
        avatarImage.setUserId(uid);
        nameText.setUserId(uid);
        sexImage.setUserId(uid);
        medalImage.setUserId(uid);
        notesText.setUserId(uid);
        relationView.setUserId(uid);
    }

    /**
     * Only valid on type 1 holders, where hintText is the item view.
     */
    public void setHintText(String text) {
        hintText.setText(text);
    }
}
