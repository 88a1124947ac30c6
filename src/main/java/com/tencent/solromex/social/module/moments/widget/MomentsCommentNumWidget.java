/*
 * Shows an article's comment count as a label, or hides the whole widget when there is nothing to
 * show. createLayout inflates the row straight into this widget, and renderArticle updates its
 * visibility and text for each article.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;

public class MomentsCommentNumWidget extends MomentDisplayPage {

    @Bind(R.id.comment_num_text)
    TextView commentNumTextView;

    public MomentsCommentNumWidget(Context context) {
        super(context);
    }

    @Override
    protected void createLayout() {
        inflate(getContext(), R.layout.view_moments_card_comment_num, this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void renderArticle(ArticleDetailModel article, FeedScene scene) {
        // A null article counts as zero comments, so it takes the same hidden branch as an article
        // without comments.
        int commentNum = article == null ? 0 : article.commentNum;
        if (commentNum == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // The fixed label is followed directly by the number, with no separator; for example,
            // 12 comments show the label and then "12".
            commentNumTextView.setText("评论" + commentNum);
        }

    }
}
