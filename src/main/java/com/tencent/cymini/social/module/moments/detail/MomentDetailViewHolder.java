/*
 * Binds one row of a moment's detail list: either the article body or a single comment. The
 * constructor picks the row kind from viewType and fills only the fields for that kind, so later
 * calls must match it. bindArticle and stopVideo use the article view, and bindComment uses the
 * comment widgets. bindArticle reads the article from MomentManager's cache. bindComment draws the
 * commenter, the text and up to three replies straight from the CommentInfo it is given.
 */
package com.tencent.cymini.social.module.moments.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.moments.ArticleDetailModel;
import com.tencent.cymini.social.core.database.moments.ArticleListModel;
import com.tencent.cymini.social.core.widget.AvatarMedalImageView;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.AvatarSexImageView;
import com.tencent.cymini.social.core.widget.AvatarTextView;
import com.tencent.cymini.social.module.chat.util.EmojiTextParser;
import com.tencent.cymini.social.module.moments.MomentManager;
import com.tencent.cymini.social.module.moments.widget.MomentDetailOpenOptions;
import com.tencent.cymini.social.module.moments.widget.MomentVideoContainer;
import com.tencent.cymini.social.module.moments.widget.SubCommentTextView;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Article;
import solromex.Common;

public class MomentDetailViewHolder extends RecyclerView.ViewHolder {


    /**
     * Set only for viewType 0, where the whole item view is the article widget; it stays null for
     * comment rows.
     */
    MomentDetailItemView detailView;

    AvatarRoundImageView avatarImage;
    AvatarTextView nameText;
    AvatarSexImageView sexImage;
    AvatarMedalImageView medalImage;
    TextView timeText;
    public TextView contentText;

    /**
     * Holds the three reply slots and the total-count line; the whole block is hidden when a
     * comment has no replies to show.
     */
    public ViewGroup subCommentContainer;
    SubCommentTextView firstSubCommentText;
    TextView firstSubCommentTime;
    TextView secondSubCommentTime;
    TextView thirdSubCommentTime;
    SubCommentTextView secondSubCommentText;
    SubCommentTextView thirdSubCommentText;
    TextView subCommentCountText;

    public MomentDetailViewHolder(View itemView, int viewType, View.OnClickListener listener) {
        super(itemView);
        // Type 0 casts the item view itself, so the adapter must supply a MomentDetailItemView for
        // that type; any type other than 0 or 1 leaves every field null.
        if (viewType == 0) {//文章详情
            detailView = (MomentDetailItemView) itemView;
        } else if (viewType == 1) {//评论

            avatarImage = (AvatarRoundImageView) itemView.findViewById(R.id.avatar);
            nameText = (AvatarTextView) itemView.findViewById(R.id.name_text);
            sexImage = (AvatarSexImageView) itemView.findViewById(R.id.sex_image);
            medalImage = (AvatarMedalImageView) itemView.findViewById(R.id.medal_image);
            timeText = (TextView) itemView.findViewById(R.id.time_text);
            contentText = (TextView) itemView.findViewById(R.id.comment_content_text);

            subCommentContainer = (ViewGroup) itemView.findViewById(R.id.sub_comment_container);
            firstSubCommentText = (SubCommentTextView) itemView.findViewById(R.id.first_sub_comment_text);
            firstSubCommentTime = (TextView) itemView.findViewById(R.id.first_sub_comment_time);
            secondSubCommentTime = (TextView) itemView.findViewById(R.id.second_sub_comment_time);
            thirdSubCommentTime = (TextView) itemView.findViewById(R.id.third_sub_comment_time);
            secondSubCommentText = (SubCommentTextView) itemView.findViewById(R.id.second_sub_comment_text);
            thirdSubCommentText = (SubCommentTextView) itemView.findViewById(R.id.third_sub_comment_text);
            subCommentCountText = (TextView) itemView.findViewById(R.id.sub_comment_count_text);

        }
    }

    public void bindArticle(Common.ArticleKey articleKey, ArticleListModel articleListModel, MomentDetailOpenOptions.ActionListener detailListener) {
        // If the article is not cached, nothing is rebound and a recycled holder keeps showing its
        // earlier content. This is only valid on type 0 holders, since detailView is null on the
        // others.
        ArticleDetailModel model = MomentManager.getArticleDetail(articleKey);
        if (model != null) {
            detailView.setData(model, articleListModel, MomentDetailOpenOptions.ActionListener.detail, detailListener);
        }
    }

