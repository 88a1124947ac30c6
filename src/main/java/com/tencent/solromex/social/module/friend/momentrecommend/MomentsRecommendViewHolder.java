/*
 * RecyclerView holder for a moment page: bindMoments forwards a friend's uid, an article id and a
 * feed-scene callback to the item view's setArticle. The holder keeps no state of its own.
 */
package com.tencent.solromex.social.module.friend.momentrecommend;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.tencent.solromex.social.module.moments.MomentsListAdapter;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;

public class MomentsRecommendViewHolder extends RecyclerView.ViewHolder {
    public MomentsRecommendViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Binds only when the item view is a MomentDisplayPage; otherwise the call does
     * nothing.
     */
    public void bindMoments(MomentsListAdapter adapter, long friendUid, long articleId, MomentDisplayPage.FeedScene actionListener) {
        if (itemView instanceof MomentDisplayPage) {
            ((MomentDisplayPage) itemView).setArticle(friendUid, articleId, actionListener);
        }
    }
}
