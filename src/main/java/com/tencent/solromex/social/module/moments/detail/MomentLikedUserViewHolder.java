/*
 * Holds one row of the liked-user list in one of two shapes, chosen by viewType. Type 0 is a user
 * row whose five widgets are bound from a single uid. Type 1 is a row whose item view is itself a
 * TextView. Fields for the other shape stay null, so bindUser expects a type 0 holder and bindText
 * expects a type 1 holder.
 */
package com.tencent.solromex.social.module.moments.detail;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarNotesTextView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;

public class MomentLikedUserViewHolder extends RecyclerView.ViewHolder {

    AvatarRoundImageView avatarImage;
    AvatarTextView nameText;
    AvatarSexImageView sexImage;
    AvatarNotesTextView notesText;
    UserRelationView relationView;

    private TextView plainText;

    /**
     * Any viewType other than 0 or 1 leaves every field null.
     */
    public MomentLikedUserViewHolder(View itemView, int viewType) {
        super(itemView);
        if(viewType == 0) {
            avatarImage = (AvatarRoundImageView)itemView.findViewById(R.id.avatar);
            nameText = (AvatarTextView)itemView.findViewById(R.id.name_text);
            sexImage = (AvatarSexImageView)itemView.findViewById(R.id.sex_image);
            notesText = (AvatarNotesTextView)itemView.findViewById(R.id.user_notes_text);
            relationView = (UserRelationView)itemView.findViewById(R.id.relation_view);
        }else if(viewType == 1) {
            this.plainText = (TextView)itemView;
        }
    }

    /**
     * Hands the same uid to each of the five widgets; the holder does nothing else to fill the
     * row.
     */
    public void bindUser(long uid) {
        avatarImage.setUserId(uid);
        nameText.setUserId(uid);
        sexImage.setUserId(uid);
        notesText.setUserId(uid);
        relationView.setUserId(uid);
    }

    /**
     * Writes the given text straight into the row's TextView.
     */
    public void bindText(String text) {
        this.plainText.setText(text);
    }
}
