/*
 * Holds the views of one list row and fills them from a comment. The view type given at
 * construction decides which content views are looked up: the owner text and reply count for type
 * 0, or a reply text view for type 1. bindCommentInfo writes only into the views that were looked
 * up. The detail link is looked up for both types and may be missing, so
 * updateGoToDetailVisibility checks for it before use.
 */
package com.tencent.cymini.social.module.moments.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.moments.ArticleDetailModel;
import com.tencent.cymini.social.core.widget.AvatarMedalImageView;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.AvatarSexImageView;
import com.tencent.cymini.social.core.widget.AvatarTextView;
import com.tencent.cymini.social.module.moments.MomentManager;
import com.tencent.cymini.social.module.moments.widget.SubCommentTextView;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Article;
import solromex.Common;

public class MomentCommentDetailViewHolder extends RecyclerView.ViewHolder {
    AvatarRoundImageView avatarImage;
    AvatarTextView nameText;
    AvatarSexImageView sexImage;
    AvatarMedalImageView medalImage;
    TextView timeText;

    TextView contentText;
    TextView commentNumText;

    SubCommentTextView subCommentContentText;

    TextView goToDetailText;

    private int viewType;

    public MomentCommentDetailViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        avatarImage = (AvatarRoundImageView) itemView.findViewById(R.id.avatar);
        nameText = (AvatarTextView) itemView.findViewById(R.id.name_text);
        sexImage = (AvatarSexImageView) itemView.findViewById(R.id.sex_image);
        medalImage = (AvatarMedalImageView) itemView.findViewById(R.id.medal_image);
        timeText = (TextView) itemView.findViewById(R.id.time_text);

        // Any type other than 0 or 1 gets neither set of content views.
        if(viewType == 0){
            contentText = (TextView) itemView.findViewById(R.id.comment_content_text);
            commentNumText = (TextView) itemView.findViewById(R.id.comment_num_text);
        } else if(viewType == 1){
            subCommentContentText = (SubCommentTextView) itemView.findViewById(R.id.sub_comment_content_text);
            subCommentContentText.setFromReplyList(true);
        }

        // Null when the row's layout has no detail link.
        goToDetailText = (TextView) itemView.findViewById(R.id.go_to_detail);


    }

    public void bindCommentInfo(Article.CommentInfo commentInfo){
        // A null comment leaves every view in the row as it was.
        if(commentInfo != null) {
            avatarImage.setUserId(commentInfo.getFromUid());
            nameText.setUserId(commentInfo.getFromUid());
            sexImage.setUserId(commentInfo.getFromUid());
            medalImage.setUserId(commentInfo.getFromUid());

            // The comment time is in seconds, and the formatter takes milliseconds. For example,
            // 60 becomes 60000.
            timeText.setText(TimeUtils.formatDateString(timeText.getContext(), commentInfo.getTime() * 1000L));

            if(viewType == 0){
                // Shows the server's total reply count, which can be larger than the number of
                // replies loaded into the list.
                commentNumText.setText("全部回复" + commentInfo.getTotalSubCommentNum());
                contentText.setText(commentInfo.getContent());
            } else if(viewType == 1){
                subCommentContentText.setSubCommentInfo(commentInfo);
            }
        }
    }

    public void updateGoToDetailVisibility(Common.ArticleKey articleKey) {
        if (articleKey != null) {
            ArticleDetailModel model = MomentManager.getArticleDetail(articleKey);
            if (goToDetailText != null) {
                // The link is shown only when the stored article exists and has a nonzero
                // newsDocid; otherwise it is hidden.
                if (model != null && model.newsDocid != 0) {
                    goToDetailText.setVisibility(View.VISIBLE);
                } else {
                    goToDetailText.setVisibility(View.GONE);
                }
            }
        }
    }
}
