/*
 * Holds the rows of an article detail list in one of two shapes, chosen by viewType. Type 0 wraps
 * a MomentDetailLayout that shows the article body. Type 1 wraps a comment row with up to three
 * reply previews and a total-replies label. Fields for the other shape stay null, so bindArticle
 * and stopVideo expect a type 0 holder and bindComment expects a type 1 holder.
 */
package com.tencent.solromex.social.module.moments.detail;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.moments.ArticleManager;
import com.tencent.solromex.social.module.moments.widget.SubCommentTextView;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Article;
import solromex.Common;

public class MomentDetailViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set only for view type 0, where the item view itself is the layout.
     */
    MomentDetailLayout contentView;

    AvatarRoundImageView avatarImage;
    AvatarTextView nameText;
    AvatarSexImageView sexImage;
    TextView timeText;
    TextView contentText;
    public ViewGroup subCommentContainer;
    SubCommentTextView firstSubCommentText;
    SubCommentTextView secondSubCommentText;
    SubCommentTextView thirdSubCommentText;
    TextView subCommentCountText;
    View bottomDivider;

    /**
     * Type 0 casts the item view directly, type 1 looks up the comment row's children by id, and
     * any other viewType leaves every field null.
     */
    public MomentDetailViewHolder(View itemView, int viewType) {
        super(itemView);
        if(viewType == 0) {
            contentView = (MomentDetailLayout)itemView;
        }else if(viewType == 1) {
            avatarImage = (AvatarRoundImageView)itemView.findViewById(R.id.avatar);
            nameText = (AvatarTextView)itemView.findViewById(R.id.name_text);
            sexImage = (AvatarSexImageView)itemView.findViewById(R.id.sex_image);
            timeText = (TextView)itemView.findViewById(R.id.time_text);
            contentText = (TextView)itemView.findViewById(R.id.comment_content_text);
            subCommentContainer = (ViewGroup)itemView.findViewById(R.id.sub_comment_container);
            firstSubCommentText = (SubCommentTextView)itemView.findViewById(R.id.first_sub_comment_text);
            secondSubCommentText = (SubCommentTextView)itemView.findViewById(R.id.second_sub_comment_text);
            thirdSubCommentText = (SubCommentTextView)itemView.findViewById(R.id.third_sub_comment_text);
            subCommentCountText = (TextView)itemView.findViewById(R.id.sub_comment_count_text);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
        }
    }

    /**
     * The listener argument is not used here.
     */
    public MomentDetailViewHolder(View itemView, int viewType, View.OnClickListener listener) {
        this(itemView, viewType);
    }

    /**
     * Reads the article from ArticleManager by key; when nothing is found, bindDetail is not
     * called, so the layout keeps whatever it showed before.
     */
    public void bindArticle(Common.ArticleKey articleKey) {
        ArticleDetailModel model = ArticleManager.queryArticleDetailByKey(articleKey);
        if(model != null) {
            contentView.bindDetail(model, MomentDisplayPage.FeedScene.detail);
        }
    }

    /**
     * A null commentInfo changes nothing, so a recycled row keeps its previous content.
     */
    public void bindComment(Common.ArticleKey articleKey, Article.CommentInfo commentInfo, boolean hideDivider) {
        if(commentInfo != null) {
            avatarImage.setUserId(commentInfo.getFromUid());
            nameText.setUserId(commentInfo.getFromUid());
            sexImage.setUserId(commentInfo.getFromUid());
            // The comment time is multiplied by 1000 to get milliseconds, and the long literal
            // makes the product long, so large second counts do not overflow int.
            timeText.setText(TimeUtils.formatDateString(timeText.getContext(), commentInfo.getTime() * 1000L));
            contentText.setText(commentInfo.getContent());
            bottomDivider.setVisibility(hideDivider ? View.GONE : View.VISIBLE);
            // Both counts must be positive: the total counts every reply, while the list holds
            // only the replies sent along, so each index below is guarded by the list size as
            // well.
            if(commentInfo.getTotalSubCommentNum() > 0 && commentInfo.getSubCommentListCount() > 0) {
                subCommentContainer.setVisibility(View.VISIBLE);
                //第一条子评论
                firstSubCommentText.setSubCommentInfo(commentInfo.getSubCommentList(0));
                // The second and third rows repeat the same two checks for index 1 and index 2 and
                // are hidden when either check fails.
                if(commentInfo.getTotalSubCommentNum() > 1 && commentInfo.getSubCommentListCount() > 1) {
                    secondSubCommentText.setVisibility(View.VISIBLE);
                    //第二条子评论
                    secondSubCommentText.setSubCommentInfo(commentInfo.getSubCommentList(1));
                }else {
                    secondSubCommentText.setVisibility(View.GONE);
                }
                if(commentInfo.getTotalSubCommentNum() > 2 && commentInfo.getSubCommentListCount() > 2) {
                    thirdSubCommentText.setVisibility(View.VISIBLE);
                    //第三条子评论
                    thirdSubCommentText.setSubCommentInfo(commentInfo.getSubCommentList(2));
                }else {
                    thirdSubCommentText.setVisibility(View.GONE);
                }
                // The label depends only on the total. For example, a total of 5 with three
                // replies in the list shows the label with 5, while a total of 3 hides it.
                if(commentInfo.getTotalSubCommentNum() > 3) {
                    subCommentCountText.setVisibility(View.VISIBLE);
                    subCommentCountText.setText("共"+commentInfo.getTotalSubCommentNum()+"条回复");
                }else {
                    subCommentCountText.setVisibility(View.GONE);
                }
            }else {
                // Hiding the container also hides the three reply rows and the count label inside
                // it.
                subCommentContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds the video view by id inside the detail layout and stops playback through its parent,
     * but only when that parent is a MomentVideoWidget. It does nothing for comment holders, where
     * contentView is null, or when the article has no video view.
     */
    public void stopVideo() {
        if (contentView != null) {
            View container = contentView.findViewById(R.id.moment_video_container);
            if (container != null && container.getParent() instanceof MomentVideoWidget) {
                MomentVideoWidget videoContainer = (MomentVideoWidget) container.getParent();
                if (videoContainer != null) {
                    videoContainer.stopVideo();
                }
            }
        }
    }
}
