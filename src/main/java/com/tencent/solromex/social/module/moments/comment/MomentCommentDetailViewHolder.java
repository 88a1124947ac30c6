/*
 * Binds one row of a comment reply list, a top-level comment or a sub-comment, from an
 * `Article.CommentInfo`. The constructor looks up only the views that match the view type, and
 * `bind` fills those same views. So the `viewType` given at construction must match the row's
 * layout, and `bind` can then run again on each reuse of the holder.
 */
package com.tencent.solromex.social.module.moments.comment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.moments.widget.SubCommentTextView;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Article;

public class MomentCommentDetailViewHolder extends RecyclerView.ViewHolder {
    AvatarRoundImageView avatarImage;
    AvatarTextView nameText;
    AvatarSexImageView sexImage;
    TextView timeText;
    TextView commentNumText;
    TextView contentText;
    SubCommentTextView subCommentText;

    /**
     * Only the values 0 and 1 have a layout branch. 0 looks up the content and reply-count views,
     * and 1 looks up the sub-comment view. The fields for the other branch stay null, and any
     * other value binds only avatar, name, sex and time.
     */
    private int viewType;

    public MomentCommentDetailViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;

        avatarImage = (AvatarRoundImageView) itemView.findViewById(R.id.avatar);
        nameText = (AvatarTextView) itemView.findViewById(R.id.name_text);
        sexImage = (AvatarSexImageView) itemView.findViewById(R.id.sex_image);
        timeText = (TextView) itemView.findViewById(R.id.time_text);
        if (viewType == 0) {
            contentText = (TextView) itemView.findViewById(R.id.comment_content_text);
            commentNumText = (TextView) itemView.findViewById(R.id.comment_num_text);
        } else if (viewType == 1) {
            subCommentText = (SubCommentTextView) itemView.findViewById(R.id.sub_comment_content_text);
            subCommentText.setFromReplyList(true);
        }
    }

    public void bind(Article.CommentInfo comment) {
        // A null comment leaves every view with whatever the recycled holder showed before.
        if (comment != null) {
            avatarImage.setUserId(comment.getFromUid());
            nameText.setUserId(comment.getFromUid());
            sexImage.setUserId(comment.getFromUid());
            // `getTime()` is in seconds and the formatter takes milliseconds, so 90 becomes 90000.
            // The L suffix keeps the product in long arithmetic.
            timeText.setText(TimeUtils.formatDateString(timeText.getContext(), comment.getTime() * 1000L));

            if (viewType == 0) {
                // The total sub-comment count goes inside the full-width brackets of the label. A
                // total of 7 gives a label ending in "（7）".
                commentNumText.setText("全部回复（" + comment.getTotalSubCommentNum() + "）");
                contentText.setText(comment.getContent());
            } else if (viewType == 1) {
                subCommentText.setSubCommentInfo(comment);
            }
        }
    }
}
