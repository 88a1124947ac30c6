/*
 * Holds the views of one detail-page row and fills them for the layout tag the adapter passes in.
 * The constructor keeps a typed reference only to the widget for its tag. For comment rows it
 * instead looks up the avatar, text and reply views. Each bind method therefore either null-checks
 * its widget or relies on being called for the matching tag. bindComment draws a comment with up
 * to three replies and stores each reply's data as view tags, which the adapter's reply click
 * listener reads back; releaseVideo lets the adapter stop playback when the row scrolls away.
 */
package com.tencent.solromex.social.module.moments.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.moments.widget.MomentsCommentNumWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsLikeUsersWidget;
import com.tencent.solromex.social.module.moments.widget.SubCommentTextView;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Article;
import solromex.Common;

public class CommentViewHolder2 extends RecyclerView.ViewHolder {
    //视频头部封面
    VideoTitleView headerWidget;

    // 头像
    AvatarRoundImageView avatar;

    // 昵称
    AvatarTextView nameText;

    // 性别icon
    AvatarSexImageView sexImage;

    // 勋章icon
    AvatarMedalImageView medalImage;

    // 评论播放时间
    TextView timeText;

    // 评论内容
    public TextView commentContent;

    // 副评论container
    public ViewGroup subCommentContainer;

    // 第一条副评论内容
    SubCommentTextView firstSubCommentText;

    // 第一条副评论播放时间
    TextView firstSubCommentTime;

    // 第二条副评论播放时间
    TextView secondSubCommentTime;

    // 第二条副评论内容
    SubCommentTextView secondSubCommentText;

    // 第三条副评论播放时间
    TextView thirdSubCommentTime;

    // 第三条副评论内容
    SubCommentTextView thirdSubCommentText;

    // 副评论数量
    TextView subCommentCount;

    //视频
    MomentVideoWidget videoWidget;
    /**
     * Each widget reference is set only for its own tag (2 or 3 here) and stays null in other
     * holders.
     */
    MomentsLikeUsersWidget likeUsersWidget;
    MomentsCommentNumWidget commentNumWidget;

