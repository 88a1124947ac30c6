package com.tencent.solromex.social.module.friend.momentrecommend;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.tencent.solromex.social.module.moments.MomentsListAdapter;
import com.tencent.solromex.social.module.moments.widget.ArticleClickHelper;

public class MomentsRecommendViewHolder extends RecyclerView.ViewHolder {
    public MomentsRecommendViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Binds only when the item view implements ArticleClickHelper; otherwise the call does
     * nothing.
     */
    public void bindMoments(MomentsListAdapter adapter, long friendUid, long articleId, ArticleClickHelper.ActionListener actionListener) {
        if (itemView instanceof ArticleClickHelper) {
            ((ArticleClickHelper) itemView).bindArticle(adapter, friendUid, articleId, actionListener);
        }
    }
}
