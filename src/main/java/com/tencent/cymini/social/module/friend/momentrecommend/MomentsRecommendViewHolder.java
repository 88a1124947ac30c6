/*
 * Holds a recommended-moment row and binds it to an article whose model is looked up in the given
 * MomentsListAdapter's articleModels under a key built from the article id and relationship.
 * Binding happens only when the row view is a MomentDetailOpenOptions; for any other view
 * bindArticle does nothing.
 */
package com.tencent.cymini.social.module.friend.momentrecommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.cymini.social.core.database.moments.ArticleDetailModel;
import com.tencent.cymini.social.module.moments.MomentsListAdapter;
import com.tencent.cymini.social.module.moments.widget.MomentDetailOpenOptions;

public class MomentsRecommendViewHolder extends RecyclerView.ViewHolder {

    public MomentsRecommendViewHolder(View itemView) {
        super(itemView);
    }


    public void bindArticle(MomentsListAdapter adapter, long articleID, long relationship, MomentDetailOpenOptions.ActionListener actionListener) {
        if (itemView instanceof MomentDetailOpenOptions) {
            String id = ArticleDetailModel.makeUpId(articleID, relationship);
            ((MomentDetailOpenOptions) itemView).setData(adapter.articleModels.get(id), articleID, relationship, actionListener, null);
        }
    }
}
