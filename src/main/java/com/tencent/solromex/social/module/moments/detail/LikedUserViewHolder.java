/*
 * Holds the views for the two row types of LikedUserAdapter. Type 0 is a user row whose widgets
 * each receive the uid and load their own content from it. Type 1 is the footer, whose item view
 * is itself the text view. The fields of the other type stay null, so bindUser works only on type
 * 0 holders and setLoadingText only on type 1 holders.
 */
package com.tencent.solromex.social.module.moments.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarNotesTextView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;

public class LikedUserViewHolder extends RecyclerView.ViewHolder {
    AvatarRoundImageView avatarView;
    AvatarTextView nameText;
    AvatarSexImageView sexImage;

    AvatarMedalImageView medalImage;
    AvatarNotesTextView notesText;

    UserRelationView relationView;

    //============================ 正在加载Item ViewHolder ====================//
    private TextView loadingText;

    /**
     * Any type other than 0 or 1 leaves every field null.
     */
    public LikedUserViewHolder(View itemView, int type) {
        super(itemView);
        if (type == 0) {
            avatarView = (AvatarRoundImageView) itemView.findViewById(R.id.avatar);
            nameText = (AvatarTextView) itemView.findViewById(R.id.name_text);
            sexImage = (AvatarSexImageView) itemView.findViewById(R.id.sex_image);

            medalImage = itemView.findViewById(R.id.medal_image);
            notesText = (AvatarNotesTextView) itemView.findViewById(R.id.user_notes_text);
            relationView = (UserRelationView) itemView.findViewById(R.id.relation_view);
        } else if (type == 1) {
            loadingText = (TextView) itemView;
        }
    }

    /**
     * The avatar, name, sex, medal, notes and relation widgets all receive the same uid. The
     * relation view is also given a fixed follow-source value.
     */
    public void bindUser(long uid) {
        avatarView.setUserId(uid);
        nameText.setUserId(uid);
        sexImage.setUserId(uid);
        medalImage.setUserId(uid);
        notesText.setUserId(uid);
        relationView.setUserId(uid);
        relationView.setFollowSource(6010);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
}
