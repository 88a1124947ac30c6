/*
 * Serves two row types of the comment detail list from one class. Type 0 wraps an
 * ArticleContentView and is filled by showArticle. Type 1 finds the comment row's widgets and is
 * filled by bindComment. The fields of the type not chosen stay null, so callers must pair each
 * bind method with the type the holder was built for. bindComment folds URLs, builds emoji spans,
 * then shows up to three sub-comments and a total-reply count. The shared click listener tells
 * rows apart by the tags stored on each sub-comment view.
 */
package com.tencent.solromex.social.module.moments.detail;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomLinkMovementMethod;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.urlfold.UrlFoldHelper;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.moments.widget.SubCommentTextView;
import com.tencent.solromex.social.module.moments.widget.VideoWidget;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Article;
import solromex.Common;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    //============================ Article Item ViewHolder ====================//
    ArticleContentView articleView;

    //============================ Comment Item ViewHolder ====================//

    AvatarRoundImageView avatarView;
    AvatarTextView nameText;
    AvatarSexImageView sexImage;
    AvatarMedalImageView medalImage;

    TextView timeText;

    public TextView contentText;

    /**
     * The container holds all sub-comment rows, so hiding it hides every one of them at once.
     */
    public ViewGroup subCommentContainer;

    SubCommentTextView firstSubCommentText;
    TextView firstSubCommentTime;

    TextView secondSubCommentTime;
    TextView thirdSubCommentTime;

    SubCommentTextView secondSubCommentText;
    SubCommentTextView thirdSubCommentText;
    TextView subCommentCountText;

    /**
     * The formatter is created on the first bind and reused for later comments shown in this
     * holder.
     */
    private UrlFoldHelper textFormatter;
    /**
     * Set to true and never changed here, so every bindComment folds URLs.
     */
    private boolean foldLinks = true;

    /**
     * Type 0 casts the item view itself. Type 1 looks up child widgets. Any other type leaves
     * every field null.
     */
    public CommentViewHolder(View itemView, int type, View.OnClickListener commentSubCommentClickListener) {
        super(itemView);

        if (type == 0) {
            articleView = (ArticleContentView) itemView;
        } else if (type == 1) {
            avatarView = (AvatarRoundImageView) itemView.findViewById(R.id.avatar);
            nameText = (AvatarTextView) itemView.findViewById(R.id.name_text);
            sexImage = (AvatarSexImageView) itemView.findViewById(R.id.sex_image);

            medalImage = itemView.findViewById(R.id.medal_image);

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

            // enableFoldLink skips null views, so a layout without one of these ids does not crash
            // here.
            enableFoldLink(firstSubCommentText);
            enableFoldLink(secondSubCommentText);
            enableFoldLink(thirdSubCommentText);
            // One listener serves all three rows; it can read the main_data_tag and sub_data_tag
            // set in bindComment to see which comment and sub-comment was tapped.
            firstSubCommentText.setOnClickListener(commentSubCommentClickListener);
            secondSubCommentText.setOnClickListener(commentSubCommentClickListener);
            thirdSubCommentText.setOnClickListener(commentSubCommentClickListener);
            // The movement method makes link spans in the content clickable. The extra touch
            // listener lets CustomLinkMovementMethod also handle touches.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setOnTouchListener(CustomLinkMovementMethod.getInstance());
        }

    }

    private void enableFoldLink(SubCommentTextView tv) {
        if (tv != null) {
            tv.setIsNeedFoldLink(true);
        }
    }


    /**
     * If the detail model is not cached, nothing is rebound, so the view keeps whatever it showed
     * before. The caller's scene is passed as the forward scene.
     */
    public void showArticle(Common.ArticleKey articleKey, ArticleListModel articleListModel, MomentDisplayPage.FeedScene defaultScene) {
        ArticleDetailModel detailModel = ArticleDataManager.getArticleDetailByKey(articleKey);
        if (detailModel != null) {
            articleView.bindArticle(detailModel, articleListModel, MomentDisplayPage.FeedScene.detail,  defaultScene);
        }
    }

    /**
     * A null comment returns early and leaves the row showing the previous comment's data.
     */
    public void bindComment(Common.ArticleKey articleKey, Article.CommentInfo commentInfo, boolean hasFriendsComment) {
        if (commentInfo == null) {
            return;
        }
        avatarView.setUserId(commentInfo.getFromUid());
        nameText.setUserId(commentInfo.getFromUid());
        sexImage.setUserId(commentInfo.getFromUid());
        medalImage.setUserId(commentInfo.getFromUid());
        // The time value is treated as seconds and turned into milliseconds. The L suffix keeps
        // the product in long; in int, any value above about 2,147,483 seconds would overflow.
        timeText.setText(TimeUtils.formatDateString(timeText.getContext(), commentInfo.getTime() * 1000L));

        String formattedContent = commentInfo.getContent();

        if (foldLinks) {
            if (textFormatter == null) {
                textFormatter = new UrlFoldHelper();
            }
            // The URLs must be parsed before collapsing, because applySpans later needs the parse
            // results to place spans on the collapsed text.
            textFormatter.parseUrls(formattedContent);
            formattedContent = textFormatter.collapseUrls(formattedContent);
        }

        // Emoji spans are built from the collapsed text, so the link spans added next line up with
        // the same character positions.
        Spannable measureSpannable = EmojiCache.buildEmojiSpannable(contentText, formattedContent, (int) contentText.getTextSize());

        if (foldLinks) {
            textFormatter.applySpans(measureSpannable, formattedContent, 0);
        }

        contentText.setText(measureSpannable);

        // Both counts are checked because the total can be larger than the number of sub-comments
        // actually delivered in the list; each later row repeats this check for its own index.
        if (commentInfo.getTotalSubCommentNum() > 0 && commentInfo.getSubCommentListCount() > 0) {
            subCommentContainer.setVisibility(View.VISIBLE);

            // The first row's time and text are never hidden separately; they show whenever the
            // container is visible.
            firstSubCommentTime.setText(TimeUtils.formatDateString(firstSubCommentTime.getContext(), commentInfo.getSubCommentList(0).getTime() * 1000L));
            firstSubCommentText.setSubCommentInfo(commentInfo.getSubCommentList(0));
            firstSubCommentText.setTag(R.id.main_data_tag, commentInfo);
            firstSubCommentText.setTag(R.id.sub_data_tag, commentInfo.getSubCommentList(0));

            // For example, total 5 with 2 delivered shows the second row, hides the third, and
            // shows 共5条回复.
            if (commentInfo.getTotalSubCommentNum() > 1 && commentInfo.getSubCommentListCount() > 1) {
                secondSubCommentText.setVisibility(View.VISIBLE);
                secondSubCommentText.setSubCommentInfo(commentInfo.getSubCommentList(1));
                secondSubCommentText.setTag(R.id.main_data_tag, commentInfo);
                secondSubCommentText.setTag(R.id.sub_data_tag, commentInfo.getSubCommentList(1));

                secondSubCommentTime.setVisibility(View.VISIBLE);
                secondSubCommentTime.setText(TimeUtils.formatDateString(secondSubCommentTime.getContext(), commentInfo.getSubCommentList(1).getTime() * 1000L));
            } else {
                secondSubCommentTime.setVisibility(View.GONE);
                secondSubCommentText.setVisibility(View.GONE);
            }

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

            // The reply count depends only on the server total, so it appears even when fewer than
            // three rows were delivered.
            if (commentInfo.getTotalSubCommentNum() > 3) {
                subCommentCountText.setVisibility(View.VISIBLE);
                subCommentCountText.setText("共" + commentInfo.getTotalSubCommentNum() + "条回复");
            } else {
                subCommentCountText.setVisibility(View.GONE);
            }

        } else {
            // Only the container is hidden; the inner rows keep their old visibility until the
            // next bind with sub-comments sets it again.
            subCommentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * This does something only for article holders. It finds the video container inside the
     * article and calls setup() on its VideoWidget parent.
     */
    public void stopVideo() {
        if (articleView != null) {
            View view = articleView.findViewById(R.id.moment_video_container);
            if (view != null && view.getParent() instanceof VideoWidget) {
                VideoWidget videoWidget = (VideoWidget) view.getParent();
                if (videoWidget != null) {
                    videoWidget.setup();
                }
            }
        }
    }

}
