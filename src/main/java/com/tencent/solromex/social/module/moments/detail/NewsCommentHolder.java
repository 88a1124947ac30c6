/*
 * Binds the rows of a news detail list: the like-user strip, the comment count, a video title, a
 * video and ordinary comments. The constructor stores the item view in the one field for its type,
 * and the caller must then use the matching method. Each non-comment method checks its own field
 * and does nothing on a holder of another type, while bindComment assumes a comment row. Comment
 * rows show up to three replies and tag each reply view with the comment and the reply.
 */
package com.tencent.solromex.social.module.moments.detail;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.moments.widget.MomentsCommentNumWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsLikeUsersWidget;
import com.tencent.solromex.social.module.moments.widget.SubCommentTextView;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Article;
import solromex.Common;

/**
 * Serves several row types: 2 is the like-user strip, 3 the comment count, 4 the video title, 5 the
 * video, and anything else a comment row. Only the fields for its type are set.
 */
public class NewsCommentHolder extends RecyclerView.ViewHolder {


    MomentsLikeUsersWidget likeUsersWidget;
    MomentsCommentNumWidget commentNumWidget;
    /**
     * Set only for type 4; it receives the data forwarded by dispatchLikeAction.
     */
    VideoTitleView likeCallback;
    /**
     * Set only for type 5; it receives dispatchReplyAction's data and is the video stopped by
     * refreshReplyList.
     */
    MomentVideoWidget replyCallback;

    AvatarRoundImageView avatarImage;
    AvatarTextView nameText;
    AvatarSexImageView sexImage;
    AvatarMedalImageView medalImage;
    TextView timeText;
    public TextView contentText;

    public ViewGroup subCommentContainer;
    SubCommentTextView firstSubCommentText;
    TextView firstSubCommentTime;
    TextView secondSubCommentTime;
    TextView thirdSubCommentTime;
    SubCommentTextView secondSubCommentText;
    SubCommentTextView thirdSubCommentText;
    TextView subCommentCountText;

    /**
     * Types 2 to 5 cast the item view directly, so it must be that widget.
     * The listener handles taps on the three reply texts of a comment row.
     */
    public NewsCommentHolder(View itemView, int viewType, View.OnClickListener listener) {
        super(itemView);
        if (viewType == 2) {//点赞
            likeUsersWidget = (MomentsLikeUsersWidget) itemView;
        } else if (viewType == 3) {//评论数
            commentNumWidget = (MomentsCommentNumWidget) itemView;
        } else if (viewType == 4) {
            likeCallback = (VideoTitleView) itemView;
        } else if (viewType == 5) {
            replyCallback = (MomentVideoWidget) itemView;
        } else {
            // Every type outside 2 to 5, including 0 and 1, is treated as a comment row, and its
            // widgets are looked up by id inside the item view.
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
            if (null != secondSubCommentText) {
                secondSubCommentTime = (TextView) itemView.findViewById(R.id.second_sub_comment_time);
            }

            thirdSubCommentText = (SubCommentTextView) itemView.findViewById(R.id.third_sub_comment_text);
            if (null != thirdSubCommentText) {
                thirdSubCommentTime = (TextView) itemView.findViewById(R.id.third_sub_comment_time);
            }

            subCommentCountText = (TextView) itemView.findViewById(R.id.sub_comment_count_text);
            // One listener serves all three reply texts; the main_data_tag and sub_data_tag values
            // set in bindComment are what differ between them.
            firstSubCommentText.setOnClickListener(listener);
            secondSubCommentText.setOnClickListener(listener);
            thirdSubCommentText.setOnClickListener(listener);

        }
    }


    /**
     * No-op on any holder that is not type 4; otherwise the three values go to
     * VideoTitleView.bindData unchanged.
     */
    public void dispatchLikeAction(String courseId, String moduleId, long cid) {
        if (likeCallback != null) {
            likeCallback.bindData(courseId, moduleId, cid);
        }
    }

    /**
     * No-op unless type 5; otherwise the five values go to the video widget's bindData in the same
     * order.
     */
    public void dispatchReplyAction(String courseId, int courseType, int floor, String moduleId, String cid) {
        if (replyCallback != null) {
            replyCallback.bindData(courseId, courseType, floor, moduleId, cid);
        }
    }

