package com.tencent.solromex.social.module.friend.momentrecommend;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.module.moments.MomentsListAdapter;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.moments.widget.MomentsContentWidget;

public class BaseMomentViewHolder extends RecyclerView.ViewHolder {
    public BaseMomentViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Does nothing unless itemView is a MomentDisplayPage or a MomentsContentWidget. The article is
     * looked up in the adapter's list by the id built from uid and tid.
     */
    public void bindArticle(MomentsListAdapter adapter, long uid, long tid, MomentDisplayPage.FeedScene scene) {
        if (itemView instanceof MomentDisplayPage) {
            String uniqueId = ArticleDetailModel.makeUpId(uid, tid);
            ((MomentDisplayPage) itemView).setArticleWithList(
                    adapter.articleListModels.get(uniqueId),
                    uid, tid, scene, null);
        } else if (itemView instanceof MomentsContentWidget) {
            ((MomentsContentWidget) itemView).bindData(adapter, uid, tid, scene);
        }
    }
}
