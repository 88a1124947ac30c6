/*
 * Builds a two-button row under a moment and keeps it in step with the article. renderArticle
 * writes the like label, its color and the comment label from the article model. The click
 * listeners set in initViews act on the page's authorUid, articleId, scene and isLocal values. A
 * like tap sends a toggle request keyed by author and article and changes no label itself. A
 * comment tap opens the detail page unless the row is local or already in the detail scene.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.moments.ArticleManager;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;

import solromex.Common;

/**
 * Operation row under a moment: the like button with its count, which toggles the like, and the
 * comment button with its count, which opens the detail page with the comment box. Local articles
 * that are not published yet cannot be liked or commented.
 */
public class MomentLikeActionView extends MomentDisplayPage {

    private TextView likeView;
    private TextView commentView;
    private int showStyle;

    public MomentLikeActionView(Context context) {
        super(context);
    }

    @Override
    protected void createLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Horizontal padding is 15dp and vertical padding a third of it; at density 3 that is 45px
        // sideways and 15px top and bottom.
        int padding = (int) (15 * VitualDom.getDensity());
        layout.setPadding(padding, padding / 3, padding, padding / 3);
        likeView = createButton();
        commentView = createButton();
        // Zero width with weight 1 on both buttons splits the row into equal halves whatever the
        // label lengths are.
        layout.addView(likeView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        layout.addView(commentView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Both buttons share this plain centered 13sp style; only the like label's color changes
     * later, in renderArticle.
     */
    private TextView createButton() {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setTextSize(13);
        button.setTextColor(getResources().getColor(R.color.color_7));
        return button;
    }

    @Override
    protected void initViews() {
        likeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike();
            }
        });
        commentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local rows do nothing, and inside the detail scene the page is already open, so
                // a second one is not pushed.
                if (!isLocal && scene != FeedScene.detail) {
                    MomentDetailFragment.startFromPage(authorUid, articleId, true, scene, BaseFragmentActivity.sTopActivity);
                }
            }
        });
    }

    /**
     * The list's display style; style 1 is the compact card without the header row.
     */
    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }

    @Override
    protected void renderArticle(ArticleDetailModel article, FeedScene scene) {
        // A null article renders as zero counts and not liked, so the row shows the bare labels.
        int likeNum = article == null ? 0 : article.likeNum;
        int commentNum = article == null ? 0 : article.commentNum;
        boolean isLike = article != null && article.isLike;
        // A zero or negative count leaves only the label and its trailing space, e.g. likeNum 0
        // shows no number, while likeNum 12 with isLike true shows the liked label followed by 12.
        likeView.setText((isLike ? "已赞 " : "赞 ") + (likeNum > 0 ? likeNum : ""));
        // color_6 marks a liked row; color_7 is the color the buttons are created with, so an
        // unliked row returns to it.
        likeView.setTextColor(getResources().getColor(isLike ? R.color.color_6 : R.color.color_7));
        commentView.setText("评论 " + (commentNum > 0 ? commentNum : ""));
    }

    private void toggleLike() {
        // Local articles are never sent to the server, so no key or request is built for them.
        if (isLocal) {
            return;
        }
        Common.ArticleKey key = Common.ArticleKey.newBuilder().setAuthorUid(authorUid).setArticleId(articleId).build();
        // The row is redrawn through the article observer once the stored like state changes.
        ArticleManager.toggleLike(key, new IResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean likeStatus) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Only failures are surfaced, as a toast with the returned message; the like label
                // is left as it was.
                CustomToastView.showErrorToastView(errorMessage);
            }
        });
    }
}