    /**
     * A non-null key re-shows the strip, since a recycled holder may have been hidden by an
     * earlier null key. It then points the strip at the article's author and id in the detail
     * scene.
     */
    public void bindLikeUsers(Common.ArticleKey key) {
        if (likeUsersWidget != null) {
            if (key != null) {
                likeUsersWidget.setVisibility(View.VISIBLE);
                likeUsersWidget.setArticle(key.getAuthorUid(), key.getArticleId(), MomentDisplayPage.FeedScene.detail);
                // Only the top padding changes, to ViewUtils.dpToPx(30); the other sides keep
                // their current values, so repeating the bind gives the same result.
                likeUsersWidget.setPadding(likeUsersWidget.getPaddingLeft()
                        , ViewUtils.dpToPx(30)
                        , likeUsersWidget.getPaddingRight()
                        , likeUsersWidget.getPaddingBottom());
            } else {
                likeUsersWidget.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null key hides the widget. A non-null key makes it visible again.
     */
    public void bindCommentNum(Common.ArticleKey key) {
        if (commentNumWidget != null) {
            if (key != null) {
                commentNumWidget.setVisibility(View.VISIBLE);
                // The author uid and article id come from the key, with the detail scene, as for
                // the like strip.
                commentNumWidget.setArticle(key.getAuthorUid(), key.getArticleId(), MomentDisplayPage.FeedScene.detail);
            } else {
                commentNumWidget.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops video playback only on a type 5 holder; on other types it does nothing.
     */
    public void refreshReplyList() {
        if (replyCallback != null) {
            replyCallback.stopVideo();
        }
    }

    /**
     * Only valid on comment-row holders; on types 2 to 5 the widget fields are null. A null info
     * returns early and leaves a recycled row's old content in place.
     */
    public void bindComment(Article.CommentInfo info, boolean isLike) {
        if (info == null) {
            return;
        }

        avatarImage.setUserId(info.getFromUid());
        nameText.setUserId(info.getFromUid());
        sexImage.setUserId(info.getFromUid());
        medalImage.setUserId(info.getFromUid());

        // The 1000L factor makes the product a long, so a time of 3,000,000 gives 3,000,000,000
        // rather than an int wrap.
        timeText.setText(TimeUtils.formatDateString(timeText.getContext(), info.getTime() * 1000L));
        // EmojiCache builds the displayed text from the content and the view's text size in
        // pixels, truncated to int.
        contentText.setText(EmojiCache.buildEmojiSpannable(contentText, info.getContent(), (int) contentText.getTextSize()));

        // Slot n is filled only if both the total and the loaded list exceed n-1. A total of 2
        // with 3 loaded shows two slots, and a total of 9 with 1 loaded shows one.
        if (info.getTotalSubCommentNum() > 0 && info.getSubCommentListCount() > 0) {
            subCommentContainer.setVisibility(View.VISIBLE);
            firstSubCommentTime.setText(TimeUtils.formatDateString(firstSubCommentTime.getContext(), info.getSubCommentList(0).getTime() * 1000L));
            firstSubCommentText.setSubCommentInfo(info.getSubCommentList(0));
            firstSubCommentText.setTag(R.id.main_data_tag, info);
            firstSubCommentText.setTag(R.id.sub_data_tag, info.getSubCommentList(0));

            if (info.getTotalSubCommentNum() > 1 && info.getSubCommentListCount() > 1) {
                secondSubCommentText.setVisibility(View.VISIBLE);
                secondSubCommentText.setSubCommentInfo(info.getSubCommentList(1));
                secondSubCommentText.setTag(R.id.main_data_tag, info);
                secondSubCommentText.setTag(R.id.sub_data_tag, info.getSubCommentList(1));

                secondSubCommentTime.setVisibility(View.VISIBLE);
                secondSubCommentTime.setText(TimeUtils.formatDateString(secondSubCommentTime.getContext(), info.getSubCommentList(1).getTime() * 1000L));
            } else {
                // Hiding both text and time on each bind matters because holders are recycled;
                // otherwise a row could keep a previous comment's reply.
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

            // The count line depends only on the total, so 4 replies show 共4条回复 while exactly 3
            // show none.
            if (info.getTotalSubCommentNum() > 3) {
                subCommentCountText.setVisibility(View.VISIBLE);
                subCommentCountText.setText("共" + info.getTotalSubCommentNum() + "条回复");
            } else {
                subCommentCountText.setVisibility(View.GONE);
            }

        } else {
            // A zero total, or a total with no loaded replies, hides the block, while the reply
            // views inside keep their last state.
            subCommentContainer.setVisibility(View.GONE);
        }
    }
}