    public void bindComment(Common.ArticleKey articleKey, Article.CommentInfo info, boolean isLike) {
        // A null info returns early, which also leaves a recycled row's previous content in place.
        if (info == null) {
            return;
        }

        // All four header widgets are keyed by the same sender uid.
        avatarImage.setUserId(info.getFromUid());
        nameText.setUserId(info.getFromUid());
        sexImage.setUserId(info.getFromUid());
        medalImage.setUserId(info.getFromUid());

        // Multiplying by 1000L makes the product a long, so a time of 3,000,000 becomes
        // 3,000,000,000 instead of wrapping as int arithmetic would.
        timeText.setText(TimeUtils.formatDateString(timeText.getContext(), info.getTime() * 1000L));
        // EmojiTextParser receives the view and its text size in pixels truncated to int, so 14.7
        // becomes 14.
        contentText.setText(EmojiTextParser.parse(contentText, info.getContent(), (int) contentText.getTextSize()));

        // A reply slot is shown only when both the total count and the loaded list exceed its
        // index. A total of 5 with 2 loaded replies fills slots one and two and hides the third.
        if (info.getTotalSubCommentNum() > 0 && info.getSubCommentListCount() > 0) {
            subCommentContainer.setVisibility(View.VISIBLE);
            firstSubCommentTime.setText(TimeUtils.formatDateString(firstSubCommentTime.getContext(), info.getSubCommentList(0).getTime() * 1000L));
            firstSubCommentText.setSubCommentInfo(info.getSubCommentList(0));
            firstSubCommentText.setTag(R.id.main_data_tag, info);
            firstSubCommentText.setTag(R.id.sub_data_tag, info.getSubCommentList(0));

            // Each slot is explicitly shown or hidden on every bind because holders are recycled;
            // without the else branch, a row with one reply could keep another comment's second
            // reply.
            if (info.getTotalSubCommentNum() > 1 && info.getSubCommentListCount() > 1) {
                secondSubCommentText.setVisibility(View.VISIBLE);
                secondSubCommentText.setSubCommentInfo(info.getSubCommentList(1));
                secondSubCommentText.setTag(R.id.main_data_tag, info);
                secondSubCommentText.setTag(R.id.sub_data_tag, info.getSubCommentList(1));

                secondSubCommentTime.setVisibility(View.VISIBLE);
                secondSubCommentTime.setText(TimeUtils.formatDateString(secondSubCommentTime.getContext(), info.getSubCommentList(1).getTime() * 1000L));
            } else {
                secondSubCommentTime.setVisibility(View.GONE);
                secondSubCommentText.setVisibility(View.GONE);
            }

            if (info.getTotalSubCommentNum() > 2 && info.getSubCommentListCount() > 2) {
                thirdSubCommentText.setVisibility(View.VISIBLE);
                thirdSubCommentText.setSubCommentInfo(info.getSubCommentList(2));
                thirdSubCommentText.setTag(R.id.main_data_tag, info);
                thirdSubCommentText.setTag(R.id.sub_data_tag, info.getSubCommentList(2));

                thirdSubCommentTime.setVisibility(View.VISIBLE);
                thirdSubCommentTime.setText(TimeUtils.formatDateString(firstSubCommentTime.getContext(), info.getSubCommentList(2).getTime() * 1000L));
            } else {
                thirdSubCommentTime.setVisibility(View.GONE);
                thirdSubCommentText.setVisibility(View.GONE);
            }

            // The count line depends only on the total. With 7 replies it shows 共7条回复 even if
            // fewer than three are loaded, and with exactly 3 it stays hidden.
            if (info.getTotalSubCommentNum() > 3) {
                subCommentCountText.setVisibility(View.VISIBLE);
                subCommentCountText.setText("共" + info.getTotalSubCommentNum() + "条回复");
            } else {
                subCommentCountText.setVisibility(View.GONE);
            }

        } else {
            // Zero replies, or a nonzero total with an empty loaded list, hides the whole block.
            subCommentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the video view inside the article widget and stops playback through its parent
     * container. It does nothing on comment rows, or when the view or a MomentVideoContainer
     * parent is absent.
     */
    public void stopVideo() {
        if (detailView != null) {
            View container = detailView.findViewById(R.id.moment_video_container);
            if (container != null && container.getParent() instanceof MomentVideoContainer) {
                MomentVideoContainer videoContainer = (MomentVideoContainer) container.getParent();
                if (videoContainer != null) {
                    videoContainer.stopVideo();
                }
            }
        }
    }

}