    /**
     * Any tag other than 2 to 5 is treated as a comment row and looks up its child views by id.
     */
    public CommentViewHolder2(@NonNull View itemView, int layoutTag, View.OnClickListener subCommentListener) {
        super(itemView);
        if (layoutTag == 2) {
            likeUsersWidget = (MomentsLikeUsersWidget) itemView;

        } else if (layoutTag == 3) {
            commentNumWidget = (MomentsCommentNumWidget) itemView;

        } else if (layoutTag == 4) {
            headerWidget = (VideoTitleView) itemView;
        } else if (layoutTag == 5) {
            videoWidget = (MomentVideoWidget) itemView;
        } else {
            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name_text);
            sexImage = itemView.findViewById(R.id.sex_image);
            medalImage = itemView.findViewById(R.id.medal_image);
            timeText = itemView.findViewById(R.id.time_text);
            commentContent = itemView.findViewById(R.id.comment_content_text);
            subCommentContainer = itemView.findViewById(R.id.sub_comment_container);
            firstSubCommentText = itemView.findViewById(R.id.first_sub_comment_text);
            firstSubCommentTime = itemView.findViewById(R.id.first_sub_comment_time);

            secondSubCommentTime = itemView.findViewById(R.id.second_sub_comment_time);
            thirdSubCommentTime = itemView.findViewById(R.id.third_sub_comment_time);
            secondSubCommentText = itemView.findViewById(R.id.second_sub_comment_text);
            thirdSubCommentText = itemView.findViewById(R.id.third_sub_comment_text);
            subCommentCount = itemView.findViewById(R.id.sub_comment_count_text);
            // Reply listeners are attached only when the first reply view exists; the second and
            // third are expected to be present alongside it.
            if (firstSubCommentText != null) {
                firstSubCommentText.setOnClickListener(subCommentListener);
                secondSubCommentText.setOnClickListener(subCommentListener);
                thirdSubCommentText.setOnClickListener(subCommentListener);
            }
        }
    }

    /**
     * Binds the header widget with the two strings and the number; on non-header holders it does
     * nothing.
     */
    public void onHeaderClick(String videoTitle,String authorUid,long userId) {
        if(headerWidget != null ) {
            headerWidget.bindData(videoTitle,authorUid,userId);
        }
    }

    public void bindVideo(String imageUrl, int width, int height,String id,String title){
        if(videoWidget != null ) {
            videoWidget.bindData(imageUrl,width,height,id,title);
        }
    }


    /**
     * A null key, which the adapter passes when postId is 0 or less, hides the row.
     */
    public void bindLikeUsers(Common.ArticleKey articleKey) {
        if (likeUsersWidget != null) {
            if (articleKey != null) {
                likeUsersWidget.setVisibility(View.VISIBLE);
                likeUsersWidget.setArticle(articleKey.getAuthorUid(), articleKey.getArticleId(), MomentDisplayPage.FeedScene.detail);
                // Sets a 30 dp top padding each time the row is shown and keeps the other
                // paddings.
                likeUsersWidget.setPadding(likeUsersWidget.getPaddingLeft(), ViewUtils.dpToPx(30), likeUsersWidget.getPaddingRight(), likeUsersWidget.getPaddingBottom());
            }else{
                likeUsersWidget.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Like bindLikeUsers, a null key hides the row and a non-null key makes it visible again,
     * since a recycled holder may have been hidden earlier.
     */
    public void bindCommentNum(Common.ArticleKey articleKey) {
        if (commentNumWidget != null) {
            if (articleKey != null) {
                commentNumWidget.setVisibility(View.VISIBLE);
                commentNumWidget.setArticle(articleKey.getAuthorUid(), articleKey.getArticleId(), MomentDisplayPage.FeedScene.detail);
            }else{
                commentNumWidget.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pauses playback for this widget's article; only video holders have a widget, so other
     * holders ignore the call.
     */
    public void releaseVideo(){
        if(videoWidget != null){
            videoWidget.stopVideo();
        }
    }


    /**
     * Expects a comment-row holder, because the views are used without null checks. A null comment
     * returns early and leaves the previous binding on screen.
     */
    public void bindComment(Article.CommentInfo commentInfo, boolean isLastComment) {
        if (commentInfo == null) {
            return;
        }
        // 头像
        avatar.setUserId(commentInfo.getFromUid());

        // 昵称
        nameText.setUserId(commentInfo.getFromUid());

        //性别icon
        sexImage.setUserId(commentInfo.getFromUid());

        //勋章icon
        medalImage.setUserId(commentInfo.getFromUid());

        // 评论播放时间
        timeText.setText(TimeUtils.formatDateString(timeText.getContext(), commentInfo.getTime() * 1000L));

        // 评论内容
        commentContent.setText(EmojiCache.buildEmojiSpannable(commentContent, commentInfo.getContent(), (int) commentContent.getTextSize()));

        //第一条副评论
        if (commentInfo.getTotalSubCommentNum() > 0 && commentInfo.getSubCommentListCount() > 0) {
            // The reply block shows only when both the total count and the loaded list have at
            // least one entry. Each further slot needs both to exceed its index; e.g. a total of 5
            // with 2 loaded shows two replies.
            subCommentContainer.setVisibility(View.VISIBLE);
            // Reply times are in seconds and are multiplied by 1000 into milliseconds for
            // formatting.
            firstSubCommentTime.setText(TimeUtils.formatDateString(firstSubCommentTime.getContext(), commentInfo.getSubCommentList(0).getTime() * 1000L));
            firstSubCommentText.setSubCommentInfo(commentInfo.getSubCommentList(0));
            // main_data_tag and sub_data_tag carry the parent and the reply to the adapter's
            // subItemClickListener.
            firstSubCommentText.setTag(R.id.main_data_tag, commentInfo);
            firstSubCommentText.setTag(R.id.sub_data_tag, commentInfo.getSubCommentList(0));
            //第二条副评论
            if (commentInfo.getTotalSubCommentNum() > 1 && commentInfo.getSubCommentListCount() > 1) {
                secondSubCommentText.setVisibility(View.VISIBLE);
                secondSubCommentText.setSubCommentInfo(commentInfo.getSubCommentList(1));
                secondSubCommentText.setTag(R.id.main_data_tag, commentInfo);
                secondSubCommentText.setTag(R.id.sub_data_tag, commentInfo.getSubCommentList(1));
                secondSubCommentTime.setVisibility(View.VISIBLE);
                secondSubCommentTime.setText(TimeUtils.formatDateString(secondSubCommentTime.getContext(), commentInfo.getSubCommentList(1).getTime() * 1000L));
            } else {
                // Slots are hidden explicitly because a recycled holder may still show replies
                // from an earlier comment.
                secondSubCommentTime.setVisibility(View.GONE);
                secondSubCommentText.setVisibility(View.GONE);
            }
            //第三条副评论
            if (commentInfo.getTotalSubCommentNum() > 2 && commentInfo.getSubCommentListCount() > 2) {
                thirdSubCommentText.setVisibility(View.VISIBLE);
                thirdSubCommentText.setSubCommentInfo(commentInfo.getSubCommentList(2));
                thirdSubCommentText.setTag(R.id.main_data_tag, commentInfo);
                thirdSubCommentText.setTag(R.id.sub_data_tag, commentInfo.getSubCommentList(2));
                thirdSubCommentTime.setVisibility(View.VISIBLE);
                thirdSubCommentTime.setText(TimeUtils.formatDateString(firstSubCommentTime.getContext(), commentInfo.getSubCommentList(2).getTime() * 1000L));
            } else {
                thirdSubCommentTime.setVisibility(View.GONE);
                thirdSubCommentText.setVisibility(View.GONE);
            }
            //副评论总数
            if (commentInfo.getTotalSubCommentNum() > 3) {
                // The total appears only above three, since up to three replies are already
                // listed; e.g. a total of 7 shows the count text with 7.
                subCommentCount.setVisibility(View.VISIBLE);
                subCommentCount.setText("共" + commentInfo.getTotalSubCommentNum() + "条回复");
            } else {
                subCommentCount.setVisibility(View.GONE);
            }

        } else {
            // Hiding the container hides every reply slot and the count at once.
            subCommentContainer.setVisibility(View.GONE);
        }


    }

}
