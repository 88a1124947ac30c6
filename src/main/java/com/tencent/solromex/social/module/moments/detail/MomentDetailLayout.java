/*
 * Builds the body of an article detail view as a vertical stack of child views, one per list item
 * produced for the article's type in the detail scene. Each call to bindDetail clears the previous
 * children and rebuilds them, so one instance can be rebound to different articles.
 */
package com.tencent.solromex.social.module.moments.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.module.moments.MomentsListAdapter;
import com.tencent.solromex.social.module.moments.MomentsWidgetFactory;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.moments.widget.MomentsContentWidget;

import java.util.List;

public class MomentDetailLayout extends LinearLayout {

    public MomentDetailLayout(Context context) {
        super(context);
        initLayout();
    }

    void initLayout() {
        this.setOrientation(VERTICAL);
    }

    public void bindDetail(ArticleDetailModel articleDetailModel, MomentDisplayPage.FeedScene actionListener) {
        this.removeAllViews();
        // Items come from the article's type for the fixed detail scene, and each item's itemType
        // picks the view created below.
        List<MomentsListAdapter.ListItem> itemList = MomentsWidgetFactory.buildItems(articleDetailModel.type, 0, MomentDisplayPage.FeedScene.detail);
        for(int i = 0; i < itemList.size(); i++) {
            MomentsListAdapter.ListItem item = itemList.get(i);
            View view = MomentsWidgetFactory.createView(getContext(), item.itemType);
            // Item types for which the factory returns null add no row.
            if(view != null) {
                // Only MomentDisplayPage receives the caller's listener; MomentsContentWidget is
                // bound with a null first argument and the detail scene whatever listener was
                // passed, and any other view is added without binding.
                if(view instanceof MomentDisplayPage) {
                    ((MomentDisplayPage)view).setArticle(articleDetailModel.authorUid, articleDetailModel.articleId, actionListener);
                } else if (view instanceof MomentsContentWidget) {
                    ((MomentsContentWidget) view).bindData(null, articleDetailModel.authorUid, articleDetailModel.articleId, MomentDisplayPage.FeedScene.detail);
                }
                // Only views without layout params get full width and wrap-content height, so
                // params set by the factory are kept.
                if(view.getLayoutParams() == null) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                this.addView(view);
            }
        }
    }
}
