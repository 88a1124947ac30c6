/*
 * Renders one article's detail body as a vertical stack of child views that MomentsItemFactory
 * describes and then creates. bindArticle checks whether the same model object is already bound.
 * If it is, it only re-lays out; otherwise it drops every child and rebuilds the stack for the new
 * model. Views that are MomentDisplayPage instances also get the article list, author uid, article
 * id and both feed scenes.
 */
package com.tencent.solromex.social.module.moments.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.module.moments.MomentsItemFactory;
import com.tencent.solromex.social.module.moments.MomentsListAdapter;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;

import java.util.List;

public class ArticleContentView extends LinearLayout {

    private ArticleDetailModel article;

    public ArticleContentView(Context context) {
        super(context);
        init();
    }

    void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void bindArticle(ArticleDetailModel articleDetail, ArticleListModel list, MomentDisplayPage.FeedScene defaultScene, MomentDisplayPage.FeedScene defaultForwardScene) {
        // This compares references, not contents, so a new model instance with identical data
        // still causes a full rebuild.
        if (this.article == articleDetail) {
            // same article already bound: only refresh the layout
            requestLayout();
            invalidate();
        } else {
            this.article = articleDetail;


            // Clearing first keeps the previous article's views from staying stacked above the new
            // ones.
            removeAllViews();

            // The item list is built with the detail scene fixed as the display scene; only the
            // forward scene comes from the caller.
            List<MomentsListAdapter.ListItem> items = MomentsItemFactory.buildItems(article.type, 0, MomentDisplayPage.FeedScene.detail, defaultForwardScene, 0);

            for (int i = 0; i < items.size(); i++) {
                MomentsListAdapter.ListItem item = items.get(i);

                View view = MomentsItemFactory.createView(getContext(), item.itemType, 0);
                // A null from createView means that item type has no view, so it is skipped rather
                // than added.
                if (view != null) {
                    if (view instanceof MomentDisplayPage) {
                        ((MomentDisplayPage) view).setArticleWithList(list, articleDetail.authorUid, articleDetail.articleId,
                                defaultScene, defaultForwardScene);
                    }
                    // Factory-supplied layout params are kept; only views without any get full
                    // width and content height.
                    if (view.getLayoutParams() == null) {
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        view.setLayoutParams(lp);
                    }
                    addView(view);
                }
            }
        }
    }

}
