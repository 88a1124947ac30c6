/*
 * Binds one row of the comment list, either a main comment (view type 0) or a sub-reply (view type
 * 1). The constructor looks up the avatar, name, sex, medal, time and go-to-detail views for every
 * row, but only the views of its own type; a holder therefore works only with data bound for that
 * type. Main-comment text goes through bindContent, which folds URLs and adds emoji spans. A
 * sub-reply hands its whole CommentInfo to SubCommentTextView. bindGoToDetail separately shows the
 * article link only for articles that have a news doc id.
 */
package com.tencent.solromex.social.module.moments.article;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomLinkMovementMethod;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.urlfold.UrlFoldHelper;
import com.tencent.solromex.social.module.moments.widget.SubCommentTextView;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Article;
import solromex.Common;

public class CommentViewHolder extends RecyclerView.ViewHolder {
    private int          viewType;
    AvatarRoundImageView avatar;
    AvatarTextView       nameText;
    AvatarSexImageView   sexImage;
    AvatarMedalImageView medalImage;
    TextView             timeText;

    // type0
    TextView contentText;
    TextView replyCountText;

    // type1
    SubCommentTextView subCommentText;

    TextView goToDetailText;

    /**
     * Created on the first bind of a main comment and reused when this holder is bound again.
     */
    private UrlFoldHelper contentProcessor;
    private boolean       richText = true;

    /**
     * These values must match the viewType the adapter passes in; any other value gets only the
     * views that every row looks up.
     */
    private static final int textType      = 0;
    private static final int subReplyType  = 1;

    public CommentViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        avatar = (AvatarRoundImageView) itemView.findViewById(R.id.avatar);
        nameText = (AvatarTextView) itemView.findViewById(R.id.name_text);
        sexImage = (AvatarSexImageView) itemView.findViewById(R.id.sex_image);
        medalImage = (AvatarMedalImageView) itemView.findViewById(R.id.medal_image);
        timeText = (TextView) itemView.findViewById(R.id.time_text);
        if (viewType == textType) {
            contentText = (TextView) itemView.findViewById(R.id.comment_content_text);
            replyCountText = (TextView) itemView.findViewById(R.id.comment_num_text);
            // The link movement method is attached as a touch listener so that link spans in the
            // content respond to taps.
            contentText.setOnTouchListener(CustomLinkMovementMethod.getInstance());
        } else if (viewType == subReplyType) {
            subCommentText = (SubCommentTextView) itemView.findViewById(R.id.sub_comment_content_text);
            subCommentText.setFromReplyList(true);
            subCommentText.setIsNeedFoldLink(true);
        }
        goToDetailText = (TextView) itemView.findViewById(R.id.go_to_detail);
    }

    public void bindComment(Article.CommentInfo commentInfo) {
        if (commentInfo != null) {
            avatar.setUserId(commentInfo.getFromUid());
            nameText.setUserId(commentInfo.getFromUid());
            sexImage.setUserId(commentInfo.getFromUid());
            medalImage.setUserId(commentInfo.getFromUid());
            // Converts seconds to milliseconds; the L suffix keeps the product in long arithmetic.
            timeText.setText(TimeUtils.formatDateString(timeText.getContext(), commentInfo.getTime() * 1000L));


            if (viewType == textType) {
                replyCountText.setText("全部回复" + commentInfo.getTotalSubCommentNum());
                bindContent(commentInfo.getContent());
            } else if (viewType == subReplyType) {
                subCommentText.setSubCommentInfo(commentInfo);
            }
        }
    }

    /**
     * The order matters. URLs are parsed from the original text, then collapsed, and emoji spans
     * are built on the collapsed text. applySpans then runs on that same collapsed string from
     * offset 0. The cast relies on buildEmojiSpannable returning a SpannableString.
     */
    private void bindContent(String content) {
        if (richText) {
            if (contentProcessor == null) {
                contentProcessor = new UrlFoldHelper();
            }
            contentProcessor.parseUrls(content);
            content = contentProcessor.collapseUrls(content);
        }
        SpannableString text = (SpannableString) EmojiCache.buildEmojiSpannable(contentText, content, (int) contentText.getTextSize());
        if (richText) {
            contentProcessor.applySpans(text, content, 0);
        }
        contentText.setText(text);
    }

    /**
     * A null key leaves the link's visibility as it was, and a layout without a go_to_detail view
     * is skipped.
     */
    public void bindGoToDetail(Common.ArticleKey articleKey) {
        if (articleKey != null) {
            ArticleDetailModel articleDetail = ArticleDataManager.getArticleDetailByKey(articleKey);
            if (goToDetailText != null) {
                if (articleDetail != null && articleDetail.newsDocid != 0) {
                    goToDetailText.setVisibility(View.VISIBLE);
                } else {
                    goToDetailText.setVisibility(View.GONE);
                }
            }
        }
    }
}
